/*
 * Base binding for item_calling_msg, whose only named view is the callingMsgContent TextView. The
 * constructor stores that view, and the static methods either inflate the layout or bind an
 * already inflated view through DataBindingUtil.
 */
package com.welnetro.solo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public abstract class ItemCallingMsgBinding extends ViewDataBinding {
  @NonNull
  public final TextView callingMsgContent;

  protected ItemCallingMsgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView callingMsgContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callingMsgContent = callingMsgContent;
  }

  @NonNull
  public static ItemCallingMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.item_calling_msg, root, attachToRoot);
  }

  @NonNull
  public static ItemCallingMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return DataBindingUtil.inflate(inflater, R.layout.item_calling_msg, null, false);
  }

  public static ItemCallingMsgBinding bind(@NonNull View view) {
    // Takes the root of an inflated item_calling_msg layout.
    return DataBindingUtil.bind(view);
  }
}
