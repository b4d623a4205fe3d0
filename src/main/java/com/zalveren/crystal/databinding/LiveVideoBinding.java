/*
 * Concrete binding for a layout with several top-level roots, so it maps from an array of root
 * views instead of a single one. With no id table, mapBindings fills the three slots from the
 * views' binding tags alone; the base class receives two image views and a video view, and the
 * first root serves as the binding's root. No variables are bound.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LiveVideoBinding extends VideoViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = null;

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    public LiveVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, includes, viewIds));
    }

    private LiveVideoBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slots go to the base constructor as 0, 2, 1: both ImageViews first, then the video view
        // from slot 1.
        super(bindingComponent, roots[0], 0
                , (android.widget.ImageView) bindings[0]
                , (android.widget.ImageView) bindings[2]
                , (com.tencent.rtmp.ui.TXCloudVideoView) bindings[1]
        );
        this.imageOne.setTag(null);
        this.imageTwo.setTag(null);
        this.videoView.setTag(null);
        // Each root in the array is tagged with this binding, not just roots[0].
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
