/*
 * Abstract binding base for a layout with four MyRadioButton views, two MyRadioGroup views, a
 * LinearLayout, a TextView and a nested TitleBarBaseBinding. A subclass finds them all and passes
 * them once through the constructor. After that they are read directly as public final fields.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import happy.view.MyRadioButton;
import happy.view.MyRadioGroup;

public abstract class RadioGroupBaseBinding extends ViewDataBinding {
    @NonNull
    public final MyRadioButton radioThird;
    @NonNull
    public final MyRadioGroup groupB;
    @NonNull
    public final MyRadioButton radioFourth;
    @NonNull
    public final MyRadioButton radioSecond;
    @NonNull
    public final LinearLayout groupLayout;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final MyRadioButton radioFirst;
    @NonNull
    public final MyRadioGroup groupA;
    @NonNull
    public final TitleBarBaseBinding toolbar;

    /**
     * Parameters bind by position: radio1 to radio4 go into radioFirst to radioFourth, layoutGroup
     * into groupLayout, psTip into hintText, and rgA and rgB into groupA and groupB. toolbar is
     * itself a binding object rather than a view.
     */
    protected RadioGroupBaseBinding(Object component, View view, int index, MyRadioButton radio1, MyRadioButton radio2, MyRadioButton radio3, MyRadioButton radio4, LinearLayout layoutGroup, TextView psTip, MyRadioGroup rgA, MyRadioGroup rgB, TitleBarBaseBinding toolbar) {
        super(component, view, index);
        this.radioFirst = radio1;
        this.radioSecond = radio2;
        this.radioThird = radio3;
        this.radioFourth = radio4;
        this.groupLayout = layoutGroup;
        this.hintText = psTip;
        this.groupA = rgA;
        this.groupB = rgB;
        this.toolbar = toolbar;
    }
}
