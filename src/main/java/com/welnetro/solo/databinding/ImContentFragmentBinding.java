/*
 * Declares the typed view holder for the IM conversation screen. It exposes eleven final views: a
 * title and header, a SwipeRefreshLayout, the chat RecyclerView, a content layout, and an input
 * bar with edit field, send button, voice text, emoji and more buttons. One bindable
 * ImContentFragment variable is readable here but set only through the abstract setFragment, so
 * the concrete subclass controls how a new value reaches the views.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnetro.solo.ui.fragment.ImContentFragment;

public abstract class ImContentFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button sendButton;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final LinearLayout inputBar;

  @NonNull
  public final TextView voiceText;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView chatList;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @Bindable
  protected ImContentFragment fragment;

  /**
   * Views must be passed in this exact order, because the assignments below are positional.
   */
  protected ImContentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button sendButton, EditText inputEdit, LinearLayout inputBar, TextView voiceText,
      ImageView emojiButton, ImageView moreButton, TextView titleText, LinearLayout headerLayout,
      RecyclerView chatList, RelativeLayout contentLayout, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sendButton = sendButton;
    this.inputEdit = inputEdit;
    this.inputBar = inputBar;
    this.voiceText = voiceText;
    this.emojiButton = emojiButton;
    this.moreButton = moreButton;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.chatList = chatList;
    this.contentLayout = contentLayout;
    this.refreshLayout = refreshLayout;
  }

  /**
   * Returns the last value given to setFragment, or null before any call.
   */
  @Nullable
  public ImContentFragment getFragment() {
    return fragment;
  }

  /**
   * Null is accepted; the implementation decides what rebinding a new fragment involves.
   */
  public abstract void setFragment(@Nullable ImContentFragment fragment);
}
