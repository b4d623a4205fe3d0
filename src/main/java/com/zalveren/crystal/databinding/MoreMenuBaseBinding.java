/*
 * Holds the views of the room "more" sheet, a FlexboxLayout and ten TextView entries, as public
 * final fields, and offers static inflate and bind entry points for the df_part_more layout.
 * Overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated variants, which pass this layout to the ViewDataBinding helpers.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.flexbox.FlexboxLayout;
import com.zalveren.crystal.R;

/**
 * Base binding for the room "more" sheet: a flex box of entries and the ten menu entries.
 */
public abstract class MoreMenuBaseBinding extends ViewDataBinding {

    @NonNull
    public final FlexboxLayout flex;
    @NonNull
    public final TextView moreBeauty;
    @NonNull
    public final TextView moreAction;
    @NonNull
    public final TextView moreCamera;
    @NonNull
    public final TextView moreFirst;
    @NonNull
    public final TextView moreGame;
    @NonNull
    public final TextView moreOpenCamera;
    @NonNull
    public final TextView morePk;
    @NonNull
    public final TextView moreRedBags;
    @NonNull
    public final TextView moreRedPack;
    @NonNull
    public final TextView moreDailyTask;

    /**
     * Parameter order is not field order: moreRedBags comes third and moreAction tenth. A subclass
     * must pass views in this list's order, because all ten entries are TextViews and a mismatch
     * swaps fields without any error.
     */
    protected MoreMenuBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FlexboxLayout flex
            , TextView moreBeauty
            , TextView moreRedBags
            , TextView moreCamera
            , TextView moreFirst
            , TextView moreGame
            , TextView moreOpenCamera
            , TextView morePk
            , TextView moreRedPack
            , TextView moreAction
            , TextView moreDailyTask
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter is stored in the field of the same name, so the order difference above
        // affects only callers, not this body.
        this.flex = flex;
        this.moreBeauty = moreBeauty;
        this.moreAction = moreAction;
        this.moreCamera = moreCamera;
        this.moreFirst = moreFirst;
        this.moreGame = moreGame;
        this.moreOpenCamera = moreOpenCamera;
        this.morePk = morePk;
        this.moreRedBags = moreRedBags;
        this.moreRedPack = moreRedPack;
        this.moreDailyTask = moreDailyTask;
    }

    @NonNull
    public static MoreMenuBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MoreMenuBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated tree is added to root; when it is false, the
        // caller adds the tree later.
        return ViewDataBinding.<MoreMenuBaseBinding>inflateInternal(inflater, R.layout.df_part_more, root, attachToRoot, component);
    }

    @NonNull
    public static MoreMenuBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MoreMenuBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Works like the overload above but with no parent and no attach, so the root comes back
        // detached.
        return ViewDataBinding.<MoreMenuBaseBinding>inflateInternal(inflater, R.layout.df_part_more, null, false, component);
    }

    public static MoreMenuBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MoreMenuBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast throws ClassCastException if the helper returns another binding type for this
        // view.
        return (MoreMenuBaseBinding) bind(component, view, R.layout.df_part_more);
    }
}
