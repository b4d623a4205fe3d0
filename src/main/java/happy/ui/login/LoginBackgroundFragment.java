/*
 * Shows the login screen's background, a bundled video looped in a full-screen video view. On a
 * playback error it stops the video and falls back to a static image. Views are looked up and
 * playback begins during `onCreateView`, and `onDestroy` releases the player or clears the image
 * animation, depending on which path is active.
 */
package happy.ui.login;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalveren.crystal.R;

import happy.ui.base.BaseFragment;
import happy.util.Logger;
import happy.util.BaseConfigManager;

public class LoginBackgroundFragment extends BaseFragment {

    private FullScreenVideoView videoView;
    private ImageView backgroundView;
    /**
     * Chooses the cleanup in `onDestroy`; the error listener sets it back to false once it
     * switches to the static image.
     */
    private boolean useVideo = false;

    private Uri buildVideoUri() {
        // The resource URI is built from the package name and the raw resource id, so the fragment
        // must be attached for `getContext` to be non-null.
        return Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.login_video);
    }

    private void showStaticBackground() {
        backgroundView.setImageResource(R.drawable.bg_login_background);
        videoView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundView.getLayoutParams();
        params.rightMargin = -getResources().getDisplayMetrics().widthPixels;
    }

    private void playVideo() {
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(buildVideoUri());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer player) {
                // Looping is set only when playback starts here; a player already playing is left
                // as it is.
                if (!player.isPlaying()) {
                    player.start();
                    player.setLooping(true);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                stopVideo();
                useVideo = false;
                showStaticBackground();
                // Returning true marks the error as handled, so the view shows no default error
                // dialog and no completion callback fires.
                return true;
            }
        });
    }

    private void stopVideo(){
        videoView.stopPlayback();
        videoView.setOnCompletionListener(null);
        videoView.setOnPreparedListener(null);
        videoView.suspend();
    }

    private void initView(){
        backgroundView = (ImageView) mParentView.findViewById(R.id.img_backgroud);
        videoView = (FullScreenVideoView) mParentView.findViewById(R.id.video_back);
        // A non-empty `IsCheck` value that is not numeric makes `parseInt` throw during view
        // creation.
        String stateStr = BaseConfigManager.getConfigUrl(getContext(), "IsCheck");
        Logger.info(TAG, "stateStr -- " + stateStr);
        if (!TextUtils.isEmpty(stateStr) && Integer.parseInt(stateStr) == 0){
            useVideo = true;
        }
        useVideo = true;
        playVideo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `mParentView` must be assigned first, because `initView` finds both views inside it.
        mParentView = inflater.inflate(R.layout.login_back, container, false);
        initView();
        return mParentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        if (useVideo){
            stopVideo();
        }else{
            backgroundView.clearAnimation();
        }
    }
}
