/*
 * Lists PKTime durations as minute labels, where time 5 shows "5 min", with one selected row that
 * callers can read but change only through setSelectedPosition.
 */
package happy.ui.part.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.PKTime

class PkTimeAdapter : BaseQuickAdapter<PKTime, BaseViewHolder>(R.layout.item_pk) {
    var selectedPosition = 0
        private set

    fun setSelectedPosition(pos: Int) {
        // Selecting the current position returns early; otherwise both the old and new rows are
        // notified so their selected state rebinds.
        if (selectedPosition == pos) return
        val previousPosition = selectedPosition
        selectedPosition = pos
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedPosition)
    }

    override fun convert(helper: BaseViewHolder, item: PKTime?) {
        helper.getView<TextView>(R.id.item_create_type).isSelected = selectedPosition == helper.layoutPosition
        item?.let {
            helper.setText(R.id.item_create_type, "${it.time} min")
        }
    }
}
