/*
 * Abstract binding base with two view fields, a MutVideoMode and a Button. A subclass locates them
 * and passes them once through the constructor, and the leading three arguments reach
 * ViewDataBinding unchanged.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import happy.ui.voice.view.MutVideoMode;

public abstract class MuVideoModeBaseBinding extends ViewDataBinding {

    @NonNull
    public final MutVideoMode videoMode;
    @NonNull
    public final Button okButton;

    protected MuVideoModeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     MutVideoMode videoMode, Button okButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoMode = videoMode;
        this.okButton = okButton;
    }
}
