/*
 * Concrete binding for a layout with two card views and two video surfaces, a GLSurfaceView under
 * the push ids and a TextureView under the player ids, all under a constraint-layout root.
 * mapBindings gathers five views by id; slot 0 is the root kept here and slots 1 to 4 go to the
 * base class. No variables or observable fields are bound.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class ZegoStreamBinding extends TextureCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Card and surface ids alternate: push card 1, push view 2, player card 3, player view 4.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.zego_push_card, 1);
        viewIds.put(R.id.zego_push, 2);
        viewIds.put(R.id.zego_player_card, 3);
        viewIds.put(R.id.zego_player, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    public ZegoStreamBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private ZegoStreamBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in reverse, 4 down to 1: player TextureView, player card, push
        // GLSurfaceView, push card; each cast is checked at run time, so handing a surface slot
        // where a card is expected would throw.
        super(bindingComponent, root, 0
                , (android.view.TextureView) bindings[4]
                , (androidx.cardview.widget.CardView) bindings[3]
                , (android.opengl.GLSurfaceView) bindings[2]
                , (androidx.cardview.widget.CardView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets every dirty bit; no view is updated, since this binding has nothing bound to
        // refresh.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
