/*
 * Declares the typed view holder for a rating choice: a RadioGroup with three RadioButtons and a
 * skip TextView, all final and supplied by a subclass constructor. No bindable variables exist, so
 * reading the checked button is left to the holder's user.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EvaluateBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup evaluateGroup;

  @NonNull
  public final RadioButton evaluateCommon;

  @NonNull
  public final RadioButton evaluateGood;

  @NonNull
  public final TextView evaluateSkip;

  @NonNull
  public final RadioButton evaluateVeryGood;

  /**
   * Parameter order differs from field order, since evaluateSkip comes before evaluateVeryGood.
   * Subclasses must therefore pass views by position.
   */
  protected EvaluateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup evaluateGroup, RadioButton evaluateCommon, RadioButton evaluateGood,
      TextView evaluateSkip, RadioButton evaluateVeryGood) {
    super(_bindingComponent, _root, _localFieldCount);
    this.evaluateGroup = evaluateGroup;
    this.evaluateCommon = evaluateCommon;
    this.evaluateGood = evaluateGood;
    this.evaluateSkip = evaluateSkip;
    this.evaluateVeryGood = evaluateVeryGood;
  }
}
