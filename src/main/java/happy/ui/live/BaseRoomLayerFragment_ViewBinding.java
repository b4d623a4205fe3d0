/*
 * ButterKnife binding for BaseRoomLayerFragment: the constructor finds root_container in the
 * source view and assigns it to rootContainer, and unbind clears that field.
 */
package happy.ui.live;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.zalveren.crystal.R;

public class BaseRoomLayerFragment_ViewBinding implements Unbinder {
  private BaseRoomLayerFragment target;

  @UiThread
  public BaseRoomLayerFragment_ViewBinding(BaseRoomLayerFragment target, View source) {
    this.target = target;

    target.rootContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRoomLayerFragment target = this.target;
    // target is nulled after the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainer = null;
  }
}
