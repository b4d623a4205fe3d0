/*
 * Shows filter labels from the given strings and highlights the selected row. The listener gets a
 * filter key instead of the label. Both selectPosition (through filterAt) and binding look up the
 * row's position in the seven-entry filterKeys table, so the table must cover every row.
 */
package happy.dialog.beauty.filterAdapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

class NewBeautyFilterAdapter(data: MutableList<String>) :
    BaseFilterAdapter<String, BaseViewHolder>(data) {
    private val headIcons = intArrayOf(
        R.drawable.beauty_head,
        R.drawable.beauty_head,
        R.drawable.beauty_head,
        R.drawable.beauty_head,
        R.drawable.beauty_head,
        R.drawable.beauty_head,
        R.drawable.beauty_head
    )

    private var filterNames = arrayOf(
        "恢复默认", "原图",
        "自然", "清新", "美艳", "经典", "自定义"
    )

    private val filterKeys = arrayOf(
        "origin",
        "origin",
        "delta",
        "slowlived",
        "tokyo",
        "warm",
        "origin"
    )

    /**
     * Makes selectPosition report the key, so position 2 yields "delta" and not the label "自然".
     */
    override fun filterAt(position: Int): String? = filterKeys[position]

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.filter_name, item)
        // The listener also fires whenever the selected row is bound. On first layout the default
        // position 1 reports "origin".
        if (selectedPosition == helper.layoutPosition) {
            helper.setImageResource(R.id.filter_head, R.drawable.heauty_head_selected)
            listener?.onFilterSelected(filterKeys[helper.layoutPosition], selectedPosition)
        } else {
            helper.setImageResource(R.id.filter_head, R.drawable.beauty_head)
        }
    }
}
