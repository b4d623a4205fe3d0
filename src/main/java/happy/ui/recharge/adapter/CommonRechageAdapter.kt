/*
 * Shows pay items as selectable tiles with name and amount, and tracks one selected index. With
 * the VIP item layout, an extra trailing tile opens the VIP privilege screen. A tap stores the
 * tile's position and rebinds all rows so only that tile looks selected, and getSelectedItem reads
 * the choice.
 */
package happy.ui.recharge.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R
import happy.entity.PayItemInfo
import happy.ui.VipPrivilegeActivity

class CommonRechageAdapter(resId: Int, data: MutableList<PayItemInfo>) :
    BaseQuickAdapter<PayItemInfo, BaseViewHolder>(resId, data) {
    /**
     * Starts at 0, so the first item counts as selected before any tap.
     */
    private var selectedPosition = 0
    private val vip = mLayoutResId == R.layout.item_recharge_vip
    override fun getItemViewType(position: Int) = 0

    override fun convert(helper: BaseViewHolder, info: PayItemInfo?) {
        // In the VIP layout the extra last item opens the VIP privilege page
        if (helper.layoutPosition == itemCount - 1 && vip) {
            helper.itemView.setBackgroundResource(R.drawable.icon_hight_recharge)
            helper.itemView.setOnClickListener {
                val intent = Intent(mContext, VipPrivilegeActivity::class.java)
                mContext.startActivity(intent)
            }
            return
        }
        info ?: return
        helper.itemView.setBackgroundResource(
            if (vip) R.drawable.select_money_vip_bg else R.drawable.select_money_bg
        )
        helper.itemView.isSelected = selectedPosition == helper.layoutPosition
        helper.setText(R.id.item_recharge_1, info.name)
        helper.setText(R.id.item_recharge_2, info.amount)
        helper.itemView.setOnClickListener {
            selectedPosition = helper.layoutPosition
            notifyDataSetChanged()
        }
    }

    /**
     * Returns null when the data is empty or the index lies past the list.
     */
    fun getSelectedItem(): PayItemInfo? = mData?.getOrNull(selectedPosition)

    /**
     * In VIP mode, 3 pay items give 4 rows, and row 3 is the extra tile.
     */
    override fun getItemCount() = super.getItemCount() + if (vip) 1 else 0
}
