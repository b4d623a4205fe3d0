/*
 * Holds a back ImageView and a FrameLayout content area. Both are final and are supplied by the
 * subclass constructor in that argument order.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imBack;

  @NonNull
  public final FrameLayout mainLayout;

  protected MainImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imBack, FrameLayout mainLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imBack = imBack;
    this.mainLayout = mainLayout;
  }
}
