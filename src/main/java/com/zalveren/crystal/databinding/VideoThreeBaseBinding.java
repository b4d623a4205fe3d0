/*
 * Declares the three label fields of a seat-count picker layout and the inflate entry points that
 * return a binding for it. Both inflate overloads end in inflateInternal with
 * include_mutilpe_video_setseat. The three-argument overload only adds DataBindingUtil's default
 * component. Subclasses set the fields through the protected constructor, in the order four, nine,
 * six.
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
import com.zalveren.crystal.R;

/**
 * Base binding for the video seat count picker, a merge layout of three labels.
 */
public abstract class VideoThreeBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView fourLabel;
    @NonNull
    public final TextView nineLabel;
    @NonNull
    public final TextView sixLabel;

    protected VideoThreeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView fourLabel
            , TextView nineLabel
            , TextView sixLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fourLabel = fourLabel;
        this.nineLabel = nineLabel;
        this.sixLabel = sixLabel;
    }

    @NonNull
    public static VideoThreeBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VideoThreeBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The concrete binding returned is the class the data binding mapper links to this layout.
        // The root and attachToRoot arguments act as they do in LayoutInflater.inflate.
        return ViewDataBinding.<VideoThreeBaseBinding>inflateInternal(inflater, R.layout.include_mutilpe_video_setseat, root, attachToRoot, component);
    }
}
