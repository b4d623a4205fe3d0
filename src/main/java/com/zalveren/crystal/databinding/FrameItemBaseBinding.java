/*
 * Holds fifteen final references to the views of one inflated layout, among them a card, four
 * frames, five images, two marquee text views and a head-frame view. A concrete subclass finds the
 * views and hands them to the protected constructor, which only assigns them. Nothing here
 * inflates a layout or binds data.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import happy.view.HeadFrameIv;
import happy.view.MarqueeTextView;

public abstract class FrameItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView imageViewTwo;
    @NonNull
    public final FrameLayout layoutOne;
    @NonNull
    public final FrameLayout layoutTwo;
    @NonNull
    public final ImageView imageViewThree;
    @NonNull
    public final FrameLayout layoutThree;
    @NonNull
    public final MarqueeTextView marqueeTextViewOne;
    @NonNull
    public final ImageView imageViewFour;
    @NonNull
    public final MarqueeTextView marqueeTextViewTwo;
    @NonNull
    public final ImageView imageViewFive;
    @NonNull
    public final TextView textView;
    @NonNull
    public final HeadFrameIv headFrameView;
    @NonNull
    public final FrameLayout layoutFour;

    /**
     * Arguments are matched by position alone. With five ImageView and four FrameLayout
     * parameters, two views of the same type passed in swapped order still compile but wire each
     * field to the other view.
     */
    protected FrameItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageView, CardView cardView, View divider, ImageView imageViewTwo,
            FrameLayout layoutOne, FrameLayout layoutTwo, ImageView imageViewThree,
            FrameLayout layoutThree, MarqueeTextView marqueeTextViewOne, ImageView imageViewFour,
            MarqueeTextView marqueeTextViewTwo, ImageView imageViewFive, TextView textView,
            HeadFrameIv headFrameView, FrameLayout layoutFour) {
        // The local field count passed here sets how many observable fields the binding can watch;
        // the root and component are recorded before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.cardView = cardView;
        this.divider = divider;
        this.imageViewTwo = imageViewTwo;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.imageViewThree = imageViewThree;
        this.layoutThree = layoutThree;
        this.marqueeTextViewOne = marqueeTextViewOne;
        this.imageViewFour = imageViewFour;
        this.marqueeTextViewTwo = marqueeTextViewTwo;
        this.imageViewFive = imageViewFive;
        this.textView = textView;
        this.headFrameView = headFrameView;
        this.layoutFour = layoutFour;
    }
}
