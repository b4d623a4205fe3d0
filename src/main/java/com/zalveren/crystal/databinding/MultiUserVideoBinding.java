/*
 * Holds one RecyclerView field for the fragment_mutilpe_video layout and offers static inflate and
 * bind entry points for it. Overloads without a component take DataBindingUtil's default component
 * and forward to deprecated variants that call the ViewDataBinding helpers with this layout. A
 * subclass supplies the list through the protected constructor.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalveren.crystal.R;

/**
 * Base binding for the multi-user video seats: one list of video tiles.
 */
public abstract class MultiUserVideoBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView userVideoList;

    protected MultiUserVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView userVideoList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The list is stored as passed; no adapter or layout manager is set here, so the caller
        // configures it.
        this.userVideoList = userVideoList;
    }

    @NonNull
    public static MultiUserVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MultiUserVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root, when given, supplies layout parameters, and attachToRoot decides whether the new
        // tree is added to it.
        return ViewDataBinding.<MultiUserVideoBinding>inflateInternal(inflater, R.layout.fragment_mutilpe_video, root, attachToRoot, component);
    }

    @NonNull
    public static MultiUserVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MultiUserVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<MultiUserVideoBinding>inflateInternal(inflater, R.layout.fragment_mutilpe_video, null, false, component);
    }

    public static MultiUserVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MultiUserVideoBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view from fragment_mutilpe_video; the cast fails if the helper returns another
        // type.
        return (MultiUserVideoBinding) bind(component, view, R.layout.fragment_mutilpe_video);
    }
}
