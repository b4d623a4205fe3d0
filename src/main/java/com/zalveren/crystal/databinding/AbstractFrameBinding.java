/*
 * Base binding for a layout whose only exposed child is a FrameLayout. A subclass passes in the
 * view it located, and the constructor stores it in a public final field.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractFrameBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameLayout;

    protected AbstractFrameBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameLayout) {
        super(bindingComponent, root, localFieldCount);
        this.frameLayout = frameLayout;
    }
}
