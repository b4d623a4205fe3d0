/*
 * Binds a layout given as an array of root views to the pager field of ViewPagerBaseBinding, with
 * a ViewPager2 as its only mapped view. No id map is used, so mapBindings finds the pager by its
 * binding tag alone and fills the single slot. setVariable stores nothing, and executeBindings
 * only clears the pending flag.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class GiftPagerItemBinding extends ViewPagerBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap = null;

    private long dirtyFlags = -1L;

    public GiftPagerItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 1, includes, viewIdMap));
    }

    private GiftPagerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Only the first root is handed to the superclass as its root view; setRootTag below tags
        // every root in the array.
        super(bindingComponent, roots[0], 0
        , (androidx.viewpager2.widget.ViewPager2) bindings[0]
        );
        // Clears the tag that mapBindings used to match the pager.
        this.pager.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
