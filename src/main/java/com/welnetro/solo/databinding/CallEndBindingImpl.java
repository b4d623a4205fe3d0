/*
 * Supplies the concrete binding for the call-end layout, which has no variables or expressions.
 * mapBindings collects the outermost layout and fourteen id-mapped views into a 15-slot array. The
 * private constructor then casts those slots into the superclass fields. The dirty-flag methods
 * only track whether the single, empty binding pass has run.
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

public class CallEndBindingImpl extends CallEndBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Assigns each layout id a slot from 1 to 14. Slot 0 is reserved for the root, which is why
     * mapBindings is given 15.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.call_end_bg_blur, 1);
        viewIdMap.put(R.id.call_end_bg, 2);
        viewIdMap.put(R.id.call_end_title, 3);
        viewIdMap.put(R.id.call_end_head, 4);
        viewIdMap.put(R.id.call_end_sex, 5);
        viewIdMap.put(R.id.call_end_name, 6);
        viewIdMap.put(R.id.call_end_time, 7);
        viewIdMap.put(R.id.call_end_anchor, 8);
        viewIdMap.put(R.id.line, 9);
        viewIdMap.put(R.id.call_end_score_tip, 10);
        viewIdMap.put(R.id.call_end_gift_tip, 11);
        viewIdMap.put(R.id.call_end_score, 12);
        viewIdMap.put(R.id.call_end_gift, 13);
        viewIdMap.put(R.id.call_end_ok, 14);
    }

    @NonNull
    private final ConstraintLayout rootLayout2;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 1.
     */
    private long mDirtyFlags = -1L;

    public CallEndBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewIdMap));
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
            // The only dirty bit there is, and only hasPendingBindings reads it.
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
        // Stores nothing and returns true for every variable id, since the layout declares no
        // variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so the pass only clears the mask, after which
        // hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private CallEndBindingImpl(@Nullable DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slot 8 becomes the superclass field rootLayout and slot 0 becomes rootLayout2. Keep the
        // two apart when reordering arguments.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[8], (View) bindings[2],
                (ImageView) bindings[1], (TextView) bindings[13], (TextView) bindings[11],
                (CircleImageView) bindings[4], (TextView) bindings[6], (TextView) bindings[14],
                (TextView) bindings[12], (TextView) bindings[10], (TextView) bindings[5],
                (TextView) bindings[7], (TextView) bindings[3], (View) bindings[9]);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        // Clears the binding tag on the outermost view, which is now held in a field.
        this.rootLayout2.setTag(null);
        setRootTag(root);
        // Marks the binding as pending and requests its first, empty pass.
        invalidateAll();
    }

}
