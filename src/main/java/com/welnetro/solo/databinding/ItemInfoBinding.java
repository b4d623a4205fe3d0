/*
 * Declares the typed holder for an item editor. It pairs a type selector (a RadioGroup with text,
 * picture, video and voice buttons) with four nested bindings, one per content kind, plus a save
 * TextView. Two bindable variables are carried: a MaterialItem with a getter and an abstract
 * setter, and a Boolean selected with no accessor declared in this class. Static helpers attach
 * the binding to a view already inflated from R.layout.item_info.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;
import com.welnetro.solo.bean.MaterialItem;

public abstract class ItemInfoBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup infoItemTypeGroup;

  @NonNull
  public final RadioButton infoItemTypePic;

  @NonNull
  public final LinearLayout infoItemTypeRoot;

  @NonNull
  public final RadioButton infoItemTypeTxt;

  @NonNull
  public final RadioButton infoItemTypeVideo;

  @NonNull
  public final RadioButton infoItemTypeVoice;

  /**
   * Fields of binding types hold the bindings of included layouts, not plain views, so their inner
   * views are reached through them.
   */
  @NonNull
  public final GreetBinding itemGreetPic;

  @NonNull
  public final TextView itemGreetSave;

  @NonNull
  public final AbstractGreetEditBinding itemGreetTxt;

  @NonNull
  public final AbstractGreetVideoBinding itemGreetVideo;

  @NonNull
  public final AudioPlayItemBinding itemGreetVoice;

  @Bindable
  protected MaterialItem materialItem;

  /**
   * Boxed Boolean, so it is null until a value is set.
   */
  @Bindable
  protected Boolean selected;

  /**
   * Nested bindings are passed in already built, alongside the plain views, in this fixed order.
   */
  protected ItemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup infoItemTypeGroup, RadioButton infoItemTypePic, LinearLayout infoItemTypeRoot,
      RadioButton infoItemTypeTxt, RadioButton infoItemTypeVideo, RadioButton infoItemTypeVoice,
      GreetBinding itemGreetPic, TextView itemGreetSave, AbstractGreetEditBinding itemGreetTxt,
      AbstractGreetVideoBinding itemGreetVideo, AudioPlayItemBinding itemGreetVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoItemTypeGroup = infoItemTypeGroup;
    this.infoItemTypePic = infoItemTypePic;
    this.infoItemTypeRoot = infoItemTypeRoot;
    this.infoItemTypeTxt = infoItemTypeTxt;
    this.infoItemTypeVideo = infoItemTypeVideo;
    this.infoItemTypeVoice = infoItemTypeVoice;
    this.itemGreetPic = itemGreetPic;
    this.itemGreetSave = itemGreetSave;
    this.itemGreetTxt = itemGreetTxt;
    this.itemGreetVideo = itemGreetVideo;
    this.itemGreetVoice = itemGreetVoice;
  }

  /**
   * Returns the last MaterialItem set, or null before any call.
   */
  @Nullable
  public MaterialItem getMaterialItem() {
    return materialItem;
  }

  /**
   * Null is accepted; the concrete subclass stores the value and schedules the rebind.
   */
  public abstract void setMaterialItem(@Nullable MaterialItem materialItem);

  public static ItemInfoBinding inflate(@NonNull View view) {
    // Delegates with the default DataBindingComponent.
    return inflate(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to pass DataBindingComponent.
   */
  @Deprecated
  public static ItemInfoBinding inflate(@NonNull View view, @Nullable Object component) {
    // Binds against R.layout.item_info and casts the result to this type.
    return (ItemInfoBinding)ViewDataBinding.bind(component, view, R.layout.item_info);
  }
}
