/*
 * Abstract base holding one SeatContainer view; a subclass finds it and passes it to the
 * constructor with the root and observed-field count.
 */
package com.zalveren.crystal.databinding;

import androidx.annotation.NonNull;

public abstract class SeatContainerBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final happy.ui.voice.view.SeatContainer seatContainer;

    protected SeatContainerBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , happy.ui.voice.view.SeatContainer seatContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seatContainer = seatContainer;
    }
}
