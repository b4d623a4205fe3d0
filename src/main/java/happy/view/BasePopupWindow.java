/*
 * Base for popups whose subclass supplies the content view, builds the PopupWindow around it and
 * wires up its widgets. The constructor runs these steps in a fixed order, applies the shared
 * animation, background, focus and outside-touch settings, then measures the content. The measured
 * size lets showAbove and showAboveWithOffset place the popup relative to an anchor.
 */
package happy.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.zalveren.crystal.R;

import happy.util.Utility;

/**
 * Base popup window built from a content view.
 */
public abstract class BasePopupWindow {

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    public int contentHeight;
    public int contentWidth;

    public BasePopupWindow(Context context) {
        this.context = context;
        // These abstract calls run inside the superclass constructor, before any subclass field
        // initializers or constructor body, so implementations must not rely on subclass fields
        // being set.
        this.contentView = createContentView();
        this.popupWindow = createPopupWindow(contentView);
        initPopupWindow();
        initViews();
        measureContent();
    }

    private void measureContent() {
        // Measuring with an unspecified spec gives the content's natural size; the size is taken
        // once here and is not updated if the content changes later.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
    }

    abstract View createContentView();

    abstract PopupWindow createPopupWindow(View content);

    abstract void initViews();

    public void dismiss() {
        popupWindow.dismiss();
    }

    public View getContentView() {
        return popupWindow.getContentView();
    }

    public Context getContext() {
        return context;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void initPopupWindow() {
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAboveWithOffset(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // x centers the popup over the anchor: an anchor at x 100 with width 200 and content width
        // 80 gives 100 + 100 - 40 = 160. y puts the popup's bottom edge 330 dp above the anchor's
        // top.
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + anchor.getWidth() / 2 - contentWidth / 2,
                location[1] - contentHeight - Utility.dp2px(context, 330.0F));
    }

    public void showAbove(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Same horizontal centering, but the popup's bottom edge sits on the anchor's top edge.
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + anchor.getWidth() / 2 - contentWidth / 2,
                location[1] - contentHeight);
    }
}
