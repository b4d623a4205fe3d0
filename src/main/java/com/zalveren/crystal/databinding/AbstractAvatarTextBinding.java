/*
 * Holds the icon image and text view of one layout binding as final public fields, set once from
 * the views a subclass looks up, so callers read them directly.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractAvatarTextBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView textView;

    protected AbstractAvatarTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView iconImage
            , android.widget.TextView textView
    ) {
        // The binding component, root and local field count go unchanged to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.textView = textView;
    }

}
