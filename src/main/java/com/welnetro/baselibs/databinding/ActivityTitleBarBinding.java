/*
 * Base binding of activity_title_bar, exposing the content FrameLayout and the TitleBar; the Impl
 * subclass passes both in from the mapped views. inflate and bind go through DataBindingUtil,
 * which finds this module's mapper by layout id.
 */
package com.welnetro.baselibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welnetro.baselibs.R;
import com.welnetro.view.TitleBar;

public abstract class ActivityTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TitleBar titleBar;

  protected ActivityTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleBar = titleBar;
  }

  /**
   * The root is the vertical LinearLayout that holds the title bar and, below it, the content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return (LinearLayout) super.getRoot();
  }

  @NonNull
  public static ActivityTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The mapper checks the root's tag and returns ActivityTitleBarBindingImpl, typed as this base
    // class.
    return DataBindingUtil.inflate(inflater, R.layout.activity_title_bar, root, attachToRoot);
  }

  public static ActivityTitleBarBinding bind(@NonNull View view) {
    // A view bound before gives back its existing binding.
    return DataBindingUtil.bind(view);
  }
}
