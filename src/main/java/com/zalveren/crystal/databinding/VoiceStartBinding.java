/*
 * Declares the eight views of the start-a-voice-room fragment layout as public final fields. It
 * offers three ways to get a binding: inflate into a parent, inflate with no parent, or bind to a
 * view that is already inflated. Each public overload forwards to a deprecated twin with
 * DataBindingUtil's default component, and every twin names fragment_voice_start, so the layout
 * resource is fixed in this one class. A subclass supplies the views through the protected
 * constructor, whose parameter order must match the casts it passes.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalveren.crystal.R;
import happy.ui.voice.view.MutVideoMode;

/**
 * Base binding for the start-a-voice-room screen: background and cover images, title input, video mode picker, seat preview and start button.
 */
public abstract class VoiceStartBinding extends ViewDataBinding {

    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final TextView editBgText;
    @NonNull
    public final ImageView editCoverImage;
    @NonNull
    public final EditText editTitleText;
    @NonNull
    public final RecyclerView seatList;
    @NonNull
    public final TextView startButton;
    @NonNull
    public final MutVideoMode videoMode;
    @NonNull
    public final ImageView voiceStartBg;

    protected VoiceStartBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView coverImage
            , TextView editBgText
            , ImageView editCoverImage
            , EditText editTitleText
            , RecyclerView seatList
            , TextView startButton
            , MutVideoMode videoMode
            , ImageView voiceStartBg
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.editBgText = editBgText;
        this.editCoverImage = editCoverImage;
        this.editTitleText = editTitleText;
        this.seatList = seatList;
        this.startButton = startButton;
        this.videoMode = videoMode;
        this.voiceStartBg = voiceStartBg;
    }

    @NonNull
    public static VoiceStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VoiceStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<VoiceStartBinding>inflateInternal(inflater, R.layout.fragment_voice_start, root, attachToRoot, component);
    }

    @NonNull
    public static VoiceStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VoiceStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the root gets no parent layout parameters and
        // is not attached anywhere.
        return ViewDataBinding.<VoiceStartBinding>inflateInternal(inflater, R.layout.fragment_voice_start, null, false, component);
    }

    public static VoiceStartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VoiceStartBinding bind(@NonNull View view, @Nullable Object component) {
        // Builds the binding over the existing view tree without inflating it. The view should be
        // the root of a fragment_voice_start layout, because the class is chosen by that layout id
        // and the cast depends on it.
        return (VoiceStartBinding) bind(component, view, R.layout.fragment_voice_start);
    }
}
