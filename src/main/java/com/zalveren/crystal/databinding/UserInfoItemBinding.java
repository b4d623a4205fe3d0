/*
 * Fills the nine view fields of HeaderImUserDetailBinding from an inflated user detail header, and
 * passes the ConstraintLayout root last to the base constructor. mapBindings puts each id from
 * sViewsWithIds in its numbered slot of a ten-slot array, with the root in slot 0. The constructor
 * then casts each slot to its widget type. After that the binding only tracks a dirty flag:
 * invalidateAll sets it and schedules a rebind, and executeBindings clears it.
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
 * Binds header_im_user_detail to the fields of HeaderImUserDetailBinding.
 */
public class UserInfoItemBinding extends HeaderImUserDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 9 follow the order of the base constructor's view parameters. If a number here
     * changes without the matching cast below, a view lands in the wrong field or the cast throws
     * ClassCastException.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.header_im_user_detail_im_user_flag, 1);
        sViewsWithIds.put(R.id.header_im_user_detail_avatar_view, 2);
        sViewsWithIds.put(R.id.header_im_user_detail_level_view, 3);
        sViewsWithIds.put(R.id.header_im_user_detail_name_text, 4);
        sViewsWithIds.put(R.id.header_im_user_detail_im_user_photo, 5);
        sViewsWithIds.put(R.id.header_im_user_detail_divider, 6);
        sViewsWithIds.put(R.id.header_im_user_detail_gender_view, 7);
        sViewsWithIds.put(R.id.header_im_user_detail_age_text, 8);
        sViewsWithIds.put(R.id.header_im_user_detail_status_view, 9);
    }

    private long mDirtyFlags = -1L;

    public UserInfoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 is one root slot plus the nine ids. It must be larger than the highest slot
        // number in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private UserInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.welnetro.view.RoundImageView) bindings[2]
                , (happy.view.NewLevelView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.view.View) bindings[6]
                , (com.welnetro.solo.ui.view.GenderView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (com.welnetro.solo.ui.view.UserStatusView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
        // Clears the tag on the base class's rootLayout field; setRootTag then records this
        // binding on the root view.
        this.rootLayout.setTag(null);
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
        // Stores nothing and returns true for any id.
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
