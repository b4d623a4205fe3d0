/*
 * Binds a layout with a ConstraintLayout root and seven views with ids. The seven views are passed
 * to the parent class and the root is kept here. The binding defines no variables and observes no
 * fields, so a bind pass does nothing but clear the dirty flags.
 */
package com.welnetro.solo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnetro.solo.R;

public class FreeDfBinding extends ChatItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids take slots 1 to 7 and the root takes slot 0, so mapBindings allocates 8 slots.
        sViewsWithIds.put(R.id.free_df_icon, 1);
        sViewsWithIds.put(R.id.free_df_tv1, 2);
        sViewsWithIds.put(R.id.free_df_tv2, 3);
        sViewsWithIds.put(R.id.free_df_tv3, 4);
        sViewsWithIds.put(R.id.free_df_num, 5);
        sViewsWithIds.put(R.id.free_df_iv1, 6);
        sViewsWithIds.put(R.id.df_get, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FreeDfBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FreeDfBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent constructor's order, not by number. Slot 7 (df_get) comes
        // first, then 1, 6, 5, 2, 3 and 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    /**
     * Starts with all bits set, then the constructor's invalidateAll sets 0x1. hasPendingBindings
     * is therefore true until the first executeBindings zeroes it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every id as accepted, though no variable exists to store it.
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
            mDirtyFlags = 0;
        }
    }
}
