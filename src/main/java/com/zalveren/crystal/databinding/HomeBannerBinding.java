/*
 * Concrete binding for a layout with several root views, each a Banner, and no variables or
 * expressions. Construction maps the roots into a three-slot array, clears their tags and
 * schedules one rebind. After that the dirty flag only records whether that pass has run, since
 * executeBindings writes nothing to the views.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.youth.banner.Banner;

public class HomeBannerBinding extends HomeBannerBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, every bit set, so the binding counts as pending even before invalidateAll
     * narrows the flag to 1.
     */
    private long mDirtyFlags = -1L;

    public HomeBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // With no includes and no id map, mapBindings fills the three slots from the root views,
        // so roots must hold the three banners.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private HomeBannerBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (Banner) bindings[0]
            , (Banner) bindings[1]
            , (Banner) bindings[2]
            );
        this.bannerOne.setTag(null);
        this.bannerTwo.setTag(null);
        this.bannerThree.setTag(null);
        setRootTag(roots);
        // Sets the flag and requests a rebind, so hasPendingBindings reports true until
        // executeBindings clears it.
        invalidateAll();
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Stores nothing and returns true for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
