/*
 * Runs the anchor-side RTC video session. onViewCreated builds a VideoEngineManager (plus a
 * BeautyVideoView in live mode) and applies any stored background. It then calls initEngine, which
 * registers rtcListener, configures the engine and joins the channel with RoomConfig.txToken.
 * Engine callbacks post their view work through runOnUiThread. Outside live mode, the first
 * decoded frame from remoteUid puts surfaceView into the container, and that user going offline
 * empties it; in live mode, join success starts publishing pullUrl with overlay transcoding. The
 * joined flag links join success to applyPath and close, and close tears down in a fixed order
 * ending with the engine's release.
 */
package happy.ui.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.video.AspectFrameLayout;
import happy.video.BeautyVideoView;
import happy.video.VideoEventListener;
import happy.video.engine.VideoEngineManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.video.VideoCanvas;

import org.jetbrains.annotations.Nullable;

public class AnchorVideoFragment extends BaseVideoFragment {
    /**
     * Both are read from the arguments in getExtraData; pullUrl can later be replaced through
     * applyPath and is the address published to and removed in unbindStream.
     */
    private String channelName, pullUrl;
    private BeautyVideoView beautyVideoView;
    /**
     * remoteUid is the only remote user whose video is rendered and whose going offline clears the
     * container; myUid is passed to joinChannel2 and to the overlay transcoding.
     */
    private int myUid, remoteUid;
    private VideoEngineManager rtcEngine;
    private AspectFrameLayout videoContainer;
    /**
     * Set to true on the UI thread only after onJoinChannelSuccess; applyPath uses it to decide
     * whether to publish now, and close only calls leaveChannel2 while it is true.
     */
    private boolean joined;

    private Drawable background;
    /**
     * Created in initEngine only outside live mode; setupRemoteVideo adds this same view to the
     * container each time remote video starts.
     */
    private SurfaceView surfaceView;

    private String playMode = "none";

    /**
     * Registered with the engine in initEngine and removed again in close before the engine is
     * released.
     */
    private VideoEventListener rtcListener = new VideoEventListener() {

        // The anchor's own view does nothing on volume or mute reports.
        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
        }

        // 当远程用户加入频道时回调;
        @Override
        public void onUserJoined(int uid, int elapsed) {
            Logger.info(TAG, "onUserJoined uid = " + uid);
            Logger.info(TAG, "onUserJoined remoteId = " + remoteUid);
        }

        // Live mode ignores remote frames, as do frames from any user other than remoteUid.
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            //情况一般为刚刚进入房间的时候， 或者是频道网络卡住过，重新接通;
            if (RoomConfig.isLive || uid != remoteUid) {
                return;
            }
            getActivity().runOnUiThread(() -> applyRemoteVideo());
        }

        private void applyRemoteVideo() {
            //如果远端用户断开连接的时，要先移除原来的视图;
            Logger.info(TAG, "onUserJoined runOnUiThread");
            // onFirstRemoteVideoDecoded only reaches here when its uid equals remoteUid, so
            // passing the field renders the same user.
            setupRemoteVideo(remoteUid);
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            Logger.info(TAG, "onLeaveChannel.");
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            Logger.info(TAG, "onUserOffline uid = " + uid);
            // In live mode a remote user leaving does not touch the views; otherwise only
            // remoteUid leaving clears the container.
            if (RoomConfig.isLive) {
                return;
            }
            if (uid == remoteUid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeVideoViews();
                    }
                });
            }
        }

        @Override
        public void onStreamPublished(String url, int error) {
            Logger.info(TAG, "onStreamPublished. url = " + url);
            Logger.info(TAG, "onStreamPublished. error = " + error);
        }

        @Override
        public void onStreamUnpublished(String url) {
            Logger.info(TAG, "onStreamUnpublished. url = " + url);
        }

        @Override
        public void onError(int err) {
            Logger.error(TAG, "onError err = " + err);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Masking with 0xFFFFFFFFL logs the uid as an unsigned 32-bit value, so an int of -1
            // prints as 4294967295.
            Logger.info(TAG, "onJoinChannelSuccess channel = " + channel + " uid = " + (uid & 0xFFFFFFFFL));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "onJoinChannelSuccess runOnUiThread ");
                    // In live mode, publishing waits for the join and needs a non-empty pullUrl;
                    // for engineType 1 setupRemoteStream returns at once because initEngine
                    // already set the transcoding and URL before joining.
                    if (RoomConfig.isLive) {
                        if (!TextUtils.isEmpty(pullUrl)) {
                            setupRemoteStream();
                        }
                    }

                    // Set after the publish attempt; a path given to applyPath before this point
                    // is only stored and is picked up here instead.
                    joined = true;
                }
            });
        }
    };

    private void initEngine() {
        Logger.info(TAG, "initEngine channel： " + channelName);

        // Attached before joinChannel2 so the join callbacks, which set joined, reach rtcListener.
        rtcEngine.getEngine().addVideoListener(rtcListener);
        //开始配置rtcEngine;
        rtcEngine.configureEngine(false, 1);


        //开始rtc传流
        if (RoomConfig.isLive && RoomConfig.engineType == 1) {
            // For engineType 1 in live mode the overlay transcoding and publish URL are set before
            // joining; other engine types set them after join success through setupRemoteStream.
            rtcEngine.getEngine().setLiveTranscoding2(rtcEngine.buildAnchorOverlayTranscoding(myUid, remoteUid));
            rtcEngine.getEngine().addPublishUrl(pullUrl, true);
        }

        rtcEngine.getEngine().joinChannel2(
                RoomConfig.txToken,
                channelName,
                "",
                myUid);

        // Only the non-live path renders remote video, so only it creates a renderer view; in live
        // mode surfaceView stays null.
        if (!RoomConfig.isLive) {
            surfaceView = rtcEngine.getEngine().createRendererView(getActivity());
        }
    }

    //设置转码并添加推流地址;
    private void setupRemoteStream() {
        // Sets the overlay transcoding built from both uids and publishes pullUrl; skipped when
        // the engine is gone or when engineType is 1, whose publishing initEngine has already
        // done.
        if (rtcEngine == null || rtcEngine.getEngine() == null) {
            return;
        }
        if (RoomConfig.engineType == 1) {
            return;
        }
        rtcEngine.getEngine().setLiveTranscoding2(rtcEngine.buildAnchorOverlayTranscoding(myUid, remoteUid));
        rtcEngine.getEngine().addPublishUrl(pullUrl, true);
    }

    private void applyBackground() {
        // The drawable is kept in a field so a background set before the view exists is applied in
        // onViewCreated; until then videoContainer is null and this returns.
        if (EmptyUtil.isEmpty(background) || videoContainer == null) {
            return;
        }
        videoContainer.setBackgroundDrawable(background);
    }

    public static AnchorVideoFragment newInstance(String channelId, int myId, int remoteId, String playUrl) {
        // Argument keys must match those read back in getExtraData.
        AnchorVideoFragment videoFragment = new AnchorVideoFragment();
        Bundle args = new Bundle();
        args.putString("channel", channelId);
        args.putInt("myId", myId);
        args.putInt("remoteId", remoteId);
        args.putString("pull_url", playUrl);
        videoFragment.setArguments(args);

        return videoFragment;
    }

    @Override
    public void pauseEffects() {
        // Beauty effects exist only in live mode, so pausing and resuming do nothing otherwise.
        if (RoomConfig.isLive && beautyVideoView != null) {
            beautyVideoView.onPause();
        }
    }

    @Override
    public void resumeEffects() {
        if (RoomConfig.isLive && beautyVideoView != null) {
            beautyVideoView.onResume();
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        background = drawable;
        applyBackground();
    }

    @Override
    public void applyPath(String path) {
        // The new path is published at once only when live and already joined; before the join it
        // waits for onJoinChannelSuccess.
        pullUrl = path;
        if (RoomConfig.isLive && joined) {
            setupRemoteStream();
        }

    }

    @Override
    public void onBeautyToggle(boolean beautyOn) {
        // Calls onStart2 on the beauty view whenever one exists, whatever the value of beautyOn.
        if (beautyVideoView != null) {
            beautyVideoView.onStart2();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public BeautyVideoView getBeautyController() {
        return beautyVideoView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mic_anchor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoContainer = view.findViewById(R.id.anchor_video);
        // A new engine manager is made for each view creation; close releases it and sets the
        // field to null.
        rtcEngine = new VideoEngineManager(getContext());
        if (RoomConfig.isLive) {
            beautyVideoView = new BeautyVideoView(getActivity(), rtcEngine, videoContainer, 540, 960);
            reapplyStickerPath();
        }

        applyBackground();
        // Runs last so the background and, in live mode, the beauty view are in place before the
        // engine joins.
        initEngine();
    }

    @Override
    protected void getExtraData(Bundle bundle) {
        channelName = bundle.getString("channel");
        myUid = bundle.getInt("myId");
        remoteUid = bundle.getInt("remoteId");
        pullUrl = bundle.getString("pull_url");

    }

    /**
     * 离开频道，停止预览和出推流，释放视频对象
     */
    @Override
    public void close() {
        // Order matters: the publish URL is removed and the beauty view released while the engine
        // still exists, and the listener is removed before release. Nulling rtcEngine and
        // beautyVideoView makes a second call skip both blocks.
        Logger.info(TAG, "close");

        if (RoomConfig.isLive && beautyVideoView != null) {
            unbindStream();
            beautyVideoView.release();
            beautyVideoView = null;
        }

        if (rtcEngine != null) {
            rtcEngine.getEngine().enableLocalVideo2(false);
            if (joined) {
                rtcEngine.getEngine().leaveChannel2();
                joined = false;
            }

            rtcEngine.getEngine().removeVideoListener(rtcListener);
            rtcEngine.getEngine().release();
            rtcEngine = null;
        }
    }

    /**
     * 取消远程推流
     */
    public void unbindStream() {
        // Removes pullUrl from the engine's publish list; does nothing once close has released the
        // engine.
        if (rtcEngine == null || rtcEngine.getEngine() == null) {
            return;
        }
        rtcEngine.getEngine().removePublishUrl(pullUrl);
    }

    /**
     * 当出现主播有情况时，需要把原来的视图移除;
     */
    public void removeVideoViews() {
        if (videoContainer.getChildCount() > 0) {
            videoContainer.removeAllViews();
        }
    }

    /**
     * 当第一次得到主播音视频流, 或者主播重新连接到rtc服务器时回调,后续得到流则不需要进行处理;
     */
    public void setupRemoteVideo(int uid) {
        // Removing existing children first keeps a single renderer in the container when remote
        // video restarts after a reconnect, since the same surfaceView is added again.
        if (videoContainer.getChildCount() > 0) {
            videoContainer.removeAllViews();
        }

        videoContainer.addView(surfaceView);

        // Setup remote video to render
        if (rtcEngine != null && rtcEngine.getEngine() != null) {
            // Binds the remote uid's stream to the renderer view only while the engine still
            // exists.
            rtcEngine.getEngine().setupRemoteVideo2(
                    new VideoCanvas(surfaceView, 1, uid));
            rtcEngine.getEngine().setRemoteRenderMode2(uid, 1, 1);
        }
    }
}
