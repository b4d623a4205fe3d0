/*
 * Binds a layout whose root FrameLayout contains another FrameLayout and a back image, with no
 * variables. The public constructor collects three views by slot. The private one passes the two
 * id-mapped views to MainImageBinding and keeps the root itself. The dirty flag set by
 * invalidateAll is cleared by executeBindings.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welnetro.solo.R;

public class MainImageBindingImpl extends MainImageBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // R.id.main takes slot 1 and becomes mainLayout, which is distinct from the root in slot
        // 0. im_back takes slot 2 and becomes imBack.
        sViewsWithIds.put(R.id.main, 1);
        sViewsWithIds.put(R.id.im_back, 2);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;

    public MainImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
        // Nothing is read from data, so clearing the flag is the whole rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    private MainImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class takes the image first, so slot 2 comes before slot 1 here.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (FrameLayout) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
