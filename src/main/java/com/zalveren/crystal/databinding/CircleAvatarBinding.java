/*
 * Holds four views of one layout, three TextViews and a CircleImageView, as final public fields,
 * set once by the protected constructor from a subclass that has located them under the given
 * root.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welnetro.view.CircleImageView;

public abstract class CircleAvatarBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final CircleImageView itemDalviTecHeader;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView idText;

  protected CircleAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, CircleImageView itemDalviTecHeader, TextView levelText, TextView idText) {
    // The base constructor receives the root and the count of observed local fields before the
    // views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.itemDalviTecHeader = itemDalviTecHeader;
    this.levelText = levelText;
    this.idText = idText;
  }
}
