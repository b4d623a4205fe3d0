/*
 * Binds quick-chat phrases into item_quick_tv and gives each one of four background drawables,
 * chosen from its position.
 */
package happy.ui.live

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

class QuickChatAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_quick_chat) {

    private val iconBg = arrayListOf<Int>(R.drawable.icon_quick_1,R.drawable.icon_quick_2,R.drawable.icon_quick_3,R.drawable.icon_quick_4)

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            helper.setText(R.id.item_quick_tv,it)
            // The starting drawable shifts by one every four rows: position 5 gives (1 + 5) % 4 =
            // 2, position 4 gives 1 and position 0 gives 0.
            val index = (helper.layoutPosition / iconBg.size + helper.layoutPosition) % iconBg.size
            helper.getView<TextView>(R.id.item_quick_tv).setBackgroundResource(iconBg[index])
        }
    }
}
