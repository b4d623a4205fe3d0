/*
 * Holds the delete and ok text views of dialog_edit_photo and offers the static ways to obtain the
 * binding. The overloads without a component supply DataBindingUtil.getDefaultComponent() and
 * defer to the deprecated versions, which inflate dialog_edit_photo through inflateInternal or
 * bind an existing view to it. Both fields are final and set once by the subclass constructor.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalveren.crystal.R;

/**
 * Base binding for the photo edit sheet: delete and ok texts.
 */
public abstract class EditDialogBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView deleteText;
    @NonNull
    public final TextView okText;

    protected EditDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView deleteText
            , TextView okText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteText = deleteText;
        this.okText = okText;
    }

    @NonNull
    public static EditDialogBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EditDialogBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated view is added to root; when false, root only
        // provides layout parameters.
        return ViewDataBinding.<EditDialogBaseBinding>inflateInternal(inflater, R.layout.dialog_edit_photo, root, attachToRoot, component);
    }

    @NonNull
    public static EditDialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EditDialogBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null parent means the root view gets no layout parameters from a container.
        return ViewDataBinding.<EditDialogBaseBinding>inflateInternal(inflater, R.layout.dialog_edit_photo, null, false, component);
    }

    public static EditDialogBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EditDialogBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // Binding looks the view up as dialog_edit_photo, and the result is cast to this base
        // type.
        return (EditDialogBaseBinding) bind(component, view, R.layout.dialog_edit_photo);
    }
}
