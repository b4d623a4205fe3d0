/*
 * Holds the text input and the RecyclerView of a location layout. Both are set once by the
 * subclass constructor and exposed as final fields, so callers can attach listeners and an
 * adapter.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LocationBinding extends ViewDataBinding {
  @NonNull
  public final EditText input;

  @NonNull
  public final RecyclerView locationList;

  protected LocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText input, RecyclerView locationList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.input = input;
    this.locationList = locationList;
  }
}
