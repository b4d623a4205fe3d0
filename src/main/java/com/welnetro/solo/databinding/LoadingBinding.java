/*
 * Gives direct access to the four views of a loading screen: an icon, a background image, a
 * Material linear progress indicator and a title. The fields are final and set once when
 * LoadingBindingImpl passes in the views it found.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class LoadingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView bgView;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextView titleText;

  protected LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, ImageView bgView, LinearProgressIndicator progressBar,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.bgView = bgView;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }
}
