/*
 * Base binding for the item_black_user row: a CircleImageView for the head and TextViews for the
 * name and the time, each fixed at construction. The static methods inflate that layout, with or
 * without a parent, or bind a view already inflated from it.
 */
package com.welnetro.solo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.welnetro.view.CircleImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public abstract class ItemBlackUserBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView itemBlackHead;

  @NonNull
  public final TextView itemBlackName;

  @NonNull
  public final TextView itemBlackTime;

  protected ItemBlackUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView itemBlackHead,
      TextView itemBlackName,
      TextView itemBlackTime) {
    // _localFieldCount is the number of observable fields the binding tracks;
    // ItemBlackUserBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemBlackHead = itemBlackHead;
    this.itemBlackName = itemBlackName;
    this.itemBlackTime = itemBlackTime;
  }

  @NonNull
  public static ItemBlackUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Returns the binding of the inflated layout, not root, even when attachToRoot adds the view
    // to root.
    return DataBindingUtil.inflate(inflater, R.layout.item_black_user, root, attachToRoot);
  }

  @NonNull
  public static ItemBlackUserBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.item_black_user, null, false);
  }

  public static ItemBlackUserBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
