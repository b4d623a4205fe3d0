/*
 * Abstract binding base for a rank layout: an ImageView, a TextView, a CircularImage and a
 * MarqueeTextView, set once by a subclass constructor. The two static inflate methods chain into
 * each other. The shorter one supplies DataBindingUtil's default component, and the longer one
 * inflates R.layout.view_game_rank through inflateInternal and casts the result.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

import happy.view.CircularImage;
import happy.view.MarqueeTextView;

public abstract class ViewGameRankBinding extends ViewDataBinding {
    @NonNull
    public final ImageView rankIcon;
    @NonNull
    public final TextView rankText;
    @NonNull
    public final CircularImage avatar;

    @NonNull
    public final MarqueeTextView nickname;

    /**
     * Arguments bind by position: rankText comes before rankIcon even though the fields are
     * declared the other way round.
     */
    protected ViewGameRankBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView rankText, ImageView rankIcon, CircularImage avatar, MarqueeTextView nickname) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rankText = rankText;
        this.rankIcon = rankIcon;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    @NonNull
    public static ViewGameRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewGameRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding created for R.layout.view_game_rank is
        // not a ViewGameRankBinding.
        return (ViewGameRankBinding) inflateInternal(inflater, R.layout.view_game_rank, root, attachToRoot, component);
    }
}
