/*
 * Holds the multi-video room views, six MVideoItemView tiles and a background ImageView, as public
 * final fields, and offers static ways to get a binding for the fragment_mvideo_room layout. Each
 * inflate or bind overload without a component fetches DataBindingUtil's default component and
 * forwards to its deprecated counterpart. That counterpart calls the ViewDataBinding helpers with
 * this layout, and a subclass fills the fields through the protected constructor.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalveren.crystal.R;
import happy.ui.voice.view.MVideoItemView;

/**
 * Base binding for the multi-video room: the anchor tile, five guest tiles and the background image.
 */
public abstract class MVideoGridBinding extends ViewDataBinding {

    @NonNull
    public final MVideoItemView mVideo1;
    @NonNull
    public final MVideoItemView mVideo2;
    @NonNull
    public final MVideoItemView mVideo3;
    @NonNull
    public final MVideoItemView mVideo4;
    @NonNull
    public final MVideoItemView mVideo5;
    @NonNull
    public final MVideoItemView mVideoAnchor;
    @NonNull
    public final ImageView voiceBg;

    protected MVideoGridBinding(Object _bindingComponent, View _root, int _localFieldCount
            , MVideoItemView mVideo1
            , MVideoItemView mVideo2
            , MVideoItemView mVideo3
            , MVideoItemView mVideo4
            , MVideoItemView mVideo5
            , MVideoItemView mVideoAnchor
            , ImageView voiceBg
    ) {
        // The base class receives the binding component, the root and the number of observed local
        // fields before the view fields are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.mVideo1 = mVideo1;
        this.mVideo2 = mVideo2;
        this.mVideo3 = mVideo3;
        this.mVideo4 = mVideo4;
        this.mVideo5 = mVideo5;
        this.mVideoAnchor = mVideoAnchor;
        this.voiceBg = voiceBg;
    }

    @NonNull
    public static MVideoGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MVideoGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root, when given, supplies layout parameters, and attachToRoot decides whether the
        // inflated tree is added to it.
        return ViewDataBinding.<MVideoGridBinding>inflateInternal(inflater, R.layout.fragment_mvideo_room, root, attachToRoot, component);
    }

    @NonNull
    public static MVideoGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MVideoGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the caller must add the returned root view to
        // a container itself.
        return ViewDataBinding.<MVideoGridBinding>inflateInternal(inflater, R.layout.fragment_mvideo_room, null, false, component);
    }

    public static MVideoGridBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MVideoGridBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from fragment_mvideo_room; the cast assumes the helper returns this
        // binding type for it.
        return (MVideoGridBinding) bind(component, view, R.layout.fragment_mvideo_room);
    }
}
