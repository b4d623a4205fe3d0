/*
 * Concrete binding for a LinearLayout-rooted layout whose ids pk_mode, pk_time and pk_start are
 * mapped into slots 1 to 3 of a four-slot array and handed to PkBaseBinding. The layout declares
 * no variables, so once construction schedules a rebind, executeBindings only clears the dirty
 * flag.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveren.crystal.R;

public class PkBinding extends PkBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.pk_mode, 1);
        sViewsWithIds.put(R.id.pk_time, 2);
        sViewsWithIds.put(R.id.pk_start, 3);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    private long mDirtyFlags = -1L;

    public PkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 counts the root in slot 0 plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not passed in order. Slot 1 (pk_mode) becomes recyclerView, slot 3 (pk_start)
        // becomes textView and slot 2 (pk_time) becomes secondRecyclerView. Any change to the id
        // map means rechecking these casts.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (TextView) bindings[3]
            , (RecyclerView) bindings[2]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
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
        // Setting the flag under the lock and then requesting a rebind makes hasPendingBindings
        // true until the scheduled executeBindings clears it.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            mDirtyFlags = 0;
        }
    }
}
