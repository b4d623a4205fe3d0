/*
 * Binds a tip layout whose root ConstraintLayout holds an icon and a cancel text view, with no
 * variables. The public constructor maps three views, and the private one passes two of them to
 * TipQuickAnimBinding and keeps the root. The dirty flag starts with all bits set, is reset to one
 * bit by invalidateAll, and is cleared by executeBindings.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.welnetro.solo.R;

public class TipQuickAnimBindingImpl extends TipQuickAnimBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tip_quick_anim takes slot 1 and becomes tipIcon, and cancel takes slot 2 and becomes
        // cancelText.
        sViewsWithIds.put(R.id.tip_quick_anim, 1);
        sViewsWithIds.put(R.id.cancel, 2);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public TipQuickAnimBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    private TipQuickAnimBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is passed first because the base class declares cancelText before tipIcon.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so the rebind is requested only after every field is assigned.
        invalidateAll();
    }
}
