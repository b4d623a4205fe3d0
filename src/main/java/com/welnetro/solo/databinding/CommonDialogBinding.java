/*
 * Holds the message, cancel and OK text views of the common dialog layout so callers can set text
 * and click handlers directly. The layout binds no variables.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CommonDialogBinding extends ViewDataBinding {

    @NonNull
    public final TextView cancelText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView okText;

    protected CommonDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView cancelText, TextView messageText, TextView okText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelText = cancelText;
        this.messageText = messageText;
        this.okText = okText;
    }

}
