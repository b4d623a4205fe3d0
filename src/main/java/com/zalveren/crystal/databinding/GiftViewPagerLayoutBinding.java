/*
 * Binds a layout given as an array of roots to GiftViewPagerBinding, using a NestedScrollableHost,
 * a TabLayout and a ViewPager2. mapBindings fills three slots: the host and the tabs are found by
 * their binding tags, and the pager by its id. The views are cast into their fields and the tags
 * on the tag-found views are cleared. Every root is then tagged with this binding before a first
 * rebind is requested. No data is bound, so dirtyFlags just marks a pending pass.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class GiftViewPagerLayoutBinding extends GiftViewPagerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        // Only gift_ry is matched by id, into slot 2; slots 0 and 1 come from binding tags.
        viewIdMap.put(R.id.gift_ry, 2);
    }

    // views
    @NonNull
    private final happy.view.NestedScrollableHost host;
    private long dirtyFlags = -1L;

    public GiftViewPagerLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, includes, viewIdMap));
    }

    private GiftViewPagerLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
        , (com.google.android.material.tabs.TabLayout) bindings[1]
        , (androidx.viewpager2.widget.ViewPager2) bindings[2]
        );
        // The tabs and the host were found by tag, so both of their tags are cleared here; the
        // pager's tag is not touched.
        this.tabs.setTag(null);
        this.host = (happy.view.NestedScrollableHost) bindings[0];
        this.host.setTag(null);
        setRootTag(roots);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable) {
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
