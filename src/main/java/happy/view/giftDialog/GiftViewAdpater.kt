/*
 * Binds each gift category to a page holding a GiftView, filled with GiftHelper's gifts of that
 * category's type and tagged with its adapter position.
 */
package happy.view.giftDialog

import android.util.Log
import gift.GiftClickListener
import gift.GiftHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.GiftHead

class GiftViewAdpater(giftHeads: List<GiftHead>?) :
    BaseQuickAdapter<GiftHead, BaseViewHolder>(R.layout.item_gift_vp,
        giftHeads) {
    private val tag = "GiftViewAdpater"
    /**
     * Copied into each GiftView only at bind time, so setGiftClick should be called before pages
     * bind; views already bound keep the old listener until they rebind.
     */
    private var giftClick: GiftClickListener? = null
    override fun convert(helper: BaseViewHolder, item: GiftHead) {
        Log.e(tag, "convert: " + helper.layoutPosition)
        val giftView: GiftView? = helper.getView(R.id.item_giftview)
        if (giftView != null) {
            giftView.mGiftClick = giftClick
            giftView.setDatas(GiftHelper.getGiftsByType(item.type), helper.layoutPosition)
        }
    }

    fun setGiftClick(giftClick: GiftClickListener?) {
        this.giftClick = giftClick
    }
}
