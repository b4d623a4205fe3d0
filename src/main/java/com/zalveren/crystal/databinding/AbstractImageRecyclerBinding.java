/*
 * Base binding for a layout that exposes one ImageView and one RecyclerView. DalviTecBinding and
 * VoiceUserBinding pass in the views they located, and the constructor keeps them in public final
 * fields.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractImageRecyclerBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    protected AbstractImageRecyclerBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
    }
}
