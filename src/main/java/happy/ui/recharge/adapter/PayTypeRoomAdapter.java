/*
 * Binds PayItemEntity items to item_paytype_room rows. convert sets each row's text to the pay
 * name and picks the row background from that same name through getPayIcon.
 */
package happy.ui.recharge.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.entity.PayItemEntity;

import java.util.List;

public class PayTypeRoomAdapter extends BaseQuickAdapter<PayItemEntity, BaseViewHolder> {


    public PayTypeRoomAdapter(@Nullable List<PayItemEntity> data) {
        super(R.layout.item_paytype_room, data);
    }

    /**
     * Returns paytype_2 when the name contains the literal text checked below and paytype_3 for
     * any other name. A null name throws from contains.
     */
    private int getPayIcon(String payType) {

        int res = R.drawable.paytype_3;
        if (payType.contains("支付宝")) {
            res = R.drawable.paytype_2;
        }
        return res;
    }

    @Override
    protected void convert(BaseViewHolder holder, PayItemEntity item) {
        holder.setText(R.id.paytype, item.getPayName());
        holder.setBackgroundRes(R.id.paytype, getPayIcon(item.getPayName()));
    }
}
