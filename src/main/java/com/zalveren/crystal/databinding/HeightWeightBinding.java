/*
 * Holds the edHeight and edWeight EditTexts and the edTxtOk TextView of one layout as final public
 * fields, assigned once in the protected constructor after the base class receives the root.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HeightWeightBinding extends ViewDataBinding {
  @NonNull
  public final EditText edHeight;

  @NonNull
  public final TextView edTxtOk;

  @NonNull
  public final EditText edWeight;

  protected HeightWeightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edHeight, TextView edTxtOk, EditText edWeight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edHeight = edHeight;
    this.edTxtOk = edTxtOk;
    this.edWeight = edWeight;
  }
}
