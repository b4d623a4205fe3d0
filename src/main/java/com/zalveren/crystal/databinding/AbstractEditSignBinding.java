/*
 * Base binding that holds four views of an editing form: an input field, the input layout around
 * it, a title text and a confirm text. A subclass looks the views up and passes them in, and
 * because the fields are final each one is set once here and never replaced.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractEditSignBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText editText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView confirmText;

    /**
     * Parameters arrive with confirmText before titleText, unlike the field order; callers must
     * pass them positionally in this order, since both are TextViews and a swap would still
     * compile.
     */
    protected AbstractEditSignBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.google.android.material.textfield.TextInputEditText editText
            , com.google.android.material.textfield.TextInputLayout inputLayout
            , android.widget.TextView confirmText
            , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.inputLayout = inputLayout;
        this.titleText = titleText;
        this.confirmText = confirmText;
    }
}
