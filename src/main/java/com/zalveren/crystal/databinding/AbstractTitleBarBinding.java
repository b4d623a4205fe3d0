/*
 * Base binding that exposes a single TitleBar as a public final field. TitleBarBinding locates
 * that view and passes it to the constructor.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTitleBarBinding extends ViewDataBinding {

    @NonNull
    public final com.welnetro.view.TitleBar titleBar;

    protected AbstractTitleBarBinding(Object bindingComponent, View root, int localFieldCount, com.welnetro.view.TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
    }
}
