/*
 * Exposes the eight views of the carousel item layout as final public fields and inflates that
 * layout into a binding. Both inflate overloads end in inflateInternal with the view_carouse_item
 * layout id, and the result is cast, so the binding built for that layout id must be a
 * CarouselItemBinding.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

import happy.view.CircularImage;

public abstract class CarouselItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarTop;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final CircularImage circleAvatar;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView infoText;

  protected CarouselItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarTop, TextView nameText, ImageView badgeIcon, CircularImage circleAvatar,
      ImageView coverImage, ImageView statusIcon, TextView subtitleText, TextView infoText) {
    // Stores each view as given; the caller decides which view fills which parameter.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarTop = avatarTop;
    this.nameText = nameText;
    this.badgeIcon = badgeIcon;
    this.circleAvatar = circleAvatar;
    this.coverImage = coverImage;
    this.statusIcon = statusIcon;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
  }

  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, then delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the binding built for this layout id is of another
    // type.
    return (CarouselItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_carouse_item, root, attachToRoot, component);
  }
}
