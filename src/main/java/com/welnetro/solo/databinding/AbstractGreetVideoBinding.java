/*
 * Declares the binding base for view_info_video: two ImageViews and a TextView, assigned once in
 * the protected constructor after ViewDataBinding has been set up with the root. The two inflate
 * overloads differ only in how they handle the parent, and bind wraps a view that is already
 * inflated. All three go through DataBindingUtil.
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

public abstract class AbstractGreetVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemGreetVideoIv;

  @NonNull
  public final ImageView itemGreetVideoUpload;

  @NonNull
  public final TextView itemGreetVideoUploadTv;

  protected AbstractGreetVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemGreetVideoIv,
      ImageView itemGreetVideoUpload,
      TextView itemGreetVideoUploadTv) {
    // super must run first, so the view fields are still null while the ViewDataBinding
    // constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemGreetVideoIv = itemGreetVideoIv;
    this.itemGreetVideoUpload = itemGreetVideoUpload;
    this.itemGreetVideoUploadTv = itemGreetVideoUploadTv;
  }

  @NonNull
  public static AbstractGreetVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.view_info_video, root, attachToRoot);
  }

  @NonNull
  public static AbstractGreetVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.view_info_video, null, false);
  }

  public static AbstractGreetVideoBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
