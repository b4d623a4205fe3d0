/*
 * Binds a layout with a ConstraintLayout root to the two TextView fields of SubtitlePairBinding.
 * mapBindings fills three slots once, and the private constructor hands slots 2 and 1 to the
 * superclass in that order before requesting a rebind. With no variables or observed fields,
 * dirtyFlags is the only state, touched only under the instance lock.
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

public class VoiceExitBinding extends SubtitlePairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The ids go in slots 1 and 2, leaving slot 0 for the root that mapBindings finds by tag.
        sViewsWithIds.put(R.id.voice_exit_collaspe, 1);
        sViewsWithIds.put(R.id.voice_exit_close, 2);
    }

    @NonNull
    private final ConstraintLayout voiceExitRoot;

    /**
     * Starts as -1 so that hasPendingBindings() reports pending work until executeBindings() resets it.
     */
    private long dirtyFlags = -1;

    public VoiceExitBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 = the root plus two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VoiceExitBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (voice_exit_close) is passed first and slot 1 (voice_exit_collaspe) second, to
        // follow the superclass parameter order. A non-TextView in either slot throws on the cast.
        super(bindingComponent, root, 0, (TextView) bindings[2],
                (TextView) bindings[1]);
        this.voiceExitRoot = (ConstraintLayout) bindings[0];
        // Removes the lookup tag from the root, and setRootTag then stores this binding there.
        this.voiceExitRoot.setTag(null);
        setRootTag(root);
        // After all assignments, so the first rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Leaves the views alone and only clears the pending state.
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
        // Runs without the lock and schedules executeBindings instead of calling it.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (count 0), so false is returned for any change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
