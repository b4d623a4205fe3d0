/*
 * Fills RefreshListBinding's fields from a list screen whose FrameLayout root holds a
 * pull-to-refresh layout, a RecyclerView and an image button. The views are found by id through
 * mapBindings, cast by slot and passed to the superclass, and the root is kept in frameRoot. No
 * variables are bound, so executeBindings only clears the dirty flag.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public class SoloListBindingImpl extends RefreshListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // refresh is slot 1, solo_list_ry slot 2 and solo_list_btn slot 3; slot 0 is the
        // FrameLayout root, hence a size of 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh, 1);
        sViewsWithIds.put(R.id.solo_list_ry, 2);
        sViewsWithIds.put(R.id.solo_list_btn, 3);
    }
    // views
    @NonNull
    private final FrameLayout frameRoot;
    private long dirtyFlags = -1L;

    public SoloListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SoloListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in RefreshListBinding's parameter order: the SmartRefreshLayout from slot 1, the
        // ImageView from slot 3 and the RecyclerView from slot 2.
        super(bindingComponent, root, 0
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind once all views are in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
