/*
 * Keeps the four views of dialog_edit_txt as final fields and offers the static ways to get the
 * binding. Overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated versions, which inflate dialog_edit_txt through inflateInternal or bind an existing
 * view to it. The subclass constructor fills every field once, in parameter order.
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

/**
 * Base binding for the text input dialog: an input layout around the edit text, with cancel and ok buttons.
 */
public abstract class InputDialogBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final EditText editText;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final TextView okButton;

    protected InputDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , TextView cancelButton
            , EditText editText
            , TextInputLayout inputLayout
            , TextView okButton
    ) {
        // The superclass gets the root and field count first; the four views are then stored
        // exactly as passed, so argument order decides which field holds which view.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.editText = editText;
        this.inputLayout = inputLayout;
        this.okButton = okButton;
    }

    @NonNull
    public static InputDialogBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static InputDialogBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated view to root; false only borrows root's layout
        // parameters.
        return ViewDataBinding.<InputDialogBindingBase>inflateInternal(inflater, R.layout.dialog_edit_txt, root, attachToRoot, component);
    }

    @NonNull
    public static InputDialogBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static InputDialogBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflating with no parent leaves the view detached, with no layout parameters from a
        // container.
        return ViewDataBinding.<InputDialogBindingBase>inflateInternal(inflater, R.layout.dialog_edit_txt, null, false, component);
    }

    public static InputDialogBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static InputDialogBindingBase bind(@NonNull View view, @Nullable Object component) {
        // bind is told the layout is dialog_edit_txt, and the binding it returns is cast to this
        // base type.
        return (InputDialogBindingBase) bind(component, view, R.layout.dialog_edit_txt);
    }
}
