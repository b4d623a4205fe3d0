/*
 * Holds three views of a layout binding as public final fields: a SmartRefreshLayout, a back
 * ImageView and a RecyclerView. The constructor sets them once from views a subclass has mapped.
 */
package com.welnetro.solo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class RefreshListBinding extends ViewDataBinding {
    protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.ImageView ivBack
        , androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        // The field count passed on sizes the base class's table of observed local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.ivBack = ivBack;
        this.recyclerView = recyclerView;
    }
    // the fields
    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

}
