/*
 * Resolves the photo binding from a root that is itself the RoundImageView, then runs an empty
 * binding pass. The constructor clears the view's tag, stores the binding on the root and calls
 * invalidateAll. executeBindings only resets mDirtyFlags, so hasPendingBindings turns false after
 * the first pass.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemImUserPhotoBindingImpl extends ItemImUserPhotoBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No ids are mapped: the only slot, 0, is the root view, found without an id.
    sViewsWithIds = null;
  }

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ItemImUserPhotoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot is enough because the root and the photo are the same view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,  1, sIncludes, sViewsWithIds));
  }
  private ItemImUserPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] i) {
    super(bindingComponent, root, 0
        , (com.welnetro.view.RoundImageView) i[0]
        );
    // The photo field and the root are one view, so its tag is cleared here and then reused by
    // setRootTag to store this binding.
    this.photo.setTag(null);
    setRootTag(root);
    // invalidate all flags now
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
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Returns true for any id and stores nothing, since no variables exist.
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is the entire pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
