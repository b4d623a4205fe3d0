/*
 * Binds a layout that inflates into several root views, taking them as an array, to
 * ViewGameRankBinding's four views. sViewsWithIds is null, so mapBindings fills all four slots by
 * tag. The constructor then clears those tags and requests a rebind. No variables or observed
 * fields are bound, so dirtyFlags, guarded by the instance lock, is the only state.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import happy.view.CircularImage;
import happy.view.MarqueeTextView;

public class ViewGameRankIncludeBinding extends ViewGameRankBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because every view is located by its tag, not by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * -1 sets every bit, so hasPendingBindings stays true until executeBindings clears it.
     */
    private long dirtyFlags = -1;

    public ViewGameRankIncludeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 4 slots, one per tagged view; unlike the single-root bindings, no slot holds a root.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }

    private ViewGameRankIncludeBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the root handed to ViewDataBinding. Slots go to avatar (0), nickname
        // (1), rankIcon (2) and rankText (3), and a view of another type throws on the cast.
        super(bindingComponent, roots[0], 0, (TextView) bindings[3], (ImageView) bindings[2],
                (CircularImage) bindings[0],
                (MarqueeTextView) bindings[1]);
        // Each tagged view's lookup tag is cleared, since all four were found by tag.
        this.rankText.setTag(null);
        this.rankIcon.setTag(null);
        this.avatar.setTag(null);
        this.nickname.setTag(null);
        // Attaches this binding to every root in the array, not only roots[0].
        setRootTag(roots);
        // Last, so the requested rebind follows every assignment.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Writes no view and only clears the pending flags.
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
        // Outside the lock; it schedules executeBindings for later.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no change is ever handled here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

}
