/*
 * Lets the user pick a PK mode and a duration, then starts PK by sending a seat lock with the
 * chosen time. Modes appear in one list holding only the "All Mics" entry. Durations appear in a
 * three-column grid. Each adapter tracks its own selection through item clicks.
 */
package happy.ui.part.df

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.PkBaseBinding
import happy.entity.PKMode
import happy.entity.PKTime
import happy.ui.part.adapter.PkModeAdapter
import happy.ui.part.adapter.PkTimeAdapter
import happy.ui.voice.df.BaseVoiceDF

class PkLancherDF : BaseVoiceDF<PkBaseBinding>() {

    private val pkModes = mutableListOf<PKMode>()
    private val pkTimes = mutableListOf<PKTime>()
    private val timeAdapter by lazy {  PkTimeAdapter() }

    override fun initView(view: View?) {
        pkModes.add(PKMode("All Mics", 0))
        pkTimes.add(PKTime(1))
        pkTimes.add(PKTime(5))
        pkTimes.add(PKTime(10))
        pkTimes.add(PKTime(15))
        pkTimes.add(PKTime(30))
        pkTimes.add(PKTime(60))
        pkTimes.add(PKTime(120))

        // Mode clicks only move the adapter's selection; the chosen mode is never read when
        // starting.
        mBind.recyclerView.adapter = PkModeAdapter().also {
            it.setNewData(pkModes)
            it.setOnItemClickListener { adapter, view, position ->
                it.setSelectedPosition(position)
            }
        }

        // Three columns lay the seven durations out as rows of 3, 3 and 1.
        mBind.secondRecyclerView.layoutManager = GridLayoutManager(mContext, 3)
        mBind.secondRecyclerView.adapter = timeAdapter.also {
            it.setNewData(pkTimes)
            it.setOnItemClickListener { adapter, view, position ->
                it.setSelectedPosition(position)
            }
        }
        mBind.textView.setOnClickListener {

            // Reads the time of the entry at timeAdapter.selectedPosition, so the result depends
            // on the adapter's selection state; for example, tapping the third cell sends time 10.
            voiceModel.sendSeatLock(pkTimes[timeAdapter.selectedPosition].time  )
            dismissAllowingStateLoss()



        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.df_pk_lancher
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
