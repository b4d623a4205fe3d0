/*
 * Binds a panel whose root is a LinearLayout, holding a ViewPager2 and a TabLayout, to the tabs
 * and pager fields of TabPagerBinding. mapBindings searches the view tree once, and the results
 * are cast into the superclass. The root is then tagged with this binding and a first rebind is
 * requested. Nothing is bound from data, so the dirty flag only marks a pending pass.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class EmojiPanelBinding extends TabPagerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        // emoji_item_vp lands in slot 1 and emoji_item_tab in slot 2; slot 0 is the root.
        viewIdMap.put(R.id.emoji_item_vp, 1);
        viewIdMap.put(R.id.emoji_item_tab, 2);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout root;
    private long dirtyFlags = -1L;

    public EmojiPanelBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    private EmojiPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // TabPagerBinding takes the TabLayout first, so slot 2 is passed before slot 1.
        super(bindingComponent, root, 0
        , (com.google.android.material.tabs.TabLayout) bindings[2]
        , (androidx.viewpager2.widget.ViewPager2) bindings[1]
        );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings has run, because invalidateAll leaves 0x1
        // here.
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
