/*
 * Declares the binding type for solo_fragment_zego, which holds two video views, a TextureView and
 * a GLSurfaceView, each inside its own CardView, all kept as final fields. Static factories
 * inflate that layout or bind an existing view of it; those without a component argument pass
 * DataBindingUtil's default component to the deprecated ones, which call into ViewDataBinding with
 * the layout id.
 */
package com.zalveren.crystal.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalveren.crystal.R;

/**
 * Base binding for the call stream screen: the player texture and the push surface, each in a card.
 */
public abstract class TextureCardBinding extends ViewDataBinding {

    /**
     * A TextureView composites with the rest of the view hierarchy, unlike the GLSurfaceView
     * below, which renders on a separate surface.
     */
    @NonNull
    public final TextureView zegoPlayer;
    @NonNull
    public final CardView zegoPlayerCard;
    @NonNull
    public final GLSurfaceView zegoPush;
    @NonNull
    public final CardView zegoPushCard;

    /**
     * The concrete binding passes each video view with its card; the two must stay paired in this
     * order, player before push.
     */
    protected TextureCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextureView zegoPlayer
            , CardView zegoPlayerCard
            , GLSurfaceView zegoPush
            , CardView zegoPushCard
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.zegoPlayer = zegoPlayer;
        this.zegoPlayerCard = zegoPlayerCard;
        this.zegoPush = zegoPush;
        this.zegoPushCard = zegoPushCard;
    }

    @NonNull
    public static TextureCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TextureCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TextureCardBinding>inflateInternal(inflater, R.layout.solo_fragment_zego, root, attachToRoot, component);
    }

    @NonNull
    public static TextureCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TextureCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<TextureCardBinding>inflateInternal(inflater, R.layout.solo_fragment_zego, null, false, component);
    }

    public static TextureCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TextureCardBinding bind(@NonNull View view, @Nullable Object component) {
        // Valid only for a view inflated from solo_fragment_zego.
        return (TextureCardBinding) bind(component, view, R.layout.solo_fragment_zego);
    }
}
