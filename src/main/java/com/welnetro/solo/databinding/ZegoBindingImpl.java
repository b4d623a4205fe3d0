/*
 * Finds the five identified views of the video-call layout under a CallDragContianer root and
 * passes them to ZegoBinding. No variables are bound, so setVariable stores nothing, and
 * executeBindings only clears the dirty flag that invalidateAll sets.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public class ZegoBindingImpl extends ZegoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // zego_push_card is slot 1, zego_push slot 2, zego_player_card slot 3, zego_player slot 4
        // and zego_play_cover slot 5; with the root at slot 0, the array has 6 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.zego_push_card, 1);
        sViewsWithIds.put(R.id.zego_push, 2);
        sViewsWithIds.put(R.id.zego_player_card, 3);
        sViewsWithIds.put(R.id.zego_player, 4);
        sViewsWithIds.put(R.id.zego_play_cover, 5);
    }
    private long dirtyFlags = -1L;

    public ZegoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ZegoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in ZegoBinding's order: the root from slot 0 first, then slots 5 down to 1.
        super(bindingComponent, root, 0
            , (com.welnetro.solo.ui.view.CallDragContianer) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.view.TextureView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.opengl.GLSurfaceView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        // The root is reached through dragContainer, so its tag is cleared there, and setRootTag
        // links the binding to it.
        this.dragContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
