/*
 * Binds each ImInteraction to an item_interaction row, showing sender avatar, nickname, display
 * content and a relative time. The row also has an ok and refuse button pair whose state follows
 * can_click. Clicks on both buttons are registered here so that the hosting fragment's item-child
 * listener receives them.
 */
package happy.ui.im.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.zalveren.crystal.R

import happy.entity.ImInteraction
import happy.util.TimeFormatter

class InteractionAdapter : BaseQuickAdapter<ImInteraction, BaseViewHolder>(R.layout.item_interaction) {
    override fun convert(helper: BaseViewHolder, interaction: ImInteraction?) {
        interaction?.apply {
            (helper.getView<View>(R.id.item_inter_head) as ImageView).loadImage(fromPhoto)
            helper.setText(R.id.item_inter_name, fromNickname)
            helper.setText(R.id.item_inter_content, getShowContent())
            helper.setText(R.id.item_inter_time, TimeFormatter.formatRelativeTime(mContext, time))

            // With can_click 0 both buttons are live. The refuse text and enabled flag are reset
            // here because a recycled row may still carry the handled state.
            if (can_click == 0) { //可以按钮
                val okButton = helper.getView<View>(R.id.item_inter_ok)
                okButton.setViewVisible()
                helper.setText(R.id.item_inter_refuse, mContext.getString(R.string.deny))

                val refuseButton = helper.getView<View>(R.id.item_inter_refuse)
                refuseButton.isEnabled = true

                helper.addOnClickListener(R.id.item_inter_refuse)
                helper.addOnClickListener(R.id.item_inter_ok)
            } else {
                val okButton = helper.getView<View>(R.id.item_inter_ok)
                okButton.setViewGone()

                val refuseButton = helper.getView<View>(R.id.item_inter_refuse)
                refuseButton.isEnabled = false
                helper.setText(R.id.item_inter_refuse, mContext.getString(R.string.message_handled))
            }
        }
    }
}
