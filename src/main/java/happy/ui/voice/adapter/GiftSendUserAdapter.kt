/*
 * Binds selectable gift-recipient rows. Each row shows a head image, a check mark, and a
 * selected-text state that follows the item's isSelect flag, plus one label. The label is the seat
 * number for a user on a seat, "Host" for the user whose intID equals RoomConfig.peerid, and the
 * nickname otherwise. selectAll sets every item's flag and redraws all rows.
 */
package happy.ui.voice.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

import happy.entity.GiftSelectUser
import happy.entity.RoomConfig
import happy.util.GlideHelper

class GiftSendUserAdapter : BaseQuickAdapter<GiftSelectUser, BaseViewHolder>(R.layout.voice_item_gift_user) {

    /**
     * Writes the flag into every item, so passing false clears the whole selection; an empty list
     * only triggers the refresh.
     */
    fun selectAll(isSelect: Boolean = true) {
        data.forEach {
            it.isSelect = isSelect
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: GiftSelectUser?) {

        item?.also {
            helper.setVisible(R.id.item_to_mic_select, it.isSelect)
            helper.getView<TextView>(R.id.item_gift_user_tv).isSelected = it.isSelect
            GlideHelper
                .with(mContext)
                .load(it.headImg)
                .into(helper.getView<ImageView>(R.id.item_gift_user_iv))

            it.voiceSeatInfo?.also { seat ->
                helper.setGone(R.id.item_gift_user_tv, true)
                // Seat positions are zero-based, so a postion of 0 is shown as "1".
                helper.setText(R.id.item_gift_user_tv, "${seat.postion + 1}")
            } ?: run {
                it.userInfo?.also { user ->
                    if (user.intID == RoomConfig.peerid) {
                        helper.setGone(R.id.item_gift_user_tv, true)
                        helper.setText(R.id.item_gift_user_tv, "Host")
                        // Leaves convert here so the nickname line below cannot overwrite the
                        // "Host" label.
                        return
                    }
                }

                helper.setText(R.id.item_gift_user_tv, it.nickName)
            }
        }
    }
}
