/*
 * Holds a frame, an image, a plain View named divider and a text view of one layout. A concrete
 * subclass passes them in that order to the protected constructor, which stores them in final
 * fields.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SeatNumBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ImageView imageView;
    /**
     * Typed as View, so a view of any class can fill it.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final TextView textView;

    protected SeatNumBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout frameLayout, ImageView imageView, View divider, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.divider = divider;
        this.textView = textView;
    }
}
