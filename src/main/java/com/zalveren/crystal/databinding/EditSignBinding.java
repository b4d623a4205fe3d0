/*
 * Concrete binding for the sign-editing layout: its public constructor walks the inflated view
 * tree once to collect five views into an array, then hands four of them to the base class and
 * keeps the root itself. No variables or observable fields are bound, so a rebind only clears the
 * dirty flag, and hasPendingBindings turns false once executeBindings has run.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class EditSignBinding extends AbstractEditSignBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; the constructor treats slot 0 as the
     * root, so the ids start at 1 and the array size passed to mapBindings is 5.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.edit_sign_title, 1);
        viewIds.put(R.id.ed_txt_input, 2);
        viewIds.put(R.id.ed_txt_ed, 3);
        viewIds.put(R.id.ed_txt_ok, 4);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    public EditSignBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private EditSignBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the input field, input layout, confirm text and title text in
        // that order, so slots 3, 2, 4 and 1 are passed: ed_txt_ok in slot 4 becomes confirmText
        // and edit_sign_title in slot 1 becomes titleText.
        super(bindingComponent, root, 0
                , (com.google.android.material.textfield.TextInputEditText) bindings[3]
                , (com.google.android.material.textfield.TextInputLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
