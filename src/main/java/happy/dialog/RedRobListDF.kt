/*
 * Lists the records for one RedRobResultInfo in a dialog. initArgs registers the dialog on the
 * default EventBus. initView attaches the adapter and posts a BaseIntEvent carrying the info's
 * nIndex. Records come back as a sticky ListEvent of type 12292, handled on the main thread.
 * onEventMessage marks each record equal to the top amount as best, moves the current user's
 * record to a separate line, and gives the rest to the adapter. onDestroy clears every sticky
 * event and unregisters.
 */
package happy.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalveren.crystal.R
import happy.entity.RedRobListInfo
import happy.entity.RedRobResultInfo
import happy.event.BaseIntEvent
import happy.event.ListEvent
import happy.ui.base.BaseDialogFragment
import happy.util.EmptyUtil
import happy.util.GlideHelper
import happy.util.PixValue
import happy.util.ViewUtils
import happy.util.prefs.UserPrefs
import happy.view.CircularImage
import happy.view.adapter.RedRobListAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedRobListDF : BaseDialogFragment() {

    private var type = 0

    private var redIndex = 0
    private var info: RedRobResultInfo? = null

    /**
     * Created on first access in initView. onEventMessage later refills the same instance through
     * setNewData.
     */
    val adapter: RedRobListAdapter by lazy { RedRobListAdapter() }

    override fun initArgs(arguments: Bundle) {
        super.initArgs(arguments)
        type = arguments.getInt("type", type)
        redIndex = arguments.getInt("redIndex", redIndex)
        info = arguments.getSerializable("redInfo") as RedRobResultInfo?
        EventBus.getDefault().register(this)
    }

    override fun initView(view: View?) {
        DFHeight = PixValue.dip.valueOf(385f)
        DFWith = PixValue.dip.valueOf(319f)
        gravity = Gravity.CENTER

        requireView().findViewById<RecyclerView>(R.id.red_rob_ty).adapter = adapter
        info?.run {
            // Posted only after the adapter is attached, so records that arrive can be shown.
            // Since the handler is sticky, a ListEvent posted before registration is still
            // delivered.
            EventBus.getDefault()
                .post(BaseIntEvent(100, 34669331, nIndex))


            GlideHelper.with(requireContext())
                .load(FromHead)
                .into(requireView().findViewById<CircularImage>(R.id.red_rob_head))

            requireView().findViewById<TextView>(R.id.red_rob_name).text =
                getString(R.string.red_new_info, FromName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Removes all sticky events on the default bus, not only ListEvent, so a later subscriber
        // is not handed this dialog's records again.
        EventBus.getDefault().removeAllStickyEvents()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMessage(msg: ListEvent) {
        // ListEvents of any other type are ignored.
        if (msg.type == 12292) {

            // data[0] holds the records, data[1] the highest amount among them
            val list: MutableList<RedRobListInfo>? = msg.data[0] as MutableList<RedRobListInfo>?

            if (EmptyUtil.isEmptyCollection(list)) {
                // A null or empty list only reveals the empty view. The adapter keeps whatever
                // data it had.
                requireView().findViewById<TextView>(R.id.red_rob_empty).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.red_rob_empty).visibility = View.GONE

                // data[1] must be a Long. Ties are all marked: with amounts 50, 120 and 120 and
                // maxCoin 120, both 120 records get isBest.
                val maxCoin = msg.data[1] as Long
                var ownRecord: RedRobListInfo? = null
                list!!.forEach {

                    // If several records carry the user's index, the last one in list order wins.
                    if (it.nFromIdx == UserPrefs.getIndexInt())
                        ownRecord = it

                    if (it.nCash == maxCoin) {
                        it.isBest = true
                    }
                }

                // The current user's own record is shown apart from the list
                requireView().findViewById<TextView>(R.id.red_rob_list_coin).text =
                    ownRecord.run {
                        // The own record is removed before setNewData so it is not listed twice.
                        // Its isBest flag drives the rob_best image through ViewUtils.setViewGone,
                        // and its nCash becomes the separate amount text. With no own record, the
                        // done string is shown instead.
                        this?.let {
                            list.remove(it)
                            ViewUtils.setViewGone(
                                requireView().findViewById<ImageView>(R.id.rob_best),
                                it.isBest
                            )
                            getString(R.string.red_coin, it.nCash) ?: getString(R.string.red_rob_done)
                        } ?: getString(R.string.red_rob_done)
                    }
                adapter.setNewData(list)
            }

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.df_red_rob_list
    }

    companion object Factory {

        /**
         * Only "redInfo" is put into the arguments, so type and redIndex keep their default of 0.
         */
        fun newInstance(redInfo: RedRobResultInfo): RedRobListDF {
            val bundle = Bundle()
            val redRobListDF = RedRobListDF()
            bundle.putSerializable("redInfo", redInfo)
            redRobListDF.arguments = bundle
            return redRobListDF
        }
    }
}
