/*
 * Base class that keeps one LinearLayout, container, for a bound subclass and passes the root and
 * field count to ViewDataBinding. ContainerBindingImpl supplies the view from its slot 1.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final LinearLayout container;

    protected LinearLayoutBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;

    }

}
