/*
 * Fills the view fields of CircleAvatarBinding from a layout with a LinearLayout root and four
 * id-mapped views, three TextViews and a CircleImageView. Construction runs mapBindings once,
 * casts each slot into the superclass constructor and marks the binding dirty. With no variables
 * or observed fields, the only state is dirtyFlags, which invalidateAll sets, executeBindings
 * clears and hasPendingBindings reads under the instance lock.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.view.CircleImageView;
import com.zalveren.crystal.R;

public class DalviTecItemBinding extends CircleAvatarBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The four ids take slots 1 to 4 because mapBindings puts the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_pk_result_num, 1);
        sViewsWithIds.put(R.id.item_pk_result_header, 2);
        sViewsWithIds.put(R.id.item_pk_result_name, 3);
        sViewsWithIds.put(R.id.item_pk_result_consume, 4);
    }

    @NonNull
    private final LinearLayout dalviTecRoot;
    /**
     * -1 sets every bit, so hasPendingBindings() is true until executeBindings() runs.
     */
    private long dirtyFlags = -1L;

    public DalviTecItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus the four mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DalviTecItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go up in the order 4, 2, 3, 1 to match the superclass constructor's parameters
        // rather than the id order. Slot 2, from item_pk_result_header, must be a CircleImageView
        // or the cast throws.
        super(bindingComponent, root, 0, (TextView) bindings[4], (CircleImageView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[1]);
        dalviTecRoot = (LinearLayout) bindings[0];
        // Clears the tag that located the root, then setRootTag links this binding to the root.
        dalviTecRoot.setTag(null);
        setRootTag(root);
        // Last step, so the rebind it requests sees every field set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flags; no view value is written here.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Outside the synchronized block, it schedules executeBindings for later.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist (count 0), so false is always returned.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
