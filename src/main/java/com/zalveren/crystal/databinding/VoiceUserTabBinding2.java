/*
 * Finds a TabLayout and a ViewPager2 by id in an inflated seat-mode fragment and hands them to
 * TabPagerBindingBase, keeping the LinearLayout root in a private field. mapBindings builds a
 * three-slot array: the root at 0, the TabLayout at 1 and the ViewPager2 at 2. Nothing here
 * connects the tabs to the pager. The binding only runs the dirty-flag cycle of invalidateAll,
 * executeBindings and hasPendingBindings.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalveren.crystal.R;

/**
 * Binds fragment_seat_mode.
 */
public class VoiceUserTabBinding2 extends TabPagerBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fragment_seat_mode_tab_layout, 1);
        sViewsWithIds.put(R.id.fragment_seat_mode_view_pager, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public VoiceUserTabBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: one for the root plus the two ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VoiceUserTabBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.tabs.TabLayout) bindings[1]
                , (androidx.viewpager2.widget.ViewPager2) bindings[2]
        );
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings read to find the root, which frees the tag for other uses.
        // setRootTag then stores this binding on the root so DataBindingUtil.getBinding can find
        // it.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
