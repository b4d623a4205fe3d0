/*
 * Binds a layout made of a single FrameLayout root to AbstractFrameBinding. With no id map and one
 * slot, mapBindings fills only slot 0, with the root. The private constructor passes that slot to
 * the superclass, clears the tag and schedules a first rebind. executeBindings writes nothing to
 * the views and only clears the dirty flag, so the binding holds views and no data.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FrameLayoutBindingImpl extends AbstractFrameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;    //是否是嵌入式布局
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;   //父布局下 子view 和 其id 的关系

    private long mDirtyFlags = -1L;

    public FrameLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(
            int variableId,
            @Nullable Object variable) {
        // Returns true for every variable id and stores nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    private FrameLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                0,
                (FrameLayout) bindings[0]);

        // Clears the tag on the superclass's frameLayout field after mapping, before setRootTag
        // attaches this binding to the root.
        this.frameLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

}
