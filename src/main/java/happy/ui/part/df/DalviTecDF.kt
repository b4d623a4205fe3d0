/*
 * Shows a centered dialog that lists PK consume results in a vertical list and closes when its
 * image view is tapped. Callers use showResults, which stores the list in consumes before showing
 * the dialog, so initView can hand it to the adapter.
 */
package happy.ui.part.df

import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnetro.ext.toPx
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.AbstractImageRecyclerBinding
import happy.entity.PKConsume
import happy.ui.part.adapter.DalviTecAdapter
import happy.ui.voice.df.BaseVoiceDF

class DalviTecDF() : BaseVoiceDF<AbstractImageRecyclerBinding>() {

    /**
     * Built lazily on first use in initView, so it receives whatever showResults stored; initView
     * then passes the same list again through setNewData.
     */
    private val resultAdapter by lazy {
        DalviTecAdapter(consumes)
    }

    private var consumes: List<PKConsume>? = null

    /**
     * Must run before the view is created, because consumes is only read in initView; a null list
     * is passed to the adapter as is.
     */
    fun showResults(results: List<PKConsume>?, manager: FragmentManager) {
        consumes = results
        showDialog(manager)
    }

    override fun initView(view: View?) {
        gravity = Gravity.CENTER
        DFWith = 266.67.toPx()
        DFHeight = 333.33.toPx()
        mBind.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        resultAdapter.setNewData(consumes)
        mBind.recyclerView.adapter = resultAdapter
        mBind.imageView.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.df_pk_results
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
