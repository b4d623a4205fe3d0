/*
 * Wraps one ZegoExpressEngine behind a lazily created singleton, so the app reaches rooms,
 * streams, preview and custom capture through a single object. init must run first: it writes the
 * engine config, with log path and advanced keys, and then creates the engine from the KeyCenter
 * credentials. While the engine is null every other method returns without acting, except
 * loginRoom, which reports this through the callback's onEngigeNotInit. loginRoom installs the
 * ZegoCallBack as event handler, logs in again and starts the sound-level monitoring that
 * ZegoCallBack filters, and logoutRoom stops it. unInit clears the handler, destroys the engine
 * and nulls the field, so init can build a new one.
 */
package happy.zego;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;

import android.util.Log;

import happy.entity.UserInformation;
import happy.util.ToastUtil;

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

public class ZegoSDKManager {
    /**
     * Subfolder name appended to the app's files directory to hold engine logs.
     */
    public static final String ZEGO_LOGS_SUBPATH = "zegologs";

    /**
     * Null until init succeeds and again after unInit; the public methods check it before using
     * the engine.
     */
    private ZegoExpressEngine mSDKEngine = null;

    private ZegoSDKManager() {
    }

    private static final String TAG = "Zego";
    /**
     * Last handler passed to loginRoom, stored even when the engine is missing.
     */
    private ZegoCallBack callBack;
    private ZegoCustomCallBack customCallBack;
    private void engineConfig(){
        if (mSDKEngine == null) {
            return;
        }

        mSDKEngine.startPerformanceMonitor(3000);
        mSDKEngine.enableCamera(false);

    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE on the first getInstance call,
     * thread-safely and without explicit locking.
     */
    public static ZegoSDKManager getInstance() {
        return ZegoSDKManager.Holder.INSTANCE;
    }

    private static final class Holder {
        private static final ZegoSDKManager INSTANCE = new ZegoSDKManager();
    }

    private void preEngineConfig(Context context) {
        ZegoEngineConfig engineConfig = new ZegoEngineConfig();

        // When external storage is not mounted, no log path or size is set and the engine keeps
        // its defaults. When it is mounted but getExternalFilesDir returns null, logs go to the
        // internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (context.getExternalFilesDir(null) != null) {
                engineConfig.logConfig.logPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + ZEGO_LOGS_SUBPATH;
                // 10 * 1024 * 1024 = 10485760 bytes.
                engineConfig.logConfig.logSize = 10 * 1024 * 1024;
            } else {
                engineConfig.logConfig.logPath = context.getFilesDir().getAbsolutePath() + File.separator + ZEGO_LOGS_SUBPATH;
                engineConfig.logConfig.logSize = 10 * 1024 * 1024;
            }
        }


        // Advanced settings are string key/value pairs handed to the engine as they are, so
        // numbers must be written as strings.
        engineConfig.advancedConfig.put("room_retry_time", "300");
        engineConfig.advancedConfig.put("publish_quality_interval", "500");
        engineConfig.advancedConfig.put("play_quality_interval", "500");

        // Applies the config globally; init calls this before createEngine so the new engine picks
        // it up.
        ZegoExpressEngine.setEngineConfig(engineConfig);
    }



    /**
     * Turns the camera off and stops preview, then disables custom capture on the main channel.
     * The config object is built only because enableCustomVideoCapture takes one.
     */
    public void closeCustomVideoCaptuer(){
        if (mSDKEngine == null) {
            return;
        }
        ZegoCustomVideoCaptureConfig customVideoCaptureConfig = new ZegoCustomVideoCaptureConfig();
        customVideoCaptureConfig.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
        mSDKEngine.enableCamera(false);
        mSDKEngine.stopPreview();

        mSDKEngine.enableCustomVideoCapture(false, customVideoCaptureConfig, ZegoPublishChannel.MAIN);


    }

    /**
     * 配置引擎信息
     *
     * @param hasvideo
     */
    public void configZego(boolean hasvideo) {
        if (mSDKEngine == null) {
            return;
        }

        // The chatroom scenario is set first and replaced by video call only when hasvideo is
        // true, so the last call wins.
        mSDKEngine.setRoomScenario(ZegoScenario.STANDARD_CHATROOM);
        if (hasvideo) {
            mSDKEngine.setRoomScenario(ZegoScenario.STANDARD_VIDEO_CALL);
            //修改视频分辨率
            ZegoVideoConfig videoConfig = new ZegoVideoConfig();
            // Capture and encode are both 360 wide by 640 high at 15 fps with an 800 bitrate, so
            // frames are not rescaled before encoding.
            videoConfig.fps = 15;
            videoConfig.bitrate = 800;
            videoConfig.captureHeight = 640;
            videoConfig.captureWidth = 360;
            videoConfig.encodeHeight = 640;
            videoConfig.encodeWidth = 360;
            mSDKEngine.setVideoConfig(videoConfig);
        }

        // The camera ends up off even in video mode; enableCamera(true) must be called separately.
        mSDKEngine.enableCamera(false);
    }

    public void enableCamera(boolean enable) {
        if (mSDKEngine == null) {
            return;
        }
        // Mutes the published video track as well as switching the camera, so enable=false stops
        // sending video without stopping the stream.
        mSDKEngine.mutePublishStreamVideo(!enable);
        mSDKEngine.enableCamera(enable);
    }

    public void enableMic(boolean enable) {
        if (mSDKEngine == null) {
            return;
        }
        Log.d(TAG, "enableMic :" + enable);
        //true就是闭麦，false是开麦
        mSDKEngine.muteMicrophone(enable);
    }

    /**
     * Returns null before init or after unInit.
     */
    public ZegoExpressEngine getSDKEngine() {
        return mSDKEngine;
    }

    public void init(Context context) {
        // A second init reuses the existing engine and only restarts the 3000 ms performance
        // monitor; preEngineConfig is not run again.
        if (mSDKEngine != null) {
            mSDKEngine.startPerformanceMonitor(3000);
            return;
        }
        //预初始化，初始化前调用
        preEngineConfig(context);

        ZegoEngineProfile engineProfile = new ZegoEngineProfile();
        engineProfile.appID = KeyCenter.APP_ID;
        engineProfile.appSign = KeyCenter.APP_SIGN;
        // The application context is used so the engine does not hold on to an Activity.
        engineProfile.application = (Application) context.getApplicationContext();
        engineProfile.scenario = ZegoScenario.STANDARD_CHATROOM;
        // No event handler is given at creation; loginRoom or setEventHandler supplies one later.
        mSDKEngine = ZegoExpressEngine.createEngine(engineProfile, null);
        // On failure mSDKEngine stays null, so every later call does nothing until init succeeds.
        if (mSDKEngine == null) {
            ToastUtil.showToast("引擎创建失败，请检查appID ，appSign是否存在问题");
        }
    }

    /**
     * The callback is stored before the null check, so it is kept even when onEngigeNotInit is
     * reported.
     */
    public void loginRoom(String roomId, @NotNull ZegoCallBack callBack) {
        this.callBack = callBack;
        if (mSDKEngine == null) {
            callBack.onEngigeNotInit();
            return;
        }
        // The handler is set to null and then to callBack, replacing any handler from an earlier
        // room.
        mSDKEngine.setEventHandler(null);
        mSDKEngine.setEventHandler(callBack);
        if (mSDKEngine == null) {
            this.callBack.onEngigeNotInit();
            return;
        }
        //初始化Zego用户信息
        ZegoUser user = new ZegoUser(String.valueOf(UserInformation.getInstance().getUserId()), UserInformation.getInstance().getNickName());
        //创建Zego 登录信息
        ZegoRoomConfig roomConfig = new ZegoRoomConfig();
        // Asks the engine to report other users joining and leaving the room.
        roomConfig.isUserStatusNotify = true;
        // logoutRoom with no ID leaves the current room first, so calling loginRoom twice moves to
        // the new room.
        mSDKEngine.logoutRoom();
        mSDKEngine.loginRoom(roomId, user, roomConfig);

        // Sound levels every 500 ms feed ZegoCallBack's captured and remote sound-level filters.
        mSDKEngine.startSoundLevelMonitor(500);
    }

    /**
     * A null roomId skips the room logout, but the speed test and the sound-level monitor are
     * still stopped.
     */
    public void logoutRoom(String roomId) {
        if (mSDKEngine == null) {
            return;
        }
        mSDKEngine.stopNetworkSpeedTest();
        if (roomId != null) {
            mSDKEngine.logoutRoom(roomId);
        }
        if (mSDKEngine != null)
            mSDKEngine.stopSoundLevelMonitor();

    }


    /**
     *  开启自定义视频采集，调用该接口之后，底层不会再采集SDK内部相机采集
     * @param customCallBack
     */
    public void openCustomVideoCaptuer( final  ZegoCustomCallBack customCallBack ){
        // Does nothing when either the engine or the callback is null.
        if (mSDKEngine == null || customCallBack == null) {
            return;
        }
        ZegoCustomVideoCaptureConfig customVideoCaptureConfig = new ZegoCustomVideoCaptureConfig();
        customVideoCaptureConfig.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
        // The main channel expects GL 2D textures, which sendCustomVideoCaptureTextureData must
        // then supply.
        mSDKEngine.enableCustomVideoCapture(true,customVideoCaptureConfig,ZegoPublishChannel.MAIN);

        // Each call installs a new capture handler that forwards the engine's start and stop to
        // the given callback, replacing the earlier one.
        mSDKEngine.setCustomVideoCaptureHandler(new IZegoCustomVideoCaptureHandler() {
            @Override
            public void onStart(ZegoPublishChannel channel) {
                super.onStart(channel);
                customCallBack.onCaptueStart();
            }

            @Override
            public void onStop(ZegoPublishChannel channel) {
                super.onStop(channel);
                customCallBack.onCaptueStop();
            }
        });
        // The camera is switched off here; the overload below lets the caller choose.
        mSDKEngine.enableCamera(false);


    }

    /**
     * Same setup as the one-argument overload, except the final enableCamera uses enableCame.
     */
    public void openCustomVideoCaptuer( final  ZegoCustomCallBack customCallBack,boolean enableCame){
        if (mSDKEngine == null || customCallBack == null) {
            return;
        }
        ZegoCustomVideoCaptureConfig customVideoCaptureConfig = new ZegoCustomVideoCaptureConfig();
        customVideoCaptureConfig.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
        mSDKEngine.enableCustomVideoCapture(true,customVideoCaptureConfig,ZegoPublishChannel.MAIN);

        mSDKEngine.setCustomVideoCaptureHandler(new IZegoCustomVideoCaptureHandler() {
            @Override
            public void onStart(ZegoPublishChannel channel) {
                super.onStart(channel);
                customCallBack.onCaptueStart();
            }

            @Override
            public void onStop(ZegoPublishChannel channel) {
                super.onStop(channel);
                customCallBack.onCaptueStop();
            }
        });
        mSDKEngine.enableCamera(enableCame);


    }
    public void sendCustomVideoCaptureTextureData(int textureID, int width, int height){
        if (mSDKEngine == null ) {
            return;
        }
        // The timestamp is SystemClock.elapsedRealtime, in milliseconds since boot, taken when
        // this method is called.
        mSDKEngine.sendCustomVideoCaptureTextureData(textureID,width,height  ,SystemClock.elapsedRealtime());
    }

    /**
     * 设置引擎回调
     *
     * @param handler
     */
    public void setEventHandler(IZegoEventHandler handler) {
        if (mSDKEngine == null) {
            return;
        }
        // A null handler is accepted and leaves no handler installed.
        mSDKEngine.setEventHandler(null);
        mSDKEngine.setEventHandler(handler);
    }

    /**
     * 开始播放名为streamID的流
     *
     * @param streamID
     */
    public void startPlayingStream(String streamID, ZegoCanvas canvas, int mode) {
        if (mSDKEngine == null) {
            return;
        }
        Log.d(TAG, "startPlayingStream streamID :" + streamID);

        //拉流配置
        ZegoPlayerConfig playerConfig = new ZegoPlayerConfig();
        //mode为1时L3拉流，否则RTC拉流
        if (mode == 1) {
            //L3 拉流
            playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_L3;
        } else {
            //RTC 拉流
            playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_RTC;
        }
        // The caller's canvas object is changed in place; a null canvas is passed to the engine
        // unchanged.
        if (canvas != null) {
            //视图显示模式，SDK填充模式
            canvas.viewMode = ZegoViewMode.ASPECT_FILL;
            //视图填充模式的背景显示的颜色
            canvas.backgroundColor = Color.BLACK;
        }

        mSDKEngine.startPlayingStream(streamID,  canvas,playerConfig  );
    }

    /**
     * 开启本地视频预览
     *
     * @param view
     */
    public void startPreview(Object view) {
        if (mSDKEngine == null) {
            return;
        }
        // A null view starts preview without a render canvas.
        if (view == null) {
            mSDKEngine.startPreview();
        } else {
            ZegoCanvas previewCanvas = new ZegoCanvas(view);
            // 视频预览模式，SDK 填充模式
            previewCanvas.viewMode = ZegoViewMode.ASPECT_FILL;
            previewCanvas.view = view;
            mSDKEngine.startPreview(previewCanvas);
        }
    }


    public void startPublishingStream(String streamId) {
        if (mSDKEngine == null) {
            return;
        }
        Log.d(TAG, "startPublishingStream streamID :" + streamId);
        //开始推流
        mSDKEngine.startPublishingStream(streamId);
    }


    public void stopPlayingStream(String streamID) {
        if (mSDKEngine == null) {
            return;
        }
        Log.d(TAG, "stopPlayingStream streamID :" + streamID);
        // Stops the stream by ID only; playback started with a canvas needs no separate canvas
        // cleanup here.
        mSDKEngine.stopPlayingStream(streamID);
    }


    public void stopPreview() {
        if (mSDKEngine == null) {
            return;
        }
        // Stops only the local preview; any ongoing publish keeps running.
        mSDKEngine.stopPreview();
    }

    public void stopPublishingStream() {
        if (mSDKEngine == null) {
            return;
        }
        Log.d(TAG, "stopPublishingStream:");
        mSDKEngine.stopPublishingStream();
    }

    /**
     * 注意Zego callback设置为空
     */
    public void unInit() {
        // The handler is cleared before destroyEngine, so the old ZegoCallBack gets no events
        // during teardown. destroyEngine receives no completion callback, and nulling the field
        // lets init create a fresh engine.
        if (mSDKEngine == null) {
            return;
        }
        mSDKEngine.setEventHandler(null);
        ZegoExpressEngine.destroyEngine(null);
        mSDKEngine = null;
    }
}
