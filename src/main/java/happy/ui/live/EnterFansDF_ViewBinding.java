/*
 * Binds EnterFansDF to its layout. The constructor fills the dialog's vHead and vFansName fields
 * from the source view and attaches debounced click listeners that call close() and joinFans().
 * unbind() clears those fields and listeners; the close and join views are kept in fields so their
 * listeners can be removed.
 */
package happy.ui.live;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalveren.crystal.R;

import happy.view.CircularImage;

public class EnterFansDF_ViewBinding implements Unbinder {
  private EnterFansDF target;

  private View closeView;

  private View joinView;

  @UiThread
  public EnterFansDF_ViewBinding(final EnterFansDF target, View source) {
    this.target = target;

    View view;
    target.vHead = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.head, "field 'vHead'", CircularImage.class);
    target.vFansName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fans_name, "field 'vFansName'", TextView.class);

    view = butterknife.internal.Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });

    // The local view variable is reused for the second button; closeView already holds the first.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.fans_join, "method 'joinFans'");
    joinView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.joinFans();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterFansDF target = this.target;
    // Calling unbind() twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vHead = null;
    target.vFansName = null;

    closeView.setOnClickListener(null);
    closeView = null;
    joinView.setOnClickListener(null);
    joinView = null;
  }
}
