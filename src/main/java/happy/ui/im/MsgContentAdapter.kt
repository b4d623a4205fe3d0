/*
 * Binds chat messages to two layouts chosen by ItemTypeDelegate. Type 0 (messages from others)
 * uses the right-content layout, and type 1 (the current user's messages) uses the left-content
 * layout. Each row shows an optional relative timestamp, the sender avatar and HTML-rendered
 * content.
 */
package happy.ui.im

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.ChatContent
import happy.util.GlideHelper
import happy.util.TimeFormatter

class MsgContentAdapter(datas: MutableList<ChatContent>) : BaseQuickAdapter<ChatContent, BaseViewHolder>(datas) {


    init {
        val delegate = ItemTypeDelegate()
        delegate.registerItemType(0, R.layout.item_chat_right_content)
        delegate.registerItemType(1, R.layout.item_chat_left_content)
        multiTypeDelegate = delegate

    }


    override fun convert(helper: BaseViewHolder, item: ChatContent?) {
        item?.let {
            // The timestamp shows only when tab_time is 1 and a time exists. Otherwise setVisible
            // makes it invisible, so the row keeps its space.
            if (it.tab_time == 1 && item.time != null) {
                helper.setVisible(R.id.tv_time, true)
                helper.setText(R.id.tv_time, TimeFormatter.formatRelativeTime(mContext, item.time.time))
            } else {
                helper.setVisible(R.id.tv_time, false)
            }
            GlideHelper.with(mContext)
                    .load(it.fromHead)
                    .into(helper.getView<ImageView>(R.id.user_head))

            helper.getView<TextView>(R.id.tv_content).text = Html.fromHtml(it.content)
        }
    }
}
