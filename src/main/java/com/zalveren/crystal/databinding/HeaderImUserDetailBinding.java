package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

/**
 * Base binding for the user detail header. Every view is final and assigned once in the
 * constructor.
 */
public abstract class HeaderImUserDetailBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView imUserFlag;
    @NonNull
    public final com.welnetro.view.RoundImageView avatarView;
    @NonNull
    public final happy.view.NewLevelView levelView;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView imUserPhoto;
    @NonNull
    public final View divider;
    @NonNull
    public final com.welnetro.solo.ui.view.GenderView genderView;
    @NonNull
    public final android.widget.TextView ageText;
    @NonNull
    public final com.welnetro.solo.ui.view.UserStatusView statusView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Argument order matches the field declaration order, and each view is stored in the field of
     * the same name.
     */
    protected HeaderImUserDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView imUserFlag
            , com.welnetro.view.RoundImageView avatarView
            , happy.view.NewLevelView levelView
            , android.widget.TextView nameText
            , androidx.recyclerview.widget.RecyclerView imUserPhoto
            , View divider
            , com.welnetro.solo.ui.view.GenderView genderView
            , android.widget.TextView ageText
            , com.welnetro.solo.ui.view.UserStatusView statusView
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imUserFlag = imUserFlag;
        this.avatarView = avatarView;
        this.levelView = levelView;
        this.nameText = nameText;
        this.imUserPhoto = imUserPhoto;
        this.divider = divider;
        this.genderView = genderView;
        this.ageText = ageText;
        this.statusView = statusView;
        this.rootLayout = rootLayout;
    }

    /**
     * Binds using the default binding component.
     */
    public static HeaderImUserDetailBinding bindHeader(@NonNull View view) {
        return bindHeaderWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HeaderImUserDetailBinding bindHeaderWithComponent(@NonNull View view
            , @Nullable Object bindingComponent) {
        // The view is bound as header_im_user_detail, and the result is cast to this type. A view
        // from another layout will not yield this binding.
        return (HeaderImUserDetailBinding) bind(bindingComponent, view, R.layout.header_im_user_detail);
    }
}
