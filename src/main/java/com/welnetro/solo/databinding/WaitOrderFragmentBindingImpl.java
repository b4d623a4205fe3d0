/*
 * Connects the three buttons of the order-waiting screen to methods of a WaitOrderFragment. A
 * caller sets the fragment through setVariable or setFragment, which marks bit 0 dirty and
 * requests a rebind. executeBindings then points three cached listener objects at the fragment and
 * installs them on the buttons. If the fragment is null, the listeners are left alone and each
 * button's click listener is set to null.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.BR;
import com.welnetro.solo.R;
import com.welnetro.solo.ui.fragment.WaitOrderFragment;

public class WaitOrderFragmentBindingImpl extends WaitOrderFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the navigation pad is found by id, at slot 4; the root and the three buttons are
        // found by tag and fill slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nav_pad, 4);
    }
    // listeners
    private SecondClickListener mFragmentLAndroidViewViewOnClickListener;
    private ThirdClickListener mFragmentHAndroidViewViewOnClickListener;
    private FirstClickListener mFragmentKAndroidViewViewOnClickListener;
    // bit 0: fragment changed, bit 1: everything invalidated
    private long dirtyFlags = -1L;

    public WaitOrderFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WaitOrderFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 1, replacing the initial -1 with 0x2; executeBindings reacts to either
                // bit through its 0x3 mask.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The fragment is stored under the id BR.click. Any other id is rejected with false.
        if (BR.click == variableId) {
            setFragment((WaitOrderFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable WaitOrderFragment Fragment) {
        // The field is written before the flag, so the next executeBindings pass reads the new
        // fragment.
        this.fragment = Fragment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot and zeroes the flags in one locked step, so a setFragment call that
        // arrives during this pass sets its bit again and is handled by the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WaitOrderFragment fragment = this.fragment;
        ThirdClickListener fragmentHAndroidViewViewOnClickListener = null;
        SecondClickListener fragmentLAndroidViewViewOnClickListener = null;
        FirstClickListener fragmentKAndroidViewViewOnClickListener = null;

        // Example: after construction and one setFragment call, the flags are 0x2 | 0x1 = 0x3, so
        // this block runs; with flags at 0, nothing is rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each listener's setFragment returns the listener itself for a non-null fragment,
                // so these locals end up holding the cached listeners.
                if (fragment != null) {
                    // read fragment::H
                    fragmentHAndroidViewViewOnClickListener = (((mFragmentHAndroidViewViewOnClickListener == null) ? (mFragmentHAndroidViewViewOnClickListener = new ThirdClickListener()) : mFragmentHAndroidViewViewOnClickListener).setFragment(fragment));
                    // read fragment::L
                    fragmentLAndroidViewViewOnClickListener = (((mFragmentLAndroidViewViewOnClickListener == null) ? (mFragmentLAndroidViewViewOnClickListener = new SecondClickListener()) : mFragmentLAndroidViewViewOnClickListener).setFragment(fragment));
                    // read fragment::K
                    fragmentKAndroidViewViewOnClickListener = (((mFragmentKAndroidViewViewOnClickListener == null) ? (mFragmentKAndroidViewViewOnClickListener = new FirstClickListener()) : mFragmentKAndroidViewViewOnClickListener).setFragment(fragment));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // firstButton goes to notifyOrderCallback, secondButton to stopWaitOrder and thirdButton to
            // checkPermissions.
            this.secondButton.setOnClickListener(fragmentLAndroidViewViewOnClickListener);
            this.thirdButton.setOnClickListener(fragmentHAndroidViewViewOnClickListener);
            this.firstButton.setOnClickListener(fragmentKAndroidViewViewOnClickListener);
        }
    }

    public static class SecondClickListener implements android.view.View.OnClickListener{
        private WaitOrderFragment fragment;

        public SecondClickListener setFragment(WaitOrderFragment Fragment) {
            this.fragment = Fragment;
            // Returns null for a null fragment and itself otherwise, so the result can go straight
            // to setOnClickListener.
            return Fragment == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Reached only while installed, and executeBindings installs it only after giving it a
            // non-null fragment.
            fragment.stopWaitOrder(view);
        }
    }

    public static class ThirdClickListener implements android.view.View.OnClickListener{
        private WaitOrderFragment fragment;

        public ThirdClickListener setFragment(WaitOrderFragment Fragment) {
            this.fragment = Fragment;
            return Fragment == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            fragment.checkPermissions(view);
        }
    }

    public static class FirstClickListener implements android.view.View.OnClickListener{
        private WaitOrderFragment fragment;

        public FirstClickListener setFragment(WaitOrderFragment Fragment) {
            this.fragment = Fragment;
            return Fragment == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            fragment.notifyOrderCallback(view);
        }
    }
}
