/*
 * Binds one image entry of a system message: it sizes the row from the image's own width and
 * height against half the screen width, loads newContent through GlideHelper into iv_content, and
 * opens WebViewBannerActivity with linkUrl on tap. Its view type 2 is the number
 * SystemContentItemAdapter returns for entries whose type is 2.
 */
package happy.ui.im.systemcontentadapter

import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.zalveren.crystal.R

import happy.entity.MessageInfo
import happy.ui.WebViewBannerActivity
import happy.util.EmptyUtil
import happy.util.GlideHelper
import happy.util.ScreenUtil2

class ImageContentProvider : BaseItemProvider<MessageInfo.MessageContentBean, BaseViewHolder>() {
    private val tag = "IvContentProvider"
    /**
     * Lazy, so mContext is first read during convert, when the provider is already bound to its
     * adapter.
     */
    private val screenWidth by lazy { ScreenUtil2.getScreenWidth(mContext) }

    override fun layout(): Int {
        return R.layout.item_system_content_item_iv
    }

    override fun viewType(): Int {
        return 2
    }

    override fun convert(helper: BaseViewHolder?, item: MessageInfo.MessageContentBean?, position: Int) {
        if (helper == null || item == null) return
        val width = item.width

        // Images wider than tall fill the row once they are wider than half the screen, and all
        // others are capped at half. With a 1080 px screen, 800x400 gives MATCH_PARENT, 300x600
        // stays 300 and 800x1600 becomes 540.
        val realWidth: Int = if (width.toFloat() / item.height > 1f) {
            if (item.width > screenWidth / 2) ViewGroup.LayoutParams.MATCH_PARENT else item.width
        } else {
            item.width.coerceAtMost(screenWidth / 2)
        }

        val layoutParams = helper.itemView.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A zero width leaves whatever width the existing params already carry.
        if (realWidth != 0) {
            layoutParams.width = realWidth
        }
        helper.itemView.layoutParams = layoutParams

        GlideHelper.with(mContext)
            .load(item.newContent)
            .into(helper.getView<ImageView>(R.id.iv_content))

    }

    override fun onClick(helper: BaseViewHolder?, item: MessageInfo.MessageContentBean?, position: Int) {
        item ?: return
        if (EmptyUtil.isNotEmpty(item.linkUrl)) {
            mContext.startActivity(Intent(mContext, WebViewBannerActivity::class.java).apply {
                putExtra("weburl", item.linkUrl)
            })
        }
    }

}
