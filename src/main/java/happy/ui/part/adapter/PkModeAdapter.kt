/*
 * Lists PKMode names with one selected row, the first by default, marked through the TextView's
 * selected state.
 */
package happy.ui.part.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.PKMode

class PkModeAdapter : BaseQuickAdapter<PKMode, BaseViewHolder>(R.layout.item_pk) {
    private var selectedPosition = 0

    fun setSelectedPosition(pos: Int) {
        if (selectedPosition == pos) return
        val previousPosition = selectedPosition
        selectedPosition = pos
        // Only the old and new rows rebind: moving from 0 to 2 refreshes rows 0 and 2, and convert
        // compares each row's layoutPosition with selectedPosition.
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedPosition)
    }

    override fun convert(helper: BaseViewHolder, item: PKMode?) {
        helper.getView<TextView>(R.id.item_create_type).isSelected = selectedPosition == helper.layoutPosition
        item?.let {
            helper.setText(R.id.item_create_type, it.name)
        }
    }
}
