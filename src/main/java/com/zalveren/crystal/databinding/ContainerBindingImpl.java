/*
 * Binds a layout whose root is a FrameLayout and whose one id-mapped child is a LinearLayout,
 * exposing that child as the container field of LinearLayoutBinding. The public constructor maps
 * the view tree into a two-slot array. The private constructor hands the slots on and schedules a
 * first rebind. No variables or observable fields are bound, so the dirty flag only records
 * whether that rebind has run.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class ContainerBindingImpl extends LinearLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;    //是否是嵌入式布局
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();   //父布局下 子view 和 其id 的关系
    static {
        // Puts the view with id contianer in slot 1. Slot 0 holds the root, so mapBindings is
        // asked for 2 slots.
        sViewsWithIds.put(R.id.contianer, 1);
    }

    @NonNull
    private final FrameLayout mContainer;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until executeBindings first
     * clears it.
     */
    private long mDirtyFlags = -1L;

    public ContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
        // No observable fields are bound, so a field change never asks for a rebind.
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

    private ContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                0,
                (LinearLayout) bindings[1]
        );


        // Slot 0 is the root FrameLayout. Its tag is cleared after mapping, and setRootTag then
        // ties this binding to the root.
        mContainer = (FrameLayout) bindings[0];
        this.mContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
