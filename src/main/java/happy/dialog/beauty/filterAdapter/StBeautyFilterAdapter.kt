/*
 * Shows the names of BeautyFilterItem entries in the filter row layout and highlights the row at
 * selectedPosition. The listener receives the item itself, which matches the base filterAt used by
 * selectPosition.
 */
package happy.dialog.beauty.filterAdapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import beautyfilter.BeautyFilterItem

class StBeautyFilterAdapter(data: MutableList<out BeautyFilterItem>) :
    BaseFilterAdapter<BeautyFilterItem, BaseViewHolder>(data) {
    private val filterNames = arrayOf(
        "恢复默认", "原图", "粉嫩", "白瓷", "自定义"
    )


    override fun convert(helper: BaseViewHolder, item: BeautyFilterItem?) {
        helper.setText(R.id.filter_name, item?.name)
        if (selectedPosition == helper.layoutPosition) {
            helper.setImageResource(R.id.filter_head, R.drawable.heauty_head_selected)
            // Notifying during binding means the listener runs each time the selected row is
            // rebound, including the first layout at position 1.
            listener?.onFilterSelected(item, selectedPosition)
        } else {
            helper.setImageResource(R.id.filter_head, R.drawable.beauty_head)
        }
    }
}
