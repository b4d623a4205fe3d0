/*
 * Binds WelcomeSetF's input field and recommendation list to views found by id in the given root,
 * throwing if either is missing or of the wrong type. unbind clears both fields.
 */
package happy.ui.live;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalveren.crystal.R;


public class WelcomeSetF_ViewBinding implements Unbinder {

    private WelcomeSetF target;

    @UiThread
    public WelcomeSetF_ViewBinding(WelcomeSetF target, View source) {
        this.target = target;

        target.vInput = butterknife.internal.Utils.findRequiredViewAsType(
                source, R.id.et_input, "field 'vInput'", EditText.class);
        target.lyRecommend = butterknife.internal.Utils.findRequiredViewAsType(
                source, R.id.recommend_view, "field 'lyRecommend'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeSetF target = this.target;
        // A second unbind throws instead of repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target here makes any later unbind hit the check above.
        this.target = null;

        target.vInput = null;
        target.lyRecommend = null;
    }
}
