/*
 * Binds the red-input layout, which has more than one root view, to RedInputBinding. mapBindings
 * walks every root into a four-slot array. The EditText lands in slot 3 by its id, and the title
 * TextView, the TextInputLayout and the count TextView fill slots 0, 1 and 2 from their binding
 * tags. The private constructor passes the views up in the superclass's parameter order, clears
 * those tags and schedules a first rebind. No variables are bound, so executeBindings only clears
 * the dirty flag.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zalveren.crystal.R;

public class RedInputBindingImpl extends RedInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;    //是否是嵌入式布局
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();   //父布局下 子view 和 其id 的关系
    static {
        // Only the EditText is found by id, which is why its tag is the one not cleared in the
        // constructor.
        sViewsWithIds.put(R.id.red_input_editext, 3);
    }
    private long mDirtyFlags = -1L;

    public RedInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Four slots: the three tagged views in 0 to 2 plus the id-mapped EditText in 3.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(
            int variableId,
            @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    private RedInputBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] is the root given to ViewDataBinding, while setRootTag below receives all
        // roots.
        super(bindingComponent, roots[0],
                0,
                (EditText) bindings[3],
                (TextView) bindings[0],
                (TextView) bindings[2],
                (TextInputLayout) bindings[1]
        );

        this.titleTextView.setTag(null);
        this.countTextView.setTag(null);
        this.textInputLayout.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

}
