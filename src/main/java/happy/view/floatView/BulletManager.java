/*
 * Splits a container into rowCount equal rows and runs one bullet animation per shown item in
 * them. add queues data at the front or back, then shows the head of the queue if findFreeRow
 * finds a row: either an empty one or, unless stacked, one whose last bullet has moved far enough
 * left. showAt builds a BulletItem, binds it, adds its view, and starts its animator with the item
 * as listener. When an animation ends, the item removes its view and calls add(null) to pull the
 * next queued entry, so the rows keep draining the queue.
 */
package happy.view.floatView;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import happy.util.PixValue;
import happy.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public abstract class BulletManager<T> {
    protected final String tag = this.getClass().getSimpleName();
    protected List<T> pending = new ArrayList<>();
    protected List<LinearLayout> rows = new ArrayList<>();
    protected int rowCount;
    protected int margin;
    protected Context context;
    protected int screenWidth;
    protected LinearLayout container;
    protected List<BulletManager<T>.BulletItem> running;
    protected LayoutInflater inflater;
    protected boolean stacked;

    public BulletManager(Context context, LinearLayout container, int rowCount, boolean stacked) {
        this.margin = PixValue.dip.valueOf(15.0F);
        this.running = new ArrayList<>();
        this.context = context;
        this.container = container;
        this.rowCount = rowCount;
        this.stacked = stacked;
        this.screenWidth = ScreenUtil2.getScreenWidth(context);
        this.inflater = LayoutInflater.from(context);
        // -1 is MATCH_PARENT for both sizes, weight 1 gives every row an equal share of the
        // container, and one params object is reused for all rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.setLayoutDirection(0);
        params.weight = 1.0F;

        for (int i = 0; i < rowCount; ++i) {
            LinearLayout row = new LinearLayout(this.context);
            container.addView(row, params);
            this.rows.add(row);
        }

    }

    private int findFreeRow() {
        for (int i = 0; i < this.rowCount; ++i) {
            LinearLayout row = this.rows.get(i);
            // An empty row is free in either mode.
            if (row.getChildCount() <= 0) {
                return i;
            }

            // In stacked mode only empty rows are free, so each row holds one bullet at a time.
            if (!this.stacked) {
                View lastChild = row.getChildAt(row.getChildCount() - 1);
                // Example: screenWidth 1080, margin 45 px, and a last child 400 wide at
                // translationX 600 give 1045 < 1080, so the row is free.
                if (lastChild.getTranslationX() + lastChild.getMeasuredWidth() + this.margin < this.screenWidth) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void showAt(int rowIndex, T data) {
        BulletManager<T>.BulletItem item = this.createItem(data);
        // A null item drops the data, which has already been removed from pending.
        if (item != null) {
            item.bind(data);
            // The row index is stored so that onAnimationEnd removes the view from the row it was
            // added to.
            item.row = rowIndex;
            this.rows.get(rowIndex).addView(item.view);
            item.animator = this.createAnimator(item.view);
            item.animator.addListener(item);
            item.animator.start();
            this.running.add(item);
        }

    }

    protected abstract Animator createAnimator(View view);

    protected abstract BulletManager<T>.BulletItem createItem(T data);

    public void add(T data) {
        this.add(data, false);
    }

    /**
     * Null data adds nothing but still tries to show the head of the queue, and onAnimationEnd
     * relies on this. Only one entry is shown per call, so when every row is full the data waits
     * in pending until a bullet ends.
     */
    public void add(T data, boolean first) {
        if (data != null) {
            if (first) {
                this.pending.add(0, data);
            } else {
                this.pending.add(data);
            }
        }

        if (!this.pending.isEmpty()) {
            int rowIndex = this.findFreeRow();
            if (rowIndex >= 0) {
                T next = this.pending.remove(0);
                this.showAt(rowIndex, next);
            }

        }
    }

    public void clear() {
        // Pending is cleared first, so the end callbacks fired by cancel see an empty queue and
        // start nothing new.
        this.pending.clear();
        if (!this.running.isEmpty()) {
            // A copy is iterated because cancelling a running animator also ends it, and
            // onAnimationEnd removes the item from running.
            for (BulletManager<T>.BulletItem item : new ArrayList<BulletManager<T>.BulletItem>(this.running)) {
                if (item.animator != null) {
                    if (item.animator.isRunning()) {
                        item.animator.cancel();
                    }
                }

                item.view.clearAnimation();
            }

            this.running.clear();
        }

        for (int i = 0; i < this.rows.size(); ++i) {
            this.rows.get(i).removeAllViews();
        }

    }

    public void detach() {
        // With rows emptied, later onAnimationEnd calls skip removeView instead of indexing into
        // an empty list.
        this.rows.clear();
        this.container.removeAllViews();
        this.context = null;
    }

    /**
     * Each item inflates its own view from layoutId and tags the view with itself. Its boolean
     * running field shadows the outer running list, hence the BulletManager.this qualifiers below.
     */
    public abstract class BulletItem implements Animator.AnimatorListener {
        View view;
        boolean running;
        int row;
        Animator animator;

        public BulletItem(int layoutId) {
            this.view = BulletManager.this.inflater.inflate(layoutId, BulletManager.this.container, false);
            this.view.setTag(this);
        }

        public abstract void bind(T data);

        public void onAnimationStart(Animator animation) {
            this.running = true;
        }

        /**
         * After cleanup, add(null) shows the next pending entry in whichever row is now free.
         */
        public void onAnimationEnd(Animator animation) {
            this.running = false;
            if (!BulletManager.this.rows.isEmpty()) {
                BulletManager.this.rows.get(this.row).removeView(this.view);
            }

            if (!BulletManager.this.running.isEmpty()) {
                BulletManager.this.running.remove(this);
            }

            if (!BulletManager.this.pending.isEmpty()) {
                BulletManager.this.add(null);
            }

        }

        public void onAnimationCancel(Animator animation) {
            // Android calls onAnimationEnd after onAnimationCancel, so the row and list cleanup
            // still happen there.
            this.running = false;
        }

        public void onAnimationRepeat(Animator animation) {
        }
    }
}
