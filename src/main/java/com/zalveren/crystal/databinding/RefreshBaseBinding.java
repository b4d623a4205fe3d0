/*
 * Holds a loading view, a pull-to-refresh RecyclerView, a pull-to-refresh ScrollView, an image and
 * a text view of one layout. A concrete subclass sets them all once through the protected
 * constructor; no inflate method or variables are declared here.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import happy.freshView.PullToRefreshLoading;
import happy.freshView.PullToRefreshRecyclerView;
import happy.freshView.PullToRefreshScrollView;

public abstract class RefreshBaseBinding extends ViewDataBinding {
    @NonNull
    public final PullToRefreshLoading loadingView;
    @NonNull
    public final PullToRefreshRecyclerView refreshRecyclerView;
    @NonNull
    public final PullToRefreshScrollView refreshScrollView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;

    /**
     * Arguments are positional, but each of the five has a distinct type, so a misordered call
     * fails to compile rather than wiring the wrong view.
     */
    protected RefreshBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PullToRefreshLoading loadingView, PullToRefreshRecyclerView refreshRecyclerView,
            PullToRefreshScrollView refreshScrollView, ImageView imageView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingView = loadingView;
        this.refreshRecyclerView = refreshRecyclerView;
        this.refreshScrollView = refreshScrollView;
        this.imageView = imageView;
        this.textView = textView;
    }
}
