/*
 * Binds a layout with a FrameLayout root, holding an ImageView and a seat-container FrameLayout
 * that are both found by id, to FrameImageBinding. mapBindings returns three slots: root 0, image
 * 1, seat container 2. The private constructor passes them as frame, seat container, image, which
 * is slots 0, 2 and 1. It then clears the root's tag and schedules a first rebind. Nothing is
 * bound to variables, so the dirty flag only tracks that rebind.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class VoiceBgBindingImpl extends FrameImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;    //是否是嵌入式布局
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();   //父布局下 子view 和 其id 的关系
    static {
        sViewsWithIds.put(R.id.voiceBg, 1);
        sViewsWithIds.put(R.id.seat_container, 2);
    }

    private long mDirtyFlags = -1L;

    public VoiceBgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two id-mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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

    private VoiceBgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                0,
                (FrameLayout) bindings[0],
                (FrameLayout) bindings[2],
                (ImageView) bindings[1]
        );


        // Only the root's tag is cleared, since the two children are found by id rather than by
        // tag.
        this.frameContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
