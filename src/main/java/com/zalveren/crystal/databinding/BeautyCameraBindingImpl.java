/*
 * Binds a layout whose root FrameLayout contains two id-marked views: mapBindings fills a
 * three-slot array, the private constructor casts the slots into the base fields, and
 * invalidateAll requests the first rebind. With no variables or observed fields, executeBindings
 * only resets the dirty flag.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class BeautyCameraBindingImpl extends BeautyCameraBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each value is a slot in the bindings array: the main view lands in slot 1 and the close view
    // in slot 2, which is why the constructor reads bindings[2] first for the base constructor's
    // first view parameter.
    sViewsWithIds.put(R.id.main, 1);
    sViewsWithIds.put(R.id.beauty_camera_close, 2);
  }

  /**
   * Starts at -1 so hasPendingBindings is already true before invalidateAll sets it to 1;
   * executeBindings brings it to 0.
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final FrameLayout mRootLayout;

  public BeautyCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BeautyCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (FrameLayout) bindings[1]
        );
    this.mRootLayout = (FrameLayout) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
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
