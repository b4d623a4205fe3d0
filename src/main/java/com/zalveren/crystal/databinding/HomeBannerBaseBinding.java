/*
 * Holds the three Banner views of the view_home_banner layout and inflates that layout through
 * data binding. The three-argument inflate supplies the default binding component and delegates to
 * the four-argument form, whose inflateInternal call returns the concrete binding that filled the
 * fields.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;
import com.youth.banner.Banner;

public abstract class HomeBannerBaseBinding extends ViewDataBinding {
    @NonNull
    public final Banner bannerOne;
    @NonNull
    public final Banner bannerTwo;
    @NonNull
    public final Banner bannerThree;

    /**
     * The three banners share one type, so argument order alone decides which view lands in
     * bannerOne, bannerTwo and bannerThree.
     */
    protected HomeBannerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Banner bannerOne, Banner bannerTwo, Banner bannerThree) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerOne = bannerOne;
        this.bannerTwo = bannerTwo;
        this.bannerThree = bannerThree;
    }

    @NonNull
    public static HomeBannerBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent may return null when no default was registered; the four-argument
        // inflate accepts that as a nullable component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HomeBannerBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_home_banner, root, attachToRoot, component);
    }
}
