/*
 * Binds a screen whose root is a LinearLayout to the nine view fields of MyVoiceManagerBinding.
 * One mapBindings walk fills ten slots: seven views by id and two containers by binding tag. The
 * private constructor casts each slot into the superclass, clears the tags on the root and on the
 * tag-found containers, and tags the root with this binding. No data is bound, so dirtyFlags only
 * records that a pass is pending until executeBindings clears it.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class MyVoiceManagerLayoutBinding extends MyVoiceManagerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        // Ids fill slots 3 to 9; slots 1 and 2 are left for the two containers found by tag, and
        // slot 0 is the root.
        viewIdMap.put(R.id.my_room_head, 3);
        viewIdMap.put(R.id.my_room_bg, 4);
        viewIdMap.put(R.id.my_room_name, 5);
        viewIdMap.put(R.id.my_room_idx, 6);
        viewIdMap.put(R.id.my_room_title, 7);
        viewIdMap.put(R.id.my_voice_back, 8);
        viewIdMap.put(R.id.my_manage_room, 9);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout root;
    private long dirtyFlags = -1L;

    public MyVoiceManagerLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIdMap));
    }

    private MyVoiceManagerLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's field order, not slot order: slot 9
        // (my_manage_room) becomes recyclerView and slot 3 (my_room_head) goes in as the plain
        // View. A type change in the layout under one of these ids fails at its cast.
        super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (happy.view.SelectableRoundedImageView) bindings[4]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.roomRow.setTag(null);
        this.header.setTag(null);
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
