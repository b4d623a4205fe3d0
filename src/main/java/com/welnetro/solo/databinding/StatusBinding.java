/*
 * Holds a status icon and status text, and offers static inflate methods for the view_status
 * layout. The short inflate overload fills in the default binding component from DataBindingUtil
 * and defers to the long one. The long one passes the layout id to inflateInternal and returns the
 * binding it creates.
 */
package com.welnetro.solo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public abstract class StatusBinding extends ViewDataBinding {
  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  protected StatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView statusIcon, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusIcon = statusIcon;
    this.statusText = statusText;
  }

  @NonNull
  public static StatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The component may be null and is forwarded unchanged, along with the same parent and attach
    // flag.
    return inflateInternal(inflater, R.layout.view_status, root, attachToRoot, component);
  }
}
