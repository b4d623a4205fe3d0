/*
 * Binds a three-frame layout to AbstractThreeFrameBinding: two FrameLayouts found by id plus the
 * FrameLayout root, with no variables. The public constructor collects the three views and the
 * private one hands them to the base class. The dirty flag is the only state; invalidateAll sets
 * it and executeBindings clears it.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welnetro.solo.R;

public class CallContainerBindingImpl extends AbstractThreeFrameBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // call_zego_container fills slot 1 and call_layer fills slot 2, while slot 0 is the root.
        sViewsWithIds.put(R.id.call_zego_container, 1);
        sViewsWithIds.put(R.id.call_layer, 2);
    }



    public CallContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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

    private CallContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order runs against the id map: slot 2 goes first, slot 1 second, and the root in
        // slot 0 last.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[0]
            );
        // Clearing thirdFrame's tag removes the marker that mapBindings read from the layout.
        this.thirdFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
