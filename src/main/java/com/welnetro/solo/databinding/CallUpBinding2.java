/*
 * Holds direct references to the eight views of a call screen: answer and hang-up buttons, a
 * hang-up time label, two circular avatars, a loading image, and caller-name and call-state
 * labels. The subclass CallUpBindingImpl2 finds each view and hands it to the constructor, which
 * only stores it. The fields are final, so each reference stays fixed for the binding's lifetime.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welnetro.view.CircleImageView;

public abstract class CallUpBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView callUpAnswer;

  @NonNull
  public final ImageView hangUp;

  @NonNull
  public final TextView hangUpTime;

  @NonNull
  public final CircleImageView callUpHead;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final TextView callerName;

  @NonNull
  public final TextView callState;

  @NonNull
  public final CircleImageView dialogHead;

  protected CallUpBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView callUpAnswer, ImageView hangUp, TextView hangUpTime, CircleImageView callUpHead,
      ImageView loading, TextView callerName, TextView callState, CircleImageView dialogHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callUpAnswer = callUpAnswer;
    this.hangUp = hangUp;
    this.hangUpTime = hangUpTime;
    this.callUpHead = callUpHead;
    this.loading = loading;
    this.callerName = callerName;
    this.callState = callState;
    this.dialogHead = dialogHead;
  }
}
