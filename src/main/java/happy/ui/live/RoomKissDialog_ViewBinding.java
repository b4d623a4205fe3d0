/*
 * Connects RoomKissDialog to its inflated view the way ButterKnife bindings do. The constructor
 * finds the required icon and tip views in the source view and assigns them to the dialog's
 * fields. It also attaches debounced click listeners that call sendGift and close. unbind reverses
 * all of this and can succeed only once per binding.
 */
package happy.ui.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalveren.crystal.R;


public class RoomKissDialog_ViewBinding implements Unbinder {
    private RoomKissDialog target;

    /**
     * Kept only so that unbind can remove the click listeners from these views.
     */
    private View sendView;
    private View closeView;

    @UiThread
    public RoomKissDialog_ViewBinding(RoomKissDialog target, View source) {
        this.target = target;

        View view;
        // The required-view lookups fail with an exception naming the field or method if the
        // layout lacks the id or the type differs.
        target.vKissIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.kiss_icon, "field 'vKissIcon'", ImageView.class);
        target.vTip = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text1, "field 'vTip'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.send, "method 'sendGift'");
        sendView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession. This way
        // one burst of taps posts the send event once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendGift();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomKissDialog target = this.target;
        // A null target marks the binding as cleared. A second unbind therefore throws instead of
        // touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vKissIcon = null;
        target.vTip = null;

        sendView.setOnClickListener(null);
        sendView = null;
        closeView.setOnClickListener(null);
        closeView = null;

    }
}
