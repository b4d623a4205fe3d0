/*
 * Holds typed references to the views of one item_im_user_list row: a SlidingButtonView, an inner
 * LinearLayout, a circular head image, a GenderView, and count, message, name, time and delete
 * text views. The constructor stores each view once. The two static bind methods attach a binding
 * to a view that was already inflated from this layout.
 */
package com.welnetro.solo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.R;
import com.welnetro.solo.ui.view.GenderView;
import com.welnetro.solo.ui.view.SlidingButtonView;
import com.welnetro.view.CircleImageView;

public abstract class ItemImUserListBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final TextView countText;

    @NonNull
    public final CircleImageView headImage;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final GenderView sexView;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final SlidingButtonView swipeView;

    @NonNull
    public final TextView deleteText;

    protected ItemImUserListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout itemLayout, TextView countText, CircleImageView headImage,
            TextView messageText, TextView nameText, GenderView sexView, TextView timeText,
            SlidingButtonView swipeView, TextView deleteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemLayout = itemLayout;
        this.countText = countText;
        this.headImage = headImage;
        this.messageText = messageText;
        this.nameText = nameText;
        this.sexView = sexView;
        this.timeText = timeText;
        this.swipeView = swipeView;
        this.deleteText = deleteText;
    }

    /**
     * Passes the app-wide default DataBindingComponent, which is null unless one has been set
     * through DataBindingUtil.
     */
    public static ItemImUserListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the row layout id so the view is matched against item_im_user_list. The cast expects
     * the binding class registered for that layout.
     */
    @Deprecated
    public static ItemImUserListBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemImUserListBinding) ViewDataBinding.bind(component, view, R.layout.item_im_user_list);
    }
}
