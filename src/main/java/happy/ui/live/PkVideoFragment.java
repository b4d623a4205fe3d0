/*
 * Runs one side of a two-party video session: newInstance packs the arguments and getExtraData
 * reads them back into channel, ids and the publish URL. onViewCreated picks which board holds
 * this side and which holds the remote user, creates the engine manager and beauty view, then
 * initEngine registers rtcListener, fetches a token and joins. Join success sets the side-by-side
 * transcoding and starts publishing, while the remote user's join and leave attach or clear its
 * renderer on rightBoard. applyPath swaps the published URL, and close stops publishing, leaves
 * the channel and releases everything, nulling fields so later calls skip.
 */
package happy.ui.live;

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
import happy.video.VideoNotifier;
import happy.video.engine.VideoEngineManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.video.VideoCanvas;

import org.jetbrains.annotations.Nullable;

public class PkVideoFragment extends BaseVideoFragment {

    private VideoEngineManager videoEngine;
    private BeautyVideoView pkStreamManager;
    private AspectFrameLayout leftBoard;
    private AspectFrameLayout rightBoard;
    private SurfaceView remoteView;

    private boolean isPkFrom;
    private boolean pkVersion;
    /**
     * Set on the UI thread only after onJoinChannelSuccess; close and applyPath read it to know
     * whether leaving or a live URL swap is needed.
     */
    private boolean joined;
    /**
     * True when isPkFrom or pkVersion is true; it chooses both the on-screen board order and the
     * order of ids in the transcoding layout.
     */
    private boolean isLeftSide;

    private String channelName;
    private int myId;
    private int remoteId;
    /**
     * Used as the URL passed to addPublishUrl and removePublishUrl, and replaced by applyPath.
     */
    private String pullUrl;

    private void initEngine() {
        Logger.info(TAG, "initEngine channel：" + channelName);
        videoEngine.getEngine().addVideoListener(rtcListener);
        videoEngine.configureEngine(false,1);
        // With engineType 1 publishing starts before the join, falling back to
        // RoomConfig.PushFlowUrl when no URL was given; other types publish later from
        // onJoinChannelSuccess through startPush.
        if (RoomConfig.engineType == 1) {
            if (EmptyUtil.isEmpty(pullUrl)) {
                pullUrl = RoomConfig.PushFlowUrl;
            }
            updateVideoLayout();
            videoEngine.getEngine().addPublishUrl(pullUrl,true);
        }
        startJoin();
        // Created once here and reused by showRemoteView each time the remote user joins.
        remoteView = videoEngine.getEngine().createRendererView(getActivity());
    }

    private void startJoin() {
        // joinChannel runs as the callback once the token fetch finishes, and reads the token from
        // RoomConfig.txToken.
        videoEngine.fetchTxToken(this, this::joinChannel);
    }

    private void joinChannel() {
        videoEngine.getEngine().joinChannel2(RoomConfig.txToken, channelName, "", myId);
    }


    private VideoEventListener rtcListener = new VideoEventListener() {

        @Override
        public void onUserOffline(final int uid, int reason) {
            Logger.info(TAG, "onUserOffline uid = " + uid);
            // Only the remote user's id matters here; engine callbacks may arrive off the main
            // thread, so view changes are posted with runOnUiThread.
            if (uid == remoteId) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearRemoteView();
                    }
                });
            }
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            Logger.info(TAG, "onUserJoined uid = " + uid);
            Logger.info(TAG, "onUserJoined remoteId = " + remoteId);
            if (uid == remoteId) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(TAG, "onUserJoined runOnUiThread");
                        showRemoteView(remoteId);
                    }
                });

            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            // Masking with 0xFFFFFFFFL logs the uid as unsigned, so -1 prints as 4294967295.
            Logger.info(TAG, "onJoinChannelSuccess channel = " + channel + " uid = " + (uid & 0xFFFFFFFFL));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "onJoinChannelSuccess runOnUiThread ");
                    // The layout is set before pushing, and joined is set last so applyPath swaps
                    // URLs live only after this point.
                    updateVideoLayout();
                    if (!TextUtils.isEmpty(pullUrl)) {
                        startPush();
                    }
                    joined = true;
                }
            });

        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

        }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            VideoNotifier.notifyAudioVolume(this, speakers, totalVolume);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            VideoNotifier.notifyMuteAudio(this, uid, muted);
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
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            Logger.info(TAG, "onLeaveChannel.");

        }

    };


    private void startPush() {
        // engineType 1 is skipped because initEngine already added the URL before joining.
        if (videoEngine != null && videoEngine.getEngine() != null && RoomConfig.engineType != 1) {
            videoEngine.getEngine().addPublishUrl(pullUrl, true);
        }
    }

    private void updateVideoLayout() {
        if (videoEngine != null && videoEngine.getEngine() != null) {
            // With isLeftSide true, myId 10 and remoteId 20 give first 10 and second 20; otherwise
            // first 20 and second 10, matching the board swap in onViewCreated.
            int firstId = isLeftSide ? myId : remoteId;
            int secondId = isLeftSide ? remoteId : myId;
            videoEngine.getEngine().setLiveTranscoding2(videoEngine.buildSideBySideTranscoding(firstId, secondId));
        }
    }

    /**
     * Both ids are stored; getExtraData later keeps only the one for the other party, based on
     * isPkFrom.
     */
    public static PkVideoFragment newInstance(boolean isPkFrom, boolean pkVersion, String channelName, int myId, int pkFromId, int pkToId, String pullUrl) {
        PkVideoFragment fragment = new PkVideoFragment();
        Bundle args = new Bundle();
        args.putBoolean("pk_from", isPkFrom);
        args.putBoolean("pk_version", pkVersion);
        args.putString("pk_channel", channelName);
        args.putInt("my_id", myId);
        args.putInt("pk_from_id", pkFromId);
        args.putInt("pk_to_id", pkToId);
        args.putString("pk_pull_url", pullUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void applyPath(String path) {
        // Before joining, the path is only stored; onJoinChannelSuccess pushes it if it is not
        // empty. engineType 1 publishes before joining, so once its engine exists the URL is
        // replaced at once.
        boolean live = joined || (RoomConfig.engineType == 1 && videoEngine != null);
        // stopPush removes the URL currently held in pullUrl, so it must run before the field is
        // overwritten.
        if (live && !TextUtils.isEmpty(pullUrl)) {
            stopPush();
        }
        this.pullUrl = path;
        if (live && !TextUtils.isEmpty(path) && videoEngine != null && videoEngine.getEngine() != null) {
            videoEngine.getEngine().addPublishUrl(path, true);
        }
    }

    @Override
    public void pauseEffects() {

    }

    @Override
    public void resumeEffects() {

    }

    @Override
    public void onBeautyToggle(boolean open) {
        if (pkStreamManager != null) {
            pkStreamManager.onStart2();
        }
    }

    @Nullable
    @Override
    public BeautyVideoView getBeautyController() {
        return pkStreamManager;
    }

    @Override
    public void close() {
        // Cleanup order: publishing is removed while the engine still exists, the channel is left
        // only if the join succeeded, and the listener is removed before the engine is released;
        // nulling both fields makes a second close skip these steps.
        Logger.info(TAG, "close");
        if (pkStreamManager != null) {
            stopPush();
            pkStreamManager.release();
            pkStreamManager = null;
        }
        if (videoEngine != null) {
            videoEngine.getEngine().enableLocalVideo2(false);
            if (joined) {
                videoEngine.getEngine().leaveChannel2();
                joined = false;
            }
            videoEngine.getEngine().removeVideoListener(rtcListener);
            videoEngine.getEngine().release();
            videoEngine = null;
        }
    }

    public void stopPush() {
        if (videoEngine != null && videoEngine.getEngine() != null) {
            // Removes whatever pullUrl holds at the time of the call, which applyPath depends on.
            videoEngine.getEngine().removePublishUrl(pullUrl);
        }
    }

    public void clearRemoteView() {
        // rightBoard is assigned only in onViewCreated, so this needs the view to exist.
        if (rightBoard.getChildCount() > 0) {
            rightBoard.removeAllViews();
        }
    }

    @Override
    protected void getExtraData(Bundle bundle) {
        // The booleans default to true when missing; remoteId is pkToId when this side started the
        // session, else pkFromId, so pk_from true with from 5 and to 9 gives 9.
        isPkFrom = bundle.getBoolean("pk_from", true);
        pkVersion = bundle.getBoolean("pk_version", true);
        channelName = bundle.getString("pk_channel");
        myId = bundle.getInt("my_id");
        int pkFromId = bundle.getInt("pk_from_id");
        int pkToId = bundle.getInt("pk_to_id");
        remoteId = isPkFrom ? pkToId : pkFromId;
        pullUrl = bundle.getString("pk_pull_url");
    }

    public void showRemoteView(int uid) {
        // The single remoteView may still sit in rightBoard from an earlier join, and Android
        // refuses to add a view that already has a parent, so the board is emptied first.
        if (rightBoard.getChildCount() > 0) {
            rightBoard.removeAllViews();
        }
        rightBoard.addView(remoteView);
        if (videoEngine != null && videoEngine.getEngine() != null) {
            // RENDER_MODE_HIDDEN scales the remote video to fill the view, cropping what
            // overflows.
            videoEngine.getEngine().setupRemoteVideo2(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pk_video1, container, false);
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "onPause");
        super.onPause();
        // pkStreamManager is null after close, so lifecycle calls after teardown are skipped.
        if (pkStreamManager != null) {
            pkStreamManager.onPause();
        }
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume");
        super.onResume();
        if (pkStreamManager != null) {
            pkStreamManager.onResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With isPkFrom and pkVersion both false, this side uses pk_board_right and the remote
        // user appears on pk_board_left.
        isLeftSide = isPkFrom || pkVersion;
        if (isLeftSide) {
            leftBoard = view.findViewById(R.id.pk_board_left);
            rightBoard = view.findViewById(R.id.pk_board_right);
        } else {
            leftBoard = view.findViewById(R.id.pk_board_right);
            rightBoard = view.findViewById(R.id.pk_board_left);
        }
        videoEngine = new VideoEngineManager(getActivity());
        // The beauty view is bound to leftBoard, the board picked for this side.
        pkStreamManager = new BeautyVideoView(getActivity(), videoEngine, leftBoard);
        reapplyStickerPath();
        // Runs last because initEngine needs videoEngine, and with engineType 1 calls
        // updateVideoLayout, which reads isLeftSide.
        initEngine();
        Logger.error(TAG, "onViewCreated ");
    }
}
