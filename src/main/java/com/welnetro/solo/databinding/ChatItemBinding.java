/*
 * Declares the typed view holder for a chat list item. It exposes seven final views (time label,
 * avatar, status icon, name, content, time text and unread count), which a subclass constructor
 * resolves and passes in. No bindable variables are declared, so callers fill these views
 * directly.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ChatItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView chatTime;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView unreadText;

  protected ChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView chatTime, ImageView avatarView, ImageView statusIcon, TextView nameText,
      TextView contentText, TextView timeText, TextView unreadText) {
    // _localFieldCount is passed through to ViewDataBinding unchanged before the views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.chatTime = chatTime;
    this.avatarView = avatarView;
    this.statusIcon = statusIcon;
    this.nameText = nameText;
    this.contentText = contentText;
    this.timeText = timeText;
    this.unreadText = unreadText;
  }
}
