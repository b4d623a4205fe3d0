/*
 * Turns an inflated layout with a LinearLayout root into a MuVideoModeBaseBinding. The public
 * constructor runs mapBindings over the tree once, and the private one casts slot 1 to
 * MutVideoMode and slot 2 to Button before requesting a rebind. Nothing is bound to variables or
 * observed, so every method only manages dirtyFlags under the instance lock.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

import happy.ui.voice.view.MutVideoMode;

public class MuVideoModeBinding extends MuVideoModeBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids fill slots 1 and 2, and mapBindings puts the root in slot 0.
        sViewsWithIds.put(R.id.mu_video_mode, 1);
        sViewsWithIds.put(R.id.mu_video_ok, 2);
    }

    @NonNull
    private final LinearLayout muVideoRoot;

    /**
     * Starts as -1, so hasPendingBindings() is true until executeBindings() clears it.
     */
    private long dirtyFlags = -1;

    public MuVideoModeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 3: the root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MuVideoModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, from mu_video_mode, becomes videoMode, and slot 2, from mu_video_ok, becomes
        // okButton. A view of another type throws on the cast.
        super(bindingComponent, root, 0, (MutVideoMode) bindings[1],
                (Button) bindings[2]);
        this.muVideoRoot = (LinearLayout) bindings[0];
        // Drops the tag used to find the root, then setRootTag stores this binding on it.
        this.muVideoRoot.setTag(null);
        setRootTag(root);
        // Last in the constructor, so the rebind it requests follows every assignment.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is written; a scheduled rebind only clears the pending flags.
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
            // Only the first bit is left set before requestRebind() runs.
            dirtyFlags = 0x1L;
        }
        // Outside the lock; it schedules executeBindings for a later pass.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (local field count 0), so false is returned for every change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
