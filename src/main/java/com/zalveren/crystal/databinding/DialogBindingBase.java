/*
 * Holds the cancel and ok text views of df_down_mic and gives the static ways to get such a
 * binding. Each overload without a component passes DataBindingUtil.getDefaultComponent() on to
 * its deprecated twin, which inflates df_down_mic through inflateInternal; bind does the same for
 * a view that is already inflated. The fields are final and filled once by the subclass
 * constructor.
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
 * Base binding for the leave-mic confirmation: cancel and ok texts.
 */
public abstract class DialogBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView okText;

    protected DialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , TextView cancelText
            , TextView okText
    ) {
        // The superclass receives the root and the local field count before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelText = cancelText;
        this.okText = okText;
    }

    @NonNull
    public static DialogBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only lends layout parameters and the new view is not added
        // to it.
        return ViewDataBinding.<DialogBindingBase>inflateInternal(inflater, R.layout.df_down_mic, root, attachToRoot, component);
    }

    @NonNull
    public static DialogBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogBindingBase>inflateInternal(inflater, R.layout.df_down_mic, null, false, component);
    }

    public static DialogBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogBindingBase bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells bind which binding to build for the view, and the result is cast to
        // this type.
        return (DialogBindingBase) bind(component, view, R.layout.df_down_mic);
    }
}
