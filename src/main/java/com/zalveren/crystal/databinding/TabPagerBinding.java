/*
 * Abstract base with the same tabs and pager fields as TabPagerBaseBinding; EmojiPanelBinding
 * extends this one and passes its TabLayout and ViewPager2 in that order.
 */
package com.zalveren.crystal.databinding;

import androidx.annotation.NonNull;

public abstract class TabPagerBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabs;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;

    protected TabPagerBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.google.android.material.tabs.TabLayout tabs
        , androidx.viewpager2.widget.ViewPager2 pager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabs = tabs;
        this.pager = pager;
    }
}
