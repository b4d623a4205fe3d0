/*
 * Declares typed references to the eleven views of the call-up layout, including a MarqueeTextView
 * for the state text. No variables are bound, so the constructor stores each view once and callers
 * update the views directly.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welnetro.view.CircleImageView;
import com.luck.picture.lib.widget.MarqueeTextView;

public abstract class CallUpBinding extends ViewDataBinding {

    @NonNull
    public final ImageView answerButton;

    @NonNull
    public final ImageView hangUpButton;

    @NonNull
    public final TextView hangUpTimeText;

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final ImageView loadingImage;

    @NonNull
    public final TextView locationText;

    @NonNull
    public final ImageView locationIcon;

    @NonNull
    public final TextView moneyText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView sexIcon;

    @NonNull
    public final MarqueeTextView stateText;

    /**
     * Each argument is assigned to the field of the same name. CallUpBindingImpl supplies them
     * from fixed slots of its bindings array, in this parameter order.
     */
    protected CallUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView answerButton, ImageView hangUpButton, TextView hangUpTimeText,
            CircleImageView avatarImage, ImageView loadingImage, TextView locationText,
            ImageView locationIcon, TextView moneyText, TextView nameText, TextView sexIcon,
            MarqueeTextView stateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.answerButton = answerButton;
        this.hangUpButton = hangUpButton;
        this.hangUpTimeText = hangUpTimeText;
        this.avatarImage = avatarImage;
        this.loadingImage = loadingImage;
        this.locationText = locationText;
        this.locationIcon = locationIcon;
        this.moneyText = moneyText;
        this.nameText = nameText;
        this.sexIcon = sexIcon;
        this.stateText = stateText;
    }

}
