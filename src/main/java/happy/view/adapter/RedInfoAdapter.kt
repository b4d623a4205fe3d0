/*
 * Shows each red packet as one of two drawables: ic_sq when nType is 1, and ic_kl for any other
 * nType value; no other field of the packet is displayed.
 */
package happy.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.RedPacketInfo

class RedInfoAdapter : BaseQuickAdapter<RedPacketInfo, BaseViewHolder>(R.layout.item_red) {


    override fun convert(helper: BaseViewHolder, info: RedPacketInfo?) {
        info?.let { red ->
            helper.setImageResource(R.id.item_red_iv, if (red.nType == 1) R.drawable.ic_sq else R.drawable.ic_kl)
        }
    }
}
