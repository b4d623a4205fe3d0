/*
 * Binds a layout with more than one root view, passing a TextView and a GiftView to
 * AbstractGiftBinding. Because the roots come as an array, mapBindings walks all of them. With no
 * id map, it fills the two slots from the views' binding tags. roots[0] becomes the root given to
 * the superclass. No variables are bound, so the dirty flag only records whether the first
 * scheduled rebind has run.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import happy.view.giftDialog.GiftView;

public class GiftViewBindingImpl extends AbstractGiftBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public GiftViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Two slots: the GiftView is read from slot 0 and the TextView from slot 1.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(
            int variableId,
            @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }

    }

    private GiftViewBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0],
                0,
                (TextView) bindings[1],
                (GiftView) bindings[0]);

        this.textView.setTag(null);
        this.giftView.setTag(null);

        // setRootTag gets the whole array, so each root, not only roots[0], is tied to this
        // binding.
        setRootTag(roots);
        invalidateAll();
    }

}
