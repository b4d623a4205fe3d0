/*
 * Wraps one app-wide ZegoExpressEngine and routes room, microphone, preview, publishing, playback
 * and custom video capture calls to it. init must run before anything else: it applies log and
 * advanced settings, then creates the engine from the app ID and sign supplied by SoloConfig.
 * Every later call reads the shared mSDKEngine field and silently does nothing while it is null,
 * apart from loginRoom, which reports this through its callback. A usual sequence is init,
 * configZego, loginRoom, then publishing or playing, then logoutRoom, and finally unInit, after
 * which init can build a new engine.
 */
package com.welnetro.solo.utils.zego;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;

import com.welnetro.solo.config.SoloConfig;
import com.welnetro.utils.ToastUtils;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoStreamResourceMode;
import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class ZegoSDKManager {

    /**
     * Stays null until init creates the engine, and is reset to null by unInit; it is also null if
     * engine creation fails.
     */
    private ZegoExpressEngine mSDKEngine = null;
    /**
     * Holds the handler from the most recent loginRoom call, stored even when the engine is
     * missing.
     */
    private ZegoCallBack callBack;
    private ZegoCustomCallBack customCallBack;
    private static final String TAG = "Zego";
    /**
     * Folder name appended to the app's files directory to form the SDK log path.
     */
    public static final String ZEGO_LOGS_SUBPATH = "zegologs";

    private ZegoSDKManager() {}

    /**
     * Starts performance monitoring with a 3000 interval and turns the camera off; it returns
     * early when no engine exists.
     */
    private void engineConfig() {
        if (mSDKEngine == null) return;
        //开启监测sdk内Performance相关信息
        mSDKEngine.startPerformanceMonitor(3000);

        mSDKEngine.enableCamera(false);
    }

    /**
     * Returns the single instance that the nested Holder creates lazily.
     */
    public static ZegoSDKManager getInstance()
    {
        return ZegoSDKManager.Holder.INSTANCE;
    }

    /**
     * The JVM initialises this class once, on the first getInstance call, so concurrent first
     * calls all receive the same instance without locking.
     */
    private static final class Holder
    {
        private static final ZegoSDKManager INSTANCE = new ZegoSDKManager();
    }

    /**
     * Called by init just before createEngine, so these global settings are in place when the
     * engine is built.
     */
    private void preEngineConfig(Context context) {
        // 创建 `ZegoEngineConfig` 对象，用于配置高级功能
        ZegoEngineConfig engineConfig = new ZegoEngineConfig();

        // 配置日志文件大小与路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Prefers the external files directory and falls back to the internal one when it is
            // unavailable; if storage is not mounted at all, logConfig keeps its defaults.
            if (context.getExternalFilesDir(null) != null) {
                engineConfig.logConfig.logPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + ZEGO_LOGS_SUBPATH;
                // 10 MB
                engineConfig.logConfig.logSize = 10485760L;
            } else {
                engineConfig.logConfig.logPath = context.getFilesDir().getAbsolutePath() + File.separator + ZEGO_LOGS_SUBPATH;
                // 10 MB
                engineConfig.logConfig.logSize = 10485760L;
            }
        }

        //配置房间重试间隔
        engineConfig.advancedConfig.put("room_retry_time", "300");

        //配置推流质量回调间隔
        engineConfig.advancedConfig.put("publish_quality_interval", "500");

        //配置播流质量回调间隔
        engineConfig.advancedConfig.put("play_quality_interval", "500");
        // Advanced settings are passed as string key and value pairs.
        ZegoExpressEngine.setEngineConfig(engineConfig);
    }

    /**
     * 使用 SDK 提供的功能必须先创建引擎。
     *
     * @param context 调用 SDK 地方的上下文
     */
    public void init(Context context) {
        // A repeated init only restarts performance monitoring, so the credentials and log
        // settings from the first successful call stay in effect.
        if (mSDKEngine != null) {
            mSDKEngine.startPerformanceMonitor(3000);
            return;
        }
        preEngineConfig(context);
        // 1.1 创建 ZegoEngineProfile 对象
        ZegoEngineProfile profile = new ZegoEngineProfile();

        profile.appID = SoloConfig.instance.getSoloFactory().getZegoId();

        profile.appSign = SoloConfig.instance.getSoloFactory().getZegoSign();

        // The application context is cast to Application, so a context whose application context
        // is another type would throw ClassCastException.
        profile.application = (Application) context.getApplicationContext();
        profile.scenario = ZegoScenario.STANDARD_CHATROOM;

        // 1.2 创建引擎
        mSDKEngine = ZegoExpressEngine.createEngine(profile, null);
        // No event handler is given at creation; loginRoom installs one later. On failure the
        // field stays null and the toast needs ToastUtils.init to have run first, otherwise it
        // throws.
        if(mSDKEngine == null){
            ToastUtils.showText("引擎创建失败，请检查appID ，appSign是否存在问题");
        }
    }

    /**
     * 反初始化
     */
    public void unInit() {

        if (mSDKEngine == null) return;
        // The handler is cleared before the engine is destroyed, so no callbacks reach it during
        // teardown.
        mSDKEngine.setEventHandler(null);

        ZegoExpressEngine.destroyEngine(null);
        // Resetting the field lets a later init create a fresh engine.
        mSDKEngine = null;
    }


    /**
     * 设置房间场景：
     * 默认为语聊房场景，isLiveStreaming 为 true 时切换为视频通话场景并设置视频参数
     */
    public void configZego(boolean isLiveStreaming) {
        if (mSDKEngine == null) {
            return;
        }
        //默认语聊房场景
        mSDKEngine.setRoomScenario(ZegoScenario.STANDARD_CHATROOM);

        mSDKEngine.enableCamera(false);

        if (isLiveStreaming) {
            mSDKEngine.setRoomScenario(ZegoScenario.STANDARD_VIDEO_CALL);
            ZegoVideoConfig videoConfig = new ZegoVideoConfig();
            videoConfig.fps = 15;
            videoConfig.bitrate = 800;
            videoConfig.captureHeight = 640;
            videoConfig.captureWidth = 360;
            videoConfig.encodeHeight = 640;
            videoConfig.encodeWidth = 360;
            mSDKEngine.setVideoConfig(videoConfig);
        }
    }


    /**-------------------------------------------------------------
     *
     *
     * 房间相关接口
     *
     *
     *-------------------------------------------------------------
     */


    /**
     *  登录房间
     *@param roomId 房间Id
     * @param callBack 登陆监听
     */
    public void loginRoom(String roomId, @NotNull ZegoCallBack callBack) {

        // Saved before the engine check, so even a failed login leaves this handler as the stored
        // one.
        this.callBack = callBack;

        if (mSDKEngine == null) {
            callBack.onEngigeNotInit();
            return;
        }
        mSDKEngine.setEventHandler(null);
        // Clearing the handler first and then setting the new one replaces any handler from an
        // earlier login.
        mSDKEngine.setEventHandler(callBack);
        // The argument means mute, so passing false unmutes the microphone on every login.
        enableMic(false);

        if (mSDKEngine == null) {
            this.callBack.onEngigeNotInit();
            return;
        }
        // Room identity comes from the current user's id and name in SoloConfig.
        ZegoUser user = new ZegoUser(SoloConfig.instance.getSoloFactory().getMyUserId(), SoloConfig.instance.getSoloFactory().getMyUserName());
        ZegoRoomConfig roomConfig = new ZegoRoomConfig();
        // Asks the SDK to report other users joining and leaving the room.
        roomConfig.isUserStatusNotify = true;
        // Leaving any current room before joining keeps this instance in at most one room.
        mSDKEngine.logoutRoom();
        mSDKEngine.loginRoom(roomId, user, roomConfig);
        // Sound level reports start at a 500 interval and are stopped again in logoutRoom.
        mSDKEngine.startSoundLevelMonitor(500);
    }

    /**
     * 登出房间
     */
    public void logoutRoom(String roomId) {
        if (mSDKEngine == null) return;
        // A null roomId skips the room logout, but the speed test and the sound level monitor are
        // still stopped.
        mSDKEngine.stopNetworkSpeedTest();
        if(roomId != null) {
            mSDKEngine.logoutRoom(roomId);
        }
        if (mSDKEngine != null) {
            mSDKEngine.stopSoundLevelMonitor();
        }
    }

    /**-------------------------------------------------------------
     *
     *
     * 采集、发布相关接口
     *
     *
     *-------------------------------------------------------------
     */

    /**
     * 设置麦克风静音
     *
     * @param mute 为 true 时静音麦克风
     */
    public void enableMic(boolean mute) {
        if (mSDKEngine == null) return;
        Timber.tag(TAG).d("enableMic: " + mute);
        // For example, enableMic(true) mutes and enableMic(false) unmutes.
        mSDKEngine.muteMicrophone(mute);
    }

    public void setEventHandler(IZegoEventHandler handler) {
        if (mSDKEngine == null) return;
        mSDKEngine.setEventHandler(handler);
    }

    public void startPreview(Object view) {
        if (mSDKEngine == null) return;
        // With no view the preview starts without a canvas; otherwise it renders into the view,
        // scaled to fill it while keeping its aspect ratio.
        if (view == null) {
            mSDKEngine.startPreview();
            return;
        }
        ZegoCanvas canvas = new ZegoCanvas(view);
        canvas.viewMode = ZegoViewMode.ASPECT_FILL;
        canvas.view = view;
        mSDKEngine.startPreview(canvas);
    }

    public void stopPreview() {
        if (mSDKEngine == null) return;
        mSDKEngine.stopPreview();
    }


    public void startPublishingStream(String streamID) {
        if (mSDKEngine != null) {
            Timber.tag(TAG).d("startPublishingStream: streamID" + streamID);
            mSDKEngine.startPublishingStream(streamID);
        }
    }

    public void stopPublishingStream() {
        if (mSDKEngine != null) {
            Timber.tag(TAG).d("stopPublishingStream: streamID");
            mSDKEngine.stopPublishingStream();
        }
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas, int playMode) {
        if (mSDKEngine != null) {
            Timber.tag(TAG).d("startPlayingStream: streamID" + streamID);
            ZegoPlayerConfig config = new ZegoPlayerConfig();
            //为 1 时只拉 L3，否则只拉 RTC
            if (playMode == 1) {
                config.resourceMode = ZegoStreamResourceMode.ONLY_L3;
            } else {
                config.resourceMode = ZegoStreamResourceMode.ONLY_RTC;
            }
            //设置画布显示模式与背景色
            if (canvas != null) {
                canvas.viewMode = ZegoViewMode.ASPECT_FILL;
                canvas.backgroundColor = Color.BLACK;
            }
            mSDKEngine.startPlayingStream(streamID, canvas, config);
        }
    }

    public void stopPlayingStream(String streamID) {
        if (mSDKEngine != null) {
            Timber.tag(TAG).d("stopPlayingStream: " + streamID);
            mSDKEngine.stopPlayingStream(streamID);
        }
    }

    //获取引擎
    public ZegoExpressEngine getSDKEngine() {
        // Returns null before init, after unInit, or when engine creation failed.
        return mSDKEngine;
    }





    /**
     * Reverses openCustomVideoCaptuer: it turns the camera off, stops the preview, then disables
     * custom capture on the main channel.
     */
    public void closeCustomVideoCaptuer() {
        if (mSDKEngine != null) {
            //关闭自定义采集与相机
            ZegoCustomVideoCaptureConfig videoCaptureConfig = new ZegoCustomVideoCaptureConfig();
            videoCaptureConfig.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
            mSDKEngine.enableCamera(false);
            //停止预览
            mSDKEngine.stopPreview();
            mSDKEngine.enableCustomVideoCapture(false, videoCaptureConfig, ZegoPublishChannel.MAIN);
        }
    }

    /**
     * @param customCallBack 采集开始与停止的回调
     * @Description: 传入openGl的纹理数据代替相机采集数据
     */
    public void openCustomVideoCaptuer(ZegoCustomCallBack customCallBack) {
        // Custom capture is enabled with a 2D GL texture buffer before the handler is installed,
        // and the camera is turned on last; each call replaces the previous capture handler.
        if (mSDKEngine == null || customCallBack == null) return;
        ZegoCustomVideoCaptureConfig videoCaptureConfig = new ZegoCustomVideoCaptureConfig();
        videoCaptureConfig.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
        mSDKEngine.enableCustomVideoCapture(true, videoCaptureConfig, ZegoPublishChannel.MAIN);
        mSDKEngine.setCustomVideoCaptureHandler(new IZegoCustomVideoCaptureHandler() {
            @Override
            public void onStart(ZegoPublishChannel channel) {
                super.onStart(channel);
                // The SDK's start and stop notifications for the channel are forwarded to the
                // caller's onCaptueStart and onCaptueStop.
                customCallBack.onCaptueStart();
            }

            @Override
            public void onStop(ZegoPublishChannel channel) {
                super.onStop(channel);
                customCallBack.onCaptueStop();
            }
        });
        //开启相机采集
        mSDKEngine.enableCamera(true);
    }

    //以 OpenGL 纹理作为自定义采集的视频帧发送
    public void sendCustomVideoCaptureTextureData(int textureID, int width, int height) {
        if (mSDKEngine == null) return;
        // The frame timestamp is elapsedRealtime in milliseconds since boot, which keeps
        // increasing even when the wall clock is changed.
        mSDKEngine.sendCustomVideoCaptureTextureData(textureID, width, height, SystemClock.elapsedRealtime());
    }
}
