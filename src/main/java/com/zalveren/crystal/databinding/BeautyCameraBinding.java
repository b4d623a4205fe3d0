/*
 * Holds the close ImageView and the FrameLayout of one layout as final public fields; a subclass
 * finds the views and passes them up through the protected constructor along with the root and
 * local field count.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BeautyCameraBinding extends ViewDataBinding {
  @NonNull
  public final ImageView beautyCameraClose;

  @NonNull
  public final FrameLayout mainLayout;

  protected BeautyCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView beautyCameraClose, FrameLayout mainLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beautyCameraClose = beautyCameraClose;
    this.mainLayout = mainLayout;
  }
}
