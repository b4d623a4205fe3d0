/*
 * Runs an effects preview on a given GLSurfaceView without streaming. start passes the license key
 * to f_2.a, then creates the accelerometer and effects object and wires in the callback handler
 * and listener, so setLicenseKey and setEffectsListener must be called before it. stopSensor and
 * startSensor pause and resume both around sensor registration, and release tears them down and
 * clears the references.
 */
package com.zalveren.livertmpclient;

import android.content.Context;
import android.opengl.GLSurfaceView;

import syvavan.senseme.com.effects.display.d_2;
import syvavan.senseme.com.effects.display.i;
import syvavan.senseme.com.effects.utils.Accelerometer;
import syvavan.senseme.com.effects.utils.f_2;

/**
 * 美颜特效预览管理类
 */
public class EffectsPreviewController extends BaseEffectController {

    /**
     * Set by stopSensor and cleared by startSensor or start, so startSensor resumes the effects
     * and accelerometer only after a pause, not after a fresh start.
     */
    private boolean wasPaused = false;

    private int previewWidth;

    private int previewHeight;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 特效监听
     */
    private d_2.g_2 effectsListener;

    private Accelerometer accelerometer;

    private int renderMode;

    private GLSurfaceView glView;

    public EffectsPreviewController(Context context, GLSurfaceView glView, int previewWidth, int previewHeight, int renderMode) {
        super(context);
        this.context = context;
        this.glView = glView;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.renderMode = renderMode;
    }

    @Override
    public void stopSensor() {
        super.stopSensor();
        if (accelerometer != null) accelerometer.f();
        if (effects != null) effects.R();
        wasPaused = true;
    }

    @Override
    public void startSensor() {
        super.startSensor();
        if (wasPaused) {
            if (accelerometer != null) accelerometer.e();
            if (effects != null) effects.S();
        }
        wasPaused = false;
    }

    public void release() {
        if (accelerometer != null) accelerometer.f();
        if (effects != null) effects.i();
        accelerometer = null;
        // With both fields cleared, later setter and sensor calls do nothing until start is called
        // again.
        effects = null;
    }

    public void setEffectsListener(d_2.g_2 effectsListener) {
        this.effectsListener = effectsListener;
    }

    public void start() {
        f_2.a(context, licenseKey);

        //赋予手机端 effects 对象
        accelerometer = new Accelerometer(context);
        effects = new i(context, null, glView, previewWidth, previewHeight, renderMode);
        effects.Y(createCallbackHandler());
        effects.C(true);
        effects.D(true);
        effects.b0(effectsListener);
        effects.S();
        accelerometer.e();
        wasPaused = false;
    }
}
