/*
 * Declares the binding type for the title layout, exposing the back area as a LinearLayout and the
 * title as a TextView, both final, with static factories to inflate that layout or bind a view
 * already made from it. Overloads without a component argument forward DataBindingUtil's default
 * component to the deprecated ones, which call into ViewDataBinding.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalveren.crystal.R;

/**
 * Base binding for the title bar: the back area and the title text.
 */
public abstract class TitleBarBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout backLayout;
    @NonNull
    public final TextView title;

    /**
     * The concrete binding hands over both views once it has found them; this class only keeps the
     * references.
     */
    protected TitleBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout backLayout
            , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backLayout = backLayout;
        this.title = title;
    }

    @NonNull
    public static TitleBarBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TitleBarBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id title decides what is inflated and which binding class comes back.
        return ViewDataBinding.<TitleBarBaseBinding>inflateInternal(inflater, R.layout.title, root, attachToRoot, component);
    }

    @NonNull
    public static TitleBarBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TitleBarBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<TitleBarBaseBinding>inflateInternal(inflater, R.layout.title, null, false, component);
    }

    public static TitleBarBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TitleBarBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from the title layout for this cast to hold.
        return (TitleBarBaseBinding) bind(component, view, R.layout.title);
    }
}
