/*
 * Concrete binding for a layout whose LinearLayout root holds a TabLayout and a ViewPager2, which
 * are passed to TabPagerBaseBinding; the layout declares no variables. The ids home_me_tab and
 * home_me_vp map to slots 1 and 2 of a three-slot array, with slot 0 holding the root.
 * Construction ends by scheduling one rebind, which only clears the dirty flag.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

public class HomeMeBinding extends TabPagerBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers drive the casts below: slot 1 must be a TabLayout and slot 2 a
        // ViewPager2, or construction throws ClassCastException.
        sViewsWithIds.put(R.id.home_me_tab, 1);
        sViewsWithIds.put(R.id.home_me_vp, 2);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    /**
     * Starts at -1, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public HomeMeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeMeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TabLayout) bindings[1]
            , (ViewPager2) bindings[2]
            );
        // The root is kept privately, and its tag is cleared once mapping is done, leaving the tag
        // free.
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        // Registers this binding on the root view so it can be found again from that view.
        setRootTag(root);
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
        // The flag is read and written under the object's lock, so a check on one thread sees a
        // clear made on another.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            mDirtyFlags = 0;
        }
    }
}
