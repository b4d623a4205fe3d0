/*
 * Binds a status layout made of two top-level views, with no variables. The public constructor
 * maps both roots into a two-slot array. The private one assigns slot 1 to statusIcon and slot 0
 * to statusText, clears their tags, and tags the roots with this binding. invalidateAll and
 * executeBindings then set and clear the dirty flag.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class StatusBindingImpl extends StatusBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }



    public StatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The count 2 equals the two views. With sViewsWithIds null, they are found only by their
        // index tags.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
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

    private StatusBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The first root is the binding root. The views are passed icon first, so slot 1 comes
        // before slot 0.
        super(bindingComponent, roots[0], 0
            , (ImageView) bindings[1]
            , (TextView) bindings[0]
            );
        this.statusIcon.setTag(null);
        this.statusText.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }
}
