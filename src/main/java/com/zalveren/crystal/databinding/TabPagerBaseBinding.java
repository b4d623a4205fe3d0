/*
 * Abstract base holding a TabLayout as tabs and a ViewPager2 as pager, both set once by the
 * constructor from views a subclass has found and passed up with the root and field count.
 */
package com.zalveren.crystal.databinding;

import androidx.annotation.NonNull;

public abstract class TabPagerBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabs;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;

    protected TabPagerBaseBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.google.android.material.tabs.TabLayout tabs
        , androidx.viewpager2.widget.ViewPager2 pager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabs = tabs;
        this.pager = pager;
    }
}
