/*
 * Binds a layout with a CoordinatorLayout root to RoomRankBaseBinding's fields. mapBindings fills
 * a four-slot array once, and the private constructor casts slot 1 to LinearLayout, slot 2 to
 * TabLayout and slot 3 to ViewPager2, then requests a rebind. No variable or observed field
 * exists, so each method only reads or writes dirtyFlags under the instance lock.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

public class RoomRankBinding extends RoomRankBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The three ids take slots 1 to 3, since mapBindings puts the root in slot 0.
        sViewsWithIds.put(R.id.rank_behivhor, 1);
        sViewsWithIds.put(R.id.room_rank_tab, 2);
        sViewsWithIds.put(R.id.room_rank_vp, 3);
    }

    @NonNull
    private final CoordinatorLayout roomRankRoot;

    /**
     * All bits set at start, so hasPendingBindings() reports pending work until executeBindings() runs.
     */
    private long dirtyFlags = -1;

    public RoomRankBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 = the root plus three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RoomRankBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 (rank_behivhor) becomes tabContainer, slot 2 roomRankTabs and slot 3
        // roomRankPager. A view of another type throws ClassCastException.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TabLayout) bindings[2],
                (ViewPager2) bindings[3]);
        this.roomRankRoot = (CoordinatorLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag links this binding to it.
        this.roomRankRoot.setTag(null);
        setRootTag(root);
        // Comes last so the requested rebind follows every field assignment.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flags; no view is updated.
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
        // Outside the lock, it schedules executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (field count 0), so false is returned for any change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
