/*
 * Binds one text entry of a system message: newContent becomes a spannable with an optional
 * whole-text color from item.color and an optional whole-text WebUrlSpan from linkUrl, and is then
 * set on tv_content. Its view type 1 is what SystemContentItemAdapter returns for every entry not
 * of type 2.
 */
package happy.ui.im.systemcontentadapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.zalveren.crystal.R

import happy.entity.MessageInfo
import happy.util.EmptyUtil
import happy.util.Logger
import happy.util.WebUrlSpan

class TextContentProvider : BaseItemProvider<MessageInfo.MessageContentBean, BaseViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_system_content_item_tv
    }

    override fun viewType(): Int {
        return 1
    }

    override fun convert(helper: BaseViewHolder?, item: MessageInfo.MessageContentBean?, position: Int) {
        if (helper == null || item == null) return
        if (EmptyUtil.isNotEmpty(item.newContent)) {
            val s = SpannableStringBuilder(item.newContent)
            val end = s.length

            // LinkMovementMethod is what lets a TextView pass taps on to clickable spans in its
            // text.
            helper.getView<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod()
            try {
                // A color string that Color.parseColor rejects throws; the catch logs it and the
                // text is shown without a color.
                if (!item.color.isNullOrEmpty()) {
                    s.setSpan(ForegroundColorSpan(Color.parseColor(item.color)), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            } catch (e: Exception) {
                Logger.error("颜色值有问题")
            }

            if (EmptyUtil.isNotEmpty(item.linkUrl)) {
                s.setSpan(WebUrlSpan(item.linkUrl), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            helper.setText(R.id.tv_content, s)
        } else {
            // Rows are recycled, so empty content must clear the text a previous item left behind.
            helper.setText(R.id.tv_content, "")
        }
    }

}
