/*
 * Exposes the three text views of a confirmation dialog (a message, a cancel button and an OK
 * button) as final fields that DialogConfirmBindingImpl fills once through this constructor.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogConfirmBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView okButton;

  protected DialogConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, TextView messageText, TextView okButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.messageText = messageText;
    this.okButton = okButton;
  }
}
