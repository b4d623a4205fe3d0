/*
 * Holds one ImageView field for the refresh_header_webp layout and offers static inflate and bind
 * entry points. Overloads without a component fetch DataBindingUtil's default component and
 * forward to deprecated variants that call the ViewDataBinding helpers with this layout. A
 * subclass fills refreshIv through the protected constructor.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalveren.crystal.R;

/**
 * Base binding for the animated refresh header: one image.
 */
public abstract class RefreshHeaderBinding extends ViewDataBinding {

    @NonNull
    public final ImageView refreshIv;

    protected RefreshHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView refreshIv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Stored as passed; nothing here loads an image into it.
        this.refreshIv = refreshIv;
    }

    @NonNull
    public static RefreshHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RefreshHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root, when given, supplies layout parameters; attachToRoot decides whether the new tree
        // is added to it.
        return ViewDataBinding.<RefreshHeaderBinding>inflateInternal(inflater, R.layout.refresh_header_webp, root, attachToRoot, component);
    }

    @NonNull
    public static RefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RefreshHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<RefreshHeaderBinding>inflateInternal(inflater, R.layout.refresh_header_webp, null, false, component);
    }

    public static RefreshHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RefreshHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must belong to refresh_header_webp; the cast fails if the helper returns
        // another type.
        return (RefreshHeaderBinding) bind(component, view, R.layout.refresh_header_webp);
    }
}
