/*
 * Shows a bottom sheet list of text items passed under the "item" argument key and reports the
 * tapped row's position to listener. initArgs reads the items before initView hands them to the
 * lazily built adapter, so arguments must be set before the view is created.
 */
package happy.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalveren.crystal.R
import happy.ui.adapter.DialogItemAdapter
import happy.ui.base.BaseBottomSheetDialogFragment

class CommonListDF : BaseBottomSheetDialogFragment() {

    var listener: OnItemSelectedListener? = null

    private val adapter by lazy {
        DialogItemAdapter().apply {
            setOnItemClickListener { _, _, position ->
                listener?.onItemSelected(position)
            }
        }
    }

    private var items: List<CharSequence>? = null


    override fun initArgs(arguments: Bundle) {
        super.initArgs(arguments)
        // Without that key items stays null and the adapter receives null data.
        arguments.getCharSequenceArray("item")?.let { items = it.toList() }

    }

    override fun initView(view: View) {
        isBackTrans = false
        view.findViewById<RecyclerView>(R.id.dialog_common_ry).adapter = adapter
        adapter.setNewData(items)
    }

    override fun getLayoutResId(): Int =
         R.layout.dialog_common_list

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    companion object
}
