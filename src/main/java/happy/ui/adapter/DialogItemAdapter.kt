/*
 * Shows each CharSequence of the list in item_tv of an item_common_list row; a null item skips
 * setText, so the row keeps its earlier text.
 */
package happy.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

class DialogItemAdapter : BaseQuickAdapter<CharSequence, BaseViewHolder>(R.layout.item_common_list) {

    override fun convert(helper: BaseViewHolder, item: CharSequence?) {
        item?.let {
            helper.setText(R.id.item_tv, it)
        }
    }
}
