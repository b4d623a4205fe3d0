/*
 * Maps the twelve identified views of a list row, plus its root, into the fields of
 * SoloListItemBinding. Construction fills a 13-slot array through mapBindings and casts each slot
 * to its view type. It then clears the root's tag, attaches itself to the root and marks
 * everything dirty. Nothing is data-bound, so later executeBindings passes only reset the dirty
 * flag.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public class ItemListBindingImpl extends SoloListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers run from 1 to 12 in registration order, and slot 0 is the root. For
        // example, R.id.item_list_sex is slot 9 and is cast to GenderView, while
        // R.id.item_list_living is slot 6 and is cast to a constraint-layout Group.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_list_head, 1);
        sViewsWithIds.put(R.id.item_list_name, 2);
        sViewsWithIds.put(R.id.item_list_flag_iv, 3);
        sViewsWithIds.put(R.id.item_list_flag_tv, 4);
        sViewsWithIds.put(R.id.item_list_statu, 5);
        sViewsWithIds.put(R.id.item_list_living, 6);
        sViewsWithIds.put(R.id.item_list_living_bg, 7);
        sViewsWithIds.put(R.id.item_list_living_webp, 8);
        sViewsWithIds.put(R.id.item_list_sex, 9);
        sViewsWithIds.put(R.id.item_list_price, 10);
        sViewsWithIds.put(R.id.item_list_action, 11);
        sViewsWithIds.put(R.id.item_status_offline, 12);
    }
    private long dirtyFlags = -1L;

    public ItemListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow SoloListItemBinding's parameter order, so the slots appear shuffled:
        // the action image at slot 11 comes first, and the ConstraintLayout root at slot 0 is
        // twelfth.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.welnetro.view.CircleImageView) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (com.welnetro.solo.ui.view.GenderView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[12]
            );
        // rootLayout is inherited from SoloListItemBinding; its tag is cleared after mapping, and
        // setRootTag links this binding to the root.
        this.rootLayout.setTag(null);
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
