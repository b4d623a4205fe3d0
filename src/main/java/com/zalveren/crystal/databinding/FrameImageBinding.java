/*
 * Holds a frame layout's three views for a bound subclass. The constructor passes the component,
 * root and field count to ViewDataBinding, then stores each view once.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameImageBinding extends ViewDataBinding {

    // views
    @NonNull
    public final FrameLayout seatContainer;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView voiceBg;

    protected FrameImageBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            FrameLayout FrameContainer,
            FrameLayout seatContainer,
            ImageView voiceBg
    ) {
        super(bindingComponent, root, localFieldCount);
        // Arguments come as frame, seat container, image. VoiceBgBindingImpl passes its slots 0, 2
        // and 1 to match its id map.
        this.frameContainer = FrameContainer;
        this.seatContainer = seatContainer;
        this.voiceBg = voiceBg;

    }

}
