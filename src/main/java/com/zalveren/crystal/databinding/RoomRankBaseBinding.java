/*
 * Abstract binding base for a LinearLayout, a TabLayout and a ViewPager2, which a subclass finds
 * and passes once through the constructor. The view arguments land in fields of the same name. The
 * first three arguments go to ViewDataBinding unchanged.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class RoomRankBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout tabContainer;
    @NonNull
    public final TabLayout roomRankTabs;
    @NonNull
    public final ViewPager2 roomRankPager;

    /**
     * _localFieldCount is the number of observable fields, and RoomRankBinding passes 0.
     */
    protected RoomRankBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  LinearLayout tabContainer, TabLayout roomRankTabs, ViewPager2 roomRankPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabContainer = tabContainer;
        this.roomRankTabs = roomRankTabs;
        this.roomRankPager = roomRankPager;
    }

}
