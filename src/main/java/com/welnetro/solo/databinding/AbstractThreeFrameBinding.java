/*
 * Declares the binding base for activity_call with three FrameLayout containers, firstFrame,
 * secondFrame and thirdFrame, each assigned once in the protected constructor. Callers get it
 * through inflate, with or without a parent, or through bind on an existing view. DataBindingUtil
 * picks the concrete class for the layout and returns it typed as this base.
 */
package com.welnetro.solo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public abstract class AbstractThreeFrameBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final FrameLayout thirdFrame;

  protected AbstractThreeFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout firstFrame,
      FrameLayout secondFrame,
      FrameLayout thirdFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.thirdFrame = thirdFrame;
  }

  @NonNull
  public static AbstractThreeFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_call, root, attachToRoot);
  }

  @NonNull
  public static AbstractThreeFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false attach give a detached view, the same as the three-argument form
    // would give with those values.
    return DataBindingUtil.inflate(inflater, R.layout.activity_call, null, false);
  }

  public static AbstractThreeFrameBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
