/*
 * Maps the inflated call-screen views into CallUpBinding2's fields by slot number, with a
 * ConstraintLayout as root. The layout has no bound variables, so the dirty flag only records
 * whether a rebind pass is still pending, and executeBindings just clears it.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public class CallUpBindingImpl2 extends CallUpBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each layout id gets a fixed slot in the array that mapBindings fills, and slot 0 is
        // reserved for the root. For example, R.id.call_up_answer goes to slot 8, which the
        // private constructor passes as callUpAnswer.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.df_msg_head, 1);
        sViewsWithIds.put(R.id.call_up_head, 2);
        sViewsWithIds.put(R.id.call_up_name, 3);
        sViewsWithIds.put(R.id.call_up_state, 4);
        sViewsWithIds.put(R.id.call_up_loading, 5);
        sViewsWithIds.put(R.id.call_up_hang_up, 6);
        sViewsWithIds.put(R.id.call_up_hang_up_time, 7);
        sViewsWithIds.put(R.id.call_up_answer, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings run sets it to 0.
     */
    private long dirtyFlags = -1L;

    public CallUpBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 is the root plus the eight ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CallUpBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.welnetro.view.CircleImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.welnetro.view.CircleImageView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping has read it; setRootTag then attaches this binding to
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
