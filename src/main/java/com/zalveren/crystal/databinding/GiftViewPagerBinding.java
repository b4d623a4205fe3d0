/*
 * Abstract base holding a TabLayout and a ViewPager2 for the view_gift_viewpager layout, with
 * static inflate methods that go through the data binding library. A subclass fills the two fields
 * in its constructor.
 */
package com.zalveren.crystal.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public abstract class GiftViewPagerBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabs;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;

    protected GiftViewPagerBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.google.android.material.tabs.TabLayout tabs
        , androidx.viewpager2.widget.ViewPager2 pager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabs = tabs;
        this.pager = pager;
    }
    @NonNull
    public static GiftViewPagerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent from DataBindingUtil, so callers need
        // not pass one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static GiftViewPagerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the library maps it to; the
        // cast assumes that binding is a subclass of this type.
        return (GiftViewPagerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_gift_viewpager, root, attachToRoot, component);
    }
}
