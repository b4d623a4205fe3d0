/*
 * Base binding that holds eight views of a layout built around a PullToRefreshScrollView: a
 * FrameLayout, two ImageViews, a LinearLayout, a RecyclerView, a TabLayout and a ViewPager2. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * stores each view in a public final field. No other behaviour is added.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import happy.freshView.PullToRefreshScrollView;

public abstract class AbstractScrollTabBinding extends ViewDataBinding {

    @NonNull
    public final PullToRefreshScrollView scrollView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView imageViewFirst;

    @NonNull
    public final ImageView imageViewSecond;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * A subclass must pass the views in exactly this parameter order. Swapping two arguments of
     * the same type, such as the two ImageViews, still compiles but puts each view in the other's
     * field.
     */
    protected AbstractScrollTabBinding(Object bindingComponent, View root, int localFieldCount, PullToRefreshScrollView scrollView, FrameLayout frameLayout, ImageView imageViewFirst, ImageView imageViewSecond, LinearLayout linearLayout, RecyclerView recyclerView, TabLayout tabLayout, ViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.frameLayout = frameLayout;
        this.imageViewFirst = imageViewFirst;
        this.imageViewSecond = imageViewSecond;
        this.linearLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
