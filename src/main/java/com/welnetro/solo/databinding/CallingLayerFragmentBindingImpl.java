/*
 * Wires six views of the calling layer to methods of a CallingLayerFragment. setFragment records
 * the fragment, marks bit 0x1 dirty and requests a rebind. executeBindings later consumes the
 * dirty bits and attaches one click listener per view. Each listener is a small OnClickListener
 * that holds the fragment and forwards the clicked View to one fragment method; the same instance
 * is reused across rebinds. mDirtyFlags is shared state guarded by synchronized(this): setters and
 * invalidateAll write it, hasPendingBindings reads it, and executeBindings snapshots and clears it
 * before touching any view.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.BR;
import com.welnetro.solo.R;
import com.welnetro.solo.ui.fragment.CallingLayerFragment;

public class CallingLayerFragmentBindingImpl extends CallingLayerFragmentBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // There are no included sub-layouts, so the include table is null.
    sIncludes = null;
    // Maps view ids to slots 7–23 of the array that mapBindings fills. Slots 0–6 are absent
    // because they hold the root and the six listener views, which are located by tag instead.
    // That is why the constructor clears exactly those tags afterwards.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.calling_head, 7);
    sViewsWithIds.put(R.id.calling_sex, 8);
    sViewsWithIds.put(R.id.calling_name, 9);
    sViewsWithIds.put(R.id.calling_flag_iv, 10);
    sViewsWithIds.put(R.id.calling_location, 11);
    sViewsWithIds.put(R.id.calling_time_root, 12);
    sViewsWithIds.put(R.id.calling_time, 13);
    sViewsWithIds.put(R.id.calling_free_time_root, 14);
    sViewsWithIds.put(R.id.calling_free_time, 15);
    sViewsWithIds.put(R.id.call_no_money, 16);
    sViewsWithIds.put(R.id.call_private_count, 17);
    sViewsWithIds.put(R.id.call_msg_root, 18);
    sViewsWithIds.put(R.id.calling_msg_ry, 19);
    sViewsWithIds.put(R.id.msg_unread, 20);
    sViewsWithIds.put(R.id.call_gift_container, 21);
    sViewsWithIds.put(R.id.call_gift_quick, 22);
    sViewsWithIds.put(R.id.calling_big_gift, 23);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Each listener is created lazily on the first pass with a non-null fragment and then reused;
   * later passes only swap the fragment inside it.
   */
  private CallingLayerFragmentBindingImpl.HangupClickListener mCallbackHangup;

  private CallingLayerFragmentBindingImpl.SpeakerClickListener mCallbackSpeaker;

  private CallingLayerFragmentBindingImpl.SwitchClickListener mCallbackSwitch;

  private CallingLayerFragmentBindingImpl.MinimizeClickListener mCallbackMinimize;

  private CallingLayerFragmentBindingImpl.BackClickListener mCallbackBack;

  private CallingLayerFragmentBindingImpl.GiftClickListener mCallbackGift;

  // dirty flag
  private  long mDirtyFlags = -1L;

  /**
   * mapBindings walks the root once and fills a 24-slot array. The size must exceed the highest
   * slot used, which is 23.
   */
  public CallingLayerFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,  24, sIncludes, sViewsWithIds));
  }
  /**
   * The slot-to-field mapping is positional: i[21] becomes callGiftContainer, i[5] becomes
   * callingHangup, and so on. Reordering the super arguments or the id table would bind the wrong
   * view or throw ClassCastException.
   */
  private CallingLayerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] i) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) i[21]
        , (android.widget.FrameLayout) i[22]
        , (android.widget.LinearLayout) i[18]
        , (android.widget.TextView) i[16]
        , (android.widget.TextView) i[17]
        , (android.widget.ImageView) i[5]
        , (android.widget.FrameLayout) i[23]
        , (android.widget.ImageView) i[6]
        , (android.widget.TextView) i[4]
        , (android.widget.ImageView) i[10]
        , (android.widget.TextView) i[15]
        , (android.widget.LinearLayout) i[14]
        , (android.widget.ImageView) i[2]
        , (android.widget.ImageView) i[1]
        , (com.welnetro.view.CircleImageView) i[7]
        , (android.widget.TextView) i[11]
        , (androidx.recyclerview.widget.RecyclerView) i[19]
        , (android.widget.TextView) i[9]
        , (android.widget.ImageView) i[3]
        , (android.widget.TextView) i[8]
        , (android.widget.TextView) i[13]
        , (android.widget.LinearLayout) i[12]
        , (android.widget.TextView) i[20]
        );
    // Clears the lookup tags on the root and the six tag-located views once they are resolved.
    this.callingHangup.setTag(null);
    this.callingSpeaker.setTag(null);
    this.callingGiftTip.setTag(null);
    this.callingSwitch.setTag(null);
    this.callingMinimize.setTag(null);
    this.callingBack.setTag(null);
    this.mboundView0 = (ConstraintLayout) i[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so it can later be retrieved from that view.
    setRootTag(root);
    // invalidate all flags now
    invalidateAll();
  }

  /**
   * True while any dirty bit is set. The field starts at -1L and the constructor then sets 0x2, so
   * a fresh binding reports pending work until its first executeBindings.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Assigns rather than ORs, so a pending 0x1 is replaced by 0x2. That still passes the 0x3 test
   * in executeBindings, so the listeners are rebuilt from the current fragment field either way.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * No observable fields are tracked (local field count 0), so a field change never triggers a
   * rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  /**
   * Only BR.click is accepted; its value is cast to CallingLayerFragment, and every other id
   * returns false. A non-fragment object passed under BR.click throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.click == variableId) {
      setFragment((CallingLayerFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The field is written before bit 0x1 is set, so the next executeBindings reads the new
   * fragment. notifyPropertyChanged then informs observers of BR.click, and requestRebind
   * schedules the pass.
   */
  @Override
  public void setFragment(@Nullable CallingLayerFragment Fragment) {
    this.fragment = Fragment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.click);
    super.requestRebind();
  }

  /**
   * Example: after setFragment(f) the snapshot is 0x1, and 0x1 & 0x3 is nonzero, so listeners are
   * prepared and set. A pass with no setter or invalidateAll since the last one sees 0 and touches
   * no view.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear happen under the same lock. A setter that races with this pass
      // therefore re-marks the flags for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.welnetro.solo.ui.fragment.CallingLayerFragment fragment = this.fragment;
    CallingLayerFragmentBindingImpl.HangupClickListener fragmentOnBeaJavaLangObjectNullCallbackHangup = null;
    CallingLayerFragmentBindingImpl.SpeakerClickListener fragmentOnCamCallbackSpeaker = null;
    CallingLayerFragmentBindingImpl.GiftClickListener fragmentShowEditDiCallbackGift = null;
    CallingLayerFragmentBindingImpl.SwitchClickListener fragmentShowGiftCallbackSwitch = null;
    CallingLayerFragmentBindingImpl.MinimizeClickListener fragmentOnModeCallbackMinimize = null;
    CallingLayerFragmentBindingImpl.BackClickListener fragmentShowChaCallbackBack = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null fragment every local listener stays null, so the block below removes all six
        // click listeners.
        if (fragment != null) {
            if (mCallbackBack == null) {
                mCallbackBack = new CallingLayerFragmentBindingImpl.BackClickListener();
            }
            // For a non-null fragment, setFragment returns the listener itself, so the local
            // receives the shared instance.
            fragmentShowChaCallbackBack = mCallbackBack.setFragment(fragment);
            if (mCallbackGift == null) {
                mCallbackGift = new CallingLayerFragmentBindingImpl.GiftClickListener();
            }
            fragmentShowEditDiCallbackGift = mCallbackGift.setFragment(fragment);
            if (mCallbackMinimize == null) {
                mCallbackMinimize = new CallingLayerFragmentBindingImpl.MinimizeClickListener();
            }
            fragmentOnModeCallbackMinimize = mCallbackMinimize.setFragment(fragment);
            if (mCallbackHangup == null) {
                mCallbackHangup = new CallingLayerFragmentBindingImpl.HangupClickListener();
            }
            fragmentOnBeaJavaLangObjectNullCallbackHangup = mCallbackHangup.setFragment(fragment);
            if (mCallbackSpeaker == null) {
                mCallbackSpeaker = new CallingLayerFragmentBindingImpl.SpeakerClickListener();
            }
            fragmentOnCamCallbackSpeaker = mCallbackSpeaker.setFragment(fragment);
            if (mCallbackSwitch == null) {
                mCallbackSwitch = new CallingLayerFragmentBindingImpl.SwitchClickListener();
            }
            fragmentShowGiftCallbackSwitch = mCallbackSwitch.setFragment(fragment);
        }
    }
    // Mapping as coded: callingHangup→onBeautyClick, callingSpeaker→onCameraClick,
    // callingGiftTip→showEditDialog, callingSwitch→showGiftDialog, callingMinimize→onHangUpClick,
    // callingBack→showChatDialog.
    if ((dirtyFlags & 0x3L) != 0) {

        this.callingHangup.setOnClickListener(fragmentOnBeaJavaLangObjectNullCallbackHangup);
        this.callingSpeaker.setOnClickListener(fragmentOnCamCallbackSpeaker);
        this.callingGiftTip.setOnClickListener(fragmentShowEditDiCallbackGift);
        this.callingSwitch.setOnClickListener(fragmentShowGiftCallbackSwitch);
        this.callingMinimize.setOnClickListener(fragmentOnModeCallbackMinimize);
        this.callingBack.setOnClickListener(fragmentShowChaCallbackBack);
    }
  }
  // Listener Stub Implementations
    public static class BackClickListener implements View.OnClickListener{
        private CallingLayerFragment fragment;

        /**
         * Returns null for a null fragment, so the caller can pass the result straight to
         * setOnClickListener to detach the handler. The other five listeners follow the same
         * contract.
         */
        public BackClickListener setFragment(CallingLayerFragment value){
            this.fragment = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The fragment is non-null whenever this listener is attached, because executeBindings
            // only calls setFragment inside its non-null branch.
            this.fragment.showChatDialog(arg0);
        }
    }
    public static class GiftClickListener implements View.OnClickListener{
        private CallingLayerFragment fragment;

        public GiftClickListener setFragment(CallingLayerFragment value){
            this.fragment = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.showEditDialog(arg0);
        }
    }
    public static class MinimizeClickListener implements View.OnClickListener{
        private CallingLayerFragment fragment;

        public MinimizeClickListener setFragment(CallingLayerFragment value){
            this.fragment = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onHangUpClick(arg0);
        }
    }
    public static class HangupClickListener implements View.OnClickListener{
        private CallingLayerFragment fragment;

        public HangupClickListener setFragment(CallingLayerFragment value){
            this.fragment = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onBeautyClick(arg0);
        }
    }
    public static class SpeakerClickListener implements View.OnClickListener{
        private CallingLayerFragment fragment;

        public SpeakerClickListener setFragment(CallingLayerFragment value){
            this.fragment = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.onCameraClick(arg0);
        }
    }
    public static class SwitchClickListener implements View.OnClickListener{
        private CallingLayerFragment fragment;

        public SwitchClickListener setFragment(CallingLayerFragment value){
            this.fragment = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.showGiftDialog(arg0);
        }
    }
  /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
