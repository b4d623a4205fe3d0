/*
 * Binds a layout with a ConstraintLayout root to the two TextView fields of TitlePairBinding. A
 * three-slot array is filled once by mapBindings, and slots 1 and 2 are cast into the superclass
 * before the first rebind is requested. With no variables or observed fields, dirtyFlags is the
 * only state; invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it,
 * each under the instance lock.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class RegisterDialogBinding extends TitlePairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 and 2, since slot 0 is the root that mapBindings finds by tag.
        sViewsWithIds.put(R.id.register_content, 1);
        sViewsWithIds.put(R.id.register_ok, 2);
    }

    @NonNull
    private final ConstraintLayout registerRoot;

    /**
     * All bits start set, so hasPendingBindings() stays true until executeBindings() clears the flags.
     */
    private long dirtyFlags = -1;

    public RegisterDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 = the root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RegisterDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 (register_content) goes before slot 2 (register_ok), following the superclass
        // parameter order. Either slot holding a non-TextView makes its cast throw.
        super(bindingComponent, root, 0, (TextView) bindings[1],
                (TextView) bindings[2]);
        this.registerRoot = (ConstraintLayout) bindings[0];
        // Clears the root's lookup tag, and setRootTag then attaches this binding to the root.
        this.registerRoot.setTag(null);
        setRootTag(root);
        // Placed after every assignment so the requested rebind runs on a finished binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Leaves the views untouched and only clears the pending flags.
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
            dirtyFlags = 0x1L;
        }
        // Runs without the lock and schedules executeBindings rather than running it here.
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no field is observed and no change is handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
