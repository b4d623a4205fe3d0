/*
 * Binds a row whose root is a LinearLayout, holding an ImageView and a TextView, to the icon and
 * name fields of RegionItemBinding. One mapBindings walk finds both views by id, and the private
 * constructor casts them into the superclass. It then clears the root's tag and tags the root with
 * this binding, and invalidateAll requests a first pass. Nothing is bound from data, so
 * executeBindings only clears dirtyFlags.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class RegionItemLayoutBinding extends RegionItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        // item_region_icon goes to slot 1 and item_region_name to slot 2, after the root in slot
        // 0.
        viewIdMap.put(R.id.item_region_icon, 1);
        viewIdMap.put(R.id.item_region_name, 2);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout root;
    /**
     * Starts as -1 with every bit set, but the constructor's invalidateAll replaces it with 0x1.
     */
    private long dirtyFlags = -1L;

    public RegionItemLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private RegionItemLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must be an ImageView and slot 2 a TextView, or the cast fails here.
        super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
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
