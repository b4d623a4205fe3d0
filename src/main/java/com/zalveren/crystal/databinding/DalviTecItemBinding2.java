/*
 * Binds a layout whose root is a FrameLayout to the view fields of its superclass. The public
 * constructor walks the view tree once through mapBindings. The private constructor then casts the
 * views it found into the superclass, tags the root with this binding and calls invalidateAll to
 * schedule a first pass. Nothing is bound from data, so dirtyFlags only records whether a pass is
 * pending, and executeBindings just clears it.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class DalviTecItemBinding2 extends ItemAvatarBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        // Slot 0 of the bindings array holds the root, so these ids take slots 1 and 2 and
        // mapBindings is asked for 3.
        viewIdMap.put(R.id.item_pk_result_header, 1);
        viewIdMap.put(R.id.item_pk_result_consume, 2);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout root;
    private long dirtyFlags = -1L;

    public DalviTecItemBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private DalviTecItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes before slot 1 to match the superclass constructor's parameter types; a view
        // of another type under either id fails its cast here.
        super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (com.welnetro.view.CircleImageView) bindings[1]
        );
        this.root = (android.widget.FrameLayout) bindings[0];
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
