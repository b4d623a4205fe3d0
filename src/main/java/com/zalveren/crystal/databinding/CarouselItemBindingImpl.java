/*
 * Binds the carousel item layout when it inflates to several top-level views, so it works from a
 * View array rather than one root. mapBindings fills eight slots without an id table, the
 * constructor casts them into the base fields and clears their tags, and setRootTag links every
 * root to this binding before invalidateAll requests a rebind.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import happy.view.CircularImage;

public class CarouselItemBindingImpl extends CarouselItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because every view is reached through the layout's binding tags rather than through ids.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1;

  public CarouselItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View[] roots) {
    this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 8, sIncludes, sViewsWithIds));
  }

  private CarouselItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    // Slots follow tag order, not parameter order: for example nameText takes slot 5 and
    // coverImage slot 1, while roots[0] serves as the single root passed to the base class.
    super(bindingComponent, roots[0], 0
        , (ImageView) bindings[0]
        , (TextView) bindings[5]
        , (ImageView) bindings[7]
        , (CircularImage) bindings[2]
        , (ImageView) bindings[1]
        , (ImageView) bindings[6]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        );
    // The tags read by mapBindings are cleared once each view has been captured in its field.
    this.avatarTop.setTag(null);
    this.nameText.setTag(null);
    this.badgeIcon.setTag(null);
    this.circleAvatar.setTag(null);
    this.coverImage.setTag(null);
    this.statusIcon.setTag(null);
    this.subtitleText.setTag(null);
    this.infoText.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
          return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
