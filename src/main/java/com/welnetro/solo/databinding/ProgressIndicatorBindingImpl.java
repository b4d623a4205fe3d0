/*
 * Binds a layout that has several top-level views and no variables. The public constructor maps
 * all roots together into a three-slot array. The private one assigns the slots to icon,
 * progressIndicator and label, clears their tags, and tags every root with this binding. The dirty
 * flag is the only state.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public class ProgressIndicatorBindingImpl extends ProgressIndicatorBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id map is used, so mapBindings places every view by the binding index tag it carries
        // in the layout.
        sViewsWithIds = null;
    }



    public ProgressIndicatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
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

    private ProgressIndicatorBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] serves as the binding root. Slot 0 is the progress indicator, slot 1 the icon
        // and slot 2 the label.
        super(bindingComponent, roots[0], 0
            , (ImageView) bindings[1]
            , (LinearProgressIndicator) bindings[0]
            , (TextView) bindings[2]
            );
        this.icon.setTag(null);
        this.progressIndicator.setTag(null);
        this.label.setTag(null);
        // Tagging the whole array, not only roots[0], lets each top-level view be traced back to
        // this binding.
        setRootTag(roots);
        invalidateAll();
    }
}
