/*
 * Holds typed references to the fourteen views of the call-end layout, among them text views, a
 * circular head image, a background image and a divider. Every reference is fixed at construction
 * and no variables are bound, so callers fill the views directly through these public final
 * fields.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welnetro.view.CircleImageView;

public abstract class CallEndBinding extends ViewDataBinding {

    @NonNull
    public final View backgroundView;

    @NonNull
    public final ImageView blurBackground;

    @NonNull
    public final TextView giftText;

    @NonNull
    public final TextView giftTipText;

    @NonNull
    public final CircleImageView headImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView okButton;

    @NonNull
    public final TextView scoreText;

    @NonNull
    public final TextView scoreTipText;

    @NonNull
    public final TextView sexText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View dividerView;

    /**
     * CallEndBindingImpl fills this from the view with id call_end_anchor (slot 8), not from the
     * layout's outermost view, which it keeps separately as rootLayout2.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * rootLayout comes first in this parameter list although its field is declared last. Callers
     * must follow this parameter order when supplying the views.
     */
    protected CallEndBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, View backgroundView, ImageView blurBackground,
            TextView giftText, TextView giftTipText, CircleImageView headImage, TextView nameText,
            TextView okButton, TextView scoreText, TextView scoreTipText, TextView sexText,
            TextView timeText, TextView titleText, View dividerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.backgroundView = backgroundView;
        this.blurBackground = blurBackground;
        this.giftText = giftText;
        this.giftTipText = giftTipText;
        this.headImage = headImage;
        this.nameText = nameText;
        this.okButton = okButton;
        this.scoreText = scoreText;
        this.scoreTipText = scoreTipText;
        this.sexText = sexText;
        this.timeText = timeText;
        this.titleText = titleText;
        this.dividerView = dividerView;
    }
}
