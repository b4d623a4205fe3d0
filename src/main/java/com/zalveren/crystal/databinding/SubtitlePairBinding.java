/*
 * Holds the subtitleText and detailText TextViews of one layout as final public fields, set once
 * by the protected constructor after the base class receives the root.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SubtitlePairBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  protected SubtitlePairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitleText, TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }
}
