/*
 * Binds an inflated layout with a NestedScrollView root to the view fields of
 * CreateRoomBaseBinding. The public constructor walks the view tree once with mapBindings, and the
 * private one casts each filled slot to its field type before marking the binding dirty. No
 * variables or observable fields are bound, so executeBindings only clears the flags that
 * invalidateAll sets and hasPendingBindings reads, all under the instance lock.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetro.view.RoundImageView;
import com.zalveren.crystal.R;

public class CreateRoomBinding extends CreateRoomBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array mapBindings fills. Slot 0 is kept for the root,
     * which is found by its tag, so the ids start at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.creat_cover, 1);
        sViewsWithIds.put(R.id.creat_my_type, 2);
        sViewsWithIds.put(R.id.creat_room_name, 3);
        sViewsWithIds.put(R.id.creat_room_intr, 4);
        sViewsWithIds.put(R.id.creat_btn, 5);
    }

    @NonNull
    private final NestedScrollView createRoomRoot;

    /**
     * All bits set at start, so hasPendingBindings() reports pending work until executeBindings() zeroes the flags.
     */
    private long dirtyFlags = -1;

    public CreateRoomBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root plus the five ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CreateRoomBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5, from the creat_btn id, fills titleText, and slots 1 to 4 follow the id order
        // above. A view of another type at any slot makes its cast throw ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[5],
                (RoundImageView) bindings[1], (RecyclerView) bindings[2], (EditText) bindings[3], (EditText) bindings[4]);
        this.createRoomRoot = (NestedScrollView) bindings[0];
        // Removes the tag mapBindings used to find the root, and setRootTag then attaches this
        // binding to that root view.
        this.createRoomRoot.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind it requests comes only after every field is assigned.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Writes no view; a scheduled rebind just clears the pending state.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Called outside the lock; it schedules a later executeBindings pass instead of running it
        // inline.
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the local field count passed up is 0, so no change is ever
        // handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
