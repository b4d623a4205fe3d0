/*
 * Abstract Zego Express event handler that logs engine, room, player and publisher events and
 * turns raw engine callbacks into narrower hooks for subclasses to override. Captured and remote
 * sound levels pass through one filter that drops zero values and values whose float text uses
 * exponent form. Levels that pass go to onMySoundLevelUpdate, or to onOtherSoundLevelUpdate once
 * per remote stream. Player first frames and player errors both reach onPlayState, with true or
 * false. ZegoSDKManager.loginRoom installs an instance as the engine handler and calls its
 * onEngigeNotInit when no engine exists.
 */
package happy.zego;

import android.util.Log;

import happy.util.ToastUtil;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class ZegoCallBack extends IZegoEventHandler {
    private static final String TAG = "ZegoCallBack";

    //判断音量是否是科学计数的显示
    public boolean isScientificNotation(String sValue) {
        // Float.toString writes magnitudes below 1e-3 or at or above 1e7 in exponent form, so
        // 0.0005f becomes "5.0E-4" and counts as scientific here, while 0.5f becomes "0.5" and
        // does not.
        if (sValue.contains("e") || sValue.contains("E")) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onCapturedSoundLevelUpdate(float soundLevel) {
        super.onCapturedSoundLevelUpdate(soundLevel);
        // An exact zero is skipped, so subclasses never receive a zero local level.
        if (soundLevel ==0){
            return;
        }

        // Very small levels such as 5.0E-4 are dropped, and so would levels of 1e7 or more.
        if (isScientificNotation( String .valueOf(soundLevel))){
            return;
        }
        onMySoundLevelUpdate(soundLevel);
    }


    @Override
    public void onDebugError(int errorCode, String funcName, String info) {
        super.onDebugError(errorCode, funcName, info);
        Log.e(TAG, " errorCode: " + errorCode + " funcName : " + funcName +" info : " + info);
    }

    @Override
    public void onFatalError(int errorCode) {
        super.onFatalError(errorCode);
        Log.e(TAG, " onFatalError: " + errorCode);
    }

    /**
     * Called by ZegoSDKManager.loginRoom when the engine has not been created; every subclass must
     * implement it.
     */
    public abstract void onEngigeNotInit();

    /**
     * Empty by default; receives only nonzero local levels that pass the exponent check.
     */
    protected void onMySoundLevelUpdate(float soundLevel) {}
    /**
     * By default it only logs the remote level with its stream ID.
     */
    protected void onOtherSoundLevelUpdate(String streamId,float soundLevel) {
        Log.e(TAG, streamId +" streamId: " + soundLevel  );

    }

    @Override
    public void onPlayerRecvVideoFirstFrame(String streamID) {
        super.onPlayerRecvVideoFirstFrame(streamID);
        Log.e(TAG, "onPlayerRecvVideoFirstFrame: " +  streamID  );

        // A first video frame is taken as the sign that playback succeeded.
        onPlayState(  streamID,   true);
    }

    @Override
    public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
        super.onPlayerStateUpdate(streamID, state, errorCode, extendedData);
        Log.e(TAG, "onPlayerStateUpdate: " +  streamID  + " " +  state + " " +  errorCode  );
        if (state == ZegoPlayerState.NO_PLAY ){

        }
        // Any nonzero error reports failure whatever the state; a zero code never calls
        // onPlayState here, so success is reported only by the first-frame callback.
        if (errorCode != 0){
            onPlayState(  streamID,   false);

        }
    }

    @Override
    public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
        super.onPublisherStateUpdate(streamID, state, errorCode, extendedData);
        Log.e(TAG, "onPublisherStateUpdate: " +  streamID  + " " + state.value() + " " + errorCode);

        // Publishing errors only show a toast; no subclass hook is called.
        if (errorCode != 0){
            ToastUtil.showToast("push fail");
        }
    }

    /**
     * Empty default. The same stream may be reported true and later false if an error follows its
     * first frame.
     */
    protected void onPlayState(String streamID, boolean isPlayOk) {

    }

    @Override
    public void onRemoteSoundLevelInfoUpdate( HashMap<String, ZegoSoundLevelInfo> soundLevelInfo) {
        super.onRemoteSoundLevelInfoUpdate(soundLevelInfo);
        // A null or empty map is ignored; each entry gets the same zero and exponent filtering as
        // the local level, keyed by its stream ID.
        if (soundLevelInfo != null && !soundLevelInfo.isEmpty()) {
            for ( Map.Entry<String, ZegoSoundLevelInfo> entry : soundLevelInfo.entrySet()) {
                if (entry.getValue().soundLevel ==0){
                    continue;
                }
                if (isScientificNotation( String .valueOf(entry.getValue().soundLevel))){
                    continue;
                }
                onOtherSoundLevelUpdate( entry.getKey(),entry.getValue().soundLevel);
            }
        }
    }

    @Override
    public void onRoomStateChanged(String roomID, ZegoRoomStateChangedReason reason, int errorCode, JSONObject extendedData) {
        super.onRoomStateChanged(roomID, reason, errorCode, extendedData);
        // Room state callbacks are only logged and not forwarded to any hook.
        Log.e(TAG, "onRoomStateChanged: " +  reason.value() + " " +  reason.name()  );

    }
    @Override
    public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
        super.onRoomStateUpdate(roomID, state, errorCode, extendedData);
        Log.e(TAG, "onRoomStateUpdate: " +  state.value() + " " +  state.name());

    }
}
