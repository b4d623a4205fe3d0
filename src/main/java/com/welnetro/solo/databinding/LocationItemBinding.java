/*
 * Declares the view fields of the item_location layout: an ImageView icon, a TextView name and a
 * ConstraintLayout root. It also offers static bind methods that attach a binding to an already
 * inflated view.
 */
package com.welnetro.solo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

abstract public class LocationItemBinding extends ViewDataBinding {
    protected LocationItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.TextView name
        , androidx.constraintlayout.widget.ConstraintLayout root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.name = name;
        this.root = root;
    }
    // the fields
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    public static LocationItemBinding bind(@NonNull View view) {
      // Delegates to the two-argument overload with DataBindingUtil's default component.
      return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LocationItemBinding bind(@NonNull View view,
        @Nullable Object component) {
      // The layout id selects which binding class ViewDataBinding.bind creates for the view, and
      // the result is cast to this type.
      return (LocationItemBinding)ViewDataBinding.bind(component, view, R.layout.item_location);
    }

}
