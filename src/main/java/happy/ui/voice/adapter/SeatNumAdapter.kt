/*
 * Lists seat-count options and highlights the one that matches both the current seat count and the
 * room type, given at construction or through updateSeat.
 */
package happy.ui.voice.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

import happy.entity.VoiceSeatNum

class SeatNumAdapter(private var curSeatNum: Int, private var curRoomType: Int) :
    BaseQuickAdapter<VoiceSeatNum, BaseViewHolder>(R.layout.item_seat_num) {

    /**
     * Rebinds every row, since any of them may gain or lose the highlight.
     */
    fun updateSeat(seatNum: Int, roomType: Int) {
        this.curSeatNum = seatNum
        this.curRoomType = roomType
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: VoiceSeatNum?) {
        item?.let {
            // Both values must match, so an option with the right seatNum but a different roomType
            // stays unselected.
            helper.getView<View>(R.id.seat_num_select).isSelected =
                (curSeatNum == it.seatNum && curRoomType == it.roomType)
            helper.setText(R.id.seat_num_tv, "${it.seatNum}")
            helper.setImageResource(R.id.seat_num_iv, it.seatIcon)
        }
    }
}
