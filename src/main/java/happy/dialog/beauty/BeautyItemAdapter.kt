/*
 * Shows each BeautyItemData in a BeautyItem view. Each view first gets the adapter's callback,
 * which is null by default, and then the item's data.
 */
package happy.dialog.beauty

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

class BeautyItemAdapter(private val beautyCallBack: BeautyCallback? = null) :
    BaseQuickAdapter<BeautyItemData, BaseViewHolder>(R.layout.item_beauty_item) {


    override fun convert(helper: BaseViewHolder, item: BeautyItemData?) {
        if (item != null) {
            val beautyItemV = helper.getView<BeautyItem>(R.id.beauty_item)
            beautyItemV.setBeautyCallBack(beautyCallBack)
            beautyItemV.setInitData(item)
        }
    }
}
