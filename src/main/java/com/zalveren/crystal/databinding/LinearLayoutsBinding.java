/*
 * Base binding that keeps three LinearLayouts, left, center and right, as public final fields set
 * once in the constructor by a subclass. The constructor hands the component, root and count of
 * observed fields to ViewDataBinding before storing the views in parameter order.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearLayoutsBinding extends ViewDataBinding {

    // views
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout centerLayout;
    @NonNull
    public final LinearLayout rightLayout;

    protected LinearLayoutsBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            LinearLayout leftLayout,
            LinearLayout centerLayout,
            LinearLayout rightLayout) {
        super(bindingComponent, root, localFieldCount);
        this.leftLayout = leftLayout;
        this.centerLayout = centerLayout;
        this.rightLayout = rightLayout;

    }

}
