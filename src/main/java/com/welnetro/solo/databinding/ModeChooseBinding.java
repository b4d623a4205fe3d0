/*
 * Base binding for the df_solo_mode layout, with three TextViews (normal, solo and cancel) stored
 * once by the constructor. inflate builds the layout through DataBindingUtil and returns its
 * binding; bind wraps a view already inflated from that layout.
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

public abstract class ModeChooseBinding extends ViewDataBinding {
  @NonNull
  public final TextView soloModeNormal;

  @NonNull
  public final TextView soloModeSolo;

  @NonNull
  public final TextView soloModeCancel;

  protected ModeChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView soloModeNormal,
      TextView soloModeSolo,
      TextView soloModeCancel) {
    // The views come from the subclass's mapped array, in the order normal, solo, cancel.
    super(_bindingComponent, _root, _localFieldCount);
    this.soloModeNormal = soloModeNormal;
    this.soloModeSolo = soloModeSolo;
    this.soloModeCancel = soloModeCancel;
  }

  @NonNull
  public static ModeChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.df_solo_mode, root, attachToRoot);
  }

  @NonNull
  public static ModeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is not attached to any container.
    return DataBindingUtil.inflate(inflater, R.layout.df_solo_mode, null, false);
  }

  public static ModeChooseBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
