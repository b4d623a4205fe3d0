package happy.pop

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

class GiftNumAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_gift_num) {
    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(helper: BaseViewHolder, item: Int?) {
        // A null item shows the text "null", because toString on a nullable Int returns that.
        helper.setText(R.id.item_gift_tv, item.toString())
    }

}
