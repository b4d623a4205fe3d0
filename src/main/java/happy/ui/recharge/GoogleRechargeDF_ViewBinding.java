/*
 * Binds GoogleRechargeDF's pay list, coin text and pay button from its view by id, and unbind sets
 * them back to null.
 */
package happy.ui.recharge;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zalveren.crystal.R;

import butterknife.internal.Utils;

public class GoogleRechargeDF_ViewBinding implements Unbinder {
  private GoogleRechargeDF target;

  @UiThread
  public GoogleRechargeDF_ViewBinding(GoogleRechargeDF target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type.
    target.payRecycler = Utils.findRequiredViewAsType(source, R.id.pay_list, "field 'payRecycler'", RecyclerView.class);
    target.vCoin = Utils.findRequiredViewAsType(source, R.id.vCoin, "field 'vCoin'", TextView.class);
    target.doPay = Utils.findRequiredViewAsType(source, R.id.doPay, "field 'doPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoogleRechargeDF target = this.target;
    // The target is cleared first, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payRecycler = null;
    target.vCoin = null;
    target.doPay = null;
  }
}
