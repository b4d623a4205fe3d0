/*
 * Concrete binding for the merge-layout top entry of the rank list. Because a merge layout has
 * several top-level views and no root of its own, the constructors take a View array, mapBindings
 * scans all of them into six slots, and the first top-level view stands in as the binding's root
 * for the base class. With no variables, rebinding only resets the dirty flag.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalveren.crystal.R;

/**
 * Binds view_room_rank_top (a merge layout).
 */
public class RoomRankTopBindingImpl extends RoomRankTopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only slots 1 to 5 are filled by id; slot 0 is not listed here, and the constructor takes
        // it as headImage, whose tag it then clears.
        sViewsWithIds.put(R.id.view_room_rank_top_head_frame, 1);
        sViewsWithIds.put(R.id.view_room_rank_top_level_view, 2);
        sViewsWithIds.put(R.id.view_room_rank_top_marquee_text, 3);
        sViewsWithIds.put(R.id.view_room_rank_top_nickname, 4);
        sViewsWithIds.put(R.id.view_room_rank_top_rank_icon, 5);
    }

    private long mDirtyFlags = -1L;

    public RoomRankTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }

    private RoomRankTopBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
                , (android.widget.ImageView) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (happy.view.NewLevelView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[5]
        );
        // There is no mRoot field here; headImage's tag is cleared, and setRootTag stores this
        // binding on every root in the array.
        this.headImage.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
