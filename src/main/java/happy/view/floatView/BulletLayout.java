/*
 * Vertical layout whose child rows carry scrolling bullets fed by a BulletAdapter. Each adapter
 * notification, and each bullet that finishes, calls showNext, which starts at most one bullet in
 * the first row whose last bullet has moved far enough left. startBullet polls the adapter, builds
 * the view and its animator, adds the view to the row, and tracks the animator in animators until
 * its end callback removes it. clear empties the adapter queue and the rows and cancels tracked
 * animators, and reset also detaches every observer from the adapter.
 */
package happy.view.floatView;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import anim.ViewAnimatorListener;
import happy.util.EmptyUtil;
import happy.util.PixValue;
import happy.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BulletLayout extends LinearLayout implements Observer {

    private BulletAdapter adapter;

    private int screenWidth;

    private List<Animator> animators = Collections.synchronizedList(new ArrayList<Animator>());

    /**
     * Minimum space required between the right edge of a row's last bullet and the screen's right
     * edge before another bullet may start in that row.
     */
    private final int gap = PixValue.dip.valueOf(60.0F);

    public BulletLayout(Context context) {
        this(context, null);
    }


    private boolean startBullet(ViewGroup container) {
        // A null poll means the queue is empty, and because the adapter is used as a raw type the
        // value arrives as an Object.
        Object value = adapter.poll();
        if (value == null) {
            return false;
        }
        // A null view drops the polled item, which is not put back in the queue.
        final View view = adapter.createView(value);
        if (view == null) {
            return false;
        }
        final float width = measureWidth(view);
        Animator animator = adapter.createAnimator(view, width);
        animator.addListener(new ViewAnimatorListener(container, view) {
            @Override
            public void onEnd(Animator animation) {
                BulletLayout.this.onBulletEnd(animation);
            }
        });
        animators.add(animator);
        // A bullet wider than the screen gets its measured width as an explicit layout width, so
        // the row lays it out at full width instead of limiting it to the available space.
        if (width > screenWidth) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = (int) width;
            view.setLayoutParams(layoutParams);
        }
        container.addView(view);
        animator.start();
        return true;
    }

    private boolean hasRoom(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int childCount = group.getChildCount();
            if (childCount == 0) {
                return true;
            }
            View lastChild = group.getChildAt(childCount - 1);
            // Example with screenWidth 1080 and gap 180 px: a last child 300 wide at translationX
            // 700 gives 1180, so there is no room, but once it slides to 500 the sum is 980 and
            // the row accepts another bullet.
            return lastChild.getTranslationX() + lastChild.getMeasuredWidth() + gap < screenWidth;
        }
        return false;
    }

    /**
     * A finished bullet frees space, so another bullet is tried.
     */
    private void onBulletEnd(Animator animation) {
        animators.remove(animation);
        showNext();
    }

    private void init() {
        animators = new ArrayList<>();
        setOrientation(VERTICAL);
        screenWidth = ScreenUtil2.getScreenWidth(getContext());
    }

    private float measureWidth(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = v.getMeasuredWidth();
        return width;
    }

    private void showNext() {
        if (EmptyUtil.isEmpty(adapter)) {
            return;
        }
        if (EmptyUtil.isEmptyCollection(adapter.getItems())) {
            return;
        }
        int childCount = getChildCount();
        // Only the first row with room gets a bullet before the loop breaks, and hasRoom is true
        // only for ViewGroup children, so the cast holds.
        for (int i = 0; i < childCount; i++) {
            if (hasRoom(getChildAt(i))) {
                startBullet((ViewGroup) getChildAt(i));
                break;
            }
        }

    }

    public void clear() {
        if (EmptyUtil.isEmpty(adapter)) {
            return;
        }
        // The queue is emptied first so that any showNext reached from the cancel callbacks finds
        // nothing to start.
        adapter.clearItems();
        // A copy is iterated because cancel callbacks may reach onBulletEnd, which removes entries
        // from animators.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof ViewGroup) {
                ((ViewGroup) getChildAt(i)).removeAllViews();
            }
        }
    }

    public void reset() {
        clear();
        if (adapter != null) {
            // unregisterAll removes every observer of the adapter, not only this layout.
            adapter.unregisterAll();
        }
    }


    public void setAdapter(BulletAdapter adapter) {
        // A null adapter is ignored, and any current adapter stays in place.
        if (adapter == null) {
            return;
        }
        adapter.registerObserver(this);
        this.adapter = adapter;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any notification from the adapter, whatever its argument, tries to show one bullet.
        showNext();
    }

    public BulletLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
