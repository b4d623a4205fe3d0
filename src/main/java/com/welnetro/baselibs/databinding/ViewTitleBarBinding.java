/*
 * View binding of the merge layout view_title_bar: inflate adds its views straight into the parent
 * and bind finds them there by id. A merge layout has no root of its own, so the parent is kept as
 * the root and inflating without attaching is refused.
 */
package com.welnetro.baselibs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welnetro.baselibs.R;

/**
 * View binding of the merge layout view_title_bar: its views become children of the parent.
 */
public final class ViewTitleBarBinding implements ViewBinding {
  /**
   * The parent the merged views were added to, not a view of the layout itself.
   */
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleBarMore;

  @NonNull
  public final ImageView titleBarMoreIv;

  private ViewTitleBarBinding(@NonNull ViewGroup rootView, @NonNull ImageView leftIcon,
      @NonNull TextView rightText, @NonNull TextView titleBarMore, @NonNull ImageView titleBarMoreIv) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightText = rightText;
    this.titleBarMore = titleBarMore;
    this.titleBarMoreIv = titleBarMoreIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    if (!attachToParent) {
      throw new IllegalArgumentException("view_title_bar is a merge layout: attachToParent must be true");
    }
    inflater.inflate(R.layout.view_title_bar, parent);
    // bind searches the whole parent, so another view inside it with one of these ids can be
    // returned in place of the merged one.
    return bind(parent);
  }

  @NonNull
  public static ViewTitleBarBinding bind(@NonNull ViewGroup rootView) {
    return new ViewTitleBarBinding(rootView,
        rootView.findViewById(R.id.left_icon),
        rootView.findViewById(R.id.right_text),
        rootView.findViewById(R.id.title_bar_more),
        rootView.findViewById(R.id.title_bar_more_iv));
  }
}
