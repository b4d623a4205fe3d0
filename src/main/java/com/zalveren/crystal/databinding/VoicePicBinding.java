/*
 * Concrete binding for a LinearLayout-rooted layout that maps voice_pic_title and voice_pic_ry
 * into slots 1 and 2 of a three-slot array and passes them to VoicePicBaseBinding. No variables
 * are declared, so the rebind scheduled at construction only resets the dirty flag.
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

public class VoicePicBinding extends VoicePicBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.voice_pic_title, 1);
        sViewsWithIds.put(R.id.voice_pic_ry, 2);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    /**
     * Starts at -1, so the binding counts as pending before the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public VoicePicBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VoicePicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is reversed from the slots: slot 2, voice_pic_ry, becomes recyclerView, and
        // slot 1, voice_pic_title, becomes textView.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        // Registers this binding on the root view so it can be looked up from that view later.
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
        // The lock orders this write with the check in hasPendingBindings and the clear in
        // executeBindings.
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
