/*
 * Handles messages on its looper's thread. For what 104 it reads a long from the effects object
 * and passes it to onTimestamp, and for 108 it reads a float and passes it to onFps; any other
 * message is ignored.
 */
package com.zalveren.livertmpclient;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import syvavan.senseme.com.effects.display.d_2;

class CallbackHandler extends Handler {

    private PushCallback callback;
    private d_2 effects;

    public void setCallback(PushCallback callback) {
        this.callback = callback;
    }

    public void setEffects(d_2 effects) {
        this.effects = effects;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 104: {
                long timestamp = effects.d();
                if (callback != null) callback.onTimestamp(timestamp);
                break;
            }
            case 108:
                // The int cast truncates toward zero, so 29.9 is reported as 29.
                float fps = effects.G();
                if (callback != null) callback.onFps((int) fps);
                break;
            default:
                break;
        }
    }
}
