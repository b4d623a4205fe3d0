/*
 * Holds the text field and submit button of an input layout as final fields, set once by this
 * constructor from views a subclass has already found.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InputBinding extends ViewDataBinding {
  @NonNull
  public final EditText inputText;

  @NonNull
  public final Button submitButton;

  protected InputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText inputText, Button submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputText = inputText;
    this.submitButton = submitButton;
  }
}
