/*
 * Recharge screen that lists purchasable items through LegacyGooglePayHelper. The base onCreate
 * calls loadPayItems, which creates the helper with this activity as callback. The helper returns
 * items to onPayItemsLoaded, a tap marks an item in both the adapter and the helper, and the pay
 * button calls the helper's pay.
 */
package happy.ui.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalveren.crystal.R;

import happy.entity.GooglePayBean;
import happy.entity.UserInformation;
import happy.pay.GooglePayCallback;
import happy.pay.LegacyGooglePayHelper;
import happy.view.adapter.GooglePayInfoAdapter;

import java.util.List;

@Deprecated
public class GoogleReChargeDetailActivity extends BaseRechargeDetailActivity implements GooglePayCallback {

    private RecyclerView payList;
    private TextView payNowView;
    private LegacyGooglePayHelper payHelper;
    private GooglePayInfoAdapter payAdapter;

    private void onPayItemClick(BaseQuickAdapter adapter, View view, int position) {
        payAdapter.setSelectedPosition(position);
        payHelper.selectItem(position);
    }

    @Override
    public void onUserInfoUpdated(long crystal, int baseLevel) {
        if (crystal > UserInformation.getInstance().getCrystal()) {
            balanceView.setText(String.valueOf(crystal));
            UserInformation.getInstance().setCrystal(crystal);
        }

        if (baseLevel > UserInformation.getInstance().getBaseLevel()) {
            UserInformation.getInstance().setBaseLevel(baseLevel);
            levelBar.setLevel(baseLevel, UserInformation.getInstance().getConsumptionLevel(), 11);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // By the time this returns, loadPayItems has already created payHelper, so the pay
        // button's lambda can reach it.
        super.onCreate(savedInstanceState);
        payNowView = findViewById(R.id.pay_now_imageview);
        payList = findViewById(R.id.pay_list);
        payList.setLayoutManager(new LinearLayoutManager(this));
        payNowView.setOnClickListener(view -> payHelper.pay());
    }

    @Override
    protected void loadPayItems() {
        payHelper = new LegacyGooglePayHelper(this, this);
        payHelper.loadPayItems();
    }

    @Override
    public void onPayItemsLoaded(List<GooglePayBean> allPayItems) {
        payAdapter = new GooglePayInfoAdapter(allPayItems);
        payAdapter.setOnItemClickListener((adapter, view, position) -> onPayItemClick(adapter, view, position));
        payList.setAdapter(payAdapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_google_re_charge_detail;
    }
}
