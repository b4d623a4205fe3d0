/*
 * Wires BlackListDlg.BlackHolder to its row views. The constructor looks up the avatar, name and
 * id views by resource id and stores them in the holder's fields, then attaches a debounced click
 * listener on the delete view that calls the holder's delete(). unbind() reverses both steps and
 * can only be called once.
 */
package happy.ui.live;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalveren.crystal.R;

import com.welnetro.view.CircleImageView;

public class BlackListDlg$BlackHolder_ViewBinding implements Unbinder {
  private BlackListDlg.BlackHolder target;

  /**
   * Kept so unbind() can detach the click listener it set.
   */
  private View deleteView;

  @UiThread
  public BlackListDlg$BlackHolder_ViewBinding(final BlackListDlg.BlackHolder target, View source) {
    this.target = target;

    View view;
    target.vHead = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.user_head, "field 'vHead'", CircleImageView.class);
    target.vName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'vName'", TextView.class);
    target.vUid = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.uid, "field 'vUid'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.delete, "method 'delete'");
    deleteView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListDlg.BlackHolder target = this.target;
    // A second unbind() fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vHead = null;
    target.vName = null;
    target.vUid = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
