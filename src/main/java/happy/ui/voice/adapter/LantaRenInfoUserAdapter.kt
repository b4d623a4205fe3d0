/*
 * Shows a user's photo and at most one role badge, chosen in priority order. A GetLeader() of 105
 * gives the owner icon and 50 gives the manage icon. Otherwise member == 1 gives the member icon,
 * and the badge is hidden when none of these match.
 */
package happy.ui.voice.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

import happy.entity.UserInfo
import happy.util.GlideHelper

class LantaRenInfoUserAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.voice_item_roominfo_user) {


    override fun convert(helper: BaseViewHolder, item: UserInfo?) {

        item?.also {
            GlideHelper
                .with(helper.itemView)
                .load(it.m_sUserPhoto)
                .into(helper.getView<ImageView>(R.id.item_roominfo_head))

            // The badge is made visible first so a recycled row whose badge was hidden shows it
            // again; only the final branch hides it.
            helper.setGone(R.id.item_roominfo_sex, true)
            if (it.GetLeader() == 105) {
                helper.setImageResource(R.id.item_roominfo_sex, R.drawable.voice_role_owner)
            } else if (it.GetLeader() == 50) {
                helper.setImageResource(R.id.item_roominfo_sex, R.drawable.voice_role_manage)
            } else if (it.member == 1) {
                helper.setImageResource(R.id.item_roominfo_sex, R.drawable.voice_role_member)
            } else {
                helper.setGone(R.id.item_roominfo_sex, false)
            }
        }
    }

}
