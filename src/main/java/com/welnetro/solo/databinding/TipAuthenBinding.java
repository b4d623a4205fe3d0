/*
 * Holds an icon, a message text, and the tipOpenOrder and tipOpenOrderCancel text views. All four
 * are final and are assigned once by the subclass constructor in the argument order given here, so
 * callers read them directly.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TipAuthenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tipIcon;

  @NonNull
  public final TextView tipAuthenText;

  @NonNull
  public final TextView tipOpenOrder;

  @NonNull
  public final TextView tipOpenOrderCancel;

  protected TipAuthenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView tipIcon, TextView tipAuthenText, TextView tipOpenOrder,
      TextView tipOpenOrderCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tipIcon = tipIcon;
    this.tipAuthenText = tipAuthenText;
    this.tipOpenOrder = tipOpenOrder;
    this.tipOpenOrderCancel = tipOpenOrderCancel;
  }
}
