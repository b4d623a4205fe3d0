/*
 * Keeps detached WheelView item views for reuse, split into views for real item indexes and views
 * for indexes outside the adapter range. recycleViews walks a layout's children alongside their
 * item indexes. It removes each child the filter rejects and files it through recycleView. The
 * poll methods then return the oldest stored view of each kind, or null.
 */
package happy.view;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

public class RecycleBin {
    private List<View> outOfRangeViews;
    private List<View> inRangeViews;

    private WheelView wheelView;

    public RecycleBin(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * The list is created on first use, so callers must store the returned list.
     */
    private List<View> addToList(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<>();
        }
        cache.add(view);
        return cache;
    }

    private View pollFirst(List<View> cache) {
        if (cache != null && cache.size() > 0) {
            View view = cache.get(0);
            cache.remove(0);
            return view;
        }
        return null;
    }


    /**
     * 回收视图
     *
     * @param view  视图
     * @param index 下标
     */
    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();

        // On a cyclic wheel every index counts as in range.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            // outOfRangeViews
            outOfRangeViews = addToList(view, outOfRangeViews);
        } else { // inRange

            while (index < 0) {
                index = count + index;
            }
            index %= count;
            inRangeViews = addToList(view, inRangeViews);
        }

    }

    // Clear all views
    public void clear() {
        if (null != inRangeViews) {
            inRangeViews.clear();
        }
        if (null != outOfRangeViews) {
            outOfRangeViews.clear();
        }
    }

    // Gets outOfRange view from recycle
    public View pollOutOfRange() {
        return pollFirst(outOfRangeViews);
    }

    // Gets inRange view from recycle
    public View pollInRange() {
        return pollFirst(inRangeViews);
    }

    /**
     * 回收不合适的视图
     *
     * @param layout     滚轮
     * @param firstIndex 第一个条目下标
     * @param filter     过滤器
     * @return 回收后第一个条目下标
     */
    public int recycleViews(LinearLayout layout, int firstIndex, ItemRecycleFilter filter) {
        int index = firstIndex;
        // index advances on every pass, but i advances only when a child is kept, because removing
        // child i shifts the next child into slot i; this keeps index matched to the child at i.
        for (int i = 0; i < layout.getChildCount(); index++) {
            if (!filter.isRecyclable(index)) {
                recycleView(layout.getChildAt(i), index); // Recycle unnecessary views
                layout.removeViewAt(i);
                // Removing the current first child means the layout now starts one item later:
                // firstIndex 5 with children for 5, 6 and 7, where 5 is rejected, returns 6.
                if (0 == i) { // first item
                    firstIndex++;
                }

            } else { // Go to next necessary view
                i++;
            }
        }
        return firstIndex;
    }
}
