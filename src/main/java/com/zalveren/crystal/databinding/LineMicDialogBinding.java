/*
 * Connects fourteen views of the df_apply_mic layout to the fields of AbstractProfileBinding and
 * applies one bindable click listener to four of them. setClickListener stores the listener, marks
 * bit 0x1 dirty and requests a rebind. executeBindings later takes and clears the flags under the
 * lock. If bit 0x1 or the invalidate-all bit 0x2 is set, it puts the listener on the inherited
 * imageTwo, imageThree, button and imageSix views. The constructor calls invalidateAll, so the
 * first bind applies whatever listener is held at that time.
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
 * Binds df_apply_mic to the fields of AbstractProfileBinding.
 */
public class LineMicDialogBinding extends AbstractProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.df_apply_mic_text_view, 1);
        sViewsWithIds.put(R.id.df_apply_mic_image_one, 2);
        sViewsWithIds.put(R.id.dialog_apply_camera, 3);
        sViewsWithIds.put(R.id.dialog_apply_beauty, 4);
        sViewsWithIds.put(R.id.df_apply_mic_linear_layout, 5);
        sViewsWithIds.put(R.id.df_apply_mic_root_layout, 6);
        sViewsWithIds.put(R.id.df_apply_mic_circular_image, 7);
        sViewsWithIds.put(R.id.df_apply_mic_name_text, 8);
        sViewsWithIds.put(R.id.df_apply_mic_level_view, 9);
        sViewsWithIds.put(R.id.df_apply_mic_age_text, 10);
        sViewsWithIds.put(R.id.df_apply_mic_image_four, 11);
        sViewsWithIds.put(R.id.df_apply_mic_image_five, 12);
        sViewsWithIds.put(R.id.dialog_apply_mic, 13);
        sViewsWithIds.put(R.id.dialog_apply_voice, 14);
    }
    @NonNull
    private final android.widget.FrameLayout mRoot;

    /**
     * Bit 0x1 tracks the click listener and bit 0x2 a full invalidation; the starting value of -1
     * marks everything pending until invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;

    public LineMicDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LineMicDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match that view's class in the layout: slots 7 and 9 are the custom
        // CircularImage and NewLevelView, and slot 13 is a Button.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (happy.view.CircularImage) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (happy.view.NewLevelView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.Button) bindings[13]
                , (android.widget.ImageView) bindings[14]
        );
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 0x2 because 0x1 belongs to the click listener; either bit triggers the listener
            // step in executeBindings.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 1 is the only variable this layout accepts, and a value that is not an
        // OnClickListener fails the cast; any other id returns false and changes nothing.
        if (1 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 1 and then requests a rebind, so the new listener reaches
        // the views on the next bind rather than immediately.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared in one locked step, so a setClickListener call arriving
            // after this point sets 0x1 again and schedules another bind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        // Right after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so the listener is
        // applied; a later bind with flags at 0 skips this block.
        if ((dirtyFlags & 0x3L) != 0) {
            this.imageTwo.setOnClickListener(clickListener);
            this.imageThree.setOnClickListener(clickListener);
            this.button.setOnClickListener(clickListener);
            this.imageSix.setOnClickListener(clickListener);
        }
    }
}
