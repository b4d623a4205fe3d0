/*
 * Binds a screen whose root is a LinearLayout to RadioGroupBaseBinding; the screen holds two radio
 * groups of two buttons each, a TextView and an included title layout. This binding owns a child
 * binding for the include, registered both as observed field 0 and as a contained binding.
 * Invalidation, pending checks, the lifecycle owner and execution are each passed on to that
 * child. Its own dirtyFlags uses 0x1 for a change in the child and 0x2 for a full invalidation.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class PrivilegeBinding extends RadioGroupBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(
        9);
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        // The root in slot 0 contains one include tagged title, inflated from R.layout.title,
        // whose binding goes into slot 1; that is why the toolbar argument is a binding and not a
        // view.
        includes.setIncludes(0, new String[]{"title"}, new int[]{1}, new int[]{R.layout.title});
        viewIdMap.put(R.id.no_data, 2);
        viewIdMap.put(R.id.privilege_enter, 3);
        viewIdMap.put(R.id.enter_vip, 4);
        viewIdMap.put(R.id.enter_spend, 5);
        viewIdMap.put(R.id.privilege_chat, 6);
        viewIdMap.put(R.id.chat_vip, 7);
        viewIdMap.put(R.id.chat_spend, 8);
    }

    private long dirtyFlags = -1L;

    public PrivilegeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewIdMap));
    }

    private PrivilegeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The observed-field count of 1 reserves local field 0 for the included binding that
        // onFieldChange routes below.
        super(bindingComponent, root, 1
        , (happy.view.MyRadioButton) bindings[8]
        , (happy.view.MyRadioButton) bindings[7]
        , (happy.view.MyRadioButton) bindings[5]
        , (happy.view.MyRadioButton) bindings[4]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (happy.view.MyRadioGroup) bindings[6]
        , (happy.view.MyRadioGroup) bindings[3]
        , (com.zalveren.crystal.databinding.TitleBarBaseBinding) bindings[1]
        );
        this.groupLayout.setTag(null);
        setContainedBinding(toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 serves as the full-invalidation bit because 0x1 belongs to the title change. The
            // plain assignment drops any pending 0x1, and either value is nonzero, so a pass stays
            // pending.
            dirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleState((TitleBarBaseBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleState(TitleBarBaseBinding TitleState, int fieldId) {
        // field id 0 stands for all fields
        if (fieldId == 0) {
            synchronized (this) {
                    // fieldId 0 on flags of 0 gives 0x1, enough for hasPendingBindings to report a
                    // pass; any other fieldId leaves the flags alone and returns false.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Clears its own flags first, then lets the included binding run whatever it has pending.
        ViewDataBinding.executeBindingsOn(toolbar);
    }
}
