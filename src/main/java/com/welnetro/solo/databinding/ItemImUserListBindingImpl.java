/*
 * Provides the concrete row binding, whose root is the SlidingButtonView itself rather than a
 * separate container field. mapBindings fills nine slots: slot 0 is that root and slots 1 to 8 are
 * the id-mapped views. The private constructor hands those slots to the superclass in its
 * parameter order. No variables exist, so the dirty mask only records whether the empty first pass
 * has run.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;
import com.welnetro.solo.ui.view.GenderView;
import com.welnetro.solo.ui.view.SlidingButtonView;
import com.welnetro.view.CircleImageView;

public class ItemImUserListBindingImpl extends ItemImUserListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Assigns the eight child ids to slots 1 through 8. Slot 0 is left for the root
     * SlidingButtonView, so mapBindings is given 9.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.item_im, 1);
        viewIdMap.put(R.id.item_im_list_head, 2);
        viewIdMap.put(R.id.item_im_list_name, 3);
        viewIdMap.put(R.id.item_im_list_sex, 4);
        viewIdMap.put(R.id.item_im_list_msg, 5);
        viewIdMap.put(R.id.item_im_list_time, 6);
        viewIdMap.put(R.id.item_im_list_count, 7);
        viewIdMap.put(R.id.tv_delete, 8);
    }

    /**
     * All bits stay set until the constructor's invalidateAll narrows the mask to 1.
     */
    private long mDirtyFlags = -1L;

    public ItemImUserListBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIdMap));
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        // With no expressions, the pass only clears the mask.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private ItemImUserListBindingImpl(@Nullable DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // swipeView comes from slot 0, the row root, so no extra root field is kept here.
        // itemLayout comes from slot 1 (item_im) and deleteText from slot 8 (tv_delete).
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[7],
                (CircleImageView) bindings[2], (TextView) bindings[5], (TextView) bindings[3],
                (GenderView) bindings[4], (TextView) bindings[6], (SlidingButtonView) bindings[0],
                (TextView) bindings[8]);
        // Clears the root's binding tag. The other eight views were found by id and carry no tag
        // to clear.
        this.swipeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
