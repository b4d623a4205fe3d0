/*
 * Declares typed view references and one bindable click listener for the user-info layout, and
 * leaves the listener wiring to a concrete subclass. The constructor receives every view already
 * looked up from the inflated tree and stores each in a final field, so callers reach views
 * through these fields instead of searching the hierarchy. ActivityUserInfoBindingImpl writes the
 * listener through setClickListener and attaches it to four views on the next binding pass.
 * getClickListener reads back whatever was last stored.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetro.view.RoundImageView;

public abstract class ActivityUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView exampleOneLabel;

    @NonNull
    public final TextView exampleTwoLabel;

    @NonNull
    public final RoundImageView exampleOneImage;

    @NonNull
    public final TextView exampleOneText;

    @NonNull
    public final RoundImageView exampleTwoImage;

    @NonNull
    public final TextView exampleTwoText;

    @NonNull
    public final TextView picOneView;

    @NonNull
    public final TextView greetText;

    @NonNull
    public final RecyclerView greetList;

    @NonNull
    public final Group picGroupOne;

    @NonNull
    public final Group picGroupTwo;

    @NonNull
    public final RoundImageView avatarView;

    @NonNull
    public final ImageView picOneEdit;

    @NonNull
    public final TextView picOneLabel;

    @NonNull
    public final TextView picTwoLabel;

    @NonNull
    public final RoundImageView picTwoButton;

    @NonNull
    public final ImageView picTwoEdit;

    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final TextView stateText;

    @NonNull
    public final TextView actionView;

    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * _localFieldCount goes straight to ViewDataBinding, and the Impl passes 0 because the layout
     * observes no fields. Each view argument is assigned to the field of the same name without
     * checks, so callers must pass views from this layout in exactly this parameter order.
     */
    protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView exampleOneLabel, TextView exampleTwoLabel, RoundImageView exampleOneImage,
            TextView exampleOneText, RoundImageView exampleTwoImage, TextView exampleTwoText,
            TextView picOneView, TextView greetText, RecyclerView greetList, Group picGroupOne,
            Group picGroupTwo, RoundImageView avatarView, ImageView picOneEdit,
            TextView picOneLabel, TextView picTwoLabel, RoundImageView picTwoButton,
            ImageView picTwoEdit, NestedScrollView scrollContainer, TextView stateText,
            TextView actionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.exampleOneLabel = exampleOneLabel;
        this.exampleTwoLabel = exampleTwoLabel;
        this.exampleOneImage = exampleOneImage;
        this.exampleOneText = exampleOneText;
        this.exampleTwoImage = exampleTwoImage;
        this.exampleTwoText = exampleTwoText;
        this.picOneView = picOneView;
        this.greetText = greetText;
        this.greetList = greetList;
        this.picGroupOne = picGroupOne;
        this.picGroupTwo = picGroupTwo;
        this.avatarView = avatarView;
        this.picOneEdit = picOneEdit;
        this.picOneLabel = picOneLabel;
        this.picTwoLabel = picTwoLabel;
        this.picTwoButton = picTwoButton;
        this.picTwoEdit = picTwoEdit;
        this.scrollContainer = scrollContainer;
        this.stateText = stateText;
        this.actionView = actionView;
    }

    /**
     * Returns the listener setClickListener last stored, or null before the first call. Reading it
     * neither triggers nor waits for a binding pass.
     */
    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * The Impl stores the listener, marks it dirty and requests a rebind, so the views pick it up
     * on the next pass. Passing null clears the handlers on those views.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

}
