/*
 * Holds the room info views, four ImageViews, six TextViews and a RecyclerView, as public final
 * fields, with static inflate and bind entry points for the voice_df_room_info layout. Overloads
 * without a component use DataBindingUtil's default component and forward to deprecated variants
 * that hand this layout to the ViewDataBinding helpers. Subclasses such as LantaRenHeaderBinding
 * pass the views to the protected constructor in its parameter order.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalveren.crystal.R;

/**
 * Base binding for the room info dialog: room cover and background, name, level, fans, follow, notice texts and the gift list.
 */
public abstract class ProfileBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final TextView fansText;
    @NonNull
    public final TextView followText;
    @NonNull
    public final RecyclerView giftList;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView vipIcon;

    /**
     * Parameters and fields share one order, but the six TextView parameters come in a row, so a
     * caller that swaps two of them still compiles; keep calls matched to this list.
     */
    protected ProfileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView avatarImage
            , ImageView backgroundImage
            , ImageView badgeImage
            , TextView fansText
            , TextView followText
            , RecyclerView giftList
            , TextView levelText
            , TextView nameText
            , TextView subtitleText
            , TextView titleText
            , ImageView vipIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.backgroundImage = backgroundImage;
        this.badgeImage = badgeImage;
        this.fansText = fansText;
        this.followText = followText;
        this.giftList = giftList;
        this.levelText = levelText;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.vipIcon = vipIcon;
    }

    @NonNull
    public static ProfileBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ProfileBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root, when given, supplies layout parameters, and attachToRoot decides whether the
        // inflated tree joins it.
        return ViewDataBinding.<ProfileBaseBinding>inflateInternal(inflater, R.layout.voice_df_room_info, root, attachToRoot, component);
    }

    @NonNull
    public static ProfileBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ProfileBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attach, the caller gets a detached root and must add it to a
        // container.
        return ViewDataBinding.<ProfileBaseBinding>inflateInternal(inflater, R.layout.voice_df_room_info, null, false, component);
    }

    public static ProfileBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProfileBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding for a view from voice_df_room_info; the cast fails if the helper
        // returns any other type.
        return (ProfileBaseBinding) bind(component, view, R.layout.voice_df_room_info);
    }
}
