/*
 * Binds a layout with a root LinearLayout holding a pager and a tab bar: mapBindings returns three
 * slots, slot 0 the root and slots 1 and 2 located through sViewsWithIds. The constructor casts
 * them, clears the root tag, tags the root with this binding and calls invalidateAll; later
 * rebinds only clear mDirtyFlags.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

public class EmojiPagerBindingImpl extends EmojiPagerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The pager id maps to slot 1 and the tab id to slot 2; the base constructor takes the tab
    // first, hence bindings[2] before bindings[1].
    sViewsWithIds.put(R.id.emoji_vp, 1);
    sViewsWithIds.put(R.id.emoji_tab, 2);
  }

  /**
   * -1 keeps hasPendingBindings true from construction until the first executeBindings zeroes it.
   */
  private long mDirtyFlags = -1;

  @NonNull
  private final LinearLayout mRootLayout;

  public EmojiPagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private EmojiPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TabLayout) bindings[2]
        , (ViewPager2) bindings[1]
        );
    this.mRootLayout = (LinearLayout) bindings[0];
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
    // Any variable id returns true and the value is dropped; nothing is stored for executeBindings
    // to use.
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
