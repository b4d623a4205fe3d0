/*
 * Holds a binding for a layout that is a single RoundImageView photo. It offers static helpers
 * that attach a binding to an already inflated view of R.layout.item_im_user_photo rather than
 * inflating one.
 */
package com.welnetro.solo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;
import com.welnetro.view.RoundImageView;

public abstract class ItemImUserPhotoBinding extends ViewDataBinding {
  @NonNull
  public final RoundImageView photo;

  protected ItemImUserPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView photo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photo = photo;
  }

  public static ItemImUserPhotoBinding inflate(@NonNull View view) {
    // Delegates with the app-wide default DataBindingComponent, which is null unless one has been
    // set.
    return inflate(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to pass DataBindingComponent.
   */
  @Deprecated
  public static ItemImUserPhotoBinding inflate(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of item_im_user_photo; the result is cast to this type.
    return (ItemImUserPhotoBinding)ViewDataBinding.bind(component, view, R.layout.item_im_user_photo);
  }
}
