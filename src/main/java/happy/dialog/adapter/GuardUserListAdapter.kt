/*
 * Binds each GuardUserInfo to an item_guard_user row, and null items are skipped. The head image
 * loads through Glide, with a default placeholder shown until it arrives. The days value is
 * formatted into the guard_format_day string. The name is shown with a level icon, picked by
 * shLevel, on its left.
 */
package happy.dialog.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.GuardUserInfo
import happy.util.GlideHelper
import happy.util.Utility

class GuardUserListAdapter :
    BaseQuickAdapter<GuardUserInfo, BaseViewHolder>(R.layout.item_guard_user) {

    override fun convert(helper: BaseViewHolder, info: GuardUserInfo?) {
        if (info != null) {
            GlideHelper.with(mContext).asBitmap().placeholder(R.drawable.icon_sh_default).load(info.head)
                .into(helper.getView<ImageView>(R.id.item_guard_user_head))

            val day = String.format(mContext.getString(R.string.guard_format_day), info.days)
            helper.setText(R.id.item_guard_user_day, day)
            helper.setText(R.id.item_guard_user_name, info.name)
            val tvName = helper.getView<TextView>(R.id.item_guard_user_name)
            // Only the left slot gets a drawable; the zeros leave top, right and bottom empty, and
            // intrinsic bounds size the icon to its own dimensions.
            tvName.setCompoundDrawablesWithIntrinsicBounds(
                Utility.getGuardIconResId(mContext, info.shLevel), 0, 0, 0
            )
        }
    }
}
