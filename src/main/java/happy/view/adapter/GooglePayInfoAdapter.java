/*
 * Shows recharge options in a list with one row marked as selected: the row whose layout position
 * equals selectedPosition shows its check view on a tinted background, and every other row hides
 * it on white. Each row shows the option's cash amount and summary text. setSelectedPosition
 * stores the new index and redraws all rows so the mark moves.
 */
package happy.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.entity.GooglePayBean;

import java.util.List;

public class GooglePayInfoAdapter extends BaseQuickAdapter<GooglePayBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is marked before any selection is made.
     */
    private int selectedPosition = 0;

    public GooglePayInfoAdapter(@Nullable List<GooglePayBean> data) {
        super(R.layout.recharge_option_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GooglePayBean item) {

        if (item == null) {
            return;
        }

        if (selectedPosition == helper.getLayoutPosition()) {
            helper.setVisible(R.id.recharge_opt_select, true);
            helper.itemView.setBackgroundColor(0xfff7ffe9);
        } else {
            helper.setVisible(R.id.recharge_opt_select, false);
            helper.itemView.setBackgroundColor(0xffffffff);
        }
        helper.setText(R.id.recharge_opt_content, String.valueOf(item.cash));
        helper.setText(R.id.recharge_opt_price, item.summary);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
