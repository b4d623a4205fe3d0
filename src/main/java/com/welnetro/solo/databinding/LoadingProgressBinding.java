/*
 * Holds the icon image, linear progress indicator and message text of the loading layout, each set
 * once by the constructor. No variables are bound, so callers update progress and text directly.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class LoadingProgressBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearProgressIndicator progressIndicator;

    @NonNull
    public final TextView messageText;

    protected LoadingProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconImage, LinearProgressIndicator progressIndicator, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.progressIndicator = progressIndicator;
        this.messageText = messageText;
    }

}
