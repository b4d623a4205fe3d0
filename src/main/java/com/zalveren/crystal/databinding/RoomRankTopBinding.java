/*
 * Declares the binding type for the top entry of a room rank list, holding its six views as final
 * fields. It offers only the inflate overloads that take a parent, with no bind and no parent-less
 * inflate, because LayoutInflater accepts a merge layout only with a parent ViewGroup and
 * attachToRoot set to true.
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
import com.zalveren.crystal.R;
import happy.view.NewLevelView;

/**
 * Base binding for the top entry of a room rank list, a merge layout: avatar, frame, level, name and rank icon.
 */
public abstract class RoomRankTopBinding extends ViewDataBinding {

    @NonNull
    public final ImageView headImage;
    @NonNull
    public final ImageView headFrame;
    @NonNull
    public final NewLevelView levelView;
    @NonNull
    public final TextView marqueeText;
    @NonNull
    public final TextView nickname;
    @NonNull
    public final ImageView rankIcon;

    /**
     * The views arrive in the order the concrete class reads them from its bindings array:
     * headImage from slot 0, then slots 1 to 5 for the rest.
     */
    protected RoomRankTopBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView headImage
            , ImageView headFrame
            , NewLevelView levelView
            , TextView marqueeText
            , TextView nickname
            , ImageView rankIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headImage = headImage;
        this.headFrame = headFrame;
        this.levelView = levelView;
        this.marqueeText = marqueeText;
        this.nickname = nickname;
        this.rankIcon = rankIcon;
    }

    @NonNull
    public static RoomRankTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RoomRankTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a null parent or attachToRoot false, inflating this merge layout fails inside
        // LayoutInflater.
        return ViewDataBinding.<RoomRankTopBinding>inflateInternal(inflater, R.layout.view_room_rank_top, root, attachToRoot, component);
    }
}
