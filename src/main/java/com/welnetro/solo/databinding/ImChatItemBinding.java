/*
 * Holds the views of one chat message row: the avatar, time and text labels, the picture, voice
 * and video content, and the failure, loading, unread and reason indicators. All fields are final
 * and are set once by the subclass constructor, which looks each view up and casts it before
 * calling the constructor here.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.ui.view.AudioPlayView;
import com.welnetro.solo.ui.view.ChatImageView;
import com.welnetro.view.CircleImageView;

public abstract class ImChatItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final FrameLayout contentVideo;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final ImageView videoThumb;

  @NonNull
  public final ImageView callVideoIcon;

  @NonNull
  public final ChatImageView contentPic;

  @NonNull
  public final AudioPlayView contentVoice;

  @NonNull
  public final ImageView failIcon;

  @NonNull
  public final TextView reasonText;

  @NonNull
  public final ImageView voiceUnread;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final CircleImageView userHead;

  /**
   * Arguments arrive in the field order declared above, not in the order of the subclass's id map,
   * so a caller must match each view to its parameter by position. Swapping two views of the same
   * type, such as two ImageViews, would still compile but bind the wrong view.
   */
  protected ImChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentContainer, FrameLayout contentVideo, TextView videoDuration,
      ImageView videoThumb, ImageView callVideoIcon, ChatImageView contentPic,
      AudioPlayView contentVoice, ImageView failIcon, TextView reasonText, ImageView voiceUnread,
      ProgressBar progressLoading, TextView contentText, TextView timeText,
      CircleImageView userHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.contentVideo = contentVideo;
    this.videoDuration = videoDuration;
    this.videoThumb = videoThumb;
    this.callVideoIcon = callVideoIcon;
    this.contentPic = contentPic;
    this.contentVoice = contentVoice;
    this.failIcon = failIcon;
    this.reasonText = reasonText;
    this.voiceUnread = voiceUnread;
    this.progressLoading = progressLoading;
    this.contentText = contentText;
    this.timeText = timeText;
    this.userHead = userHead;
  }
}
