/*
 * Exposes the FrameLayout of voice_df_roominfo_member as fragmentContianer and provides the static
 * ways to get the binding. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts, which inflate or bind
 * with voice_df_roominfo_member through the library. The single field is set once by the subclass
 * constructor.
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
 * Base binding for the room member dialog: a container for the member list fragment.
 */
public abstract class FragmentContainerBindingBase extends ViewDataBinding {

    @NonNull
    public final FrameLayout fragmentContianer;

    protected FragmentContainerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout fragmentContianer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The field is final, so the container a caller reaches stays the one found when the
        // binding was built.
        this.fragmentContianer = fragmentContianer;
    }

    @NonNull
    public static FragmentContainerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentContainerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the new view to root; false only takes layout parameters from it.
        return ViewDataBinding.<FragmentContainerBindingBase>inflateInternal(inflater, R.layout.voice_df_roominfo_member, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentContainerBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentContainerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent the view is inflated detached and without layout parameters from a
        // container.
        return ViewDataBinding.<FragmentContainerBindingBase>inflateInternal(inflater, R.layout.voice_df_roominfo_member, null, false, component);
    }

    public static FragmentContainerBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentContainerBindingBase bind(@NonNull View view, @Nullable Object component) {
        // The layout id picks which binding is built for the view, and the result is cast to this
        // base type.
        return (FragmentContainerBindingBase) bind(component, view, R.layout.voice_df_roominfo_member);
    }
}
