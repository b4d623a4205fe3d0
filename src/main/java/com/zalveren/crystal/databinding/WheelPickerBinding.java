/*
 * Declares the two TextViews and the WheelView of a wheel picker dialog layout as public final
 * fields, with entry points that return a binding for that layout. The inflate overloads either
 * take a parent plus attachToRoot or inflate with no parent. bind builds a binding over a view
 * already inflated from df_wheel_view. Each non-deprecated method only adds DataBindingUtil's
 * default component and calls its deprecated twin, where the layout id is fixed.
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
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.zalveren.crystal.R;

/**
 * Base binding for the wheel picker dialog: the confirm text, the title text and the wheel.
 */
public abstract class WheelPickerBinding extends ViewDataBinding {

    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final WheelView wheelView;

    protected WheelPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView leftText
            , TextView rightText
            , WheelView wheelView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftText = leftText;
        this.rightText = rightText;
        this.wheelView = wheelView;
    }

    @NonNull
    public static WheelPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WheelPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<WheelPickerBinding>inflateInternal(inflater, R.layout.df_wheel_view, root, attachToRoot, component);
    }

    @NonNull
    public static WheelPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WheelPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the root comes back detached and without parent
        // layout parameters.
        return ViewDataBinding.<WheelPickerBinding>inflateInternal(inflater, R.layout.df_wheel_view, null, false, component);
    }

    public static WheelPickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WheelPickerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only holds when the view was inflated from df_wheel_view, because the binding
        // class is chosen by that layout id.
        return (WheelPickerBinding) bind(component, view, R.layout.df_wheel_view);
    }
}
