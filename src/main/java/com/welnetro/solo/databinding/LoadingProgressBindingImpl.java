/*
 * Binds a layout that inflates to more than one top-level view, so it works from an array of roots
 * rather than a single root. Without an id map, mapBindings finds all three views through their
 * binding tags. The constructor then clears those tags, tags every root with this binding and
 * requests the first pass. Since there are no variables, that pass only clears the dirty mask.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public class LoadingProgressBindingImpl extends LoadingProgressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Null because each view is located through a binding tag rather than an id.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = null;

    private long mDirtyFlags = -1L;

    public LoadingProgressBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View[] roots) {
        // Three slots: slot 0 is the progress indicator, slot 1 the icon and slot 2 the message
        // text.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, includes, viewIdMap));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single dirty bit, cleared by the empty binding pass.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id without storing the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private LoadingProgressBindingImpl(@Nullable DataBindingComponent bindingComponent,
            View[] roots, Object[] bindings) {
        // Only roots[0] reaches the superclass as its root view. An empty roots array would throw
        // ArrayIndexOutOfBoundsException here.
        super(bindingComponent, roots[0], 0, (ImageView) bindings[1],
                (LinearProgressIndicator) bindings[0], (TextView) bindings[2]);
        this.iconImage.setTag(null);
        this.progressIndicator.setTag(null);
        this.messageText.setTag(null);
        // Tags each of the roots, not only the first, so a lookup from any of them finds this
        // binding.
        setRootTag(roots);
        invalidateAll();
    }

}
