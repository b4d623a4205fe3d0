/*
 * Decides which video fragment occupies R.id.LiveShow_Video in a room. A viewer (RoomConfig.isLive
 * false) gets a VideoTxPlayFragment. The broadcaster gets a LivePushFragment, a PkVideoFragment
 * during PK, or an AnchorVideoFragment during a mic link. Each switch runs closeVideo first and
 * then builds the replacement, often in a task posted on slideView that the destroyed flag
 * cancels. PkManager listener callbacks and EventBus ExtraEvents drive the switches. savedPkInfo
 * and savedMicInfo let initVideoData rebuild the right fragment, the avatar drawable and
 * pendingStickerPath are reapplied to each new player, and destroy must run to unregister from
 * EventBus.
 */
package happy.ui.live;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalveren.crystal.R;

import happy.entity.ChatContentReceived;
import happy.entity.RoomConfig;
import happy.entity.SVGInfo;
import happy.entity.SaveMicInfo;
import happy.entity.SavePkInfo;
import happy.entity.UserInformation;
import happy.event.BaseIntEvent;
import happy.event.ChatEvent;
import happy.event.ExtraEvent;
import happy.event.ObjectTypedEvent;
import happy.socket.RoomMessageHandler;
import happy.ui.base.BaseBeautyFragment;
import happy.ui.base.BaseStateFragment;
import happy.util.BaseConfigManager;
import happy.util.EmptyUtil;
import happy.util.GlideHelper;
import happy.util.Logger;
import happy.util.StickerUtils;
import happy.util.ToastUtil;
import happy.util.ViewUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveVideoController implements LiveController {

    /**
     * Set through setRoomFragment; setPkStarted uses it without a null check, so it must be set
     * before PkManager reports PK going online or offline.
     */
    private BaseRoomLayerFragment roomFragment;
    private FragmentActivity activity;
    /**
     * Created lazily by initPkController and nulled by destroy; the code that reads it checks it
     * first.
     */
    private PkManager pkController;

    private View videoView;
    /**
     * The fragment currently in LiveShow_Video; it is null after closeVideo until initVideoData or
     * a delayed task assigns the next one.
     */
    private BaseStateFragment player;
    private String tag = "RoomVideoPlayerController";
    /**
     * Flipped by toggleVideo; while it is true, toggleFlash shows a failure toast instead of
     * flipping flashOn.
     */
    private boolean videoEnabled = true;
    private boolean flashOn = false;
    /**
     * Circle-cropped peer avatar set by loadPeerHead and used as the background behind each
     * player; it is null until loaded, or after PkManager reports a status.
     */
    private Drawable peerHeadDrawable = null;
    private RoomSlideHorizontalView slideView;
    /**
     * Sticker path set by event 1537 and reapplied to every new beauty-capable player; event 1538
     * clears it.
     */
    private String pendingStickerPath;
    /**
     * Created on the first delayed sticker swap; destroy removes its pending callbacks.
     */
    private Handler handler;
    /**
     * Last PK and mic-link setups; initVideoData uses them to recreate the PK or mic fragment, and
     * clear forgets both.
     */
    private SavePkInfo savedPkInfo;
    private SaveMicInfo savedMicInfo;
    /**
     * Set by destroy. Tasks posted on slideView are not removed there, so each one checks this
     * flag and returns.
     */
    private boolean destroyed;

    /**
     * Registration is skipped when already registered, so EventBus never sees a second register
     * call. The views are looked up before loadPeerHead and initVideoData use videoView, and
     * initPkController runs before initVideoData reads pkController.
     */
    LiveVideoController(FragmentActivity activity, View parent) {
        this.activity = activity;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        videoView = parent.findViewById(R.id.LiveShow_Video);
        slideView = parent.findViewById(R.id.liveshow_main);
        loadPeerHead();
        initPkController();
        initVideoData();
    }

    /**
     * A viewer just rebuilds through initVideoData, which picks the PK FLV url from pkController.
     * The broadcaster closes the current player and builds a PkVideoFragment 200 ms later.
     */
    private void startPk(final boolean isPKFrom, final String channel, final int fromId, final int remoteId, String domain, final String originUrl) {
        Logger.info(tag, "setPKVideo isAnchor = " + RoomConfig.isLive);
        if (!RoomConfig.isLive) {
            videoView.setBackground(peerHeadDrawable);
            initVideoData();
        } else {
            if (peerHeadDrawable != null) {
                videoView.setBackground(peerHeadDrawable);
            }
            Logger.info(tag, "setPKVideo isPKFrom = " + isPKFrom + ", channel: " + channel + ", fromUserId: " + fromId +
                    ", toUserId: " + remoteId);
            closeVideo();
            slideView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    Logger.info(tag, "setPKVideo pk");
                    // Saved before the fragment exists, so initVideoData can rebuild this PK setup
                    // later.
                    savedPkInfo = new SavePkInfo(isPKFrom, channel, fromId, remoteId);
                    // The second argument is true when domain is empty. Example: an empty domain
                    // gives true and the path PushFlowUrl; domain "x" gives false and the path
                    // "x".
                    PkVideoFragment pkFragment = PkVideoFragment.newInstance(isPKFrom, EmptyUtil.isEmpty(domain),
                            channel, RoomMessageHandler.getInstance().selfInfo.getIntID(),
                            fromId, remoteId, domain);
                    player = pkFragment;
                    // Applied before the fragment is shown, so the pending sticker carries over to
                    // the PK player.
                    applyStickerPath(pendingStickerPath);
                    if (!activity.isFinishing()) {
                        ViewUtils.showFragment(pkFragment,
                                activity.getSupportFragmentManager(), R.id.LiveShow_Video
                        );
                    }
                    player.applyPath(EmptyUtil.isEmpty(domain) ? RoomConfig.PushFlowUrl : domain);
                }
            }, 200);
        }
    }

    private void applyStickerPath(String path) {
        if (player instanceof BaseBeautyFragment) {
            ((BaseBeautyFragment) player).setStickerPath(path);
        }
    }

    /**
     * Acts when connecting, when userId is the local user, or for the broadcaster; a viewer seeing
     * another user disconnect changes nothing. savedMicInfo is cleared first and set only on
     * connect, so after a disconnect initVideoData builds the default fragment.
     */
    private void connectMic(final boolean connect, final int userId) {
        savedMicInfo = null;
        if (connect || userId == UserInformation.getInstance().getUserId() || RoomConfig.isLive) {
            if (connect) {
                savedMicInfo = new SaveMicInfo(userId);
            }
            // Example: peerid 100 and userId 200 give channel "100&200", the same form
            // initVideoData rebuilds from savedMicInfo.
            final String channel = RoomConfig.peerid + "&" + userId;
            Logger.info(tag, "setPKVideo isAnchor = " + RoomConfig.isLive);
            if (peerHeadDrawable != null) {
                videoView.setBackground(peerHeadDrawable);
            }
            closeVideo();
            slideView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    connectVideo(connect, channel, userId);
                }
            }, 20);
        }
    }

    /**
     * true expands the PK progress, dismisses the entrance fragment and hides the gift box; false
     * drops savedPkInfo, shows the gift box again and clears pkController.
     */
    private void setPkStarted(boolean isPKStart) {
        if (pkController == null) {
            initPkController();
        }

        if (pkController == null) {
            return;
        }

        pkController.setProgressExpanded(isPKStart);
        if (isPKStart) {
            roomFragment.dismissEntranceFragment();
            roomFragment.hideGiftBoxAndActivity(true);
        } else {
            savedPkInfo = null;
            roomFragment.hideGiftBoxAndActivity(false);
            pkController.clear();
        }
    }

    /**
     * Returns PushFlowUrl unless a PK is active and pkController has a non-empty push url, in
     * which case that url is used.
     */
    private String getPushUrl() {
        String defaultUrl = RoomConfig.PushFlowUrl;
        if (pkController != null && pkController.isPkActive()) {
            if (EmptyUtil.isNotEmpty(pkController.getPushUrl())) {
                defaultUrl = pkController.getPushUrl();
            }
        }
        return defaultUrl;
    }

    /**
     * An existing controller is kept, so its listener is registered only once.
     */
    private void initPkController() {
        if (this.pkController != null) {
            return;
        }
        this.pkController = new PkManager(this.activity);
        this.pkController.setListener(new LiveEventListener() {
            @Override
            public void onStatus(int status) {
                // Clearing the avatar makes the next initVideoData reload it through loadPeerHead.
                peerHeadDrawable = null;
            }

            @Override
            public void onOnlineChanged(boolean online) {
                setPkStarted(online);
            }

            @Override
            public void onConfigChanged(boolean isPKFrom, String channel, int fromUserId, int toUserId, String domain, String originUrl) {
                startPk(isPKFrom, channel, fromUserId, toUserId, domain, originUrl);
            }

            @Override
            public void onFinish() {
                onPkEnded();
            }

            @Override
            public void onSizeChanged(int aid, int bid) {
                if (roomFragment != null) {
                    roomFragment.setPkToUserId(aid, bid);
                }
            }

            @Override
            public void onMuteChanged(boolean isMute) {
                if (roomFragment != null) {
                    roomFragment.setPkButtonState(isMute);
                }
            }


            @Override
            public void onRoomInfo(int idx, String fromUrl, String toUrl, String fromName, String toName) {
                // When BaseConfigManager has svga info for "pkbegin", the head urls and names are
                // copied onto it and posted as an ObjectTypedEvent of type 10. Otherwise
                // roomFragment.showCocosAnimation plays it, if roomFragment is set.
                SVGInfo svgaInfo = BaseConfigManager.getSvgaInfo("pkbegin");
                if (!EmptyUtil.isEmpty(svgaInfo)) {
                    svgaInfo.fromHeadUrl = fromUrl;
                    svgaInfo.toHeadUrl = toUrl;
                    svgaInfo.fromName = fromName;
                    svgaInfo.toName = toName;
                    EventBus.getDefault().post(new ObjectTypedEvent(10, svgaInfo));

                } else {
                    if (roomFragment != null) {
                        roomFragment.showCocosAnimation(idx, fromUrl, toUrl, fromName, toName);
                    }
                }
            }
        });
    }

    /**
     * On connect, the remote id is the linked user for the broadcaster and peerid for a viewer,
     * and only the broadcaster applies a push path. On disconnect, initVideoData rebuilds the
     * default player, and the broadcaster re-applies PushFlowUrl because initVideoData sets paths
     * only for viewers.
     */
    private void connectVideo(boolean connect, String channel, int userId) {
        if (connect) {
            Logger.info(tag, "连麦开始");
            AnchorVideoFragment anchorFragment = AnchorVideoFragment.newInstance(
                    channel,
                    UserInformation.getInstance().getUserId(),
                    RoomConfig.isLive ? userId : RoomConfig.peerid,
                    RoomConfig.PushFlowUrl);
            anchorFragment.setBackgroundDrawable(peerHeadDrawable);
            player = anchorFragment;
            applyStickerPath(pendingStickerPath);

            if (!activity.isFinishing()) {
                ViewUtils.showFragment(anchorFragment,
                        activity.getSupportFragmentManager(), R.id.LiveShow_Video
                );
            }
            if (RoomConfig.isLive) {
                player.applyPath(RoomConfig.PushFlowUrl);
            }
        } else {
            Logger.info(tag, "连麦结束");
            initVideoData();
            player.setBackgroundDrawable(peerHeadDrawable);
            if (RoomConfig.isLive) {
                player.applyPath(RoomConfig.PushFlowUrl);
            }
        }
    }

    /**
     * Acts only while a PkVideoFragment is playing. The rebuild waits 1000 ms for the broadcaster
     * and 2000 ms for a viewer, and the broadcaster then re-applies the push path itself.
     */
    private void onPkEnded() {
        if (player == null) {
            return;
        }
        if (player instanceof PkVideoFragment) {
            closeVideo();
            if (peerHeadDrawable != null) {
                videoView.setBackground(peerHeadDrawable);
            }
            slideView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    initVideoData();
                    if (RoomConfig.isLive) {
                        player.applyPath(RoomConfig.PushFlowUrl);
                    }
                }
            }, RoomConfig.isLive ? 1000 : 2000);
        }
    }


    public void pausePlayer() {
        if (player != null) {
            player.pauseEffects();
        }
    }

    public void resumePlayer() {
        if (player != null) {
            player.resumeEffects();
        }
    }

    void setRoomFragment(BaseRoomLayerFragment roomLayerFragment) {
        this.roomFragment = roomLayerFragment;
    }

    /**
     * Builds a player if none exists. For the broadcaster it applies getPushUrl, and only a first
     * start, not a reconnect, posts a BaseIntEvent carrying that url.
     */
    void startLive(boolean isReconnect) {
        Logger.error("isConnect", "是否重连" + isReconnect);
        if (player == null) {
            initVideoData();
        }
        if (RoomConfig.isLive) {
            String url = getPushUrl();
            player.applyPath(url);
            Logger.error(tag, "startLive" + url);
            if (!isReconnect) {
                EventBus.getDefault().post(new BaseIntEvent(100, 131094, url));
            }
        }
    }

    void toggleVideo() {
        videoEnabled = !videoEnabled;
        if (player != null) {
            player.onBeautyToggle(videoEnabled);
        }
    }

    void toggleFlash() {
        if (videoEnabled) {
            ToastUtil.showToast(R.string.camera_open_flash_fail);
        } else {
            flashOn = !flashOn;
            if (player != null) {
                player.onStickerToggle(flashOn);
            }
        }
    }

    /**
     * Besides closing the player, forgetting the PK and mic state makes a later initVideoData
     * build the plain push or play fragment.
     */
    @Override
    public void clear() {
        closeVideo();
        savedPkInfo = null;
        savedMicInfo = null;
    }


    /**
     * destroyed is set before clear so that tasks already posted on slideView return instead of
     * building new fragments. Handler callbacks are dropped, then PkManager is destroyed and the
     * EventBus registration is released.
     */
    @Override
    public void destroy() {
        if (peerHeadDrawable != null) {
            videoView.setBackground(peerHeadDrawable);
        }
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        clear();
        if (pkController != null) {
            pkController.destroy();
            pkController = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMesage(ExtraEvent event) {
        // Runs on the main thread. Type 1277 matters only to viewers: subType 0 pauses effects and
        // shows the leave toast, and any other subType resumes them and shows the return toast.
        switch (event.type) {
            case 1277: {
                if (!RoomConfig.isLive) {
                    if (event.subType == 0) {
                        if (player != null) {
                            player.pauseEffects();
                        }
                        ToastUtil.showToast(R.string.string_anchor_leave);
                    } else {
                        if (player != null) {
                            player.resumeEffects();
                        }
                        ToastUtil.showToast(R.string.string_anchor_comeback);
                    }
                }
                break;
            }
            case 1537: {
                // data[0] is one-based. Example: data[0] of 3 selects tracker zip 2. The path is
                // kept so that later players get it too.
                int type = (Integer) event.data[0] - 1;
                pendingStickerPath = StickerUtils.INSTANCE.getTrackerZip(type);
                applyStickerPath(pendingStickerPath);
                break;
            }
            case 1538: {
                // With data[0] true, the pending sticker is dropped, the broadcaster's player
                // shows miss zip 0 for 3000 ms before it is cleared, and a broadcast chat line is
                // posted. With false, the sticker is cleared at once.
                Boolean isSuccess = (Boolean) event.data[0];
                if (isSuccess) {
                    pendingStickerPath = null;
                    if (player != null && RoomConfig.isLive) {
                        applyStickerPath(StickerUtils.INSTANCE.getMissZip(0));
                        clearStatusDelayed(3000);
                    }
                    ChatContentReceived chatContent =
                            new ChatContentReceived()
                                    .setGift(false)
                                    .setContent(R.string.stricker_delete_content)
                                    .setContentType(3)
                                    .setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING)
                                    .build();
                    EventBus.getDefault().post(new ChatEvent(chatContent));
                } else {
                    pendingStickerPath = null;
                    applyStickerPath(null);
                }
                break;
            }
            case 1536: {
                // data[0] is the connect flag and data[1] is the user id.
                connectMic((Boolean) event.data[0], (Integer) event.data[1]);
                break;
            }
            case 1539: {
                // Miss zip 1 shows for 3000 ms; then restoreStatusDelayed re-applies whatever
                // pendingStickerPath holds at that moment.
                applyStickerPath(StickerUtils.INSTANCE.getMissZip(1));
                restoreStatusDelayed(3000);
                break;
            }
        }
    }

    void clearPeerHead() {
        peerHeadDrawable = null;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first creates it, and the
     * event handler calls this on the main thread. The path is read when the task runs, not when
     * it is posted.
     */
    public void restoreStatusDelayed(int delayMillis) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyStickerPath(pendingStickerPath);
            }
        }, delayMillis);
    }

    public void clearStatusDelayed(final int delayMills) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        applyStickerPath(null);
                    }
                }, delayMills);
    }

    /**
     * Closes, removes and forgets the current player. If close or removal throws, the exception is
     * only logged and player keeps its reference.
     */
    void closeVideo() {
        try {
            if (player != null) {
                Logger.info(tag, "closeVideo");
                player.close();
                if (!activity.isFinishing()) {
                    ViewUtils.removeFragment(player, activity.getSupportFragmentManager());
                }
                player = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void resetUI() {
        VideoControllerHelper.attachController(this);
    }

    BaseStateFragment getPlayer() {
        return player;
    }

    /**
     * The background is cleared first and stays empty if loading fails. On success, the view is
     * tagged with the image url, which initVideoData compares to decide whether to reload, and the
     * drawable is passed to the current player.
     */
    void loadPeerHead() {
        videoView.setBackground(null);
        GlideHelper.with(activity).load(RoomConfig.peerHeadImg)
                .transform(new CircleCrop())
                .into(new CustomViewTarget<View, Drawable>(videoView) {
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        videoView.setBackground(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        videoView.setBackground(resource);
                        videoView.setTag(RoomConfig.peerHeadImg);
                        peerHeadDrawable = resource;
                        if (player != null) {
                            player.setBackgroundDrawable(peerHeadDrawable);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }
                });
    }

    /**
     * The current player is closed first. The avatar reloads when none is cached or when
     * RoomConfig.peerHeadImg differs from the url tagged on videoView.
     */
    void initVideoData() {
        Logger.info(tag, "initVideoData");
        closeVideo();
        if (peerHeadDrawable == null
                || (RoomConfig.peerHeadImg != null && !RoomConfig.peerHeadImg.equals(videoView.getTag()))) {
            loadPeerHead();
        }

        // Broadcaster choice order: the PK fragment while PK is expanded and saved PK info exists,
        // else the mic fragment from savedMicInfo, else LivePushFragment. No push path is applied
        // here; startLive, connectVideo and onPkEnded do that.
        if (RoomConfig.isLive) {
            if (EmptyUtil.isNotEmpty(pkController) && pkController.isPkExpanded() && savedPkInfo != null) {
                player = PkVideoFragment.newInstance(
                        savedPkInfo.isPKFrom, EmptyUtil.isEmpty(pkController.getPushUrl()), savedPkInfo.channel,
                        UserInformation.getInstance().getUserId(),
                        savedPkInfo.fromId, savedPkInfo.remoteId, pkController.getPushUrl());
            } else if (savedMicInfo != null) {
                player = AnchorVideoFragment.newInstance(
                        RoomConfig.peerid + "&" + savedMicInfo.mSendUserId,
                        UserInformation.getInstance().getUserId(),
                        savedMicInfo.mSendUserId,
                        RoomConfig.PushFlowUrl);
                player.setBackgroundDrawable(peerHeadDrawable);
            } else {
                player = new LivePushFragment();
            }
            applyStickerPath(pendingStickerPath);
        } else {
            VideoTxPlayFragment fragment = VideoTxPlayFragment.newInstance(0, RoomConfig.peerid);
            player = fragment;
            if (peerHeadDrawable != null) {
                fragment.setBackgroundDrawable(peerHeadDrawable);
            }
            // A failure or a stall rebuilds the whole viewer player through initVideoData, which
            // closes this fragment first.
            fragment.setListener(new VideoTxPlayFragment.PlayListener() {
                @Override
                public void onPlayFailed() {
                    initVideoData();
                }

                @Override
                public void onStalled() {
                    initVideoData();
                }

                @Override
                public void onPlayStarted() {
                    VideoPlayHelper.attachListener(this);
                }
            });
        }

        // The fragment is shown only while the activity is not finishing, but player is assigned
        // either way.
        if (!activity.isFinishing()) {
            ViewUtils.showFragment(
                    player,
                    activity.getSupportFragmentManager(),
                    R.id.LiveShow_Video
            );
        }

        // Viewers play the PK FLV url when pkController has one, and RoomConfig.PlayUrl otherwise.
        if (!RoomConfig.isLive) {
            final String url;
            if (EmptyUtil.isNotEmpty(pkController) && EmptyUtil.isNotEmpty(pkController.getFlvUrl())) {
                url = pkController.getFlvUrl();
            } else {
                url = RoomConfig.PlayUrl;
            }
            player.applyPath(url);
        }
    }

}
