/*
 * Declares the binding type for activity_seat_num_change, whose only named view is a FrameLayout
 * exposed as a final field, with static factories to inflate or bind that layout. The short
 * overloads forward to the deprecated ones with DataBindingUtil's default component, and those
 * call into ViewDataBinding with this layout id.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalveren.crystal.R;

/**
 * Base binding for the seat-count screen: a single FrameLayout that holds the content fragment.
 */
public abstract class SingleFrameBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * The frame is passed in by the concrete binding after it has located it in the inflated tree;
     * this class only stores it.
     */
    protected SingleFrameBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout frameLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }

    @NonNull
    public static SingleFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SingleFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SingleFrameBinding>inflateInternal(inflater, R.layout.activity_seat_num_change, root, attachToRoot, component);
    }

    @NonNull
    public static SingleFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SingleFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the caller adds the returned root to a window
        // or parent itself.
        return ViewDataBinding.<SingleFrameBinding>inflateInternal(inflater, R.layout.activity_seat_num_change, null, false, component);
    }

    public static SingleFrameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SingleFrameBinding bind(@NonNull View view, @Nullable Object component) {
        // Uses the same layout id as inflate, so the view must come from activity_seat_num_change.
        return (SingleFrameBinding) bind(component, view, R.layout.activity_seat_num_change);
    }
}
