/*
 * Concrete binding for a ConstraintLayout-rooted layout. It maps four ids into slots 1 to 4 of a
 * five-slot array and passes them, in slot order, to SeatNumBaseBinding. The layout has no
 * variables: construction clears the root's tag, registers the binding on the root and schedules
 * one rebind, after which executeBindings only resets the dirty flag.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class SeatNumItemBinding extends SeatNumBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The id named root maps to slot 1 and becomes frameLayout. It is a different view from
        // mRoot: mRoot is slot 0, cast to ConstraintLayout, while slot 1 is cast to FrameLayout.
        sViewsWithIds.put(R.id.root, 1);
        sViewsWithIds.put(R.id.seat_num_iv, 2);
        sViewsWithIds.put(R.id.seat_num_select, 3);
        sViewsWithIds.put(R.id.seat_num_tv, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    /**
     * Starts at -1, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public SeatNumItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SeatNumItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 3, seat_num_select, is passed as a plain View and becomes divider, so
        // it needs no particular view class.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (android.view.View) bindings[3]
            , (TextView) bindings[4]
            );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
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
        // Taking the lock keeps this write ordered with the reads in hasPendingBindings and the
        // clear in executeBindings.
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
