/*
 * Runs a camera preview and an RTMP push session, and forwards beauty, filter and sticker changes
 * to one LiveStreamController. onViewCreated builds the controller on live_root, sets its filter
 * and stream config, starts the preview, and pushes at once if applyPath has already stored a URL;
 * if not, applyPath starts the push later. startPushing stores the URL in the static
 * RTMPDeliver.rtmpUrl and issues the push 200 ms later. close() stops the sensor and stream and
 * nulls player, and from then on each effect callback does nothing because it checks player first.
 */
package happy.ui.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalveren.crystal.R;
import com.zalveren.deliver.RTMPDeliver;
import com.zalveren.livertmpclient.BaseEffectController;
import com.zalveren.livertmpclient.LiveStreamController;

import happy.application.AppStatus;
import happy.dialog.beauty.FilterManager;
import happy.entity.RoomConfig;
import happy.ui.base.BaseBeautyFragment;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.util.ToastUtil;

public class LivePushFragment extends BaseBeautyFragment {
    private FrameLayout container = null;
    private LiveStreamController player = null;
    /**
     * Becomes true only when the delayed push is actually issued; close() clears it, and
     * pauseEffects and resumeEffects do nothing while it is false.
     */
    private boolean isStreaming = false;
    /**
     * Holds the trimmed URL from applyPath; if it is non-null when onViewCreated runs, the push
     * starts there.
     */
    private String pushUrl;
    /**
     * Becomes true at the end of onViewCreated; applyPath uses it to choose between pushing now
     * and leaving the URL for onViewCreated.
     */
    private boolean isViewReady;

    private Drawable background;

    private void applyBackground() {
        // Does nothing when there is no drawable or no container yet; onViewCreated calls it again
        // once container is found.
        if (!EmptyUtil.isEmpty(background) && container != null) {
            container.setBackgroundDrawable(background);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so anything the superclass reads during its own onCreate
        // already sees true.
        isAllScreen = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.live_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.live_root);
        player = new LiveStreamController(getActivity(), container, 540, 960, 800, 15);
        player.setPortraitFilter(FilterManager.getFilterPath(getActivity()));
        player.setStreamConfig(RoomConfig.m_nUserID, RoomConfig.roomIP, null, 1, AppStatus.appChannel);
        player.setStateListener(new LiveStreamController.StateListener() {
            // failCount belongs to this listener instance, so it counts callbacks from this one
            // controller.
            int failCount = 0;

            @Override
            public void onStateChanged(int rtmpStatus) {
                Logger.error(TAG, "initPushData onRtmpStatus = " + rtmpStatus);

                switch (rtmpStatus) {
                    // Starts audio and clears the failure streak, so only an unbroken run of
                    // status 5 events reaches the toast.
                    case 4:
                        if (player != null) {
                            player.startAudio();
                        }
                        failCount = 0;
                        break;
                    case 3:
                        ToastUtil.showToast(R.string.load_fail);
                        break;
                    // Trace: three status 5 events leave failCount at 3 with no toast; the fourth
                    // makes it 4, shows the toast and resets it to 0, so the next toast needs four
                    // more.
                    case 5:
                        // report only after more than three consecutive failures
                        failCount++;
                        if (failCount > 3) {
                            ToastUtil.showToast(R.string.connect_video_socket_error);
                            failCount = 0;
                        }
                        break;
                }
            }

            @Override
            public void onAudioStatus(int status) {
                Logger.error(TAG, "initPushData OnMediaStatus" + status);
            }
        });
        player.startPreview();

        // The stored beauty values are reapplied 500 ms later; reapplyStickerPath returns early if
        // close() has cleared player by then.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                LivePushFragment.this.reapplyStickerPath();
            }
        }, 500);

        applyBackground();
        // Set before the pushUrl check, so an applyPath call after this point pushes directly, and
        // a URL that arrived earlier is pushed just below.
        isViewReady = true;
        Logger.error(TAG, "onViewCreated pushUrl: " + pushUrl);
        if (pushUrl != null) {
            startPushing();
        }
    }

    private void startPushing() {
        Logger.error(TAG, "startLive");
        // The delayed task reads the static field rather than pushUrl, so a second startPushing
        // within 200 ms changes which URL the pending task sends.
        RTMPDeliver.rtmpUrl = pushUrl;
        // new Handler() binds to the calling thread's Looper; if close() runs within the 200 ms,
        // player is null and nothing is pushed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.error(TAG, "startLive 开始推流 url：" + RTMPDeliver.rtmpUrl);
                if (player != null) {
                    player.startPush(RTMPDeliver.rtmpUrl);
                    isStreaming = true;
                }
            }
        }, 200);
    }

    @Override
    public void close() {
        isStreaming = false;
        if (player != null) {
            player.stopSensor();
            // player is nulled after the stream stops, so pending delayed tasks and all later
            // effect callbacks see it as gone.
            player.stopStream();
            player = null;
        }
    }

    @Override
    public void onSkinChanged(float progress, int id) {
        super.onSkinChanged(progress, id);
        // Copying the field into a local means the null check and the call use the same reference.
        BaseEffectController player = this.player;
        if (player != null) {
            player.setSmooth(progress);
        }
    }

    @Override
    public void onExtraBeautyChanged(float progress, int id, int effectType) {
        super.onExtraBeautyChanged(progress, id, effectType);
        BaseEffectController currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setEffectValue(effectType, progress);
        }
    }

    @Override
    public void onRuddyChanged(float progress, int id) {
        super.onRuddyChanged(progress, id);
        BaseEffectController currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setWhiten(progress);
        }
    }

    @Override
    public void onFaceChanged(float progress, int id) {
        super.onFaceChanged(progress, id);
        BaseEffectController currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setEnlarge(progress);
        }
    }

    @Override
    public void onEyeChanged(float progress, int id) {
        super.onEyeChanged(progress, id);
        BaseEffectController currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setShrink(progress);
        }
    }

    @Override
    public void onWhitenChanged(float progress, int id) {
        super.onWhitenChanged(progress, id);
        BaseEffectController currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setRuddy(progress);
        }
    }

    @Override
    public void onFace3Changed(float progress, int id) {
        super.onFace3Changed(progress, id);
        if (player != null) {
            player.setIntensity(progress);
        }
    }

    @Override
    public void onEye2Changed(float progress, int id) {
        super.onEye2Changed(progress, id);
        if (player != null) {
            // The value sent comes from converter.eye2, not from progress, and it is read after
            // super.onEye2Changed has run.
            player.setEffectValue(205, converter.eye2);
        }
    }

    @Override
    public void onFace2Changed(float progress, int id) {
        super.onFace2Changed(progress, id);
        if (player != null) {
            player.setEffectValue(204, converter.face2);
        }
    }

    @Override
    public void onDarkCircleChanged(float progress, int id) {
        super.onDarkCircleChanged(progress, id);
        if (player != null) {
            player.setEffectValue(606, converter.darkCircle);
        }
    }

    @Override
    protected void reapplyStickerPath() {
        // Also covers the delayed call from onViewCreated when close() has already run.
        if (player == null) {
            return;
        }

        // super runs first, then the stored converter values are pushed to the controller so that
        // it matches the current slider state.
        super.reapplyStickerPath();
        // The effect ids the sliders above reach, as in BeautyPusher: 101 whiten, 102 ruddy,
        // 103 skin, 201 face, 202 eye.
        player.setEffectValue(103, converter.skin);
        player.setEffectValue(102, converter.ruddy);
        player.setEffectValue(101, converter.whiten);
        player.setEffectValue(202, converter.eye);
        player.setEffectValue(204, converter.face2);
        player.setEffectValue(201, converter.face);
        player.setEffectValue(205, converter.eye2);
        player.setEffectValue(606, converter.darkCircle);
        // Integer.parseInt throws NumberFormatException if the stored filter position is not numeric.
        player.setPortraitFilter(FilterManager.getFilterName(requireActivity(), Integer.parseInt(converter.beautyInfo.mFaceFilterName)));
        player.setIntensity(converter.face3);
    }

    @Override
    protected void applyStickerPath(String stickerPath) {
        if (player == null) {
            return;
        }
        // An empty path turns effects off on the controller but is still passed to setSticker.
        if (EmptyUtil.isEmpty(stickerPath)) {
            player.setEnabled(false);
        } else {
            player.setEnabled(true);
        }
        player.setSticker(stickerPath);
    }

    @Override
    public void onFilterSelected(String filterName, int id) {
        super.onFilterSelected(filterName, id);

        BaseEffectController player = this.player;
        if (player != null) {
            player.setPortraitFilter(filterName);
        }
    }

    @Override
    public void applyPath(String path) {
        Logger.error(TAG, "start liveUrl：" + path);
        // path must not be null because trim() is called on it; the stored URL has no surrounding
        // whitespace.
        this.pushUrl = path.trim();

        if (isViewReady) {
            startPushing();
        }

    }

    @Override
    public void onStickerToggle(boolean checked) {
        if (player != null) {
            player.enableEffects(checked);
        }
    }

    @Override
    public void onBeautyToggle(boolean checked) {
        // Turning beauty on first turns stickers off; the filter is reset whether the toggle is on
        // or off.
        if (checked) {
            onStickerToggle(false);
        }
        if (player != null) {
            player.resetFilter();
        }
    }

    @Override
    public void pauseEffects() {
        // Needs all three flags, so the sensor is left alone before the delayed push has started
        // and after close().
        if (isViewReady && isStreaming && player != null) {
            Logger.info(TAG, "pause");
            player.stopSensor();
        }
    }

    @Override
    public void resumeEffects() {
        if (isViewReady && isStreaming && player != null) {
            Logger.info(TAG, "resume");
            player.startSensor();
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Stored before applying, so a call made before onViewCreated still takes effect there.
        super.setBackgroundDrawable(background);
        this.background = background;
        applyBackground();
    }
}
