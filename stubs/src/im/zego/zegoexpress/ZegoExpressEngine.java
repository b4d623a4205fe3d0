// Stand-in for ZEGO Express SDK 3.x (im.zego:express-video; not served by any registry here, and its native engine cannot run here): only the members this app calls, written from its callers.
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import org.json.JSONObject;

/**
 * The engine. Its native media and network engine is not here: local settings are kept and
 * loginRoom joins the room (CONNECTED, LOGINED), but no media flows, so publishing reports
 * NO_PUBLISH and playing NO_PLAY, each with NETWORK_ERROR, through the event handler on the main
 * thread, as the SDK does when its media servers cannot be reached.
 */
public final class ZegoExpressEngine {
    /** The error code the SDK gives when its servers cannot be reached. */
    public static final int NETWORK_ERROR = 1002099;

    private static ZegoExpressEngine engine;
    private static ZegoEngineConfig engineConfig = new ZegoEngineConfig();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ZegoEngineProfile profile;
    private IZegoEventHandler eventHandler;
    private IZegoCustomVideoCaptureHandler customVideoCaptureHandler;
    private ZegoScenario roomScenario;
    private ZegoVideoConfig videoConfig = new ZegoVideoConfig();
    private boolean cameraEnabled = true;
    private boolean microphoneMuted;
    private boolean publishVideoMuted;
    private boolean customVideoCapture;

    private ZegoExpressEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        this.profile = profile;
        this.eventHandler = eventHandler;
        this.roomScenario = profile.scenario;
    }

    public static ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(profile, eventHandler);
        }
        return engine;
    }

    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        if (engine != null) {
            engine.eventHandler = null;
            engine = null;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onDestroyCompletion);
        }
    }

    public static ZegoExpressEngine getEngine() {
        return engine;
    }

    public static void setEngineConfig(ZegoEngineConfig config) {
        engineConfig = config;
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setRoomScenario(ZegoScenario scenario) {
        this.roomScenario = scenario;
    }

    public void setVideoConfig(ZegoVideoConfig config) {
        this.videoConfig = config;
    }

    public void enableCamera(boolean enable) {
        this.cameraEnabled = enable;
    }

    public void muteMicrophone(boolean mute) {
        this.microphoneMuted = mute;
    }

    public void mutePublishStreamVideo(boolean mute) {
        this.publishVideoMuted = mute;
    }

    public void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config, ZegoPublishChannel channel) {
        this.customVideoCapture = enable;
    }

    public void setCustomVideoCaptureHandler(IZegoCustomVideoCaptureHandler handler) {
        this.customVideoCaptureHandler = handler;
    }

    /** Custom captured frames go nowhere: nothing is published. */
    public void sendCustomVideoCaptureTextureData(int textureID, int width, int height, double referenceTimeMillisecond) {
    }

    public void startPreview() {
    }

    public void startPreview(ZegoCanvas canvas) {
    }

    public void stopPreview() {
    }

    public void startPerformanceMonitor(int millisecond) {
    }

    public void startSoundLevelMonitor(int millisecond) {
    }

    public void stopSoundLevelMonitor() {
    }

    public void stopNetworkSpeedTest() {
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        post(handler -> {
            handler.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTING, 0, new JSONObject());
            handler.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINING, 0, new JSONObject());
            handler.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED, 0, new JSONObject());
            handler.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGINED, 0, new JSONObject());
        });
    }

    /** Leaves every room; as none was joined, nothing is reported. */
    public void logoutRoom() {
    }

    public void logoutRoom(String roomID) {
    }

    public void startPublishingStream(String streamID) {
        post(handler -> handler.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, NETWORK_ERROR, new JSONObject()));
    }

    public void stopPublishingStream() {
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
        post(handler -> handler.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, NETWORK_ERROR, new JSONObject()));
    }

    public void stopPlayingStream(String streamID) {
    }

    private interface Event {
        void deliver(IZegoEventHandler handler);
    }

    private void post(Event event) {
        main.post(() -> {
            IZegoEventHandler handler = eventHandler;
            if (handler != null && engine == this) {
                event.deliver(handler);
            }
        });
    }
}
