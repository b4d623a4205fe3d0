/*
 * Declares the binding base for df_record_audio, exposing a RecordAudioView and the TextView
 * tipText, both assigned once in the protected constructor. The static inflate overloads and bind
 * delegate to DataBindingUtil, which creates the concrete subclass for that layout and returns it
 * typed as this base.
 */
package com.welnetro.solo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.welnetro.solo.ui.view.RecordAudioView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public abstract class DfRecordAudioBinding extends ViewDataBinding {
  @NonNull
  public final RecordAudioView recordAudioView;

  @NonNull
  public final TextView tipText;

  protected DfRecordAudioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecordAudioView recordAudioView,
      TextView tipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recordAudioView = recordAudioView;
    this.tipText = tipText;
  }

  @NonNull
  public static DfRecordAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root, and with false root only supplies
    // layout params.
    return DataBindingUtil.inflate(inflater, R.layout.df_record_audio, root, attachToRoot);
  }

  @NonNull
  public static DfRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.df_record_audio, null, false);
  }

  public static DfRecordAudioBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
