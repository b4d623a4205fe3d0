/*
 * Binds a ConstraintLayout root and four children to TipAuthenBinding: tip_authen_icon as an
 * ImageView, and tip_authen_tv1, tip_authen_ok and tip_authen_cancel as TextViews, passed in slot
 * order. The binding holds no variables and observes nothing, so its dirty flag is its only state.
 * invalidateAll sets the flag to 0x1, executeBindings clears it, and hasPendingBindings reads it,
 * each under the same lock.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welnetro.solo.R;

public class AuthenTipBindingImpl extends TipAuthenBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tip_authen_icon, 1);
        sViewsWithIds.put(R.id.tip_authen_tv1, 2);
        sViewsWithIds.put(R.id.tip_authen_ok, 3);
        // Slots 1 to 4 follow slot 0 for the root, which is why 5 is passed to mapBindings.
        sViewsWithIds.put(R.id.tip_authen_cancel, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public AuthenTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AuthenTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the slot its id was given above, or it throws ClassCastException
        // here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and any id is reported as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields nothing is observed, so no field change ever marks the binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
