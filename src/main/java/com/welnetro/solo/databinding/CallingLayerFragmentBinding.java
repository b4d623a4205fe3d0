/*
 * Declares the typed view holder for the calling-layer screen. It extends ViewDataBinding and
 * keeps final references to twenty-three views, plus one bindable CallingLayerFragment variable. A
 * subclass constructor resolves the views and passes them in, and after that the view references
 * never change. The fragment variable can be read here but is written only through the abstract
 * setFragment, so each implementation decides how a new value reaches the views.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetro.solo.ui.fragment.CallingLayerFragment;
import com.welnetro.view.CircleImageView;

public abstract class CallingLayerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout callGiftContainer;

  @NonNull
  public final FrameLayout callGiftQuick;

  @NonNull
  public final LinearLayout callMsgRoot;

  @NonNull
  public final TextView callNoMoney;

  @NonNull
  public final TextView callPrivateCount;

  @NonNull
  public final ImageView callingHangup;

  @NonNull
  public final FrameLayout callingBigGift;

  @NonNull
  public final ImageView callingSpeaker;

  @NonNull
  public final TextView callingGiftTip;

  @NonNull
  public final ImageView callingFlagIv;

  @NonNull
  public final TextView callingFreeTime;

  @NonNull
  public final LinearLayout callingFreeTimeRoot;

  @NonNull
  public final ImageView callingSwitch;

  @NonNull
  public final ImageView callingMinimize;

  @NonNull
  public final CircleImageView callingHead;

  @NonNull
  public final TextView callingLocation;

  @NonNull
  public final RecyclerView callingMsgRy;

  @NonNull
  public final TextView callingName;

  @NonNull
  public final ImageView callingBack;

  @NonNull
  public final TextView callingSex;

  @NonNull
  public final TextView callingTime;

  @NonNull
  public final LinearLayout callingTimeRoot;

  @NonNull
  public final TextView msgUnread;

  @Bindable
  protected CallingLayerFragment fragment;

  /**
   * Views arrive already resolved and cast by the subclass, in exactly this parameter order.
   * _localFieldCount is the number of observable fields the superclass tracks.
   */
  protected CallingLayerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout callGiftContainer, FrameLayout callGiftQuick, LinearLayout callMsgRoot,
      TextView callNoMoney, TextView callPrivateCount, ImageView callingHangup,
      FrameLayout callingBigGift, ImageView callingSpeaker, TextView callingGiftTip,
      ImageView callingFlagIv, TextView callingFreeTime, LinearLayout callingFreeTimeRoot,
      ImageView callingSwitch, ImageView callingMinimize, CircleImageView callingHead,
      TextView callingLocation, RecyclerView callingMsgRy, TextView callingName,
      ImageView callingBack, TextView callingSex, TextView callingTime,
      LinearLayout callingTimeRoot, TextView msgUnread) {
    // The superclass must be built first; it stores the root and the binding component before any
    // view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.callGiftContainer = callGiftContainer;
    this.callGiftQuick = callGiftQuick;
    this.callMsgRoot = callMsgRoot;
    this.callNoMoney = callNoMoney;
    this.callPrivateCount = callPrivateCount;
    this.callingHangup = callingHangup;
    this.callingBigGift = callingBigGift;
    this.callingSpeaker = callingSpeaker;
    this.callingGiftTip = callingGiftTip;
    this.callingFlagIv = callingFlagIv;
    this.callingFreeTime = callingFreeTime;
    this.callingFreeTimeRoot = callingFreeTimeRoot;
    this.callingSwitch = callingSwitch;
    this.callingMinimize = callingMinimize;
    this.callingHead = callingHead;
    this.callingLocation = callingLocation;
    this.callingMsgRy = callingMsgRy;
    this.callingName = callingName;
    this.callingBack = callingBack;
    this.callingSex = callingSex;
    this.callingTime = callingTime;
    this.callingTimeRoot = callingTimeRoot;
    this.msgUnread = msgUnread;
  }

  /**
   * Returns whatever was last passed to setFragment, or null if nothing has been set yet.
   */
  @Nullable
  public CallingLayerFragment getFragment() {
    return fragment;
  }

  /**
   * Null is accepted. The implementation stores the value and schedules a rebind so the click
   * listeners are rebuilt from it.
   */
  public abstract void setFragment(@Nullable CallingLayerFragment fragment);
}
