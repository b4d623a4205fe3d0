/*
 * Binds a tip layout whose root is a ConstraintLayout holding an icon and three text views, with
 * no variables. The public constructor maps five views into an array. The private one casts four
 * of them into TipAuthenBinding's fields and keeps the root. invalidateAll then schedules a pass
 * that only clears the dirty flag.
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

public class TipAuthenBindingImpl extends TipAuthenBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the four ids take slots 1 to 4 and the array size below is 5.
        sViewsWithIds.put(R.id.tip_authen_icon, 1);
        sViewsWithIds.put(R.id.tip_authen_tv1, 2);
        sViewsWithIds.put(R.id.tip_open_order_cancel, 3);
        sViewsWithIds.put(R.id.tip_open_order, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public TipAuthenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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

    private TipAuthenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class wants tipOpenOrder before tipOpenOrderCancel, so slot 4 (tip_open_order)
        // is passed ahead of slot 3 (tip_open_order_cancel).
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        // The root has no base-class field, so it is kept here.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
