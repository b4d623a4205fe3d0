/*
 * Abstract base holding one TextView as label; a subclass finds that view and passes it up with
 * the root and observed-field count.
 */
package com.zalveren.crystal.databinding;

import androidx.annotation.NonNull;

public abstract class LabelBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView label;

    protected LabelBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView label
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }
}
