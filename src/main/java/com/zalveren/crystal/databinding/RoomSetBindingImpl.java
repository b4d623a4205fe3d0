/*
 * Concrete binding for the room settings screen. mapBindings fills seven slots, the LinearLayout
 * root at 0 and the six id-mapped views at 1 to 6; the private constructor casts each slot to its
 * widget type and passes them to the base fields, then tags the root with this binding and
 * requests the first rebind, which only resets the dirty flag.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalveren.crystal.R;

/**
 * Binds activity_room_set.
 */
public class RoomSetBindingImpl extends RoomSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activity_room_set_access_seat_text, 1);
        sViewsWithIds.put(R.id.activity_room_set_intro_text, 2);
        // Worked case: the name text's id maps to 3, mapBindings puts that view in bindings[3],
        // and it is the third view argument to the base constructor, landing in nameText.
        sViewsWithIds.put(R.id.activity_room_set_name_text, 3);
        sViewsWithIds.put(R.id.activity_room_set_room_set_cover, 4);
        sViewsWithIds.put(R.id.activity_room_set_seat_text, 5);
        sViewsWithIds.put(R.id.activity_room_set_type_text, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public RoomSetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 covers slot 0 for the root plus the six ids at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RoomSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
        );
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings runs, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
