/*
 * Butter Knife binding for ChoiceHolder: the constructor finds the name TextView inside the row
 * view and assigns it to the holder's vName, failing if the view is missing or of another type.
 * unbind clears that field and the stored holder, and a second call throws because the holder is
 * already gone.
 */
package happy.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalveren.crystal.R;

import butterknife.internal.Utils;

public class RoomGiftChoiceAdapter$ChoiceHolder_ViewBinding implements Unbinder {
  private RoomGiftChoiceAdapter.ChoiceHolder target;

  @UiThread
  public RoomGiftChoiceAdapter$ChoiceHolder_ViewBinding(RoomGiftChoiceAdapter.ChoiceHolder target,
      View source) {
    this.target = target;

    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomGiftChoiceAdapter.ChoiceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vName = null;
  }
}
