package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

/**
 * Holds only the root and the two views registered below. It has no variables and no observed
 * fields.
 */
public class MemberActionBinding extends NamePairBinding {

    @Nullable
    private static final i sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers must match the indices read in the private constructor, because slot 0 is
        // taken by the root.
        sViewsWithIds.put(R.id.member_action_manager, 1);
        sViewsWithIds.put(R.id.member_action_member, 2);
    }

    @NonNull
    private final LinearLayout memberActionRoot;

    /**
     * Starts with every bit set, so J() reports pending work until r() zeroes it.
     */
    private long dirtyFlags = -1;

    public MemberActionBinding(@Nullable androidx.databinding.d_2 bindingComponent, @NonNull View root) {
        // The count 3 covers slot 0 for the root plus slots 1 and 2. Adding an id here needs a
        // larger count.
        this(bindingComponent, root, ViewDataBinding.O(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MemberActionBinding(androidx.databinding.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        this.memberActionRoot = (LinearLayout) bindings[0];
        this.memberActionRoot.setTag(null);
        X(root);
        L();
    }

    @Override
    protected void r() {
        // A plain long write is not atomic in Java, so every access to dirtyFlags holds this lock.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean J() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void L() {
        synchronized (this) {
            // Replaces any bits with just the first one before U() runs.
            dirtyFlags = 0x1L;
        }
        U();
    }


    @Override
    protected boolean Q(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean Z(int variableId, @Nullable Object variable) {
        return true;
    }

}
