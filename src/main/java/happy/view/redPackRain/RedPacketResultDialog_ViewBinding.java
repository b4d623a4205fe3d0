/*
 * Binds four views of a RedPacketResultDialog layout to the dialog's fields and releases them
 * again. The constructor looks up each view by id under the given root and assigns it. unbind
 * nulls the same fields and may succeed only once per binding.
 */
package happy.view.redPackRain;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zalveren.crystal.R;

import butterknife.internal.Utils;

public class RedPacketResultDialog_ViewBinding implements Unbinder {
  private RedPacketResultDialog dialog;

  @UiThread
  public RedPacketResultDialog_ViewBinding(RedPacketResultDialog dialog, View view) {
    this.dialog = dialog;

    // Each lookup throws if the id is missing or the view has another type; the quoted string
    // names the field in that error.
    dialog.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    dialog.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", RedPacketCircleImageView.class);
    dialog.tvNum = Utils.findRequiredViewAsType(view, R.id.tv_num, "field 'tvNum'", TextView.class);
    dialog.rvResult = Utils.findRequiredViewAsType(view, R.id.rv_result, "field 'rvResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketResultDialog dialog = this.dialog;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference before clearing makes any second unbind call hit the exception above.
    this.dialog = null;

    dialog.tvName = null;
    dialog.ivHead = null;
    dialog.tvNum = null;
    dialog.rvResult = null;
  }
}
