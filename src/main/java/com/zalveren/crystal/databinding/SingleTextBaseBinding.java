/*
 * Declares the binding type for the df_become_member layout, exposing its one TextView as a final
 * field and providing static factories to inflate that layout or bind an existing view of it.
 * Factories without a component argument pass DataBindingUtil's default component to their
 * deprecated counterparts, which call into ViewDataBinding.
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
 * Base binding for the become-member dialog: its one action label.
 */
public abstract class SingleTextBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView label;

    /**
     * The label is supplied by the concrete binding; the local field count is passed straight
     * through to ViewDataBinding.
     */
    protected SingleTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }

    @NonNull
    public static SingleTextBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SingleTextBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A null parent is allowed; then attachToRoot has no parent to attach to and the returned
        // root stands alone.
        return ViewDataBinding.<SingleTextBaseBinding>inflateInternal(inflater, R.layout.df_become_member, root, attachToRoot, component);
    }

    @NonNull
    public static SingleTextBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SingleTextBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<SingleTextBaseBinding>inflateInternal(inflater, R.layout.df_become_member, null, false, component);
    }

    public static SingleTextBaseBinding bind(@NonNull View view) {
        // Returns the binding for a view already inflated from df_become_member, without a second
        // inflation.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SingleTextBaseBinding bind(@NonNull View view, @Nullable Object component) {
        return (SingleTextBaseBinding) bind(component, view, R.layout.df_become_member);
    }
}
