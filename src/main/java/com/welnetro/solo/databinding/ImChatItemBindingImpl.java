package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.welnetro.solo.R;
import com.welnetro.solo.ui.view.AudioPlayView;
import com.welnetro.solo.ui.view.ChatImageView;
import com.welnetro.view.CircleImageView;

public class ImChatItemBindingImpl extends ImChatItemBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fourteen ids take slots 1 to 14, and slot 0 is the root ConstraintLayout, giving the 15
        // passed to mapBindings. Removing an id means renumbering the slots after it and the casts
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.user_head, 2);
        sViewsWithIds.put(R.id.im_content_contianer, 3);
        sViewsWithIds.put(R.id.item_content_call_video, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.item_content_pic, 6);
        sViewsWithIds.put(R.id.item_content_voice, 7);
        sViewsWithIds.put(R.id.im_content_video, 8);
        sViewsWithIds.put(R.id.im_content_video_iv, 9);
        sViewsWithIds.put(R.id.im_content_video_duration, 10);
        sViewsWithIds.put(R.id.item_im_fail, 11);
        sViewsWithIds.put(R.id.progress_loading, 12);
        sViewsWithIds.put(R.id.item_im_voice_unread, 13);
        sViewsWithIds.put(R.id.item_im_reason, 14);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ImChatItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    private ImChatItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, not slot order. For example,
        // contentContainer is slot 3 (im_content_contianer), userHead slot 2 (user_head) and
        // timeText slot 1 (tv_time). A wrong index fails with ClassCastException only when the
        // types differ.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (FrameLayout) bindings[8]
            , (TextView) bindings[10]
            , (ImageView) bindings[9]
            , (ImageView) bindings[4]
            , (ChatImageView) bindings[6]
            , (AudioPlayView) bindings[7]
            , (ImageView) bindings[11]
            , (TextView) bindings[14]
            , (ImageView) bindings[13]
            , (ProgressBar) bindings[12]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (CircleImageView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
