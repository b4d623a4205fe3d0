/*
 * Base binding for a red-input layout holding a Material TextInputLayout, an EditText and two
 * TextViews. The static inflate methods build it from R.layout.view_red_input through
 * inflateInternal. The three-argument form supplies the default DataBindingComponent and forwards
 * to the four-argument one, which casts the result to this type.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zalveren.crystal.R;

public abstract class RedInputBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextInputLayout textInputLayout;
    @NonNull
    public final EditText redInputEditText;
    @NonNull
    public final TextView countTextView;
    @NonNull
    public final TextView titleTextView;

    /**
     * Parameters arrive as edit text, title, count, input layout, which is not the field
     * declaration order.
     */
    protected RedInputBinding(
            Object _bindingComponent,
            View _root,
            int localFieldCount,
            EditText redInputEditText,
            TextView titleTextView,
            TextView countTextView,
            TextInputLayout textInputLayout
    ) {
        super(_bindingComponent, _root, localFieldCount);
        this.redInputEditText = redInputEditText;
        this.titleTextView = titleTextView;
        this.countTextView = countTextView;
        this.textInputLayout = textInputLayout;

    }
    @NonNull
    public static RedInputBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RedInputBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the binding created for view_red_input is a RedInputBinding;
        // otherwise it throws ClassCastException. When attachToRoot is true and root is non-null,
        // the inflated view is added to root.
        return (RedInputBinding) inflateInternal(inflater, R.layout.view_red_input, root, attachToRoot, component);
    }

}
