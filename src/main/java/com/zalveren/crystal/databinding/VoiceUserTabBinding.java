/*
 * Concrete binding for a tab layout paired with a ViewPager2 under a linear-layout root.
 * mapBindings fills a three-slot array: slot 0 is the root, kept privately, and slots 1 and 2,
 * found by id, go to the base class as the tab layout and the pager. Nothing is bound, so a rebind
 * only clears the dirty flag.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class VoiceUserTabBinding extends TabPagerBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Ids start at 1 because the constructor reads slot 0 as the root; the array size 3 passed
     * below is one more than the highest slot here.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.voice_user_tab, 1);
        viewIds.put(R.id.voice_uservp, 2);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    public VoiceUserTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private VoiceUserTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.tabs.TabLayout) bindings[1]
                , (androidx.viewpager2.widget.ViewPager2) bindings[2]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Holding the lock for this write keeps it, and the clear in executeBindings, from
        // interleaving with the read in hasPendingBindings.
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
