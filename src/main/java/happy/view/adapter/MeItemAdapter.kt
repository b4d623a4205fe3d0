/*
 * Binds each MeItemInfo into an item_me_item row by setting its name text and loading its itemIcon
 * into the row's image view through GlideHelper.
 */
package happy.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.MeItemInfo
import happy.util.GlideHelper

class MeItemAdapter(mDatas: MutableList<MeItemInfo>) :
    BaseQuickAdapter<MeItemInfo, BaseViewHolder>(R.layout.item_me_item, mDatas) {
    override fun convert(helper: BaseViewHolder, info: MeItemInfo?) {
        // A null item sets nothing, so a recycled row keeps its previous name and icon.
        info?.let {
            helper.setText(R.id.me_item_name, info.itemName)
            val view = helper.getView<ImageView>(R.id.me_item_iv)
            GlideHelper.with(view).load(info.itemIcon).into(view)
        }
    }
}
