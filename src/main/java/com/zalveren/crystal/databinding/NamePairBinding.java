/*
 * Holds two TextViews of one layout, firstText and secondText, as final public fields set once by
 * the protected constructor after the base class receives the root.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class NamePairBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  protected NamePairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstText, TextView secondText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }
}
