/*
 * Holds two RecyclerViews and a TextView of one layout, set once by a concrete subclass through
 * the protected constructor.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PkBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final RecyclerView secondRecyclerView;

    /**
     * The two lists share a type, so argument order alone decides which one becomes recyclerView
     * and which secondRecyclerView.
     */
    protected PkBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, TextView textView, RecyclerView secondRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.secondRecyclerView = secondRecyclerView;
    }
}
