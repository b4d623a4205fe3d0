/*
 * Single-choice list of room types whose highlight is tracked by position, with the first row
 * selected at start.
 */
package happy.ui.voice.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

import happy.entity.RoomType

class RoomTypeCreatAdapter : BaseQuickAdapter<RoomType, BaseViewHolder>(R.layout.item_room_type) {

    var selectedPosition: Int = 0
        private set

    /**
     * Choosing the current position does nothing; otherwise only the old and new rows are rebound.
     * The value is not range-checked.
     */
    fun selectPosition(value: Int) {
        if (selectedPosition == value) return
        val oldPos = selectedPosition
        selectedPosition = value
        notifyItemChanged(oldPos)
        notifyItemChanged(selectedPosition)
    }

    override fun convert(helper: BaseViewHolder, item: RoomType?) {
        // Compares layoutPosition, so the highlight follows the position and not the RoomType
        // object.
        helper.getView<TextView>(R.id.item_create_type).isSelected = (helper.layoutPosition == selectedPosition)
        item?.let {
            helper.setText(R.id.item_create_type, it.labelname)
        }
    }
}
