/*
 * Fills the four TextViews of AbstractFourTextBinding from an options layout and keeps its
 * LinearLayout root in a private field. mapBindings returns a five-slot array: the root in slot 0
 * and texts one to four in slots 1 to 4. The constructor passes those four to the base class in
 * that order. The binding has no variables or observed fields, so its rebind cycle only sets and
 * clears mDirtyFlags.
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
 * Binds voice_df_opt to the fields of AbstractFourTextBinding.
 */
public class VoiceOptionBinding extends AbstractFourTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers must match the bindings indexes in the constructor. For example, text_two at
     * slot 2 reaches the base class's second TextView parameter.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.voice_df_opt_text_one, 1);
        sViewsWithIds.put(R.id.voice_df_opt_text_two, 2);
        sViewsWithIds.put(R.id.voice_df_opt_text_three, 3);
        sViewsWithIds.put(R.id.voice_df_opt_text_four, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mRoot;

    private long mDirtyFlags = -1L;

    public VoiceOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private VoiceOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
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
        // No observable field is registered (the local field count passed up is 0), so a change
        // notification never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
