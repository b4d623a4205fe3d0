/*
 * Holds direct references to a voice-play view and its record text view. The Impl subclass looks
 * both up and passes them in once, so the fields never change after construction.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.ui.view.AudioPlayView;

public abstract class AudioPlayItemBinding extends ViewDataBinding {
  @NonNull
  public final AudioPlayView voicePlay;

  @NonNull
  public final TextView voiceRecord;

  protected AudioPlayItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioPlayView voicePlay, TextView voiceRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.voicePlay = voicePlay;
    this.voiceRecord = voiceRecord;
  }
}
