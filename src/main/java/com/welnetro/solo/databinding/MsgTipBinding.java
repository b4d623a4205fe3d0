/*
 * Holds the views of a message tip: an avatar, a name label and a text label inside an inner
 * ConstraintLayout, all wrapped in a PullUpLayout. The fields are final and set once when
 * MsgTipBindingImpl calls this constructor.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.ui.view.PullUpLayout;
import com.welnetro.view.CircleImageView;

public abstract class MsgTipBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView head;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView text;

  @NonNull
  public final ConstraintLayout msgTipRoot;

  /**
   * The PullUpLayout is the layout's root view, taken from slot 0.
   */
  @NonNull
  public final PullUpLayout pullUpLayout;

  protected MsgTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView head, TextView name, TextView text, ConstraintLayout msgTipRoot,
      PullUpLayout pullUpLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.head = head;
    this.name = name;
    this.text = text;
    this.msgTipRoot = msgTipRoot;
    this.pullUpLayout = pullUpLayout;
  }
}
