/*
 * Declares the binding type for the room settings screen, keeping its cover image and five text
 * rows as final fields, plus the static factories that inflate or bind activity_room_set. The
 * overloads without a component argument forward to the deprecated ones with DataBindingUtil's
 * default component, which in turn call into ViewDataBinding with this layout id.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalveren.crystal.R;

/**
 * Base binding for the room settings screen: the cover and the name, seat count, notice, type and seat access rows.
 */
public abstract class RoomSetBinding extends ViewDataBinding {

    @NonNull
    public final TextView accessSeatText;
    @NonNull
    public final TextView introText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView roomSetCover;
    @NonNull
    public final TextView seatText;
    @NonNull
    public final TextView typeText;

    /**
     * Parameters are in alphabetical order of field name, and the concrete class passes
     * bindings[1] to bindings[6] in that same order, so any reordering here must be mirrored there
     * and in its id table.
     */
    protected RoomSetBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView accessSeatText
            , TextView introText
            , TextView nameText
            , ImageView roomSetCover
            , TextView seatText
            , TextView typeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accessSeatText = accessSeatText;
        this.introText = introText;
        this.nameText = nameText;
        this.roomSetCover = roomSetCover;
        this.seatText = seatText;
        this.typeText = typeText;
    }

    @NonNull
    public static RoomSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RoomSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent, if given, supplies layout params for the inflated root; attachToRoot decides
        // whether the root is also added to it.
        return ViewDataBinding.<RoomSetBinding>inflateInternal(inflater, R.layout.activity_room_set, root, attachToRoot, component);
    }

    @NonNull
    public static RoomSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RoomSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<RoomSetBinding>inflateInternal(inflater, R.layout.activity_room_set, null, false, component);
    }

    public static RoomSetBinding bind(@NonNull View view) {
        // Wraps a view already inflated from activity_room_set elsewhere, without inflating it
        // again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RoomSetBinding bind(@NonNull View view, @Nullable Object component) {
        return (RoomSetBinding) bind(component, view, R.layout.activity_room_set);
    }
}
