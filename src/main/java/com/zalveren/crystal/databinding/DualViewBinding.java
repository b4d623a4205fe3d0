/*
 * Binding for a layout with several root views that exposes an ImageView and a TextView through
 * AnimTabItemBinding. No ids are registered, so mapBindings finds both views by their layout tags.
 * There are no variables, so a rebind only clears the dirty flag.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DualViewBinding extends AnimTabItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;

    public DualViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }

    private DualViewBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The roots array must not be empty. roots[0] becomes the binding's root, while setRootTag
        // below records the binding on every root.
        super(bindingComponent, roots[0], 0, (android.widget.ImageView) bindings[0], (android.widget.TextView) bindings[1]);
        // Clears the layout tags that mapBindings used to find slots 0 and 1.
        this.imageView.setTag(null);
        this.textView.setTag(null);
setRootTag(roots);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
	return true;
    }
}
