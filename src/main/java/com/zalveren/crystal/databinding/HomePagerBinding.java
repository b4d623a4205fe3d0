/*
 * Binding for a CoordinatorLayout page holding a pull-to-refresh list, a no-data panel with an
 * image and a text view, and a loading view, all passed on to RefreshBaseBinding. mapBindings
 * fills six slots: the root in slot 0 and the five id-mapped views in slots 1 to 5. There are no
 * variables, so invalidateAll, executeBindings and hasPendingBindings only move mDirtyFlags
 * between nonzero and 0.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class HomePagerBinding extends RefreshBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The constructor casts slot 2 (ly_no_data) to PullToRefreshScrollView. That id must
        // therefore name such a view in the layout, or construction throws ClassCastException.
        sViewsWithIds.put(R.id.home_pager_recyclerview, 1);
        sViewsWithIds.put(R.id.ly_no_data, 2);
        sViewsWithIds.put(R.id.nodata_image, 3);
        sViewsWithIds.put(R.id.nodata_tips, 4);
        sViewsWithIds.put(R.id.first_load_refresh, 5);
    }

    @NonNull
    private final CoordinatorLayout mRoot;
    private long mDirtyFlags = -1;

    public HomePagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HomePagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments reach RefreshBaseBinding in parameter order, not slot order: loading view (5),
        // list (1), no-data panel (2), image (3), text (4).
        super(bindingComponent, root, 0, (happy.freshView.PullToRefreshLoading) bindings[5], (happy.freshView.PullToRefreshRecyclerView) bindings[1], (happy.freshView.PullToRefreshScrollView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[4]);
        this.mRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
	return true;
    }
}
