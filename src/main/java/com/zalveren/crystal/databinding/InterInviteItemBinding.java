/*
 * Keeps typed references to the six child views of an interaction message row and to its
 * LinearLayout root, so callers can reach them without repeated lookups. The public constructor
 * has mapBindings walk the view tree into an array indexed by the slot numbers in sViewsWithIds.
 * The private constructor then casts each slot into its field. The layout has no variables, so the
 * dirty-flag cycle only marks one pending bind at construction, and executeBindings clears it.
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
 * Binding for an interaction message row: sender avatar, name, content, time and the accept and refuse actions.
 */
public class InterInviteItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 of the bindings array holds the root, so the six ids take slots 1 to 6 and
     * mapBindings is asked for 7 slots; adding an id means raising that count.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.item_inter_head, 1);
        sViewsWithIds.put(R.id.item_inter_name, 2);
        sViewsWithIds.put(R.id.item_inter_content, 3);
        sViewsWithIds.put(R.id.item_inter_time, 4);
        sViewsWithIds.put(R.id.item_inter_ok, 5);
        sViewsWithIds.put(R.id.item_inter_refuse, 6);
    }
    @NonNull
    public final android.widget.ImageView itemInterHead;
    @NonNull
    public final android.widget.TextView itemInterName;
    @NonNull
    public final android.widget.TextView itemInterContent;
    @NonNull
    public final android.widget.TextView itemInterTime;
    @NonNull
    public final android.widget.TextView itemInterOk;
    @NonNull
    public final android.widget.TextView itemInterRefuse;
    @NonNull
    private final android.widget.LinearLayout mRoot;

    /**
     * Any nonzero value means a bind is outstanding; starting with all bits set makes
     * hasPendingBindings true from the first moment.
     */
    private long mDirtyFlags = -1L;

    public InterInviteItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private InterInviteItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.itemInterHead = (android.widget.ImageView) bindings[1];
        this.itemInterName = (android.widget.TextView) bindings[2];
        this.itemInterContent = (android.widget.TextView) bindings[3];
        this.itemInterTime = (android.widget.TextView) bindings[4];
        this.itemInterOk = (android.widget.TextView) bindings[5];
        this.itemInterRefuse = (android.widget.TextView) bindings[6];
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings read from the root, then setRootTag stores this binding
        // on root so it can later be found from the view.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so any id is ignored and success is reported without
        // storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view takes a bound value, so running a bind only clears the flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0L;
        }
    }
}
