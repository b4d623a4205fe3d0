/*
 * Declares the binding type for fragment_seat_mode, with a TabLayout and a ViewPager2 held as
 * final fields and static factories that inflate or bind that layout. Calls without a component
 * use DataBindingUtil's default component and go through the deprecated overloads to
 * ViewDataBinding, which selects the concrete binding by layout id.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.zalveren.crystal.R;

/**
 * Base binding for the seat mode page: a tab strip over a ViewPager2.
 */
public abstract class TabPagerBindingBase extends ViewDataBinding {

    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Stores the views found by the concrete binding; no listener or adapter is set here, so the
     * tabs and pages stay independent until a caller links them.
     */
    protected TabPagerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , TabLayout tabLayout
            , ViewPager2 viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static TabPagerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TabPagerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TabPagerBindingBase>inflateInternal(inflater, R.layout.fragment_seat_mode, root, attachToRoot, component);
    }

    @NonNull
    public static TabPagerBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TabPagerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached from any parent, so the root's layout params from the XML are not
        // applied until the view is added somewhere.
        return ViewDataBinding.<TabPagerBindingBase>inflateInternal(inflater, R.layout.fragment_seat_mode, null, false, component);
    }

    public static TabPagerBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TabPagerBindingBase bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view, which must come from fragment_seat_mode.
        return (TabPagerBindingBase) bind(component, view, R.layout.fragment_seat_mode);
    }
}
