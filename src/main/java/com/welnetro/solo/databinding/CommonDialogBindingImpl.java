/*
 * Builds the common dialog binding from a four-slot array: slot 0 is the root ConstraintLayout and
 * slots 1 to 3 are the id-mapped text views. With no variables, the dirty mask only lets
 * hasPendingBindings turn false after the first, empty binding pass. The constructor ends by
 * tagging the root and requesting that pass.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public class CommonDialogBindingImpl extends CommonDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.df_msg, 1);
        viewIdMap.put(R.id.df_cancel, 2);
        viewIdMap.put(R.id.df_ok, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * All bits stay set until invalidateAll, called from the constructor, replaces them with 1.
     */
    private long mDirtyFlags = -1L;

    public CommonDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only zeroes the mask.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private CommonDialogBindingImpl(@Nullable DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The superclass takes cancel, message and ok in that order, so the slots are passed as 2,
        // 1 and 3, matching df_cancel, df_msg and df_ok in viewIdMap.
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1],
                (TextView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
