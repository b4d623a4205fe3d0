/*
 * Concrete binding for a FrameLayout root that holds a RecyclerView and an ImageView. The public
 * constructor asks mapBindings for three slots, and the private one hands those slots to
 * AbstractImageRecyclerBinding. The layout binds no variables, so the dirty-flag methods only
 * track whether the scheduled rebind has run.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class DalviTecBinding extends AbstractImageRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers index the array returned by mapBindings. Slot 0 is the root, so id-mapped
        // views start at 1.
        sViewsWithIds.put(R.id.pk_result_ry, 1);
        sViewsWithIds.put(R.id.pk_result_close, 2);
    }

    @NonNull
    private final FrameLayout mRoot;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    public DalviTecBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DalviTecBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ImageView in slot 2 and the RecyclerView in slot 1 are passed in the parent's
        // ImageView-then-RecyclerView order, not in slot order.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[1]);
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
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
