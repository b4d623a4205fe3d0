/*
 * Fills each row of the red packet grab list with the sender's avatar, the formatted cash amount,
 * the sender's name, and a best-grab marker whose visibility follows isBest.
 */
package happy.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.RedRobListInfo
import happy.util.GlideHelper

/**
 * 抢红包列表
 */
class RedRobListAdapter : BaseQuickAdapter<RedRobListInfo, BaseViewHolder>(R.layout.item_rob_list) {


    override fun convert(helper: BaseViewHolder, info: RedRobListInfo?) {
        info?.let { item ->
            GlideHelper.with(mContext)
                .load(item.szFromHead)
                .into(helper.getView<ImageView>(R.id.item_red_head))
            // nCash is passed as the format argument of the red_coin string, so that string's
            // placeholder decides how the amount is written.
            val coin = mContext.getString(R.string.red_coin, item.nCash)
            helper.setText(R.id.item_red_coin, coin)
                .setText(R.id.item_red_name, item.szFromName)
                .setVisible(R.id.item_rob_best, item.isBest)
        }
    }
}
