/*
 * Binds a ConstraintLayout-rooted form with two EditTexts and a TextView: mapBindings fills four
 * slots, slot 0 for the root and slots 1 to 3 found by the ids in sViewsWithIds. The constructor
 * casts each slot into the base fields, marks the root with this binding and calls invalidateAll;
 * executeBindings later only clears the dirty flag, since no variables are bound.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class HeightWeightBindingImpl extends HeightWeightBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers follow this order: ed_height 1, ed_weight 2, ed_txt_ok 3.
    sViewsWithIds.put(R.id.ed_height, 1);
    sViewsWithIds.put(R.id.ed_weight, 2);
    sViewsWithIds.put(R.id.ed_txt_ok, 3);
  }

  private long mDirtyFlags = -1;

  @NonNull
  private final ConstraintLayout mRootLayout;

  public HeightWeightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private HeightWeightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's order, so edTxtOk takes bindings[3] ahead of
    // edWeight at bindings[2].
    super(bindingComponent, root, 0
        , (EditText) bindings[1]
        , (TextView) bindings[3]
        , (EditText) bindings[2]
        );
    this.mRootLayout = (ConstraintLayout) bindings[0];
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
    // Setting the flag under the lock before requestRebind means a concurrent hasPendingBindings
    // sees the pending work.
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
