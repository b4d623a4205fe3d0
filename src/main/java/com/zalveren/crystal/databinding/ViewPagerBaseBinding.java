/*
 * Abstract binding base holding one ViewPager2, which a subclass passes once through the
 * constructor; the other three arguments go to ViewDataBinding unchanged.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ViewPagerBaseBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2 pager;

    protected ViewPagerBaseBinding(Object _bindingComponent, View _root, int index, ViewPager2 pager) {
        super(_bindingComponent, _root, index);
        this.pager = pager;
    }

}
