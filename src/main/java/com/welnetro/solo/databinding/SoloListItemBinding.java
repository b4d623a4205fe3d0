/*
 * Declares the thirteen view fields of the item_solo_list layout, among them an avatar
 * CircleImageView, a GenderView, a constraint Group and several text and image views. It also
 * provides static bind methods to attach a binding to an already inflated view. A concrete
 * subclass maps the views and passes them to the protected constructor, which stores each in a
 * public final field.
 */
package com.welnetro.solo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;

abstract public class SoloListItemBinding extends ViewDataBinding {
    protected SoloListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivIcon
        , android.widget.ImageView ivVip
        , android.widget.TextView tvName
        , com.welnetro.view.CircleImageView civAvatar
        , androidx.constraintlayout.widget.Group groupInfo
        , android.widget.ImageView ivAction
        , android.widget.ImageView ivFlag
        , android.widget.TextView tvDesc
        , android.widget.TextView tvAge
        , com.welnetro.solo.ui.view.GenderView genderView
        , android.widget.TextView tvCity
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView tvGreet
    ) {
        // Each argument is stored as given. The fields are final, so the set of views is fixed for
        // the binding's life.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.ivVip = ivVip;
        this.tvName = tvName;
        this.civAvatar = civAvatar;
        this.groupInfo = groupInfo;
        this.ivAction = ivAction;
        this.ivFlag = ivFlag;
        this.tvDesc = tvDesc;
        this.tvAge = tvAge;
        this.genderView = genderView;
        this.tvCity = tvCity;
        this.rootLayout = rootLayout;
        this.tvGreet = tvGreet;
    }
    // the fields
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.ImageView ivVip;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final com.welnetro.view.CircleImageView civAvatar;
    @NonNull
    public final androidx.constraintlayout.widget.Group groupInfo;
    @NonNull
    public final android.widget.ImageView ivAction;
    @NonNull
    public final android.widget.ImageView ivFlag;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final android.widget.TextView tvAge;
    @NonNull
    public final com.welnetro.solo.ui.view.GenderView genderView;
    @NonNull
    public final android.widget.TextView tvCity;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView tvGreet;

    public static SoloListItemBinding bind(@NonNull View view) {
      // Delegates to the two-argument overload using DataBindingUtil's default component.
      return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SoloListItemBinding bind(@NonNull View view,
        @Nullable Object component) {
      // ViewDataBinding.bind picks the binding class for R.layout.item_solo_list. The cast fails
      // with a ClassCastException if the view's binding is of another type.
      return (SoloListItemBinding)ViewDataBinding.bind(component, view, R.layout.item_solo_list);
    }

}
