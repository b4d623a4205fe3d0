/*
 * Declares the view references and the click-listener variable of a screen layout with an app bar,
 * a tab layout alongside a ViewPager2, a banner, a RecyclerView and several text and frame views.
 * It takes no part in inflation. A concrete subclass finds the twenty-eight views and passes them
 * to the protected constructor. It also implements setClickListener, the only setter given here
 * for the listener field. The view fields are final, so the set of views is fixed for the
 * binding's life, while the listener can be replaced.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.welnetro.solo.ui.view.GenderView;
import com.welnetro.solo.ui.view.UserStatusView;
import com.youth.banner.Banner;

import happy.view.MarqueeTextView;
import happy.view.NewLevelView;
import happy.view.SelectableRoundedImageView;

public abstract class HomeMainBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView nameTextView;
    @NonNull
    public final ImageView levelImage;
    @NonNull
    public final TextView idTextView;
    @NonNull
    public final SelectableRoundedImageView userAvatarView;
    @NonNull
    public final NewLevelView levelView;
    @NonNull
    public final ImageView genderImage;
    @NonNull
    public final ImageView statusImage;
    @NonNull
    public final TextView followTextView;
    @NonNull
    public final GenderView genderView;
    @NonNull
    public final UserStatusView userStatusView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final TextView textViewFive;
    @NonNull
    public final TextView textViewSix;
    @NonNull
    public final TextView textViewSeven;
    @NonNull
    public final FrameLayout frameLayoutOne;
    @NonNull
    public final TextView textViewEight;
    @NonNull
    public final FrameLayout frameLayoutTwo;
    @NonNull
    public final Banner banner;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout frameLayoutThree;
    @NonNull
    public final ImageView imageViewSix;
    @NonNull
    public final MarqueeTextView marqueeTextView;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * All twenty-eight views are matched by position. Eight TextView and five ImageView parameters
     * share types, so swapping two of them compiles and silently swaps the fields. AppBarLayout
     * and TabLayout are written with full names here, but they are the same types as the imported
     * ones.
     */
    protected HomeMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.appbar.AppBarLayout appBarLayout, TextView titleTextView,
            CoordinatorLayout coordinatorLayout, ImageView avatarImage, TextView nameTextView,
            ImageView levelImage, TextView idTextView, SelectableRoundedImageView userAvatarView,
            NewLevelView levelView, ImageView genderImage, ImageView statusImage,
            TextView followTextView, GenderView genderView, UserStatusView userStatusView,
            com.google.android.material.tabs.TabLayout tabLayout,
            ViewPager2 viewPager, LinearLayout linearLayout,
            TextView textViewFive, TextView textViewSix, TextView textViewSeven,
            FrameLayout frameLayoutOne, TextView textViewEight, FrameLayout frameLayoutTwo,
            Banner banner, RecyclerView recyclerView, FrameLayout frameLayoutThree,
            ImageView imageViewSix, MarqueeTextView marqueeTextView) {
        // The local field count sizes the set of observable fields the binding can watch; it is
        // given by the subclass, not fixed here.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.titleTextView = titleTextView;
        this.coordinatorLayout = coordinatorLayout;
        this.avatarImage = avatarImage;
        this.nameTextView = nameTextView;
        this.levelImage = levelImage;
        this.idTextView = idTextView;
        this.userAvatarView = userAvatarView;
        this.levelView = levelView;
        this.genderImage = genderImage;
        this.statusImage = statusImage;
        this.followTextView = followTextView;
        this.genderView = genderView;
        this.userStatusView = userStatusView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.linearLayout = linearLayout;
        this.textViewFive = textViewFive;
        this.textViewSix = textViewSix;
        this.textViewSeven = textViewSeven;
        this.frameLayoutOne = frameLayoutOne;
        this.textViewEight = textViewEight;
        this.frameLayoutTwo = frameLayoutTwo;
        this.banner = banner;
        this.recyclerView = recyclerView;
        this.frameLayoutThree = frameLayoutThree;
        this.imageViewSix = imageViewSix;
        this.marqueeTextView = marqueeTextView;
    }

    /**
     * Abstract, so the concrete binding decides how the listener is stored and applied; the
     * annotation allows null to be passed.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
