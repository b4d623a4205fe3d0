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

/**
 * An item with four radio options in one group, included greet and audio bindings, and
 * materialItem and selected as layout variables.
 */
public abstract class ItemInfoBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup materialGroup;

  @NonNull
  public final RadioButton radioFirst;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final RadioButton radioSecond;

  @NonNull
  public final RadioButton radioThird;

  @NonNull
  public final RadioButton radioFourth;

  /**
   * Bindings of included layouts; each holds its own views and is bound together with this item.
   */
  @NonNull
  public final GreetBinding greetBinding;

  @NonNull
  public final TextView greetLabel;

  @NonNull
  public final AbstractGreetEditBinding greetEdit;

  @NonNull
  public final AbstractGreetVideoBinding greetVideo;

  @NonNull
  public final AudioPlayItemBinding audioPlay;

  @Bindable
  protected MaterialItem materialItem;

  @Bindable
  protected Boolean selected;

  protected ItemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup materialGroup, RadioButton radioFirst, LinearLayout optionLayout,
      RadioButton radioSecond, RadioButton radioThird, RadioButton radioFourth,
      GreetBinding greetBinding, TextView greetLabel, AbstractGreetEditBinding greetEdit,
      AbstractGreetVideoBinding greetVideo, AudioPlayItemBinding audioPlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.materialGroup = materialGroup;
    this.radioFirst = radioFirst;
    this.optionLayout = optionLayout;
    this.radioSecond = radioSecond;
    this.radioThird = radioThird;
    this.radioFourth = radioFourth;
    this.greetBinding = greetBinding;
    this.greetLabel = greetLabel;
    this.greetEdit = greetEdit;
    this.greetVideo = greetVideo;
    this.audioPlay = audioPlay;
  }

  /**
   * Accepts null; what null shows depends on the layout's expressions.
   */
  public abstract void setMaterialItem(@Nullable MaterialItem materialItem);

  /**
   * Binds an existing view of item_info with the default component instead of inflating a new one.
   */
  public static ItemInfoBinding inflate(@NonNull View view) {
    return inflate(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to pass DataBindingComponent.
   */
  @Deprecated
  public static ItemInfoBinding inflate(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout is item_info.
    return (ItemInfoBinding)ViewDataBinding.bind(component, view, R.layout.item_info);
  }
}
