/*
 * Connects a layout whose root is a LinearLayout to the two TextView fields of NamePairBinding.
 * mapBindings fills a three-slot array once, the private constructor casts slots 1 and 2 into the
 * superclass and then requests a first rebind. The class binds no variables and observes no
 * fields, so its only state is dirtyFlags, guarded by the instance lock in each method that
 * touches it.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class MemberActionBinding extends NamePairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The ids go in slots 1 and 2, because slot 0 holds the root, which mapBindings finds by
        // tag.
        sViewsWithIds.put(R.id.member_action_manager, 1);
        sViewsWithIds.put(R.id.member_action_member, 2);
    }

    @NonNull
    private final LinearLayout memberActionRoot;

    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work until executeBindings() zeroes it.
     */
    private long dirtyFlags = -1;

    public MemberActionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 = root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MemberActionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 (member_action_manager) comes before slot 2 (member_action_member), following the
        // superclass parameter order. A non-TextView in either slot throws ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        this.memberActionRoot = (LinearLayout) bindings[0];
        // Clears the lookup tag on the root before setRootTag stores this binding there.
        this.memberActionRoot.setTag(null);
        setRootTag(root);
        // Comes after all assignments so the requested rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending state without touching any view.
            dirtyFlags = 0;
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
            // Replaces any bits with just the first one before requestRebind() runs.
            dirtyFlags = 0x1L;
        }
        // Runs outside the lock and schedules executeBindings rather than calling it.
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so this never reports a change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
