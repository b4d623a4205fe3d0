package happy.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalveren.crystal.R;

public class CommonDF_ViewBinding implements Unbinder {
  private CommonDF target;

  private View cancelView;

  private View okView;

  @UiThread
  public CommonDF_ViewBinding(final CommonDF target, View source) {
    this.target = target;

    View view;
    target.vContent = r.c_2.c(source, R.id.tv_content, "field 'vContent'", TextView.class);
    view = r.c_2.b(source, R.id.tv_cancle, "field 'vCancel' and method 'cancel'");
    target.vCancel = r.c_2.a(view, R.id.tv_cancle, "field 'vCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new r.b_2() {
      @Override
      public void b(View clicked) {
        target.cancel();
      }
    });
    view = r.c_2.b(source, R.id.tv_ok, "method 'ok'");
    okView = view;
    view.setOnClickListener(new r.b_2() {
      @Override
      public void b(View clicked) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContent = null;
    target.vCancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
