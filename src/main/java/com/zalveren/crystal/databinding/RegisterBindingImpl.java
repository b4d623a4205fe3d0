/*
 * Binds the register layout, whose root is a LinearLayout, to RegisterBinding. Seven child views
 * are found by id into slots 1 to 7 of an eight-slot array from mapBindings, with the root in slot
 * 0. The private constructor passes them up in the superclass's alphabetical parameter order,
 * keeps the root in mRoot, clears its tag and schedules a first rebind. No variables or observable
 * fields are bound, so executeBindings only clears the dirty flag that hasPendingBindings reads.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

import com.welnetro.view.CircleImageView;

public class RegisterBindingImpl extends RegisterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;    //是否是嵌入式布局
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();   //父布局下 子view 和 其id 的关系
    static {
        sViewsWithIds.put(R.id.register_header_root, 1);
        sViewsWithIds.put(R.id.register_header, 2);
        sViewsWithIds.put(R.id.register_name, 3);
        sViewsWithIds.put(R.id.register_sex, 4);
        sViewsWithIds.put(R.id.register_boy, 5);
        sViewsWithIds.put(R.id.register_girl, 6);
        sViewsWithIds.put(R.id.register_update_btn, 7);
    }
    @NonNull
    private final LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public RegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root's slot 0 plus seven id slots, 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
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
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    private RegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read by id position. For example, register_boy is put in slot 5 above, so
        // bindings[5] is passed first as registerBoy, and register_update_btn in slot 7 is passed
        // last.
        super(bindingComponent, root,
                0,
                (RadioButton) bindings[5],
                (RadioButton) bindings[6],
                (CircleImageView) bindings[2],
                (FrameLayout) bindings[1],
                (EditText) bindings[3],
                (RadioGroup) bindings[4],
                (ImageView) bindings[7]
        );


        this.mRoot = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then ties the root view to this
        // binding.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
