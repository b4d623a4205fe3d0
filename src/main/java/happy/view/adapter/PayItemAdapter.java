/*
 * Binds a list of payment choices to button rows, each row showing only the name returned by its
 * entity's getPayName.
 */
package happy.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.entity.PayItemEntity;

import java.util.List;

public class PayItemAdapter extends BaseQuickAdapter<PayItemEntity,BaseViewHolder> {

    /**
     * The list may be null; it goes straight to the base adapter as its data.
     */
    public PayItemAdapter(@Nullable List<PayItemEntity> datas) {
        super(R.layout.item_pay_button,datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayItemEntity item) {
        helper.setText(R.id.pay_more_tv,item.getPayName());
    }
}
