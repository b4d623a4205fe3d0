/*
 * Adapts the Zego Express event handler into a smaller set of hooks for subclasses. Room state
 * changes are sorted into login success, login failure and being kicked out; local and remote
 * sound levels are forwarded one value at a time; player errors and the first received video frame
 * become onPlayState. Subclasses must implement the room hooks and may override the empty
 * protected ones. Every override here first calls the handler's own method; debug, fatal,
 * room-update, user-list and publisher callbacks only log, apart from a toast on publish errors.
 */
package com.welnetro.solo.utils.zego;

import android.util.Log;

import com.welnetro.utils.ToastUtils;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoSoundLevelInfo;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Zego Engine 回调监听接口
 */
public abstract class ZegoCallBack extends IZegoEventHandler {
    private static final String TAG = "ZegoCallBack";

    /***********************sdk初始化异常,需要重新初始化*****************************/
    public abstract void onEngigeNotInit();

    /***********************登录房间结果*****************************/
    public abstract void loginRoomSuccess(String roomId, JSONObject extendedData);

    /**
     * Both a failed first login and a failed reconnect arrive here through the same call.
     */
    protected abstract void loginRoomFail(String roomId, int errorCode, JSONObject extendedData);

    /**
     * Called when the room state changes with reason KICK_OUT.
     */
    protected abstract void kidOutRoom(String roomId, int errorCode, JSONObject extendedData);
    /***********************拉流状态回调*****************************/

    protected void onPlayState(String streamID, boolean isSuccess) {
    }

    /***********************音浪大小回调****************************/
    protected void onMySoundLevelUpdate(float soundLevel) {
    }

    /**
     * Called once for each remote stream in an update, keyed by stream ID.
     */
    protected void onOtherSoundLevelUpdate(String streamID, float soundLevel) {
    }

    /**
     * 本地采集音量变化回调
     */
    @Override
    public void onCapturedSoundLevelUpdate(float soundLevel) {
        super.onCapturedSoundLevelUpdate(soundLevel);
        // Forwards the captured level unchanged to onMySoundLevelUpdate.
        onMySoundLevelUpdate(soundLevel);
    }

    /**
     * 远端流音量变化回调
     */
    @Override
    public void onRemoteSoundLevelInfoUpdate(HashMap<String, ZegoSoundLevelInfo> soundLevelInfos) {
        super.onRemoteSoundLevelInfoUpdate(soundLevelInfos);
        // A null or empty map produces no calls; otherwise each entry gives one
        // onOtherSoundLevelUpdate call.
        if (soundLevelInfos != null && !soundLevelInfos.isEmpty()) {
            for (Map.Entry<String, ZegoSoundLevelInfo> entry : soundLevelInfos.entrySet()) {
                String key = entry.getKey();
                ZegoSoundLevelInfo info = entry.getValue();
                onOtherSoundLevelUpdate(key, info.soundLevel);
            }
        }
    }


    /**
     * 调试错误回调
     */
    @Override
    public void onDebugError(int errorCode, String funcName, String info) {
        super.onDebugError(errorCode, funcName, info);
        // Only logged; no subclass hook is called for debug errors.
        Log.e(TAG, " errorCode: " + errorCode + " funcName : " + funcName + " info : " + info);
    }

    /**
     * SDK 内部发生致命错误
     *
     * @param errorCode 错误码
     */
    @Override
    public void onFatalError(int errorCode) {
        super.onFatalError(errorCode);
        // Only logged; subclasses hear nothing of fatal errors unless they override this method.
        Log.e(TAG, " onFatalError: " + errorCode);
    }

    /**
     * 房间连接状态发现变化回调
     *
     * @param roomID        房间 ID，指示状态变更的房间。
     * @param reason        状态变更原因
     * @param errorCode     错误码
     * @param extendedData  扩展信息
     */
    @Override
    public void onRoomStateChanged(String roomID, ZegoRoomStateChangedReason reason,
                                   int errorCode, JSONObject extendedData) {
        super.onRoomStateChanged(roomID, reason, errorCode, extendedData);
        Log.e(TAG, "onRoomStateChanged: " + reason.value() + " " + reason.name());
        // Only LOGINED reaches loginRoomSuccess; any reason other than the four handled here is
        // just logged.
        if (reason == ZegoRoomStateChangedReason.LOGINED) {
            //登录房间成功
            loginRoomSuccess(roomID, extendedData);
        } else if (reason == ZegoRoomStateChangedReason.LOGIN_FAILED
                || reason == ZegoRoomStateChangedReason.RECONNECT_FAILED) {
            //登录房间失败
            loginRoomFail(roomID, errorCode, extendedData);
        } else if (reason == ZegoRoomStateChangedReason.KICK_OUT) {
            //被踢出直播间
            kidOutRoom(roomID, errorCode, extendedData);
        }

    }

    /**
     * 房间连接状态改变回调
     *
     * @param roomID       房间ID
     * @param state        房间状态
     * @param errorCode    错误码
     * @param extendedData 房间连接扩展信息
     */
    @Override
    public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode,
                                  JSONObject extendedData) {
        super.onRoomStateUpdate(roomID, state, errorCode, extendedData);
        // Logged only; room outcomes are dispatched from onRoomStateChanged instead.
        Log.e(TAG, "onRoomStateUpdate: " + state.value() + " " + state.name());
    }

    @Override
    public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode,
                                    JSONObject extendedData) {
        super.onPlayerStateUpdate(streamID, state, errorCode, extendedData);
        Log.e(TAG, "onPlayerStateUpdate: " + streamID + " " + state + " " + errorCode);
        // Any nonzero errorCode reports failure; state changes without an error report nothing,
        // because success is reported by the first video frame.
        if (errorCode != 0) {
            onPlayState(streamID, false);
        }
    }

    /**
     * 拉流成功
     */
    @Override
    public void onPlayerRecvVideoFirstFrame(String streamID) {
        super.onPlayerRecvVideoFirstFrame(streamID);
        Log.e(TAG, "onPlayerRecvVideoFirstFrame: " + streamID);
        // Success is reported only once video arrives, so a stream that never delivers a video
        // frame never reports success from this class.
        onPlayState(streamID, true);
    }

    /**
     * 房间内其他用户增删更新事件回调
     *
     * @param roomID     房间ID
     * @param updateType 用户列表增量更新类型
     * @param userList   用户列表
     */
    @Override
    public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
        super.onRoomUserUpdate(roomID, updateType, userList);
        Log.e(TAG, " onRoomUserUpdate: " + roomID + "  " + userList.size());
        // Each user in the increment is logged; whether they were added or removed is in
        // updateType, which is not logged.
        for (ZegoUser zegoUser : userList) {
            Log.e(TAG, " onRoomUserUpdate: " + zegoUser.userID + "  " + zegoUser.userName);
        }
        Log.e(TAG, "============================ onRoomUserUpdate: ===========================");
    }

    @Override
    public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
        super.onPublisherStateUpdate(streamID, state, errorCode, extendedData);
        Log.e(TAG, "onPublisherStateUpdate: " + streamID + " " + state.value() + " " + errorCode);
        // Publish errors show a fixed toast and reach no subclass hook.
        if (errorCode != 0) {
            ToastUtils.showText("push fail");
        }
    }

}
