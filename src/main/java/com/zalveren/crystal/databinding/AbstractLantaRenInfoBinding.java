/*
 * Base binding for a profile info layout that pairs label and value text views with a room section
 * made of a group, a round cover image, a living indicator image, a name text and a number text.
 * All nineteen views are final public fields set once by the constructor from arguments a subclass
 * supplies; the constructor comes before the declarations of most of the fields it fills, which
 * Java allows.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractLantaRenInfoBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;
    @NonNull
    public final View divider;
    @NonNull
    public final android.widget.TextView textOne;
    @NonNull
    public final android.widget.TextView textTwo;

    /**
     * Every parameter is stored in the field of the same name except the last two: roomName goes
     * to textTwelve and roomNum to textThirteen. Thirteen of the parameters are TextViews, so the
     * compiler can't catch two of them swapped; only their position matters.
     */
    protected AbstractLantaRenInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.constraintlayout.widget.Barrier barrier
            , View divider
            , android.widget.TextView textOne
            , android.widget.TextView textTwo
            , android.widget.TextView textThree
            , android.widget.TextView textFour
            , android.widget.TextView textFive
            , android.widget.TextView textSix
            , android.widget.TextView textSeven
            , android.widget.TextView textEight
            , android.widget.TextView textNine
            , android.widget.TextView textTen
            , android.widget.TextView textEleven
            , androidx.constraintlayout.widget.Group group
            , com.welnetro.view.RoundImageView roundImage
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , android.widget.ImageView livingImage
            , android.widget.TextView roomName
            , android.widget.TextView roomNum
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.divider = divider;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;
        this.textEleven = textEleven;
        this.group = group;
        this.roundImage = roundImage;
        this.rootLayout = rootLayout;
        this.livingImage = livingImage;
        // Because every field is final, adding a view means adding both a field and an assignment
        // in the constructor, or the class won't compile.
        this.textTwelve = roomName;
        this.textThirteen = roomNum;
    }

    @NonNull
    public final android.widget.TextView textThree;
    @NonNull
    public final android.widget.TextView textFour;
    @NonNull
    public final android.widget.TextView textFive;
    @NonNull
    public final android.widget.TextView textSix;
    @NonNull
    public final android.widget.TextView textSeven;
    @NonNull
    public final android.widget.TextView textEight;
    @NonNull
    public final android.widget.TextView textNine;
    @NonNull
    public final android.widget.TextView textTen;
    @NonNull
    public final android.widget.TextView textEleven;
    /**
     * A constraint-layout Group applies one visibility change to all the views it references, so
     * the room views can be shown or hidden together.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group group;
    @NonNull
    public final com.welnetro.view.RoundImageView roundImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView livingImage;
    @NonNull
    public final android.widget.TextView textTwelve;
    @NonNull
    public final android.widget.TextView textThirteen;
}
