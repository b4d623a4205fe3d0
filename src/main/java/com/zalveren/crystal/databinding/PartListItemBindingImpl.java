/*
 * Binds one part list item whose ConstraintLayout root holds seven id-marked views. The public
 * constructor asks mapBindings for eight slots, slot 0 being the root and slots 1 to 7 located by
 * the ids in sViewsWithIds; the private constructor casts them into the base fields, tags the root
 * with this binding and calls invalidateAll. No variables are observed, so a rebind only returns
 * mDirtyFlags to 0.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welnetro.view.RoundImageView;
import com.zalveren.crystal.R;

import happy.ui.voice.view.RoomTypeView;

public class PartListItemBindingImpl extends PartListItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots in this order: part_cover 1, part_name 2, part_instr 3, part_pk 4,
    // part_room 5, part_type_iv 6, part_num 7.
    sViewsWithIds.put(R.id.part_cover, 1);
    sViewsWithIds.put(R.id.part_name, 2);
    sViewsWithIds.put(R.id.part_instr, 3);
    sViewsWithIds.put(R.id.part_pk, 4);
    sViewsWithIds.put(R.id.part_room, 5);
    sViewsWithIds.put(R.id.part_type_iv, 6);
    sViewsWithIds.put(R.id.part_num, 7);
  }

  private long mDirtyFlags = -1;

  @NonNull
  private final ConstraintLayout mRootLayout;

  public PartListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private PartListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's parameter order rather than slot order; for example
    // partInstr reads slot 3 and partName slot 2.
    super(bindingComponent, root, 0
        , (RoundImageView) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[7]
        , (ImageView) bindings[4]
        , (RoomTypeView) bindings[5]
        , (ImageView) bindings[6]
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
