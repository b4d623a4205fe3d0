/*
 * Plays a live stream URL in a fragment using TXLivePlayer. applyPath may arrive before or after
 * the view exists: it appends user parameters and stores the URL. Playback starts only once
 * onViewCreated has built and configured the player, and onViewCreated in turn starts any URL
 * stored earlier. Mute and background are likewise stored and reapplied when the view is created.
 * Player events reach a PlayListener as started, failed or stalled, and close stops the player and
 * drops the listener.
 */
package happy.ui.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zalveren.crystal.R;

import happy.ui.base.BaseStateFragment;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.util.Utility;
import happy.util.prefs.UserPrefs;

public class VideoTxPlayFragment extends BaseStateFragment {

    /**
     * Created in onViewCreated and set back to null by close; the other methods check it for null
     * before use.
     */
    private TXLivePlayer     livePlayer;

    private TXCloudVideoView videoView;

    private String           playUrl;
    private boolean          autoPlay    = true;
    private Drawable         background;
    private boolean          playStarted = false;
    private boolean          muted       = false;
    PlayListener             listener;
    /**
     * Set in onViewCreated; until then applyPath only stores the URL.
     */
    private boolean viewCreated;
    private int userId;
    private View rootView;
    private int              playType    = 0;  // 0 for rtmp urls, 1 otherwise

    private int retryCount = 0;

    /**
     * These two keys match the ones read back in getExtraData.
     */
    public static VideoTxPlayFragment newInstance(int playType, int userId) {
        VideoTxPlayFragment fragment = new VideoTxPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PLAY_TYPE", playType);
        bundle.putInt("PLAY_USER_ID", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface PlayListener {

        void onPlayStarted();

        void onPlayFailed();

        void onStalled();
    }

    private void startPlayback() {
        if(playUrl.startsWith("rtmp")){
            playType = 0;
        }else{
            playType = 1;
        }
        Logger.info(TAG, "startShow 开始播放 url：" + playUrl);
        Logger.info(TAG, "startShow 开始播放 type：" + playType);
        if (livePlayer != null) {
            // The return code is only logged.
            int ret = livePlayer.startPlay(playUrl, playType);
            Logger.info(TAG, "mLivePlayer.startPlay的结果" + ret);
        }
    }

    @Override
    public void pauseEffects() {
        Logger.info(TAG, "暂停视频");
        // The isPlaying guard makes pausing before playback or pausing twice do nothing; resume
        // likewise acts only when the player is not playing.
        if (livePlayer != null && livePlayer.isPlaying()) {
            livePlayer.pause();
            Logger.info(TAG, "显示封面");
        }
    }

    @Override
    public void resumeEffects() {
        Logger.info(TAG, "恢复视频");
        if (livePlayer != null && !livePlayer.isPlaying()) {
            livePlayer.resume();
        }
    }


    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // Kept so onViewCreated can apply it when the view does not exist yet.
        background = drawable;
        if (videoView != null) {
            videoView.setBackground(drawable);
        }
    }

    @Override
    public void applyPath(String url) {
        Logger.info(TAG, "startPlayer isInited：" + viewCreated);
        Logger.info(TAG, "startPlayer playUrl1：" + url);
        if (EmptyUtil.isEmpty(url)) {
            return;
        }

        // A repeated call with the same URL while playing is ignored rather than restarting the
        // stream, whether or not the stored URL had the user parameters appended below. A
        // different URL, or a stopped player, plays again.
        if( livePlayer != null && livePlayer.isPlaying()) {
            if (url.equals(playUrl) || playUrl.startsWith(url + "?user=")) {
                return;
            }
        }

        // A URL that already carries the user parameter is used as is, so the parameters are never
        // appended twice.
        if(!url.contains("?user=")){
            url = Utility.appendUserParams(url, userId, UserPrefs.buildTokenKey());
        }


        playUrl = url;

        if (viewCreated) {
            startPlayback();
        }
    }

    public void setMute(boolean mute) {
        // Stored so that onViewCreated can apply it to a newly created player.
        this.muted = mute;
        if (livePlayer != null) {
            livePlayer.setMute(mute);
        }
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void close() {
        Logger.info(TAG, "closeVideo");
        // stopPlay runs before videoView.onDestroy. After close, applyPath still stores URLs, but
        // startPlayback has no player to start.
        try {
            if (livePlayer != null) {
                livePlayer.stopPlay(true);
                videoView.onDestroy();
                livePlayer = null;
            }
            if (listener != null) {
                listener = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void getExtraData(Bundle extras) {
        playType = extras.getInt("PLAY_TYPE", 0);
        userId = extras.getInt("PLAY_USER_ID", 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_player, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = (TXCloudVideoView) view.findViewById(R.id.video_tx_view);
        livePlayer = new TXLivePlayer(getActivity());
        livePlayer.setPlayerView(videoView);
        livePlayer.setMute(muted);

        TXLivePlayConfig config = new TXLivePlayConfig();
        // Minimum and maximum are both 1, so the auto-adjusted cache time cannot move off that
        // value.
        config.setAutoAdjustCacheTime(true);
        config.setMinAutoAdjustCacheTime(1);
        config.setMaxAutoAdjustCacheTime(1);
        config.enableAEC(true);
        livePlayer.setConfig(config);
        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);

        livePlayer.setPlayListener(new ITXLivePlayListener() {

            @Override
            public void onPlayEvent(int code, Bundle param) {
                if (code == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                    playStarted = true;
                    // Mute is applied again once playback has begun.
                    if (muted)
                        setMute(muted);
                    if (listener != null) {
                        listener.onPlayStarted();
                    }
                } else if (code == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || code == 3005) {
                    if (listener != null) {
                        listener.onPlayFailed();
                    }
                }else if(code == TXLiveConstants.PLAY_EVT_PLAY_LOADING){
                    // report a stall after repeated loading events
                    retryCount++;
                    // A successful start does not reset the count, so every loading event since
                    // the last report counts. The fifth one calls onStalled and restarts the count
                    // at 0.
                    if(retryCount > 4){
                        retryCount = 0;
                        if (listener != null) {
                            listener.onStalled();
                        }
                    }
                }
            }


            @Override
            public void onNetStatus(Bundle status) {

            }
        });

        if (background != null) {
            videoView.setBackground(background);
        }

        viewCreated = true;
        Logger.info(TAG, "onViewCreated");
        // Starts a URL that applyPath stored before the view existed.
        if (!TextUtils.isEmpty(playUrl)) {
            startPlayback();
        }
    }


}
