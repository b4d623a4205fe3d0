/*
 * Binds the chat content layout. Eleven views with ids go to the parent class, while the title bar
 * root and four image views without ids are kept here and wired to click handlers of an
 * ImContentFragment. Setting the fragment, under the BR.click variable, marks bit 0x1 and
 * schedules a rebind, and invalidateAll marks 0x2. When either bit is set, executeBindings fills
 * four cached listener objects with the fragment and attaches them to the four image views. A null
 * fragment leaves every listener null, which removes the click handlers.
 */
package com.welnetro.solo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnetro.solo.BR;
import com.welnetro.solo.R;

public class FragmentImContentBinding extends ImContentFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids take slots 5 to 15. Slots 0 to 4 are the title root and the four image
        // views, which have no ids, so mapBindings needs 16 slots.
        sViewsWithIds.put(R.id.rl_title, 5);
        sViewsWithIds.put(R.id.iv_return, 6);
        sViewsWithIds.put(R.id.iv_title, 7);
        sViewsWithIds.put(R.id.iv_chat_more, 8);
        sViewsWithIds.put(R.id.srf_layout_chat, 9);
        sViewsWithIds.put(R.id.lv_chat, 10);
        sViewsWithIds.put(R.id.im_content_free, 11);
        sViewsWithIds.put(R.id.linearLayout_input, 12);
        sViewsWithIds.put(R.id.edit_input, 13);
        sViewsWithIds.put(R.id.bt_send, 14);
        sViewsWithIds.put(R.id.im_action, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rlTitle;
    @NonNull
    private final android.widget.ImageView ivBack;
    @NonNull
    private final android.widget.ImageView ivMore;
    @NonNull
    private final android.widget.ImageView ivAction;
    @NonNull
    private final android.widget.ImageView ivSend;
    // cached click listeners
    private com.welnetro.solo.databinding.FragmentImContentBinding.SendClickListener fragmentAction;
    private com.welnetro.solo.databinding.FragmentImContentBinding.BackClickListener backAction;
    private com.welnetro.solo.databinding.FragmentImContentBinding.MoreClickListener moreAction;
    private com.welnetro.solo.databinding.FragmentImContentBinding.ToolbarActionListener toolbarAction;

    public FragmentImContentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentImContentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (android.widget.EditText) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
            );
        // Slots 0 to 4 are kept in this class rather than the parent, and each view's tag is
        // cleared once it has been captured.
        this.rlTitle = (android.widget.RelativeLayout) bindings[0];
        this.rlTitle.setTag(null);
        this.ivBack = (android.widget.ImageView) bindings[1];
        this.ivBack.setTag(null);
        this.ivMore = (android.widget.ImageView) bindings[2];
        this.ivMore.setTag(null);
        this.ivAction = (android.widget.ImageView) bindings[3];
        this.ivAction.setTag(null);
        this.ivSend = (android.widget.ImageView) bindings[4];
        this.ivSend.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * True from construction until the first executeBindings, and again after any setFragment or
     * invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x1 means the fragment changed and 0x2 means a full invalidate. executeBindings tests
     * both with the mask 0x3.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable other than BR.click is rejected with false. A value that is not an
        // ImContentFragment fails with a ClassCastException in the cast.
        if (BR.click == variableId) {
            setFragment((com.welnetro.solo.ui.fragment.ImContentFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.welnetro.solo.ui.fragment.ImContentFragment Fragment) {
        // notifyPropertyChanged tells observers of BR.click, and requestRebind schedules
        // executeBindings rather than running it now.
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever marks anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock. A change made while this pass runs sets
        // fresh bits and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welnetro.solo.ui.fragment.ImContentFragment fragment = this.fragment;
        com.welnetro.solo.databinding.FragmentImContentBinding.SendClickListener fragmentOnVoiceClickAndroidViewViewOnClickListener = null;
        com.welnetro.solo.databinding.FragmentImContentBinding.ToolbarActionListener fragmentOnActionClickAndroidViewViewOnClickListener = null;
        com.welnetro.solo.databinding.FragmentImContentBinding.BackClickListener fragmentPickMediaAndroidViewViewOnClickListener = null;
        com.welnetro.solo.databinding.FragmentImContentBinding.MoreClickListener fragmentOnCallClickAndroidViewViewOnClickListener = null;

        // Example: after setFragment the flags hold 0x1, or 0x3 right after construction. Since
        // 0x3 & 0x1 is non-zero, the four listeners are refreshed. With a null fragment all four
        // locals stay null.
        if ((dirtyFlags & 0x3L) != 0) {



                // For a non-null fragment, each listener is fetched or created and given the
                // fragment. setValue returns the listener itself for a non-null value, otherwise
                // null.
                if (fragment != null) {
                    // read fragment::onVoiceClick
                    fragmentOnVoiceClickAndroidViewViewOnClickListener = (((this.fragmentAction == null) ? (this.fragmentAction = new SendClickListener()) : this.fragmentAction).setValue(fragment));
                    // read fragment::onActionClick
                    fragmentOnActionClickAndroidViewViewOnClickListener = (((this.toolbarAction == null) ? (this.toolbarAction = new ToolbarActionListener()) : this.toolbarAction).setValue(fragment));
                    // read fragment::onPickMedia
                    fragmentPickMediaAndroidViewViewOnClickListener = (((this.backAction == null) ? (this.backAction = new BackClickListener()) : this.backAction).setValue(fragment));
                    // read fragment::onCallClick
                    fragmentOnCallClickAndroidViewViewOnClickListener = (((this.moreAction == null) ? (this.moreAction = new MoreClickListener()) : this.moreAction).setValue(fragment));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Going by the code, ivBack forwards to onVoiceClick, ivMore to onCallClick, ivAction
            // to onActionClick and ivSend to onPickMedia. Passing null removes a view's click
            // handler.
            this.ivBack.setOnClickListener(fragmentOnVoiceClickAndroidViewViewOnClickListener);
            this.ivMore.setOnClickListener(fragmentOnCallClickAndroidViewViewOnClickListener);
            this.ivAction.setOnClickListener(fragmentOnActionClickAndroidViewViewOnClickListener);
            this.ivSend.setOnClickListener(fragmentPickMediaAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class BackClickListener implements android.view.View.OnClickListener{
        private com.welnetro.solo.ui.fragment.ImContentFragment value;
        public BackClickListener setValue(com.welnetro.solo.ui.fragment.ImContentFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Calls onPickMedia on the stored fragment. This listener is attached to ivSend, and
            // executeBindings attaches it only after setValue with a non-null fragment.
            this.value.onPickMedia(view); 

        }
    }
    /**
     * Forwards clicks to the fragment's onCallClick and is attached to ivMore.
     */
    public static class MoreClickListener implements android.view.View.OnClickListener{
        private com.welnetro.solo.ui.fragment.ImContentFragment value;
        public MoreClickListener setValue(com.welnetro.solo.ui.fragment.ImContentFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onCallClick(view); 

        }
    }
    /**
     * Forwards clicks to the fragment's onActionClick and is attached to ivAction.
     */
    public static class ToolbarActionListener implements android.view.View.OnClickListener{
        private com.welnetro.solo.ui.fragment.ImContentFragment value;
        public ToolbarActionListener setValue(com.welnetro.solo.ui.fragment.ImContentFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onActionClick(view); 

        }
    }
    /**
     * Forwards clicks to the fragment's onVoiceClick and is attached to ivBack.
     */
    public static class SendClickListener implements android.view.View.OnClickListener{
        private com.welnetro.solo.ui.fragment.ImContentFragment value;
        public SendClickListener setValue(com.welnetro.solo.ui.fragment.ImContentFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onVoiceClick(view); 

        }
    }
}
