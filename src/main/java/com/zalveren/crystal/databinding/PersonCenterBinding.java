/*
 * Binding for a screen layout that routes one click listener to many views held in
 * HomeMainBinding's fields. setClickListener stores the listener and sets dirty bit 0,
 * invalidateAll sets bit 1, and executeBindings snapshots and clears both bits before attaching
 * listeners. Nine views share a ClickListenerWrapper around the current listener. genderImage
 * keeps a fixed BindingClickHandler whose callback, onClick2, looks up the listener at click time.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

import callback.BindingClickHandler;

public class PersonCenterBinding extends HomeMainBinding implements BindingClickHandler.BindingClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids occupy slots 11 to 28. Slot 0 is the root, and slots 1 to 10 are the tag-located
        // views whose tags the constructor clears.
        sViewsWithIds.put(R.id.main, 11);
        sViewsWithIds.put(R.id.appBar, 12);
        sViewsWithIds.put(R.id.person_center_head, 13);
        sViewsWithIds.put(R.id.person_photo_banner, 14);
        sViewsWithIds.put(R.id.person_photo_small, 15);
        sViewsWithIds.put(R.id.title, 16);
        sViewsWithIds.put(R.id.gradient_bg, 17);
        sViewsWithIds.put(R.id.marquee_text, 18);
        sViewsWithIds.put(R.id.person_center_name, 19);
        sViewsWithIds.put(R.id.person_center_flag, 20);
        sViewsWithIds.put(R.id.person_center_sex, 21);
        sViewsWithIds.put(R.id.person_center_status, 22);
        sViewsWithIds.put(R.id.person_center_level, 23);
        sViewsWithIds.put(R.id.person_center_tab, 24);
        sViewsWithIds.put(R.id.person_center_vp, 25);
        sViewsWithIds.put(R.id.person_center_follow, 26);
        sViewsWithIds.put(R.id.person_center_fan, 27);
        sViewsWithIds.put(R.id.person_do_action, 28);
    }

    @NonNull
    private final FrameLayout mRoot;
    /**
     * Handler for genderImage. It is created once in the constructor and attached only on a full
     * rebind.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags = -1;
    /**
     * Created lazily by executeBindings and reused on later rebinds, so every wrapped view shares
     * one instance.
     */
    private PersonCenterBinding.ClickListenerWrapper mCallback2;

    public PersonCenterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private PersonCenterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.google.android.material.appbar.AppBarLayout) bindings[12], (android.widget.TextView) bindings[17], (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[11], (android.widget.ImageView) bindings[4], (android.widget.TextView) bindings[27], (android.widget.ImageView) bindings[20], (android.widget.TextView) bindings[26], (happy.view.SelectableRoundedImageView) bindings[13], (happy.view.NewLevelView) bindings[23], (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[19], (com.welnetro.solo.ui.view.GenderView) bindings[21], (com.welnetro.solo.ui.view.UserStatusView) bindings[22], (com.google.android.material.tabs.TabLayout) bindings[24], (androidx.viewpager2.widget.ViewPager2) bindings[25], (android.widget.LinearLayout) bindings[28], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[9], (android.widget.FrameLayout) bindings[6], (android.widget.TextView) bindings[7], (android.widget.FrameLayout) bindings[8], (com.youth.banner.Banner) bindings[14], (androidx.recyclerview.widget.RecyclerView) bindings[15], (android.widget.FrameLayout) bindings[16], (android.widget.ImageView) bindings[2], (happy.view.MarqueeTextView) bindings[18]);
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.avatarImage.setTag(null);
        this.genderImage.setTag(null);
        this.statusImage.setTag(null);
        this.textViewFive.setTag(null);
        this.textViewSix.setTag(null);
        this.textViewSeven.setTag(null);
        this.frameLayoutOne.setTag(null);
        this.textViewEight.setTag(null);
        this.frameLayoutTwo.setTag(null);
        this.imageViewSix.setTag(null);
setRootTag(root);
        // Must exist before invalidateAll, because the rebind that call schedules attaches
        // mCallback1 to genderImage.
        this.mCallback1 = new BindingClickHandler(this, 1);
        invalidateAll();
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
            // Value 2 is bit 1, the full-rebind bit, which is the only bit that reattaches
            // mCallback1. Bit 0 is left to setClickListener.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the click listener, and an object of another type throws
        // ClassCastException. Any other id returns false and changes nothing.
        if (1 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // OR keeps a pending full rebind: flags of 2 become 3, so the next executeBindings
            // does both parts.
            mDirtyFlags |= 1;
        }
        // Notifies observers of property 1, the same id setVariable accepts, then schedules
        // executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick2(int flag, android.view.View v) {
        // The listener is read at click time, so genderImage follows later setClickListener calls
        // without being rebound. A null listener makes the click do nothing, and the flag argument
        // is ignored.
        android.view.View.OnClickListener listener = this.mClickListener;
        if ((listener != null)) {
            listener.onClick(v);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen under the lock, so a concurrent setClickListener sets its
        // bit for the next pass instead of being wiped unseen.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.mClickListener;
        PersonCenterBinding.ClickListenerWrapper androidViewViewOnClickListener = null;
        // bit 0: click listener changed, bit 1: full rebind
        if (((dirtyFlags & 3) != 0)) {
            // With a null listener the local stays null, and the nine views below lose their
            // listeners. For example, setClickListener(null) sets flags to 1; this block then
            // clears those views while genderImage keeps mCallback1.
            if ((clickListener != null)) {
                PersonCenterBinding.ClickListenerWrapper wrapper = mCallback2;
                if ((wrapper == null)) {
                    wrapper = new PersonCenterBinding.ClickListenerWrapper();
                    mCallback2 = wrapper;
                }
                // Because the one wrapper is reused, wrapping a new listener also redirects views
                // that were bound earlier.
                androidViewViewOnClickListener = wrapper.wrap(clickListener);
            }
        }
        if ((dirtyFlags & 3) != 0) {
            this.avatarImage.setOnClickListener(androidViewViewOnClickListener);
            this.statusImage.setOnClickListener(androidViewViewOnClickListener);
            this.textViewFive.setOnClickListener(androidViewViewOnClickListener);
            this.textViewSix.setOnClickListener(androidViewViewOnClickListener);
            this.textViewSeven.setOnClickListener(androidViewViewOnClickListener);
            this.frameLayoutOne.setOnClickListener(androidViewViewOnClickListener);
            this.textViewEight.setOnClickListener(androidViewViewOnClickListener);
            this.frameLayoutTwo.setOnClickListener(androidViewViewOnClickListener);
            this.imageViewSix.setOnClickListener(androidViewViewOnClickListener);
        }
        // Checks bit 1 only, because mCallback1 never changes. A listener-only update (flags 1)
        // therefore skips genderImage.
        if ((dirtyFlags & 2) != 0) {
            this.genderImage.setOnClickListener(mCallback1);
        }
    }

    /**
     * OnClickListener that forwards each click to the listener most recently passed to wrap.
     */
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener listener;

        /**
         * Returns null for a null listener, so the result can go straight to setOnClickListener to
         * clear it. The field is overwritten in either case.
         */
        public PersonCenterBinding.ClickListenerWrapper wrap(android.view.View.OnClickListener listener) {
            this.listener = listener;
            return (listener == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // executeBindings only wraps non-null listeners, so a wrapper attached by this class
            // has a listener here.
            this.listener.onClick(view);
        }
    }
}
