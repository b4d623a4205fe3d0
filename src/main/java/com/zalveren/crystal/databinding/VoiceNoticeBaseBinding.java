/*
 * Abstract binding base for four TextViews and one EditText, which a subclass finds and passes
 * once through the constructor. The first three constructor arguments go to ViewDataBinding
 * unchanged.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VoiceNoticeBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView counterText;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final EditText noticeEdit;
    @NonNull
    public final TextView confirmButton;

    /**
     * Fields are filled by position, not by parameter name: cancel goes into counterText, ok into
     * cancelText, etInput into noticeEdit and ts into confirmButton.
     */
    protected VoiceNoticeBaseBinding(Object component, View view, int index, TextView titleText, TextView cancel, TextView ok, EditText etInput, TextView ts) {
        super(component, view, index);
        this.titleText = titleText;
        counterText = cancel;
        cancelText = ok;
        noticeEdit = etInput;
        confirmButton = ts;
    }

}
