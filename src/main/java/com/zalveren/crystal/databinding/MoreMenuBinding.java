/*
 * Binds a menu whose root is a LinearLayout, holding one FlexboxLayout and ten TextViews, to the
 * fields of MoreMenuBaseBinding. A single mapBindings walk locates every view by id through
 * viewIdMap, and each is cast into the superclass constructor. The root is then tagged with this
 * binding and scheduled for a first rebind. There are no variables or observed fields, so the
 * dirty flag only says whether a pass is still pending.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class MoreMenuBinding extends MoreMenuBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        // Ids take slots 1 to 11 in the order listed; slot 0 is the root, which is why mapBindings
        // is asked for 12.
        viewIdMap.put(R.id.flex, 1);
        viewIdMap.put(R.id.more_pk, 2);
        viewIdMap.put(R.id.more_task, 3);
        viewIdMap.put(R.id.more_game, 4);
        viewIdMap.put(R.id.more_first, 5);
        viewIdMap.put(R.id.more_set, 6);
        viewIdMap.put(R.id.more_beauty, 7);
        viewIdMap.put(R.id.more_open_camera, 8);
        viewIdMap.put(R.id.more_camera, 9);
        viewIdMap.put(R.id.more_report, 10);
        viewIdMap.put(R.id.more_black, 11);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout root;
    private long dirtyFlags = -1L;

    public MoreMenuBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }

    private MoreMenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the alphabetical order of the id names (flex, more_beauty, more_black
        // and on to more_task), not slot order, so more_beauty from slot 7 is the second argument.
        // Ten arguments share the TextView type, so reordering them here without the superclass
        // constructor would hand views to the wrong fields with no cast error to reveal it.
        super(bindingComponent, root, 0
        , (com.google.android.flexbox.FlexboxLayout) bindings[1]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[3]
        );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable) {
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
