/*
 * Base for the effect controllers: it holds the shared effects object, which subclasses create,
 * and forwards beauty parameters and camera switching to it, with each call doing nothing while
 * that object is null. Between startSensor and stopSensor it is registered for rotation-vector
 * events at game rate, and it passes each event to the effects object. createCallbackHandler
 * builds the handler that relays timestamp and frame-rate messages to the PushCallback.
 */
package com.zalveren.livertmpclient;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import syvavan.senseme.com.effects.display.d_2;

public abstract class BaseEffectController implements SensorEventListener {
    protected d_2 effects;
    protected PushCallback callback;
    protected SensorManager sensorManager;
    protected Sensor sensor;

    protected String licenseKey;

    public BaseEffectController(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public void setEnabled(boolean enabled) {
        if (effects != null) effects.E(enabled);
    }

    public CallbackHandler createCallbackHandler() {
        CallbackHandler callbackHandler = new CallbackHandler();
        // The handler keeps the effects reference current at this moment, so this must run after
        // effects is set; a later replacement of effects is not seen by the handler.
        callbackHandler.setEffects(effects);
        // Without a callback the handler still reads values from effects but reports them nowhere.
        if (callback != null) callbackHandler.setCallback(callback);
        return callbackHandler;
    }

    public void stopSensor() {
        sensorManager.unregisterListener(this);
    }

    public void startSensor() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (effects != null) effects.a0(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 设置各种美颜效果的值（滤镜值除外）
     */
    public void setEffectValue(int effectType, float value) {
        if (effects != null) effects.m(effectType, value);
    }

    // 美颜强度
    public void setSmooth(float value) {
        if (effects != null) effects.m(103, value);
    }

    // 大眼强度
    public void setEnlarge(float value) {
        if (effects != null) effects.m(201, value);
    }

    //红润强度
    public void setRuddy(float value) {
        if (effects != null) effects.m(101, value);
    }

    //瘦脸强度
    public void setShrink(float value) {
        if (effects != null) effects.m(202, value);
    }

    /**
     * 设置预览效果的强度值
     */
    public void setIntensity(float value) {
        if (effects != null) effects.n(value);
    }

    /**
     * 设置对应的滤镜
     */
    public void setPortraitFilter(String path) {
        if (effects != null) effects.o("filter_portrait", "", path);
    }

    /**
     * 设置授权
     */
    public void setLicenseKey(String licenseKey) {
        // The key is only stored here; subclasses pass it to f_2.a when starting, so it must be
        // set before start or startPreview.
        this.licenseKey = licenseKey;
    }

    public void setWhiten(float value) {
        if (effects != null) effects.m(102, value);
    }

    @Deprecated
    public void setSticker(String path) {
        if (effects != null) effects.z(path);
    }

    public void resetFilter() {
        if (effects != null) effects.r();
    }

    public void switchCamera() {
        if (effects != null) effects.d0();
    }

}
