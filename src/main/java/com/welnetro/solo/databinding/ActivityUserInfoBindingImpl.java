/*
 * Binds the user-info layout to a single click-listener variable. A dirty mask tracks what
 * changed: value 1 means the listener was replaced and value 2 means everything must be rebound.
 * executeBindings reads and zeroes the mask under the instance lock before it touches any view.
 * setVariable and setClickListener share one path, which sets bit 1 and requests a rebind. The
 * binding pass then attaches the raw listener to three views and, through a reused
 * ClickListenerWrapper, to the second picture button.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetro.solo.BR;
import com.welnetro.solo.R;
import com.welnetro.view.RoundImageView;

public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Gives each id-mapped view its slot in the bindings array. Slots 1 to 4 are absent because
     * the four listener views are found by their binding tags instead, and slot 0 is the root
     * frame.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.info_scroll, 5);
        viewIdMap.put(R.id.info_state, 6);
        viewIdMap.put(R.id.info_ex_one, 7);
        viewIdMap.put(R.id.info_example_one, 8);
        viewIdMap.put(R.id.info_example_one_tv, 9);
        viewIdMap.put(R.id.info_pic_one_edt, 10);
        viewIdMap.put(R.id.info_pic_tv_one, 11);
        viewIdMap.put(R.id.info_pic_group_one, 12);
        viewIdMap.put(R.id.info_ex_two, 13);
        viewIdMap.put(R.id.info_example_two, 14);
        viewIdMap.put(R.id.info_example_two_tv, 15);
        viewIdMap.put(R.id.info_pic_group_two, 16);
        viewIdMap.put(R.id.info_pic_tv_two, 17);
        viewIdMap.put(R.id.info_pic_two_edt, 18);
        viewIdMap.put(R.id.info_greet_tv, 19);
        viewIdMap.put(R.id.info_greet_ty, 20);
    }

    @NonNull
    private final FrameLayout rootLayout;

    /**
     * All bits start set, so hasPendingBindings reports true until the constructor's invalidateAll
     * narrows the mask to 2.
     */
    private long mDirtyFlags = -1L;

    public ActivityUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings walks the inflated tree into a 21-slot array, the root plus 20 views, which
        // the private constructor then unpacks by slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includes, viewIdMap));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because executeBindings tests both bits with mask 3 and so
            // a pending 1 is covered by the full-rebind value 2.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.click is recognised; any other id returns false and leaves state unchanged. A
        // value that is not an OnClickListener fails the cast with ClassCastException.
        if (BR.click == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // The field is written outside the lock; only the dirty mask is guarded.
        this.clickListener = ClickListener;
        synchronized (this) {
            // ORing keeps any pending full-rebind bit. From 2 the mask becomes 3 and from 0 it
            // becomes 1, and either value passes the & 3 test in executeBindings.
            mDirtyFlags |= 1;
        }
        // Property observers are notified before the rebind is requested.
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the binding has no observable local fields to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the mask under the lock means a setClickListener that arrives
            // during this pass sets a fresh bit and causes another pass, so the change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        com.welnetro.solo.databinding.ActivityUserInfoBindingImpl.ClickListenerWrapper clickListenerClickListener = null;

        // Example: after invalidateAll the mask is 2, and 2 & 3 = 2, so the wrapper is refreshed.
        // After only setClickListener the mask is 1, and the same branch runs.
        if ((dirtyFlags & 3) != 0) {
            // A null listener skips the wrapper, so clickListenerClickListener stays null and all
            // four views below lose their handlers.
            if (clickListener != null) {
                clickListenerClickListener = this.listener;
                if (clickListenerClickListener == null) {
                    clickListenerClickListener = new ClickListenerWrapper();
                    this.listener = clickListenerClickListener;
                }
                // For a non-null value, wrap returns the same cached instance, so the second
                // picture button keeps one listener object across rebinds while its delegate
                // changes.
                clickListenerClickListener = clickListenerClickListener.wrap(clickListener);
            }
        }
        if ((dirtyFlags & 3) != 0) {
            this.picOneView.setOnClickListener(clickListener);
            this.avatarView.setOnClickListener(clickListener);
            this.picTwoButton.setOnClickListener(clickListenerClickListener);
            this.actionView.setOnClickListener(clickListener);
        }
    }

    /**
     * Forwards each click to whichever listener was last passed to wrap.
     */
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;
        public ClickListenerWrapper wrap(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null value lets the caller clear a view's handler instead of
            // installing a wrapper with nothing to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }

    // Wrapper reused across rebinds for the second picture's click listener
    private  com.welnetro.solo.databinding.ActivityUserInfoBindingImpl.ClickListenerWrapper listener;
    private ActivityUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, avatarView
        // comes from slot 1, picTwoButton from slot 2, picOneView from slot 3 and actionView from
        // slot 4.
        super(bindingComponent, root, 0, (TextView) bindings[7], (TextView) bindings[13],
                (RoundImageView) bindings[8], (TextView) bindings[9], (RoundImageView) bindings[14],
                (TextView) bindings[15], (TextView) bindings[3], (TextView) bindings[19],
                (RecyclerView) bindings[20], (Group) bindings[12], (Group) bindings[16],
                (RoundImageView) bindings[1], (ImageView) bindings[10], (TextView) bindings[11],
                (TextView) bindings[17], (RoundImageView) bindings[2], (ImageView) bindings[18],
                (NestedScrollView) bindings[5], (TextView) bindings[6], (TextView) bindings[4]);
        // Clears the binding tags by which mapBindings located these four views and the root
        // frame.
        this.picOneView.setTag(null);
        this.avatarView.setTag(null);
        this.picTwoButton.setTag(null);
        this.actionView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so a later lookup from that root returns it.
        setRootTag(root);
        // Sets the mask to 2 and requests the first pass. That pass attaches null handlers unless
        // setClickListener has been called in the meantime.
        invalidateAll();
    }

}
