/*
 * Plays queued entry effects one at a time: SVGA animations with avatars, text and optional audio,
 * or MP4 alpha videos. enqueue adds SVGInfo items, and playNext takes the first one with a
 * non-empty path. For MP4 it reuses or downloads a cached file for the alpha PlayerController.
 * Otherwise it starts audio preparation and avatar loading, and the avatar callback decodes and
 * shows the SVGA. Both routes end in onFinished, reached from the SVGA callback, the player's
 * endAction or an error, which resets state and either starts the next item or detaches the video
 * view. viewReady, set in onViewCreated, and busy decide when enqueue may start playback.
 */
package happy.ui.svg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGASoundManager;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.rxjava.rxlife.RxLife;
import com.ss.ugc.android.alpha_player.controller.PlayerController;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;
import com.ss.ugc.android.alpha_player.model.DataInfo;
import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.zalveren.crystal.R;

import happy.entity.SVGInfo;
import happy.ui.base.BaseFragment;
import happy.ui.live.LiveController;
import happy.ui.live.VideoControllerHelper;
import happy.util.BitmapLoader;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.video.AlphaPlayerOptions;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import rxhttp.RxHttp;

public class SvgPlayerFragment extends BaseFragment implements LiveController, com.opensource.svgaplayer.SVGACallback,
        MediaPlayer.OnPreparedListener {

    private SVGAImageView svgImage;
    private MediaPlayer mediaPlayer;
    private boolean viewReady;
    /**
     * Set by playNext and kept set by onStep while frames advance; cleared by resetState and
     * clear, which lets enqueue start a new item.
     */
    private boolean busy;
    private SVGAParser parser;
    private SVGInfo currentInfo;
    /**
     * Pending items in play order; index 0 is taken next, and enqueue with insertAtFront puts an
     * item there.
     */
    private List<SVGInfo> queue = new ArrayList<>();
    private OnPlayListener listener;
    private FrameLayout playerContainer;
    private BitmapLoader avatarLoader = new BitmapLoader();
    /**
     * The mp4 subfolder of the app cache directory, assigned in onCreateView; downloaded videos
     * are stored there under each item's cacheFileName.
     */
    private File cacheDir;
    private PlayerController playerController;
    /**
     * audioPrepared and svgShown together set when audio starts: whichever of onPrepared or the
     * SVGA onComplete happens second calls start, so sound never leads the animation.
     */
    private boolean audioPrepared;
    private boolean svgShown;

    /**
     * Attaches the alpha view to the container on first use. It then plays the cached file if that
     * file is larger than 1024 bytes, or downloads to that same path first. Example: a 500-byte
     * leftover file counts as missing and is downloaded again over the same path.
     */
    private void playMp4(String mp4Url, String mp4Name) {
        FrameLayout frameLayout = playerContainer;
        if (frameLayout.getChildCount() == 0) {
            playerController.attachAlphaView(frameLayout);
        }
        File target = new File(cacheDir, mp4Name);
        if (target.exists() && target.length() > 1024L) {
            Logger.error(TAG, "播放MP4本地" + target);
            DataSource dataSource = buildDataSource(target);
            playerController.start(dataSource);
        } else {
            Logger.error(TAG, "播放MP4下载" + mp4Url);
            // The download is bound to this fragment through RxLife. On success the freshly
            // written file is played with the same data source as a cached one.
            RxHttp.get(mp4Url)
                    .asDownload(target.getAbsolutePath())
                    .to(RxLife.toMain(this))
                    .subscribe(new io.reactivex.rxjava3.functions.Consumer<String>() {
                        @Override
                        public void accept(String path) throws Throwable {
                            DataSource dataSource = buildDataSource(target);
                            playerController.start(dataSource);
                        }
                    }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // After a failed download the partial file is deleted so the next
                            // attempt fetches it again, and onFinished() moves to the next item.
                            if (target.exists()) {
                                target.delete();
                            }
                            SvgPlayerFragment.this.onFinished();
                        }
                    });


        }
    }

    /**
     * Gives both orientations the same file; portrait adds aspect-fit centering, while landscape
     * keeps the player's default scale. Neither orientation loops, so endAction fires once per
     * video.
     */
    @NonNull
    private static DataSource buildDataSource(File target) {
        DataSource dataSource = new DataSource();
        dataSource.setPortraitDataInfo(dataInfo -> configPortrait(target, dataInfo));
        dataSource.setLandscapeDataInfo(dataInfo -> configLandscape(target, dataInfo));
        return dataSource;
    }

    /**
     * Builds the controller with a GL texture alpha view and this fragment passed into its
     * configuration. endAction is what advances the queue after an MP4, and monitor results are
     * only logged.
     */
    private void initPlayer() {
        com.ss.ugc.android.alpha_player.model.Configuration openOption = new com.ss.ugc.android.alpha_player.model.Configuration(requireContext(), this);
        openOption.setAlphaVideoViewType(AlphaVideoViewType.GL_TEXTURE_VIEW);
        playerController = PlayerController.Companion.get(openOption, new AlphaPlayerOptions(requireContext()));
        playerController.setMonitor(new com.ss.ugc.android.alpha_player.IMonitor() {
            @Override
            public void monitor(boolean result, @NonNull String playType, int what, int extra, @NonNull String errorInfo) {
                Logger.error(SvgPlayerFragment.this.TAG, "playerController " + playType + "       " + errorInfo);
            }
        });
        playerController.setPlayerAction(new com.ss.ugc.android.alpha_player.IPlayerAction() {
            @Override
            public void startAction() {

            }

            @Override
            public void endAction() {
                SvgPlayerFragment.this.onFinished();
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight, @NonNull ScaleType scaleType) {

            }
        });
    }

    private static Unit configPortrait(File target, DataInfo dataInfo) {
        dataInfo.setLooping(false);
        dataInfo.setScaleType(ScaleType.ScaleAspectFitCenter);
        dataInfo.setPath(target.getAbsolutePath());
        return null;
    }

    private static Unit configLandscape(File target, DataInfo dataInfo) {
        dataInfo.setLooping(false);
        dataInfo.setPath(target.getAbsolutePath());
        return null;
    }

    /**
     * Avatar-loading callback. It is ignored if the view has been torn down or clear() removed the
     * current item; otherwise it shows the SVGA for the current item's path with both bitmaps.
     */
    private void onAvatarsLoaded(Bitmap fromBitmap, Bitmap toBitmap) {
        if (!viewReady) return;
        SVGInfo info = currentInfo;
        if (info == null) return;
        displaySvg(info.path, fromBitmap, toBitmap);
    }

    /**
     * Returns early on a null path or no context. Any earlier player is released first, so at most
     * one MediaPlayer exists. Preparation is asynchronous and onPrepared decides whether to start.
     * An exception is only printed, and the animation then plays without sound.
     */
    private void playAudio(String audioPath) {
        if (EmptyUtil.isNull(audioPath)) {
            return;
        }
        if (mContext == null) {
            return;
        }
        try {
            releaseAudio();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs at the end of each item from onFinished: it clears per-item flags, stops audio and
     * reports onPlayStop.
     */
    private void resetState() {
        busy = false;
        svgShown = false;
        releaseAudio();
        if (listener != null) {
            listener.onPlayStop();
        }
    }

    private void markBusy() {
        if (!busy) {
            busy = true;
        }
    }

    /**
     * Does nothing without an attached activity or with an empty queue. Leading items with empty
     * paths are discarded; if all are empty the queue ends up empty and nothing plays. Example:
     * queue [empty, A, B] makes A current and leaves [B].
     */
    private void playNext() {
        if (getActivity() == null) return;
        if (queue.isEmpty()) return;
        currentInfo = null;
        while (!queue.isEmpty()) {
            final SVGInfo next = queue.remove(0);
            if (!TextUtils.isEmpty(next.path)) {
                currentInfo = next;
                break;
            }
        }
        if (currentInfo == null) return;
        // onPlayStart fires only when not already busy. onFinished() clears busy through resetState before
        // moving on, so each item gets its own start/stop pair.
        if (listener != null && !busy) {
            listener.onPlayStart();
        }
        markBusy();
        // MP4 items go straight to the alpha player. Other items start audio and avatar loading
        // here, and the SVGA itself is decoded later from onAvatarsLoaded.
        synchronized (this) {
            SVGInfo svgInfo = currentInfo;
            if (svgInfo == null) return;
            if (EmptyUtil.isNull(svgInfo.path)) {
                playNext();
            }
            if (currentInfo.isMp4) {
                playMp4(currentInfo.path, currentInfo.cacheFileName);
            } else {
                playAudio(currentInfo.audioPath);
                avatarLoader.loadAvatar(requireContext(), currentInfo.fromHeadUrl, currentInfo.toHeadUrl,
                        this::onAvatarsLoaded);
            }
        }
    }

    /**
     * Clears audioPrepared so the next item waits for its own preparation, and also releases the
     * shared SVGA sound manager.
     */
    private void releaseAudio() {
        audioPrepared = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        SVGASoundManager.INSTANCE.release();
    }

    /**
     * insertAtFront makes the item the next one to play. Playback starts at once only when the
     * view exists and nothing is playing; otherwise onViewCreated or onFinished() picks the item up later.
     */
    public void enqueue(SVGInfo svgInfo, boolean insertAtFront) {
        if (insertAtFront) {
            queue.add(0, svgInfo);
        } else {
            queue.add(svgInfo);
        }
        if (viewReady && !busy) {
            playNext();
        }
    }

    /**
     * Renders the level number in a single centered layout at text size 22 for the lv_frame text
     * slot of the animation.
     */
    public StaticLayout levelLayout(int showLevelNum) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(getResources().getColor(R.color.svg_name_tv));
        textPaint.setTextSize(22);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(showLevelNum + "");
        StaticLayout staticLayout = new StaticLayout(ssb, 0, ssb.length(), textPaint, 0, Layout.Alignment.ALIGN_CENTER,
                1.0F, 0.0F, false);
        return staticLayout;

    }

    /**
     * Colours only the key part and leaves the content in white. When EmptyUtil.isNull(key) holds,
     * the key becomes invisible_name before its length is taken for the span. Example: key "Ann"
     * with content " came in" colours characters 0 to 2.
     */
    public StaticLayout nameLayout(String key, String content) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(25);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (EmptyUtil.isNull(key)) key = getString(R.string.invisible_name);
        ssb.append(key);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.svg_name_tv)),
                0, key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(content);
        StaticLayout staticLayout = new StaticLayout(ssb, 0, ssb.length(), textPaint, 0, Layout.Alignment.ALIGN_CENTER,
                1.0F, 0.0F, false);
        return staticLayout;
    }

    /**
     * The parser is created on first use and then shared. decodeFromURL reports through onComplete
     * or onError, and both routes end the item through onFinished, either later from the SVGA
     * callback or at once on error.
     */
    private void displaySvg(String url, Bitmap fromBitmap, Bitmap toBitmap) {
        Logger.info(TAG, "displaySVG path: " + url);
        try {
            if (parser == null) {
                parser = SVGAParser.Companion.shareParser();
            }
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    // Returns without showing anything if the fragment is detached or the item was
                    // cleared while decoding.
                    if (getActivity() == null || currentInfo == null) {
                        return;
                    }
                    // Binds the avatar bitmaps, the sender's name text and the level text to their
                    // named slots in the animation before it starts.
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    if (!EmptyUtil.isNull(fromBitmap) && !EmptyUtil.isNull("touxiangbeijing"))
                        dynamicEntity.setDynamicImage(fromBitmap, "touxiangbeijing");
                    if (!EmptyUtil.isNull(toBitmap) && !EmptyUtil.isNull("touxiang1"))
                        dynamicEntity.setDynamicImage(toBitmap, "touxiang1");
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    dynamicEntity.setDynamicText(nameLayout(currentInfo.fromName,
                            mContext.getString(R.string.svg_content_enter)), "kuangwenzi");
                    dynamicEntity.setDynamicText(levelLayout(currentInfo.showLevelNum), "lv_frame");
                    svgImage.setImageDrawable(drawable);
                    svgImage.startAnimation();
                    SVGASoundManager.INSTANCE.setVolume(3f, videoItem);
                    // Recorded so that an onPrepared arriving later starts the audio; if the audio
                    // is already prepared it starts here.
                    svgShown = true;
                    if (audioPrepared && mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }

                @Override
                public void onError() {
                    // On a decode failure the item is dropped and onFinished() carries on with the queue.
                    currentInfo = null;
                    SvgPlayerFragment.this.onFinished();
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            currentInfo = null;
            onFinished();
        }
    }

    /**
     * Reached after each SVGA, MP4 or error. It resets per-item state and clears the image, then
     * plays the next item, or detaches the alpha view when the queue is empty so no video surface
     * remains attached.
     */
    @Override
    public void onFinished() {
        resetState();
        svgImage.clear();
        if (!queue.isEmpty()) {
            playNext();
        } else {
            //释放播放视图
            FrameLayout frameLayout = playerContainer;
            if (frameLayout.getChildCount() != 0) {
                playerController.detachAlphaView(frameLayout);
            }
        }
    }

    /**
     * Drops everything queued and the current item, stops animation and audio, and tears down the
     * alpha player. It reads playerController directly, so it needs initPlayer to have run, as
     * destroy checks.
     */
    @Override
    public void clear() {
        busy = false;
        if (svgImage != null) {
            svgImage.stopAnimation(true);
        }
        currentInfo = null;
        queue.clear();
        releaseAudio();
        playerController.detachAlphaView(playerContainer);
        playerController.onDestroy();
    }

    @Override
    public void destroy() {
        // clear runs only once the player exists. viewReady is cleared either way, so later
        // enqueue calls only add to the queue.
        if (playerController != null) {
            clear();
        }
        viewReady = false;
        avatarLoader.cancel();
    }

    @Override
    public void resetUI() {
        VideoControllerHelper.attachController(this);
    }

    @Override
    public void onRepeat() {
    }

    /**
     * Keeps busy set while frames advance, so enqueue does not start another item in the middle of
     * an animation.
     */
    @Override
    public void onStep(int currentFrame, double percentage) {
        markBusy();
    }

    public interface OnPlayListener {
        void onPlayStart();

        void onPlayStop();
    }

    /**
     * Plays a bundled asset outside the queue with a default avatar, a fixed name and level 1. It
     * replaces the shared parser with a new instance, and on a decode error it moves on to the
     * next queued item.
     */
    public void playAssetSvg(String name) {
        try {
            parser = new SVGAParser(getContext());
            parser.decodeFromAssets(name, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    Logger.info("svga videoItem: " + videoItem);
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(requireContext().getResources(), com.welnetro.solo.R.drawable.defaulthead),
                            "touxiangbeijing");
                    dynamicEntity.setDynamicText(nameLayout("哈哈", mContext.getString(R.string.svg_content_enter)), "kuangwenzi");
                    dynamicEntity.setDynamicText(levelLayout(1), "lv_frame");
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    svgImage.setImageDrawable(drawable);
                    svgImage.startAnimation();

                }

                @Override
                public void onError() {
                    Logger.info("svga onError: ");
                    playNext();
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        com.opensource.svgaplayer.utils.log.SVGALogger.INSTANCE.setLogEnabled(true); // 在 SVGAImageView 实例化前调用
        SVGASoundManager.INSTANCE.init();
        // Videos are cached here; the folder is set before onViewCreated can start any playback.
        cacheDir = new File(requireContext().getCacheDir(), "mp4");
        View view = inflater.inflate(R.layout.fragment_svgplayer, container, false);
        return view;
    }

    /**
     * Records readiness and starts playback only if the animation is already showing; otherwise
     * onComplete in displaySvg starts it.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        audioPrepared = true;
        if (svgShown) {
            mediaPlayer.start();
        }
    }

    /**
     * Marks the view ready and creates the player, then plays any items enqueued before the view
     * existed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        svgImage = view.findViewById(R.id.svg_iv);
        svgImage.setCallback(this);
        // The image is cleared after stop and after detachment, so a finished or detached
        // animation leaves no last frame on screen.
        svgImage.setClearsAfterDetached(true);
        svgImage.setClearsAfterStop(true);
        viewReady = true;
        playerContainer = view.findViewById(R.id.player);
        initPlayer();
        if (!queue.isEmpty()) {
            playNext();
        }
    }
}
