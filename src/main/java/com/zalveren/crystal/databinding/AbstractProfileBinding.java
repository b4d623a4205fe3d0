/*
 * Base binding for a profile card that holds its text, image, layout, level and button views as
 * final fields, plus one bindable click listener. The views are fixed by the constructor; the
 * listener is handled through setClickListener, which each concrete subclass must implement, while
 * getClickListener reads the stored value back.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractProfileBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.ImageView imageOne;
    @NonNull
    public final android.widget.ImageView imageTwo;
    @NonNull
    public final android.widget.ImageView imageThree;
    @NonNull
    public final android.widget.LinearLayout linearLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    @Bindable
    protected android.view.View.OnClickListener clickListener;
    @NonNull
    public final happy.view.CircularImage circularImage;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final happy.view.NewLevelView levelView;
    @NonNull
    public final android.widget.TextView ageText;
    @NonNull
    public final android.widget.ImageView imageFour;
    @NonNull
    public final android.widget.ImageView imageFive;
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final android.widget.ImageView imageSix;

    /**
     * Arguments list imageThree before imageTwo, yet each is assigned by name, so a caller must
     * follow this parameter order rather than the field order; fourteen views are passed and all
     * fourteen fields are set exactly once.
     */
    protected AbstractProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView textView
            , android.widget.ImageView imageOne
            , android.widget.ImageView imageThree
            , android.widget.ImageView imageTwo
            , android.widget.LinearLayout linearLayout
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , happy.view.CircularImage circularImage
            , android.widget.TextView nameText
            , happy.view.NewLevelView levelView
            , android.widget.TextView ageText
            , android.widget.ImageView imageFour
            , android.widget.ImageView imageFive
            , android.widget.Button button
            , android.widget.ImageView imageSix
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.linearLayout = linearLayout;
        this.rootLayout = rootLayout;
        this.circularImage = circularImage;
        this.nameText = nameText;
        this.levelView = levelView;
        this.ageText = ageText;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.button = button;
        this.imageSix = imageSix;
    }

    /**
     * Returns the protected listener field as it is: null until something assigns it, since
     * nothing in this class writes it.
     */
    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Abstract, so every concrete subclass must provide it; this class only declares the bindable
     * field that getClickListener reads.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
