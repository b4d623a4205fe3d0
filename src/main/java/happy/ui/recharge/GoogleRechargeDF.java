/*
 * Dialog version of the recharge screen. initView binds the views with ButterKnife, shows the
 * current crystal count, wires the pay button and starts LegacyGooglePayHelper with this fragment
 * as callback. The helper returns items to onPayItemsLoaded, a tap selects an item in both the
 * adapter and the helper, and the button calls the helper's pay.
 */
package happy.ui.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalveren.crystal.R;

import happy.entity.GooglePayBean;
import happy.entity.UserInformation;
import happy.pay.GooglePayCallback;
import happy.pay.LegacyGooglePayHelper;
import happy.ui.base.BaseDialogFragment;
import happy.view.adapter.GooglePayInfoAdapter;

import java.util.List;

@Deprecated
public class GoogleRechargeDF extends BaseDialogFragment implements GooglePayCallback {

    @BindView(R.id.pay_list)
    RecyclerView payRecycler;
    @BindView(R.id.doPay)
    Button doPay;
    @BindView(R.id.vCoin)
    TextView vCoin;
    /**
     * Set in initView and released in onDestroyView; a second unbind throws.
     */
    Unbinder unbinder;

    private LegacyGooglePayHelper payHelper;
    private GooglePayInfoAdapter payAdapter;

    private void onPayClick(View view) {
        payHelper.pay();
    }

    private void onPayItemClick(BaseQuickAdapter adapter, View view, int position) {
        payAdapter.setSelectedPosition(position);
        // The same index goes to the adapter and the helper, so both hold the same selection.
        payHelper.selectItem(position);
    }

    protected void startPayHelper() {
        payHelper = new LegacyGooglePayHelper(getActivity(), this);
        payHelper.loadPayItems();
    }

    @NonNull
    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        payRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        vCoin.setText(String.valueOf(UserInformation.getInstance().getCrystal()));
        doPay.setOnClickListener(v -> onPayClick(v));

        startPayHelper();
    }

    @Override
    public void onUserInfoUpdated(long crystal, int baseLevel) {
        // Only a larger crystal value is shown and stored; unlike the activity version, the level
        // is ignored here.
        if (crystal > UserInformation.getInstance().getCrystal()) {
            vCoin.setText(String.valueOf(crystal));
            UserInformation.getInstance().setCrystal(crystal);
        }
    }

    @Override
    public void onDestroyView() {
        // The bound views are released after the base teardown and must not be used afterwards.
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPayItemsLoaded(List<GooglePayBean> allPayItems) {
        payAdapter = new GooglePayInfoAdapter(allPayItems);
        payAdapter.setOnItemClickListener((adapter, view, position) -> onPayItemClick(adapter, view, position));
        payRecycler.setAdapter(payAdapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.df_recharge;
    }
}
