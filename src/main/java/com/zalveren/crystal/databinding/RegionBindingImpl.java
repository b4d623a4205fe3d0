/*
 * Binds a tabbed scrolling layout to AbstractScrollTabBinding. The layout has a FrameLayout root,
 * a PullToRefreshScrollView, a TabLayout with a ViewPager2, arrow ImageViews, a FrameLayout, a
 * LinearLayout and a RecyclerView. mapBindings fills nine slots: the root in slot 0, the scroll
 * view in slot 1 from its binding tag, and slots 2 to 8 by id. The private constructor passes
 * slots 1 to 8 up in the superclass's parameter order, keeps the root in mContainer and schedules
 * a rebind. No variables are bound, so the dirty flag only tracks that first rebind.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

import happy.freshView.PullToRefreshScrollView;

public class RegionBindingImpl extends com.zalveren.crystal.databinding.AbstractScrollTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.region_tab, 2);
        sViewsWithIds.put(R.id.region_arrow_expand, 3);
        sViewsWithIds.put(R.id.region_vp, 4);
        sViewsWithIds.put(R.id.region_contry, 5);
        sViewsWithIds.put(R.id.region_arrow_close, 6);
        sViewsWithIds.put(R.id.region_arrow_iv, 7);
        sViewsWithIds.put(R.id.region_ry, 8);
    }
    // views
    @NonNull
    private final FrameLayout mContainer;

    private long mDirtyFlags = -1L;

    public RegionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the largest mapped slot is 8, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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
        // Nothing observable is bound, so a field change never asks for a rebind.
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

    private RegionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order. For example, the
        // FrameLayout from slot 6, region_arrow_close, goes second, and the ImageView from slot 3
        // goes third.
        super(bindingComponent, root,
                0,
                (PullToRefreshScrollView) bindings[1],
                (FrameLayout) bindings[6],
                (ImageView) bindings[3],
                (ImageView) bindings[7],
                (LinearLayout) bindings[5],
                (RecyclerView) bindings[8],
                (TabLayout) bindings[2],
                (ViewPager2) bindings[4]
        );
        this.mContainer = (FrameLayout) bindings[0];
        this.mContainer.setTag(null);
        // frameLayout is a superclass field whose tag is cleared here along with the root's.
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
