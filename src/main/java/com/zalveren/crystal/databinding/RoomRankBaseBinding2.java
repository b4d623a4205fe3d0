/*
 * Declares the rank list binding type and the static factories that inflate or bind its layout.
 * Every inflate and bind overload without a component argument forwards to the matching deprecated
 * overload with DataBindingUtil's default component, and those call into ViewDataBinding with the
 * layout fragment_room_rank_list, so the concrete binding returned is the class the data binding
 * mapper pairs with that layout.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalveren.crystal.R;

/**
 * Base binding for a room rank page: the rank list and the total coin text.
 */
public abstract class RoomRankBaseBinding2 extends ViewDataBinding {

    @NonNull
    public final RecyclerView rankList;
    @NonNull
    public final TextView totalCoinText;

    /**
     * Subclasses pass the views they found in the layout; the fields are final, so each binding
     * keeps the same views for its whole life.
     */
    protected RoomRankBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView rankList
            , TextView totalCoinText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rankList = rankList;
        this.totalCoinText = totalCoinText;
    }

    @NonNull
    public static RoomRankBaseBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RoomRankBaseBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RoomRankBaseBinding2>inflateInternal(inflater, R.layout.fragment_room_rank_list, root, attachToRoot, component);
    }

    @NonNull
    public static RoomRankBaseBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RoomRankBaseBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the view comes back detached and its root layout
        // params are not resolved against any parent.
        return ViewDataBinding.<RoomRankBaseBinding2>inflateInternal(inflater, R.layout.fragment_room_rank_list, null, false, component);
    }

    public static RoomRankBaseBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RoomRankBaseBinding2 bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_room_rank_list with data binding;
        // the layout id passed here selects the binding class.
        return (RoomRankBaseBinding2) bind(component, view, R.layout.fragment_room_rank_list);
    }
}
