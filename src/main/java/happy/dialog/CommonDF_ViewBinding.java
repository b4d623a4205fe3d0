/*
 * Binds CommonDF to its inflated layout. The constructor looks up the content, cancel and OK
 * views, assigns the two view fields and attaches click listeners that call cancel() and ok().
 * unbind() reverses each step and then refuses a second call.
 */
package happy.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalveren.crystal.R;

public class CommonDF_ViewBinding implements Unbinder {
  private CommonDF target;

  private View cancelView;

  private View okView;

  @UiThread
  public CommonDF_ViewBinding(final CommonDF target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the layout. The quoted text names the field in
    // that error.
    target.vContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'vContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'vCancel' and method 'cancel'");
    target.vCancel = Utils.castView(view, R.id.tv_cancle, "field 'vCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // cancel() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'ok'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDF target = this.target;
    // target is cleared on the first call, so this check rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContent = null;
    target.vCancel = null;

    // Removing the listeners stops the views from keeping references to the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
