/*
 * Binds a merge layout that has several top-level views instead of one root, so the constructor
 * takes a View array. mapBindings collects views from all the roots into a three-slot array. Slot
 * 0 is a tagged view with no id entry, and it becomes fourLabel; the nine and six labels are found
 * by id. The binding keeps no variables, and its rebind cycle only sets and clears a dirty flag.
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
 * Binds include_mutilpe_video_setseat (a merge layout).
 */
public class VideoThreeBinding extends VideoThreeBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.include_mutilpe_video_setseat_nine_label, 1);
        sViewsWithIds.put(R.id.include_mutilpe_video_setseat_six_label, 2);
    }

    private long mDirtyFlags = -1L;

    public VideoThreeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private VideoThreeBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The base class takes a single root, so it gets the first merged view. setRootTag below
        // records the binding on every root in the array.
        super(bindingComponent, roots[0], 0
                , (android.widget.TextView) bindings[0]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        // fourLabel's tag marked it as slot 0 for mapBindings; clearing it frees the tag.
        this.fourLabel.setTag(null);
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
        // Returns true for any id without storing a value.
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
