/*
 * Declares the binding base for activity_black_list: a SmartRefreshLayout and the RecyclerView
 * blackRy, each assigned once by a subclass constructor. The static inflate and bind methods go
 * through DataBindingUtil, which builds the concrete binding for the layout and returns it typed
 * as this base.
 */
package com.welnetro.solo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public abstract class AbstractBlackListBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView blackRy;

  protected AbstractBlackListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout,
      RecyclerView blackRy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.blackRy = blackRy;
  }

  @NonNull
  public static AbstractBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or only given root's layout
    // params.
    return DataBindingUtil.inflate(inflater, R.layout.activity_black_list, root, attachToRoot);
  }

  @NonNull
  public static AbstractBlackListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view comes back detached.
    return DataBindingUtil.inflate(inflater, R.layout.activity_black_list, null, false);
  }

  public static AbstractBlackListBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
