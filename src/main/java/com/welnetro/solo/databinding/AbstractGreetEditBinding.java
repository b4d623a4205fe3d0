/*
 * Declares the binding base for view_info_txt with a single EditText, itemGreetEd, which a
 * subclass constructor sets once. AbstractAuthenTipBinding extends it and supplies that EditText
 * from its own layout. Instances come from the static inflate and bind methods, which delegate to
 * DataBindingUtil.
 */
package com.welnetro.solo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public abstract class AbstractGreetEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText itemGreetEd;

  protected AbstractGreetEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText itemGreetEd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemGreetEd = itemGreetEd;
  }

  @NonNull
  public static AbstractGreetEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The layout id passed here decides which concrete binding DataBindingUtil builds.
    return DataBindingUtil.inflate(inflater, R.layout.view_info_txt, root, attachToRoot);
  }

  @NonNull
  public static AbstractGreetEditBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.view_info_txt, null, false);
  }

  public static AbstractGreetEditBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
