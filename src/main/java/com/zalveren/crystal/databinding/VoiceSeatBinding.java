/*
 * Base binding for a voice seat layout, exposing thirteen views of several widget types as public
 * final fields set once. The constructor passes the component, root and observed-field count to
 * ViewDataBinding and stores each view. The static inflate methods build the binding from
 * R.layout.layout_seat_voice. The three-argument form supplies the default DataBindingComponent
 * and forwards to the four-argument one, which casts the inflateInternal result.
 */
package com.zalveren.crystal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

import happy.view.HeadFrameIv;
import happy.view.MarqueeTextView;

public abstract class VoiceSeatBinding extends ViewDataBinding {
    @NonNull
    public final ImageView seatAudio;
    @NonNull
    public final FrameLayout seatCenter;
    @NonNull
    public final ImageView seatConsumeIv;
    @NonNull
    public final LinearLayout seatConsumeRoot;
    @NonNull
    public final MarqueeTextView seatConsumeTv;
    @NonNull
    public final ImageView seatEmoji;
    @NonNull
    public final ImageView seatEmpty;
    @NonNull
    public final HeadFrameIv seatHeader;
    @NonNull
    public final View seatHeaderCenter;
    @NonNull
    public final ImageView seatLock;
    @NonNull
    public final MarqueeTextView seatNameIndex;
    @NonNull
    public final ImageView seatSpeaking;
    @NonNull
    public final ImageView voiceSeatManager;

    /**
     * Parameters follow alphabetical field order. VoiceSeatBindingImpl maps its id slots onto them
     * one by one.
     */
    protected VoiceSeatBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView seatAudio, FrameLayout seatCenter, ImageView seatConsumeIv, LinearLayout seatConsumeRoot, MarqueeTextView seatConsumeTv, ImageView seatEmoji, ImageView seatEmpty, HeadFrameIv seatHeader, View seatHeaderCenter, ImageView seatLock, MarqueeTextView seatNameIndex, ImageView seatSpeaking, ImageView voiceSeatManager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seatAudio = seatAudio;
        this.seatCenter = seatCenter;
        this.seatConsumeIv = seatConsumeIv;
        this.seatConsumeRoot = seatConsumeRoot;
        this.seatConsumeTv = seatConsumeTv;
        this.seatEmoji = seatEmoji;
        this.seatEmpty = seatEmpty;
        this.seatHeader = seatHeader;
        this.seatHeaderCenter = seatHeaderCenter;
        this.seatLock = seatLock;
        this.seatNameIndex = seatNameIndex;
        this.seatSpeaking = seatSpeaking;
        this.voiceSeatManager = voiceSeatManager;
    }

    @NonNull
    public static VoiceSeatBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns the component set for the whole app, or null when none was
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VoiceSeatBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException unless the binding made for layout_seat_voice is a
        // VoiceSeatBinding.
        return (VoiceSeatBinding) inflateInternal(inflater, R.layout.layout_seat_voice, root, attachToRoot, component);
    }
}
