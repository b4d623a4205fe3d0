/*
 * Binds room rows where only the position decides the role badge. The first row gets the manage
 * label, icon and one tint, and every later row gets the anchor label, icon and another tint. The
 * item is never read, and the enter button is registered as a child click so the host's
 * child-click listener receives it.
 */
package happy.ui.voice.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

import happy.entity.LantaRen

class LantaRenAdapter : BaseQuickAdapter<LantaRen, BaseViewHolder>(R.layout.voice_item_room) {

    override fun convert(helper: BaseViewHolder, item: LantaRen?) {
        helper.addOnClickListener(R.id.item_room_enter)

        // adapterPosition, not the item, picks the badge, so reordering the data moves the manage
        // badge to whichever row comes first.
        if (helper.adapterPosition == 0) {
            helper.setText(R.id.voice_role_name,mContext.getString(R.string.voice_manage))
            helper.setImageResource(R.id.voice_role_icon,R.drawable.voice_role_manage)
            helper.getView<View>(R.id.item_room_role).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#6B06FD"))
        } else {
            helper.setText(R.id.voice_role_name,mContext.getString(R.string.anchor))
            helper.setImageResource(R.id.voice_role_icon,R.drawable.voice_role_anchor)
            helper.getView<View>(R.id.item_room_role).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FF00A2"))
        }
    }

}
