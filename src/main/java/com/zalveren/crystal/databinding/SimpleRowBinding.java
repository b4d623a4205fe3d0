/*
 * Abstract base holding the six views of a row: a FrameLayout, a plain View, two TextViews, a
 * LinearLayout and an AppCompatImageView. A subclass finds and casts them, then passes them to the
 * constructor, which stores each in its public final field.
 */
package com.zalveren.crystal.databinding;

import androidx.annotation.NonNull;

public abstract class SimpleRowBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout frame;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;
    @NonNull
    public final android.widget.TextView subtitle;

    protected SimpleRowBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.FrameLayout frame
        , android.view.View divider
        , android.widget.TextView title
        , android.widget.LinearLayout container
        , androidx.appcompat.widget.AppCompatImageView icon
        , android.widget.TextView subtitle
        ) {
        // These fields are assigned only here, so each keeps the view passed at construction for
        // the binding's lifetime.
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.divider = divider;
        this.title = title;
        this.container = container;
        this.icon = icon;
        this.subtitle = subtitle;
    }
}
