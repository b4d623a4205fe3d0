/*
 * Exposes the seven views of the item_part_list layout as final public fields and binds an already
 * inflated view to that layout. Both bind overloads pass that layout id to ViewDataBinding.bind
 * and cast the result to this type.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welnetro.view.RoundImageView;
import com.zalveren.crystal.R;

import happy.ui.voice.view.RoomTypeView;

public abstract class PartListItemBinding extends ViewDataBinding {
  @NonNull
  public final RoundImageView partCover;

  @NonNull
  public final TextView partInstr;

  @NonNull
  public final TextView partName;

  @NonNull
  public final TextView partNum;

  @NonNull
  public final ImageView partPk;

  @NonNull
  public final RoomTypeView partRoom;

  @NonNull
  public final ImageView partTypeIcon;

  protected PartListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView partCover, TextView partInstr, TextView partName, TextView partNum,
      ImageView partPk, RoomTypeView partRoom, ImageView partTypeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.partCover = partCover;
    this.partInstr = partInstr;
    this.partName = partName;
    this.partNum = partNum;
    this.partPk = partPk;
    this.partRoom = partRoom;
    this.partTypeIcon = partTypeIcon;
  }

  @Deprecated
  public static PartListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding created for item_part_list is a PartListItemBinding; another
    // type would raise ClassCastException.
    return (PartListItemBinding)ViewDataBinding.bind(component, view, R.layout.item_part_list);
  }

  public static PartListItemBinding bind(@NonNull View view) {
    // Fills in DataBindingUtil's default component, so callers need not pass one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
