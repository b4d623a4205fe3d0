/*
 * Holds five view references for a data-binding layout (a RoundImageView, a RecyclerView, two
 * EditText fields and a TextView). A subclass locates the views and passes them once through the
 * protected constructor. Callers then read them directly as public final fields.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welnetro.view.RoundImageView;

public abstract class CreateRoomBaseBinding extends ViewDataBinding {
    @NonNull
    public final RoundImageView coverImage;
    @NonNull
    public final RecyclerView typeList;
    @NonNull
    public final EditText roomNameEdit;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final EditText roomIntroEdit;

    /**
     * component, view and index go to ViewDataBinding unchanged, and index is the local observable
     * field count, which CreateRoomBinding passes as 0. Arguments bind by position: titleText
     * comes first even though it is declared fourth.
     */
    protected CreateRoomBaseBinding(Object component, View view, int index, TextView titleText,
                                    RoundImageView coverImage, RecyclerView typeList, EditText roomNameEdit, EditText roomIntroEdit) {
        super(component, view, index);
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.typeList = typeList;
        this.roomNameEdit = roomNameEdit;
        this.roomIntroEdit = roomIntroEdit;
    }

}
