/*
 * Finds the message tip's five views, with the PullUpLayout as root in slot 0, and hands them to
 * MsgTipBinding. The tip has no bound variables, so the dirty flag only records whether a rebind
 * is pending, and executeBindings clears it.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public class MsgTipBindingImpl extends MsgTipBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // msg_tip_root is slot 1, df_msg_head slot 2, df_msg_name slot 3 and df_msg_txt slot 4, so
        // mapBindings is called with size 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.msg_tip_root, 1);
        sViewsWithIds.put(R.id.df_msg_head, 2);
        sViewsWithIds.put(R.id.df_msg_name, 3);
        sViewsWithIds.put(R.id.df_msg_txt, 4);
    }
    /**
     * A value of -1 sets every bit, so the binding counts as pending until executeBindings runs.
     */
    private long dirtyFlags = -1L;

    public MsgTipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MsgTipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is passed last, as pullUpLayout, while the inner ConstraintLayout in
        // slot 1 becomes msgTipRoot.
        super(bindingComponent, root, 0
            , (com.welnetro.view.CircleImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.welnetro.solo.ui.view.PullUpLayout) bindings[0]
            );
        // The root is reached through the inherited pullUpLayout field, so no separate root field
        // is kept.
        this.pullUpLayout.setTag(null);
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
