/*
 * Declares the binding type for fragment_voice_user, holding its TabLayout and ViewPager2 as final
 * fields, with static factories to inflate or bind that layout. The same two fields appear in
 * TabPagerBindingBase, but the two types are unrelated, so a binding of one layout cannot be cast
 * to the other. Short overloads forward to the deprecated ones with DataBindingUtil's default
 * component.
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
 * Base binding for the room user list: a tab strip over a ViewPager2.
 */
public abstract class TabPagerBinding2 extends ViewDataBinding {

    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Nothing here links the tabs to the pager; the binding only stores the two references.
     */
    protected TabPagerBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , TabLayout tabLayout
            , ViewPager2 viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id fragment_voice_user picks both the resource to inflate and the binding
        // class to create.
        return ViewDataBinding.<TabPagerBinding2>inflateInternal(inflater, R.layout.fragment_voice_user, root, attachToRoot, component);
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<TabPagerBinding2>inflateInternal(inflater, R.layout.fragment_voice_user, null, false, component);
    }

    public static TabPagerBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TabPagerBinding2 bind(@NonNull View view, @Nullable Object component) {
        // The view passed in must come from fragment_voice_user for this cast to hold.
        return (TabPagerBinding2) bind(component, view, R.layout.fragment_voice_user);
    }
}
