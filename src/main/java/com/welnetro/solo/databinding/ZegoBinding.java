/*
 * Exposes the views of a video-call area: a draggable container, a cover image, a TextureView and
 * a GLSurfaceView, with each of the last two inside its own CardView. The fields are final and set
 * once by ZegoBindingImpl through this constructor.
 */
package com.welnetro.solo.databinding;

import android.opengl.GLSurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.ui.view.CallDragContianer;

public abstract class ZegoBinding extends ViewDataBinding {
  /**
   * The drag container is the layout's root view.
   */
  @NonNull
  public final CallDragContianer dragContainer;

  @NonNull
  public final ImageView playCover;

  @NonNull
  public final TextureView playerView;

  @NonNull
  public final CardView playerCard;

  @NonNull
  public final GLSurfaceView pushView;

  @NonNull
  public final CardView pushCard;

  protected ZegoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CallDragContianer dragContainer, ImageView playCover, TextureView playerView,
      CardView playerCard, GLSurfaceView pushView, CardView pushCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dragContainer = dragContainer;
    this.playCover = playCover;
    this.playerView = playerView;
    this.playerCard = playerCard;
    this.pushView = pushView;
    this.pushCard = pushCard;
  }
}
