package happy.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Shrinks the activity's content view to the visible window height while the soft keyboard
 * is shown, and restores it when the keyboard is hidden.
 */
public class KeyboardResizer {

    private int lastVisibleHeight = 0;
    private Activity activity;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;

    public KeyboardResizer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Visible frame height plus status bar height, so it can be compared with the root view
     * height. If the dimen is not found, the status bar counts as 0.
     */
    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int statusBarHeight = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
        }
        return r.bottom - r.top + statusBarHeight;
    }

    public static KeyboardResizer install(Activity activity) {

        // Each resizer is held by its caller and its layout listener.
        return new KeyboardResizer(activity);
    }

    private void adjustLayout() {
        int visibleHeight = computeVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDiff = rootViewHeight - visibleHeight;
            // The keyboard counts as shown when more than a quarter of the root height is covered.
            // Root 2000 and visible 1200 give a diff of 800, which is over 500, so the height
            // becomes 1200.
            if (heightDiff > rootViewHeight / 4) {
                // keyboard probably just became visible
                contentParams.height = rootViewHeight - heightDiff;
            } else {
                // keyboard probably just became hidden
                contentParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Call after setContentView. The first child of android.R.id.content must use
     * FrameLayout.LayoutParams, or the cast throws.
     */
    public void attach() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
}
