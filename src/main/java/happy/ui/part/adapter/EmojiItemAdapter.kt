/*
 * Binds each EmojiItem by loading its showImgUrl into the row's image view, with a transparent
 * drawable as both placeholder and error image; a null item leaves the row as it was.
 */
package happy.ui.part.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.welnetro.ext.loadImageWithErrorRes
import com.zalveren.crystal.R
import happy.entity.EmojiItem

class EmojiItemAdapter : BaseQuickAdapter<EmojiItem, BaseViewHolder>(R.layout.item_emoji_item) {
    override fun convert(helper: BaseViewHolder, item: EmojiItem?) {
        item?.let {
            val iconView = helper.getView<ImageView>(R.id.item_emoji)
            iconView.loadImageWithErrorRes(it.showImgUrl, R.drawable.transparent, R.drawable.transparent)
        }
    }
}
