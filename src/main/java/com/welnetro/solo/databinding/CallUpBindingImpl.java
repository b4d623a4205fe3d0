/*
 * Supplies the concrete binding for the call-up layout, which has no variables or expressions.
 * mapBindings gathers the root and eleven id-mapped views into a 12-slot array, which the private
 * constructor casts into the superclass fields in parameter order. The dirty mask exists only so
 * that hasPendingBindings turns false after the first, empty pass.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;
import com.welnetro.view.CircleImageView;
import com.luck.picture.lib.widget.MarqueeTextView;

public class CallUpBindingImpl extends CallUpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps the eleven layout ids to slots 1 through 11. Slot 0 holds the root ConstraintLayout, so
     * the array size passed to mapBindings is 12.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.call_up_head, 1);
        viewIdMap.put(R.id.call_up_sex, 2);
        viewIdMap.put(R.id.call_up_name, 3);
        viewIdMap.put(R.id.call_up_location_iv, 4);
        viewIdMap.put(R.id.call_up_location, 5);
        viewIdMap.put(R.id.call_up_state, 6);
        viewIdMap.put(R.id.call_up_loading, 7);
        viewIdMap.put(R.id.call_up_money, 8);
        viewIdMap.put(R.id.call_up_hang_up, 9);
        viewIdMap.put(R.id.call_up_hang_up_time, 10);
        viewIdMap.put(R.id.call_up_answer, 11);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * All bits stay set until the constructor's invalidateAll narrows the mask to 1.
     */
    private long mDirtyFlags = -1L;

    public CallUpBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdMap));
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
            // The single dirty bit; no expression ever reads it.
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
        // Stores nothing and returns true for any id, since the layout has no variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, the pass only clears the mask, which ends the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private CallUpBindingImpl(@Nullable DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Parameter order differs from slot order. answerButton comes from slot 11
        // (call_up_answer), hangUpButton from slot 9, and avatarImage from slot 1 (call_up_head).
        super(bindingComponent, root, 0, (ImageView) bindings[11], (ImageView) bindings[9],
                (TextView) bindings[10], (CircleImageView) bindings[1], (ImageView) bindings[7],
                (TextView) bindings[5], (ImageView) bindings[4], (TextView) bindings[8],
                (TextView) bindings[3], (TextView) bindings[2],
                (MarqueeTextView) bindings[6]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag once the view is held in a field, then tags the root with
        // this binding on the next line.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
