/*
 * Holds the views of the order-waiting screen (a root ConstraintLayout, a navigation pad view and
 * three text buttons) plus the WaitOrderFragment that handles their clicks. The view fields are
 * final and set once in the constructor. The fragment changes only through setFragment, which
 * WaitOrderFragmentBindingImpl implements to refresh the click listeners.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.ui.fragment.WaitOrderFragment;

public abstract class WaitOrderFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View navPad;

  @NonNull
  public final TextView firstButton;

  @NonNull
  public final TextView secondButton;

  @NonNull
  public final TextView thirdButton;

  /**
   * Stays null until setFragment is called, and getFragment returns whatever was last set.
   */
  @Bindable
  protected WaitOrderFragment fragment;

  protected WaitOrderFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, View navPad, TextView firstButton, TextView secondButton,
      TextView thirdButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.navPad = navPad;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
  }

  @Nullable
  public WaitOrderFragment getFragment() {
    return fragment;
  }

  public abstract void setFragment(@Nullable WaitOrderFragment fragment);
}
