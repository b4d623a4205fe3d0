/*
 * Holds a cancel text view and a tip icon. Both are final and are set once by the subclass
 * constructor, which passes the text view first.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TipQuickAnimBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ImageView tipIcon;

  protected TipQuickAnimBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelText, ImageView tipIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.tipIcon = tipIcon;
  }
}
