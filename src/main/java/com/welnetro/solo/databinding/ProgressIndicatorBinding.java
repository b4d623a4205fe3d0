/*
 * Holds an icon, a Material linear progress indicator and a label. The fields are final and set
 * once by the subclass, which passes the first of its root views as the binding root.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class ProgressIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView label;

  protected ProgressIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, LinearProgressIndicator progressIndicator, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.progressIndicator = progressIndicator;
    this.label = label;
  }
}
