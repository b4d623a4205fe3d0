/*
 * Abstract base holding an ImageView as icon and a TextView as name; a subclass locates both views
 * and passes them up with the root and observed-field count.
 */
package com.zalveren.crystal.databinding;

import androidx.annotation.NonNull;

public abstract class RegionItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView name;

    protected RegionItemBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.TextView name
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.name = name;
    }
}
