/*
 * Binds RoomFragment's annotated view fields by id and clears them again. The constructor looks up
 * each id in the source view and casts it, and findRequiredViewAsType fails when a view is missing
 * or has the wrong type. unbind nulls the fields and drops the target, so a second call throws.
 */
package happy.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

public class RoomFragment_ViewBinding implements Unbinder {
  private RoomFragment target;

  @UiThread
  public RoomFragment_ViewBinding(RoomFragment target, View source) {
    this.target = target;

    // Each description string names the field in the error raised for a missing view.
    target.homeVp = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.home_vp, "field 'homeVp'", ViewPager.class);
    target.homeSearch = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.room_search, "field 'homeSearch'", ImageView.class);
    target.creatMyRoom = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.room_my_room, "field 'creatMyRoom'", ImageView.class);
    target.tabTitle1 = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.tabTitle1, "field 'tabTitle1'", TabLayout.class);
    target.vSecret = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.secret, "field 'vSecret'", ImageView.class);
    target.commonSearch=butterknife.internal.Utils.findRequiredViewAsType(source,R.id.home_search, "field 'commonSearch'", ImageView.class);
    target.openLive = butterknife.internal.Utils.findRequiredViewAsType(source,R.id.open_live, "field 'openLive'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets RoomFragment's callbacks detect that the views are gone.
    target.homeVp = null;
    target.homeSearch = null;
    target.creatMyRoom = null;
    target.tabTitle1 = null;
    target.vSecret = null;
    target.commonSearch=null;

    target.openLive = null;
  }
}
