/*
 * Loads each user's m_sUserPhoto into the row image through loadImageWithErrorRes, passing the
 * same default head drawable for both resource arguments. A null item leaves the recycled view's
 * previous image in place.
 */
package happy.ui.voice.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welnetro.ext.loadImageWithErrorRes
import com.zalveren.crystal.R

import happy.entity.UserInfo

class LantaRenUserAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_voice_room_user) {

    override fun convert(helper: BaseViewHolder, item: UserInfo?) {
        if (item != null) {
            val itemImage = helper.getView<ImageView>(R.id.ItemImage)
            itemImage.loadImageWithErrorRes(
                item.m_sUserPhoto,
                com.welnetro.solo.R.drawable.defaulthead,
                com.welnetro.solo.R.drawable.defaulthead
            )
        }
    }
}
