/*
 * Connects the views of the voice_df_room_info layout to the fields declared by ProfileBaseBinding
 * and keeps its LinearLayout root. mapBindings fills a twelve-slot array from sViewsWithIds. The
 * private constructor hands slots 1 to 11 to the base constructor in parameter order, and that
 * order decides which field each view lands in. No variables are bound, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear a single pending flag.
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
 * Binds voice_df_room_info.
 */
public class LantaRenHeaderBinding extends ProfileBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.voice_df_room_info_avatar_image, 1);
        sViewsWithIds.put(R.id.voice_df_room_info_background_image, 2);
        sViewsWithIds.put(R.id.voice_room_copy, 3);
        sViewsWithIds.put(R.id.voice_df_room_info_fans_text, 4);
        sViewsWithIds.put(R.id.voice_df_room_info_follow_text, 5);
        sViewsWithIds.put(R.id.voice_df_room_info_gift_list, 6);
        sViewsWithIds.put(R.id.voice_df_room_info_level_text, 7);
        sViewsWithIds.put(R.id.voice_df_room_info_name_text, 8);
        sViewsWithIds.put(R.id.voice_df_room_info_subtitle_text, 9);
        sViewsWithIds.put(R.id.voice_df_room_info_title_text, 10);
        sViewsWithIds.put(R.id.voice_room_member_go, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mRoot;

    /**
     * Set to all bits so a bind counts as pending before invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public LantaRenHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private LantaRenHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base parameters avatarImage, backgroundImage, badgeImage, fansText,
        // followText, giftList, levelText, nameText, subtitleText, titleText, vipIcon; swapping
        // two lines of the same type still compiles but points the fields at the wrong views.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.ImageView) bindings[11]
        );
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        // The root tag read by mapBindings is cleared here, and setRootTag then replaces it with
        // this binding.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag; none of the eleven views receive a value from this binding.
            mDirtyFlags = 0L;
        }
    }
}
