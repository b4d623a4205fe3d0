/*
 * Base binding for the view_info_pic layout. It holds the layout's picture ImageView and upload
 * TextView, both set once by the constructor, and offers static inflate and bind calls that go
 * through DataBindingUtil.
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

public abstract class GreetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemGreetPicIv;

  @NonNull
  public final TextView itemGreetPicUpload;

  protected GreetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemGreetPicIv,
      TextView itemGreetPicUpload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemGreetPicIv = itemGreetPicIv;
    this.itemGreetPicUpload = itemGreetPicUpload;
  }

  @NonNull
  public static GreetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.view_info_pic, root, attachToRoot);
  }

  @NonNull
  public static GreetBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent and is not attached, so the caller must add it to a
    // hierarchy.
    return DataBindingUtil.inflate(inflater, R.layout.view_info_pic, null, false);
  }

  public static GreetBinding bind(@NonNull View view) {
    // DataBindingUtil returns the binding already stored on the view, or creates one for it.
    return DataBindingUtil.bind(view);
  }
}
