/*
 * Base binding exposing four text views as final public fields, each assigned once from the
 * constructor arguments that a subclass supplies after looking up the views.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractFourTextBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView textOne;
    @NonNull
    public final android.widget.TextView textThree;
    @NonNull
    public final android.widget.TextView textFour;
    @NonNull
    public final android.widget.TextView textTwo;

    /**
     * All four parameters share one type, so only argument position decides which field each view
     * lands in; the order here is one, two, three, four, not the order the fields are declared.
     */
    protected AbstractFourTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView textOne
            , android.widget.TextView textTwo
            , android.widget.TextView textThree
            , android.widget.TextView textFour
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }
}
