/*
 * Abstract base for the activity_my_voice_manager layout. It holds nine views: a RecyclerView, a
 * rounded image, two container layouts, a plain View, three TextViews and an ImageView. A subclass
 * supplies these already cast. The static inflate methods build the whole tree with no parent.
 */
package com.zalveren.crystal.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public abstract class MyVoiceManagerBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final happy.view.SelectableRoundedImageView avatar;
    @NonNull
    public final android.widget.RelativeLayout roomRow;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.TextView indexView;
    @NonNull
    public final android.widget.LinearLayout header;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.ImageView backButton;

    protected MyVoiceManagerBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , happy.view.SelectableRoundedImageView avatar
        , android.widget.RelativeLayout roomRow
        , android.view.View divider
        , android.widget.TextView nameView
        , android.widget.TextView indexView
        , android.widget.LinearLayout header
        , android.widget.TextView titleView
        , android.widget.ImageView backButton
        ) {
        // @NonNull is only an annotation; nothing here checks the arguments before they are
        // stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.avatar = avatar;
        this.roomRow = roomRow;
        this.divider = divider;
        this.nameView = nameView;
        this.indexView = indexView;
        this.header = header;
        this.titleView = titleView;
        this.backButton = backButton;
    }
    @NonNull
    public static MyVoiceManagerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Delegates with the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MyVoiceManagerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the tree is inflated detached, so
        // parent-dependent layout params on its root are not applied. The cast assumes the library
        // returns a subclass of this type.
        return (MyVoiceManagerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_my_voice_manager, null, false, component);
    }
}
