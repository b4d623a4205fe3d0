/*
 * Binds NewHomeFragment's view fields: the constructor looks up each id in the source view and
 * stores the result in the matching field, failing when a view is missing or of the wrong type,
 * and unbind sets those fields back to null.
 */
package happy.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

public class NewHomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear its fields; null after unbind.
   */
  private NewHomeFragment target;

  @UiThread
  public NewHomeFragment_ViewBinding(NewHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view is not of
    // the given class.
    target.homeVp = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'homeVp'", ViewPager.class);
    target.homeSearch = Utils.findRequiredViewAsType(source, R.id.home_search, "field 'homeSearch'", ImageView.class);
    target.homeRank = Utils.findRequiredViewAsType(source, R.id.home_rank, "field 'homeRank'", ImageView.class);
    target.tabTitle1 = Utils.findRequiredViewAsType(source, R.id.tabTitle1, "field 'tabTitle1'", TabLayout.class);
    target.vSecret = Utils.findRequiredViewAsType(source, R.id.secret, "field 'vSecret'", ImageView.class);
    target.homeGame = Utils.findRequiredViewAsType(source, R.id.home_game, "field 'homeGame'", ImageView.class);
    // homeTask is declared as a plain View, so no class check is needed.
    target.homeTask = Utils.findRequiredView(source, R.id.home_task, "field 'homeTask'");
    target.hometaskNum = Utils.findRequiredViewAsType(source, R.id.home_task_dot, "field 'hometaskNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewHomeFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeVp = null;
    target.homeSearch = null;
    target.homeRank = null;
    target.tabTitle1 = null;
    target.vSecret = null;
    target.homeGame = null;
    target.homeTask = null;
    target.hometaskNum = null;
  }
}
