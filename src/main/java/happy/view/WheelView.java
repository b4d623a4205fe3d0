/*
 * Keeps only the selected index into the adapter's items and tells listeners, in the order they
 * were added, each time it changes. setCurrentItem is the one path that changes it.
 */
package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelViewAdapter; a cyclic wheel wraps past its last item.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private boolean isCyclic;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Setting a new adapter does not recheck currentItem against the new count.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // With no adapter or no items, the call is ignored and the index stays as it was.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Out of range, a non-cyclic wheel ignores the call; a cyclic one wraps by floor
            // modulo. With count 5, index -1 gives 4 and index 7 gives 2.
            index = ((index % count) + count) % count;
        }
        // Setting the same index notifies no one; listeners get the old and new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }
}
