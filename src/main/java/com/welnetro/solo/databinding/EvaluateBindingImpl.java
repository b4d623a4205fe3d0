/*
 * Resolves the rating views from an inflated root and runs a binding pass that has nothing to
 * bind. The constructor finds the views, clears the root's tag, stores the binding on the root and
 * calls invalidateAll. executeBindings then only clears mDirtyFlags, which is all that
 * hasPendingBindings checks.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

public class EvaluateBindingImpl extends EvaluateBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Every non-root view is found by id in slots 1–5; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.evalute, 1);
    sViewsWithIds.put(R.id.evalute_common, 2);
    sViewsWithIds.put(R.id.evalute_good, 3);
    sViewsWithIds.put(R.id.evalute_very_good, 4);
    sViewsWithIds.put(R.id.evalute_skip, 5);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;
  // dirty flag
  private  long mDirtyFlags = -1L;

  public EvaluateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,  6, sIncludes, sViewsWithIds));
  }
  private EvaluateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] i) {
    // Slots map by position: 1 group, 2 common, 3 good, 5 skip, 4 very good. This matches the
    // superclass parameter order.
    super(bindingComponent, root, 0
        , (android.widget.RadioGroup) i[1]
        , (android.widget.RadioButton) i[2]
        , (android.widget.RadioButton) i[3]
        , (android.widget.TextView) i[5]
        , (android.widget.RadioButton) i[4]
        );
    this.mboundView0 = (LinearLayout) i[0];
    this.mboundView0.setTag(null);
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
        // Sets the single flag bit so one pass is pending until executeBindings clears it.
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
    // Returns true for any id and stores nothing, since this layout declares no variables.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag is the whole pass; afterwards hasPendingBindings returns false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
