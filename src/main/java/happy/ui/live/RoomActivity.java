/*
 * Hosts one live room screen that runs either as a video room, driven by a LiveVideoController, or
 * as a voice room (RoomConfig.isLantaRen), driven by a MultipeRoomControllerFragment and
 * VoiceViewModel, with a layer fragment of overlay controls on top in both modes. onCreate builds
 * the views and picks the mode. One second later it posts the room-entry command on the EventBus,
 * and in live mode it starts a 60-second login timeout. Replies arrive through the IntValueEvent,
 * TypedEvent and ActionMessage subscriptions, which drive login, reconnects, anchor switches,
 * stickers and the end page. After login, the register gift dialog, the first-recharge page and
 * the guide are chained; every finish reaches onDestroy, which calls releaseRoomResources, while
 * static RoomConfig and AppStatus flags carry room state shared with the rest of the app.
 */
package happy.ui.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welnetro.solo.dataSource.NetSource;
import com.welnetro.solo.dataSource.SwitchFlags;
import com.welnetro.solo.net.listener.ApiResponseUploadListener;
import com.welnetro.solo.net.soket.msg.CallHandUp;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.application.language.LanguageManager;
import happy.dialog.ConfirmDialog;
import happy.dialog.RegisterGiftDF;
import happy.dialog.beauty.BeautyDialogFragment;
import happy.entity.LiveInfoBean;
import happy.entity.RoomConfig;
import happy.entity.ShowSticker;
import happy.entity.Sticker;
import happy.entity.UserInformation;
import happy.event.IntValueEvent;
import happy.event.BaseIntEvent;
import happy.event.ObjectTypedEvent;
import happy.event.ParamsEvent;
import happy.event.TypedEvent;
import happy.floatWindow.FloatDataManager;
import happy.https.HttpManager;
import happy.socket.MainSocketCenter;
import happy.socket.RoomMessageHandler;
import happy.ui.base.BaseActivity;
import happy.ui.base.BaseBeautyFragment;
import happy.ui.base.BaseDialogFragment;
import happy.ui.voice.DatabindExitFragment;
import happy.ui.voice.MultipeRoomControllerFragment;
import happy.ui.voice.VoiceLayerFragment;
import happy.ui.voice.VoiceViewModel;
import happy.ui.voice.df.WebViewDF;
import happy.util.AppConfigManager;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.util.ScreenUtil2;
import happy.util.ToastUtil;
import happy.util.UrlBuilder;
import happy.util.UrlBuilder2;
import happy.util.ViewUtils;
import happy.util.prefs.AdjustPrefs;
import happy.util.prefs.ShujingConfigPrefs;
import happy.util.UserSession;
import happy.zego.ZegoSDKManager;

import im.message.ActionMessage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import gift.GiftHelper;

public class RoomActivity extends BaseActivity {
    private static final String TAG = "RoomActivity";
    /**
     * Overlay of room controls whose concrete type follows the room mode: VoiceLayerFragment for
     * voice rooms and RoomGuideFragment otherwise. releaseRoomResources sets it to null, which
     * makes a later onNewIntent rebuild the whole room through initRoom.
     */
    private BaseRoomLayerFragment layerFragment;
    private RoomSlideVerticalView rootSlideView;
    private RoomSlideHorizontalView mainSlideView;
    /**
     * Exists only in video mode; the voice branch of setupRoomMode and showEndFragment destroy it
     * and set it to null, so every use is null-checked.
     */
    private LiveVideoController roomPresenter;
    private MultipeRoomControllerFragment voiceControllerFragment;
    private VoiceViewModel voiceViewModel;//语音聊天室
    /**
     * Created once and reused so that cancelTimeoutCheck can remove exactly the callback that
     * startTimeoutCheck posted.
     */
    private Runnable openCheckTimeoutTask;
    /**
     * Built on the thread that constructs the activity, so the login-timeout runnable runs on the
     * main thread.
     */
    private Handler handler = new Handler();
    private int savedPeerId;
    private TextView anchorIdView;
    private TextView timeView;
    private ImageView closeButton;
    /**
     * Set by the login-success event and cleared on network loss; read by the timeout runnable to
     * decide whether to quit and by showRegisterGiftIfReady as one of its two conditions.
     */
    volatile boolean loggedIn;//房间登入成功标志
    private VideoStickerController stickerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared again in onDestroy, so the flag tracks whether this activity currently exists.
        AppStatus.activityAlive = true;
        initRoom(savedInstanceState);

    }

    private void requestRoomData() {
        // Only errors are handled here, by logging them; called from releaseRoomResources when the
        // room is live.
        HttpManager.requestJsonMain(UrlBuilder2.dreamClearUrl())
                .subscribe(RoomActivity::onUserInfoResult, throwable -> Logger.error(TAG, "requestRoomData error: " + throwable));
    }

    private void exitRoom() {
        // Teardown must run before the static RoomConfig is cleared, because releaseRoomResources
        // still reads isLantaRen, isLive and meIsAnchor; the later onDestroy repeats the release,
        // which its guards absorb.
        releaseRoomResources();
        RoomConfig.clearData();
        ActivityCompat.finishAfterTransition(this);
    }

    @SuppressLint("CheckResult")
    private static void fetchAnchorInfo() {
        // Builds the URL from payActiveHitUrl(1) plus the common parameters, performs the GET on
        // the io scheduler and delivers the string on the main thread. The returned Disposable is
        // dropped, which the CheckResult suppression allows; called when the first-recharge page
        // opens.
        rxhttp.RxHttp.get(UrlBuilder.appendCommonParams(AppStatus.instance, UrlBuilder2.payActiveHitUrl(1))).asString()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RoomActivity::onInitResult, throwable -> Logger.error(TAG, "fetchAnchorInfo error: " + throwable));
    }

    private void initRoom(Bundle savedInstanceState) {
        // A non-null bundle means the system is recreating this activity after its process was
        // killed; instead of restoring, it relaunches the app's launcher activity with CLEAR_TOP
        // and finishes this one. onNewIntent passes null, so it always takes the full path below.
        if (savedInstanceState != null) {
            Logger.error(TAG, "zkzszd savedInstanceState is not null");
            ToastUtil.showToast(R.string.room_init_exception);
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            finish();
            return;
        }
        // Remembers which peer this screen shows; each room login updates it, after a switch too.
        // onNewIntent compares RoomConfig.peerid against it to decide whether to switch anchors.
        savedPeerId = RoomConfig.peerid;
        // releaseRoomResources checks this flag before uninitialising the engine and posting the
        // leave command, then clears it.
        AppStatus.isInRoom = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_room);
        RoomMessageHandler.getInstance().reset();
        // The guard lets initRoom run again from onNewIntent without a second registration, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RoomMessageHandler.getInstance().updateSelfInfo(AppStatus.currentUser);
        // Order matters: initView fills the view fields, setupRoomMode creates the presenter and
        // layerFragment, and bindListeners needs both.
        initView();
        setupRoomMode();
        bindListeners();
        // 延迟 1s 发送进房请求
        mainSlideView.postDelayed(enterRoomTask, 1000);
        // The Adjust event is tracked only when the prefs helper reports that it may be sent now.
        if (AdjustPrefs.trySendTodayEvent("ADJUST_EVENT_TOKEN")) {
            Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
        }
        // 1. 注册监听
        AppConfigManager.getInstances().isShowFirst().observe(this, new Observer<Boolean>() {
            // Runs on each new config value with this activity as lifecycle owner; a value that
            // arrives before login is ignored by showRegisterGiftIfReady, and the login event
            // calls it again.
            @Override
            public void onChanged(Boolean value) {
                // 2. 数据回来了，检查逻辑
                showRegisterGiftIfReady();
            }
        });
    }

    /**
     * Kept as fields so releaseRoomResources can pass these same instances to removeCallbacks.
     */
    private Runnable enterRoomTask = () -> notifyRoomEntry();
    private Runnable anchorRequestTask = () -> sendAnchorRequest();

    /** 绑定所有View监听器：切换、关闭、滑动、层级事件等 */
    private void bindListeners() {
        // In a live room the close button asks for confirmation first; any other room is left at
        // once.
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (RoomConfig.isLive) {
                    showExitDialog();
                } else {
                    exitRoom();
                }
            }
        });
        // On a vertical slide to another anchor, the old controller data is cleared and playback
        // paused before the layer switches to the new bean.
        rootSlideView.setOnSlideListener(new EmptyLiveListener() {
            @Override
            public void onLiveInfo(LiveInfoBean bean) {
                if (layerFragment != null) {
                    layerFragment.clearAllControllerData();
                }
                if (roomPresenter != null) {
                    roomPresenter.pausePlayer();
                }
                if (layerFragment != null) {
                    layerFragment.switchAnchor(bean);
                }
            }
        });

        // setupRoomMode has already run, so layerFragment is set here; these listeners replace the
        // ones setupLayerFragment attached, with the same behaviour.
        if (layerFragment != null) {
            layerFragment.setLayerListener(new BaseRoomLayerFragment.LayerListener() {
                @Override
                public void onRefresh() {
                    if (roomPresenter != null) {
                        roomPresenter.initVideoData();
                    }
                }

                @Override
                public void onLeave() {
                    // Both slide views are locked before the end page appears, so the user cannot
                    // slide away behind it.
                    if (rootSlideView != null) {
                        rootSlideView.setLoginRoomSuccess(false);
                    }
                    if (mainSlideView != null) {
                        mainSlideView.setCanScroll(false);
                    }

                    // showEndFragment itself destroys the presenter unless the activity is
                    // finishing, which is why the close below is null-checked.
                    showEndFragment();
                    // 关闭视频流
                    if (roomPresenter != null) {
                        roomPresenter.closeVideo();
                    }
                }
            });
            layerFragment.setBeautyClickListener(new BeautyClickListener() {
                @Override
                public void onVideoToggle() {
                    // Video rooms toggle their stream; voice rooms switch the camera on the
                    // controller instead.
                    if (roomPresenter != null) {
                        roomPresenter.toggleVideo();
                    } else if (voiceControllerFragment != null) {
                        voiceControllerFragment.switchCamera();
                    }
                }

                @Override
                public void onBeautyClick() {
                    if (roomPresenter != null) {
                        // The beauty dialog opens only when the player is a BaseBeautyFragment
                        // that can receive its settings.
                        if (roomPresenter.getPlayer() instanceof BaseBeautyFragment) {
                            BeautyDialogFragment df = new BeautyDialogFragment();
                            df.showWithCallback(getSupportFragmentManager(), (BaseBeautyFragment) roomPresenter.getPlayer());
                        }
                    } else if (voiceControllerFragment != null) {
                        voiceControllerFragment.showBeauty();
                    }
                }

                @Override
                public void onFlashToggle() {
                    if (roomPresenter != null) {
                        roomPresenter.toggleFlash();
                    }
                }
            });
        }
    }

    /** 根据房间类型设置UI和Presenter */
    private void setupRoomMode() {
        // Repeated here because setupRoomMode also runs from the reset-UI event, not only from
        // initRoom.
        RoomMessageHandler.getInstance().updateSelfInfo(AppStatus.currentUser);
        //显示 时间
        String day = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // Shows today's date as a four-digit year, two-digit month and two-digit day separated by
        // dots.
        timeView.setText(day);
        //根据房间类型添加对应的控制器fragment
        if (RoomConfig.isLantaRen) {
            // Voice branch: the video presenter is destroyed and old voice fragments removed
            // before a new controller is added to the video container.
            closeButton.setVisibility(View.GONE);
            destroyRoomPresenter();
            removeFragments();
            if (voiceViewModel == null) {
                // ViewModelProvider returns the instance scoped to this activity, creating it on
                // the first request.
                voiceViewModel = new ViewModelProvider(this).get(VoiceViewModel.class);
            }
            voiceControllerFragment = new MultipeRoomControllerFragment();
            ViewUtils.showFragment(voiceControllerFragment, getSupportFragmentManager(), R.id.LiveShow_Video);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            removeFragments();
            // A presenter that survives a mode reset is reused and only reloads its data.
            if (roomPresenter == null) {
                roomPresenter = new LiveVideoController(this, mainSlideView);
            } else {
                roomPresenter.initVideoData();
            }
            refreshSticker();
        }
        // Runs last so it can link the presenter created above to the layer fragment.
        setupLayerFragment();
    }

    /** 通知服务器用户进入房间（区分游客与普通用户）+ 启动登录超时检测 */
    private void notifyRoomEntry() {
        // Guests and registered users announce entry with different command codes.
        int action = UserSession.isGuest() ? 150995526 : 582;
        postRoomEvent(action);
        // The login timeout counts from the entry command, not from onCreate.
        startTimeoutCheck();
    }

    /** 向服务器请求主播在线状态与在线人数 */
    private void sendAnchorRequest() {
        // Runs one second after login success through anchorRequestTask.
        postRoomEventWithArgs(34669168, RoomConfig.peerid);
    }

    /**
     * Can run several times for one room: on confirmed exit, on the live-leave events, from
     * exitRoom and again from onDestroy. Every step is guarded by a null check, isRegistered or
     * AppStatus.isInRoom, so a repeat call does not resend the leave event or release the engine
     * twice.
     */
    private void releaseRoomResources() {
        // Once unregistered, this activity receives no further bus events while it tears down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MainSocketCenter.getInstance().pendingEvents.clear();
        cancelTimeoutCheck();
        // Only the anchor of a voice room of type 3 posts this close command.
        if (RoomConfig.isLantaRen && RoomConfig.meIsAnchor()) {
            if (VoiceViewModel.getSharedRoomInfo().roomType == 3) {
                EventBus.getDefault().post(new BaseIntEvent(100, 983110));
            }
        }
        if (mainSlideView != null) {
            mainSlideView.removeCallbacks(enterRoomTask);
            mainSlideView.removeCallbacks(anchorRequestTask);
        }
        // While the floating window is showing, the engine is left running and no leave command is
        // sent.
        if (!FloatDataManager.INSTANCE.isFloating() && AppStatus.isInRoom) {
            ZegoSDKManager.getInstance().unInit();
            postRoomEvent(549);
        }
        AppStatus.isInRoom = false;
        AppStatus.loggedInRoom = false;
        // destroyAllController runs before the reference is dropped; with layerFragment null, a
        // later onNewIntent rebuilds through initRoom.
        if (layerFragment != null) {
            layerFragment.destroyAllController();
            layerFragment = null;
        }
        removeFragments();
        destroyRoomPresenter();
        refreshSticker();
        if (RoomConfig.isLive) {
            requestRoomData();
        }
        SwitchFlags.Companion.setThirdFlag(false);
        if (RoomConfig.isLive && voiceViewModel == null) {
            NetSource.createLiveModeRequest(null, 0).request(new ApiResponseUploadListener<String>() {
                @Override
                public void onSuccess(@Nullable String s) {

                }
            });
        }
        //销毁管理类
        GiftHelper.INSTANCE.destroy();
        // Released last, after the delayed entry and anchor tasks were removed from it.
        ViewUtils.releaseView(mainSlideView);
    }

    private void onGameRoomEvent() {
        // Moving to a game room stops video playback, and in voice mode uninitialises the engine,
        // before the layer fragment takes over.
        if (roomPresenter != null) {
            roomPresenter.closeVideo();
        }
        if (voiceControllerFragment != null) {
            ZegoSDKManager.getInstance().unInit();
        }
        if (layerFragment != null) {
            layerFragment.doGameRoom();
        }
    }

    private void destroyRoomPresenter() {
        if (roomPresenter != null) {
            roomPresenter.destroy();
            roomPresenter = null;
        }
    }

    private void removeFragments() {
        // The isAdded check skips a fragment that was never committed; commitAllowingStateLoss
        // lets this run from onDestroy after state has been saved, where a plain commit throws.
        if (voiceControllerFragment != null && voiceControllerFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(voiceControllerFragment).commitAllowingStateLoss();
        }

        if (voiceViewModel != null) {
            // The ViewModel's bus subscription is dropped and the reference cleared, so the voice
            // branch of setupRoomMode fetches it again.
            voiceViewModel.unregisterEventBus();
            voiceViewModel = null;
        }
    }

    // 封装 post 简单事件
    private void postRoomEvent(int type) {
        // All room commands share the outer type 100; the second argument selects the command.
        EventBus.getDefault().post(new BaseIntEvent(100, type));
    }

    // 封装 post 带 args 事件
    private void postRoomEventWithArgs(int type, Object... args) {
        EventBus.getDefault().post(new BaseIntEvent(100, type, args));
    }

    /**
     * 发送直播间欢迎词，数据来源于 {@link happy.util.prefs.ShujingConfigPrefs} 中读取
     * 到的 {@code welcome}字段
     */
    private void sendWelcomeText() {
        // With a null default, nothing is sent when the key is absent; TextUtils.isEmpty treats
        // null and empty alike.
        String welcomeStr = ShujingConfigPrefs.getInstance().getConfigString("welcome", null);
        Logger.info(TAG, "sendWelcomeText:" + welcomeStr);
        if (!TextUtils.isEmpty(welcomeStr)) {
            JSONObject welcomeJson = new JSONObject();
            try {
                welcomeJson.put("welcome", welcomeStr);
                // The welcome text is sent wrapped in a JSON object under the same key.
                EventBus.getDefault().post(new BaseIntEvent(100, 34669345, welcomeJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查条件并跳转注册礼物页
     */
    private void showRegisterGiftIfReady() {
        // 双重检查：必须 loggedIn 为 true 且 配置已初始化(有值)
        if (loggedIn && AppConfigManager.getInstances().isShowFirst().isInitialized()) {
            // Both callers, the config observer and login success, come through here, so the gift
            // flow starts on whichever arrives second. Example: config arrives while logged out
            // and nothing happens; login three seconds later starts it.
            showRegisterGift();
        }
    }

    /**
     * 判断视频或语音房间，向其添加相应的引导View操作
     */
    private void showGuide() {
        // Reached only after the register-gift and first-recharge steps finish; a live video room
        // matches neither branch and gets no guide.
        if (layerFragment != null) {
            if (RoomConfig.isLantaRen) {
                layerFragment.showVoiceGuide(1);
            } else if (!RoomConfig.isLive) {
                layerFragment.showVideoGuide(1);
            }
        }
    }

    /**
     * 显示结束页面逻辑：
     * 1. 如果条件允许显示【直播结束页】→ 显示主播信息页
     * 1.1 用户点逛一逛 → 关闭结束页(不退出房间)
     * 1.2 用户点退出房间 → 退出
     */
    private void showEndFragment() {
        // Checked again below because listeners can call this while the activity is closing.
        if (isFinishing()) {
            return;
        }
        if (layerFragment != null) {
            layerFragment.hideGuide();
        }
        // The end page appears for live rooms, when the user has not chosen to stay after an
        // earlier end page, or when the user owns the voice room; otherwise only the presenter is
        // destroyed.
        if (RoomConfig.isLive || !RoomConfig.isOffLineGoRoom
                || (voiceViewModel != null && voiceViewModel.isSelfRoomOwner())) {
            ViewUtils.setViewGone(closeButton, false);
            // Both slide views are locked so the end page stays in front.
            rootSlideView.setLoginRoomSuccess(false);
            mainSlideView.setCanScroll(false);
            EndLiveFragment endFragment = new EndLiveFragment();
            if (!isFinishing()) {
                // The tag endFragment is what onKeyDown looks up to ignore the back key while this
                // page is shown.
                ViewUtils.showFragmentWithTag(endFragment, getSupportFragmentManager(),
                        R.id.close_contianer, "endFragment");
            }

            endFragment.setListener(new EndLiveFragment.EndLiveListener() {
                @Override
                public void onFollowUser(int anchorId) {
                    if (null != layerFragment) {
                        layerFragment.followUser(anchorId);
                    }
                }

                @Override
                public void onStayRoom() {
                    // Staying removes the page and sets isOffLineGoRoom, so the condition above no
                    // longer shows it again for a non-live room.
                    if (!isFinishing()) {
                        ViewUtils.setViewGone(closeButton, true);
                        ViewUtils.removeFragment(endFragment, getSupportFragmentManager());
                        RoomConfig.isOffLineGoRoom = true;
                    }
                }

                @Override
                public void onLeaveRoom() {
                    exitRoom();
                }
            });
        }
        // Runs whether or not the end page was shown.
        if (roomPresenter != null) {
            roomPresenter.destroy();
            roomPresenter = null;
        }
    }

    /**
     * 处理注册礼物逻辑：
     * 1. 如果可以显示 → 显示礼物窗口 → 关闭后 → 进入首充引导
     * 2. 如果不能显示 → 直接进入首充引导
     */
    private void showRegisterGift() {
        if (AppConfigManager.getInstances().canShowRegisterGift()) {
            BaseDialogFragment registerGiftDF = new RegisterGiftDF();
            registerGiftDF.setOnDismissListener(this::showFirstRechargeOrGuide);
            registerGiftDF.showDialog(getSupportFragmentManager());
        } else {
            showFirstRechargeOrGuide();
        }
    }

    private void initView() {
        closeButton = findViewById(R.id.room_close);
        rootSlideView = findViewById(R.id.view_root);
        mainSlideView = findViewById(R.id.liveshow_main);
        anchorIdView = findViewById(R.id.peerId);
        timeView = findViewById(R.id.tv_time);
        // Moves the close button below the status bar by adding the status bar height to its top
        // padding.
        closeButton.setPaddingRelative(closeButton.getPaddingStart(),
                closeButton.getPaddingTop() + ScreenUtil2.getStatusBarHeight(this),
                closeButton.getPaddingEnd(), closeButton.getPaddingBottom());
    }

    //region 超时保护定时器

    /**
     * 进入房间后，启动登录超时检测定时器。
     * 到期后仍未登录，提示并退出房间。
     */
    private void startTimeoutCheck() {
        // Cancelling first keeps at most one timeout pending, since entry, network loss and
        // reconnect all restart it.
        cancelTimeoutCheck();
        if (!RoomConfig.isLive) {//只有直播模式才需要检测进入直播间时长
            return;
        }
        if (openCheckTimeoutTask == null) {
            openCheckTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    if (!loggedIn) {
                        ToastUtil.showToast(getString(R.string.open_check_fail));
                        // Finishing leads to onDestroy, which releases the room.
                        RoomActivity.this.finish();
                    }
                }
            };
        }
        // Example: entry at 1 s schedules the check for 61 s; a login in between cancels it,
        // otherwise the screen shows a toast and finishes.
        handler.postDelayed(openCheckTimeoutTask, TimeUnit.SECONDS.toMillis(60));
    }

    /**
     * 取消超时检测定时器。
     */
    private void cancelTimeoutCheck() {
        if (openCheckTimeoutTask != null) {
            handler.removeCallbacks(openCheckTimeoutTask);
        }
    }
    //endregion

    /** 处理返回键逻辑，返回false表示已自行处理，不再继续直接退出 */
    boolean handleBackPress() {
        // Returning true while finishing lets onKeyDown go on to exitRoom.
        if (isFinishing()) {
            return true;
        }
        if (!RoomConfig.isLantaRen) {
            if (RoomConfig.isLive) {
                showExitDialog();
                return false;
            }
        } else {
            // In a voice room of type 1 the back key toggles the exit panel: one press adds it,
            // the next removes it.
            int type = VoiceViewModel.roomInfo.roomType;
            if (type == 1) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("VoiceExitFragment");
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                } else {
                    fragment = new DatabindExitFragment();
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.close_contianer, fragment, "VoiceExitFragment").commitAllowingStateLoss();
                }
                return false;
            }
            // Other live voice rooms show the end page instead of leaving.
            if (RoomConfig.isLive) {
                showEndFragment();
                return false;
            }
        }

        // True means nothing here handled the key, so the caller leaves the room.
        return true;
    }

    /**
     * Hides the current sticker, if a sticker controller has been created.
     */
    public void refreshSticker() {
        if (stickerManager != null) {
            stickerManager.hide();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // 处理多语言
        SharedPreferences sharedPrefs = newBase.getSharedPreferences("setting_language", Context.MODE_PRIVATE);
        // An empty string reaches wrapContext when no language has been saved.
        String localeStr = sharedPrefs.getString("language", "");

        // 恢复上次切换的多语言
        LanguageManager.restoreLanguage(newBase);

        Context localizedContext = LanguageManager.wrapContext(newBase, localeStr);
        super.attachBaseContext(localizedContext);
    }

    /**
     * The sticker controller is created on first use and shared with showShowSticker.
     */
    public void showSticker(Sticker sticker) {
        if (stickerManager == null) {
            stickerManager = new VideoStickerController(this);
        }
        stickerManager.setSticker(sticker);
    }

    /**
     * Set while the confirm dialog is open; cancel clears it, while the OK path leaves it set as
     * the room is released.
     */
    boolean exitDialogShowing = false;

    public void showExitDialog() {
        if (isFinishing()) {
            return;
        }
        exitDialogShowing = true;
        new ConfirmDialog(this, false) {
            @Override
            public void onCancelClick(ConfirmDialog dialog) {
                dialog.dismiss();
                exitDialogShowing = false;
            }

            @Override
            public void onOkClick(ConfirmDialog dialog) {
                dialog.dismiss();
                // Video rooms post two extra room commands before the end page; voice rooms skip
                // them.
                if (!RoomConfig.isLantaRen) {
                    postRoomEvent(131095);
                    postRoomEvent(8467);
                }
                // showEndFragment runs before releaseRoomResources, so the end page is already
                // added when the presenter and layer are torn down.
                showEndFragment();
                releaseRoomResources();
            }

            @Override
            public ConfirmDialog.DialogParams createParams() {
                ConfirmDialog.DialogParams dialogParams = new ConfirmDialog.DialogParams();
                dialogParams.cancelText = getString(R.string.cancel);
                dialogParams.okText = getString(R.string.living_exit2);
                dialogParams.content = getString(R.string.living_end_sure_msg);
                return dialogParams;
            }
        }.show();
    }


    public void showFirstRechargeOrGuide() {
        if (AppConfigManager.getInstances().canShowFirstDf()) {
            // 1. 记录今日已显示
            ShujingConfigPrefs.getInstance().markShownToday();

            // Fired alongside the page; its result does not change the flow below.
            fetchAnchorInfo();

            // 2. 显示对话框，关闭后显示引导页
            BaseDialogFragment firstPay = WebViewDF.newInstanceWithGameHeight(AppConfigManager.getInstances().getFirstRechargeUrl(), -1, 2);
            // Closing the first-recharge WebView dialog moves on to showGuide, completing the
            // gift, recharge and guide chain.
            firstPay.setOnDismissListener(this::showGuide);
            firstPay.showDialog(getSupportFragmentManager());

        } else {
            // 直接显示引导页
            showGuide();
        }

    }

    private static void onInitResult(String response) throws Throwable {
    }

    private static void onUserInfoResult(JSONObject success) throws Throwable {
    }


    public void showShowSticker(ShowSticker showSticker) {
        if (stickerManager == null) {
            stickerManager = new VideoStickerController(this);
        }
        stickerManager.showSticker(showSticker);
    }

    private void setupLayerFragment() {//由多个层的fragment组成，一般用于直播
        if (layerFragment == null) {
            if (RoomConfig.isLantaRen) {
                layerFragment = new VoiceLayerFragment();
            } else {
                layerFragment = new RoomGuideFragment();//直播
            }
        } else {//直播和语音房的切换
            // On a mode change the old layer is replaced by a fresh instance of the other type; a
            // layer of the right type is kept.
            if (RoomConfig.isLantaRen && layerFragment instanceof RoomGuideFragment) {
                layerFragment = new VoiceLayerFragment();
            } else if (!RoomConfig.isLantaRen && layerFragment instanceof VoiceLayerFragment) {
                layerFragment = new RoomGuideFragment();
            }
        }
        // A new or replaced fragment is committed into view_widgets and given its listeners; an
        // already added one keeps the listeners it has.
        if (!layerFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.view_widgets, layerFragment).commitAllowingStateLoss();
            layerFragment.setLayerListener(new BaseRoomLayerFragment.LayerListener() {
                @Override
                public void onRefresh() {
                    if (roomPresenter != null) {
                        roomPresenter.initVideoData();
                    }
                }

                @Override
                public void onLeave() {
                    if (rootSlideView != null) {
                        rootSlideView.setLoginRoomSuccess(false);
                    }
                    if (mainSlideView != null) {
                        mainSlideView.setCanScroll(false);
                    }
                    showEndFragment();
                    // 关闭视频流
                    if (roomPresenter != null) {
                        roomPresenter.closeVideo();
                    }
                }
            });

            layerFragment.setBeautyClickListener(new BeautyClickListener() {
                @Override
                public void onVideoToggle() {
                    if (roomPresenter != null) {
                        roomPresenter.toggleVideo();
                    } else if (voiceControllerFragment != null) {
                        voiceControllerFragment.switchCamera();
                    }
                }

                @Override
                public void onBeautyClick() {
                    if (roomPresenter != null) {
                        if (roomPresenter.getPlayer() instanceof BaseBeautyFragment) {
                            BeautyDialogFragment df = new BeautyDialogFragment();
                            df.showWithCallback(getSupportFragmentManager(), (BaseBeautyFragment) roomPresenter.getPlayer());
                        }
                    } else if (voiceControllerFragment != null) {
                        voiceControllerFragment.showBeauty();
                    }
                }

                @Override
                public void onFlashToggle() {
                    if (roomPresenter != null) {
                        roomPresenter.toggleFlash();
                    }
                }
            });

        }
        // Only video rooms have a presenter, and it needs the layer to drive the overlay.
        if (roomPresenter != null) {//直播或视频加，关联相关layerFragment
            roomPresenter.setRoomFragment(layerFragment);
        }
    }

    @Override
    protected void onDestroy() {
        AppStatus.activityAlive = false;

        releaseRoomResources();

        // Only a hint to the runtime to collect garbage now that the room has been released.
        System.gc();
        super.onDestroy();
    }

    /**
     * 对各种类型房间的控制消息，做统一管理和分发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntValueEvent event) {
        if (event == null) return;
        Logger.info(TAG, "onEvent RoomEvent " + event.type);
        switch (event.type) {
            case 1632:
                Logger.info(TAG, "ROOM_TOAST ");
                // A non-zero value is used as a string resource id; otherwise the first data item
                // is shown as text.
                if (event.value != 0) {
                    ToastUtil.showToast(event.value);
                } else if (EmptyUtil.isNotEmptyArray(event.data)) {
                    ToastUtil.showToast((String) event.data[0]);
                }
                break;
            case 1634:
                Logger.info(TAG, "ROOM_CLOSE ");
                exitRoom();
                break;
            case 101:
                Logger.info(TAG, "ACTION_NET_STATE " + event.subType);
                // subType 10 marks a lost connection: video closes, login counts as lost and, in
                // live mode, the 60-second timeout restarts, so a connection that stays down ends
                // the room.
                if (event.subType == 10) {
                    netLostTime = System.currentTimeMillis();
                    netLost = true;
                    if (roomPresenter != null) {
                        roomPresenter.closeVideo();
                    }
                    loggedIn = false;
                    // 重新开始登录超时计时
                    startTimeoutCheck();
                }
                break;
            case 304:
                Logger.info(TAG, "ACTION_RECONNECT ");
                // On reconnect the room command is resent and the timeout restarted; video reloads
                // only if the connection had been lost and a login has been seen since then.
                postRoomEvent(536871494);
                startTimeoutCheck();
                if (netLost && loggedIn) {
                    netLost = false;
                    if (roomPresenter != null) {
                        roomPresenter.initVideoData();
                    }
                }
                break;
            case 308:
                Logger.info(TAG, "ACTION_RESRT_UI ");
                if (layerFragment != null) {
                    layerFragment.resetUI();
                }
                // Rebuilds the mode-specific controllers, which handles a switch between voice and
                // video rooms.
                setupRoomMode();
                break;
            case 310:
                Logger.info(TAG, "ACTION_SHOW_STICKER ");
                // A null data array passes null on to the sticker controller.
                showShowSticker(event.data == null ? null : (ShowSticker) event.data[0]);
                break;
            case 312:
                EventBus.getDefault().post(new ParamsEvent(12294));
                break;
            case 305:
                Logger.info(TAG, "ACTION_SET_ANCHOR_ID ");
                if (anchorIdView != null && EmptyUtil.isNotEmptyArray(event.data)) {
                    anchorIdView.setText((String) event.data[0]);
                }
                break;

            case 983110:
                // If the current user is the room's peer the room is left at once; other users get
                // the end page.
                if (UserInformation.getInstance().getUserId() == RoomConfig.peerid) {
                    exitRoom();
                } else {
                    showEndFragment();
                }
                break;
            case 309:
            case 313:
                Logger.info(TAG, "ACTION_LIVE_LEAVE ");
                showEndFragment();
                releaseRoomResources();
                break;
            case 301:
                Logger.info(TAG, "ACTION_LOGIN ");
                if (event.subType == 1134) {
                    // data[0], when present, says whether the anchor is live; it defaults to
                    // false.
                    boolean isAnchorLiving = EmptyUtil.isNotEmptyArray(event.data) ? (boolean) event.data[0] : false;
                    rootSlideView.setLoginRoomSuccess(true);
                    AppStatus.loggedInRoom = true;
                    loggedIn = true;
                    // Records the logged-in peer so onNewIntent can detect a request for a
                    // different anchor.
                    savedPeerId = RoomConfig.peerid;
                    cancelTimeoutCheck();//取消登录超时退出的定时器
                    // Only live video rooms with a presenter start playback here.
                    if (RoomConfig.isLive && !RoomConfig.isLantaRen && roomPresenter != null) {
                        roomPresenter.startLive(isAnchorLiving);
                    }
                    EventBus.getDefault().post(new ObjectTypedEvent(1134));
                    if (RoomConfig.isLive) {
                        sendWelcomeText();
                    }
                    // The anchor status request goes out one second after login.
                    mainSlideView.postDelayed(anchorRequestTask, 1000);
                    showRegisterGiftIfReady();
                    FirebaseAnalytics.getInstance(this).logEvent("enter_room",null);
                } else if (event.subType == 1135) {
                    // subType 1135 is login failure: value holds a string resource id, which is
                    // shown before the room closes.
                    ToastUtil.showToast(event.value);
                    exitRoom();
                }
                break;
        }
    }
    /**
     * Time of the last connection loss; netLost stays true until a reconnect after a fresh login
     * reloads the video.
     */
    long netLostTime = 0;
    boolean netLost = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts, so holding the key does not repeat the handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // While the end page is shown, back does nothing here and the page's own buttons
            // decide.
            if (getSupportFragmentManager().findFragmentByTag("endFragment") != null) {
                return false;
            }
            if (!handleBackPress()) {
                return false;
            }
            exitRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // A switch happens when the intent targets another peer or the room was never logged in;
        // the full bean is preferred, otherwise the peer id alone is used.
        super.onNewIntent(intent);
        //跳转的主播信息和当前已有的不一致，需要切换主播
        if (RoomConfig.peerid != savedPeerId || !AppStatus.loggedInRoom) {
            if (layerFragment != null) {
                if (RoomConfig.bean != null) {
                    layerFragment.switchAnchor(RoomConfig.bean);
                } else {
                    layerFragment.switchAnchor(RoomConfig.peerid, RoomConfig.peerid);
                }
            } else {//layer需要先走初始化，视频流也需要初始化
                // A released room has no layer, so the whole room is built again as on first
                // launch.
                initRoom(null);
            }
        }
    }


    boolean paused = false;
    boolean anchorAway = false;
    @Override
    protected void onPause() {
        super.onPause();

        // A voice room with voice enabled hands its data to the floating window; onResume closes
        // that window again.
        if (RoomConfig.isLantaRen && voiceViewModel != null && voiceViewModel.isVoiceEnabled()) {//语音房切到后台时显示悬浮窗
            FloatDataManager.INSTANCE.configFloatData(RoomConfig.bean, VoiceViewModel.roomInfo);
        }
        paused = true;
        // If the activity is still paused five seconds later in a live video room, the away
        // command goes out with argument 0 and anchorAway is remembered; onResume then sends it
        // with argument 1.
        if (RoomConfig.isLive && AppStatus.isInRoom && !RoomConfig.isLantaRen ) {
            mainSlideView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(paused){
                        Logger.info(TAG, "主播长时间离开");
                        EventBus.getDefault().post(new BaseIntEvent(100, 34669158, 0));
                        anchorAway = true;
                    }
                }
            },5000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded because the layer fragment requests them through this
        // activity.
        if (layerFragment != null) {
            layerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        FloatDataManager.INSTANCE.close();
        if (RoomConfig.isLive && AppStatus.isInRoom && anchorAway) {
            EventBus.getDefault().post(new BaseIntEvent(100, 34669158, 1));
            anchorAway = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TypedEvent event) {
        if (event == null) {
            return;
        }
        Logger.error(TAG, event.type + "");
        // subType 4 is the only TypedEvent acted on; it moves the room to game mode.
        if (event.subType == 4) {
            onGameRoomEvent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionMessage event) {
        switch (event.getAction()) {
            // Action 4 pauses the stream in a live video room or the owner's push in a voice room,
            // and otherwise finishes the screen.
            case 4:
                if (RoomConfig.isLive && roomPresenter != null) {
                    roomPresenter.pausePlayer();//pause audio/video push
                } else if (voiceViewModel != null && voiceViewModel.isSelfRoomOwner() && voiceControllerFragment != null) {
                    voiceControllerFragment.pausePush();
                } else {
                    finish();
                }
                // fall through: also check whether the call was hung up
            case 3:
                // Resumes only when the first argument is a CallHandUp reporting that the hang-up
                // happened during a call.
                boolean needResume = EmptyUtil.isNotEmptyArray(event.getArguments()) ? ((CallHandUp) event.getArguments()[0]).isHandUpInCalling() : false;
                if (needResume) {//resume audio/video push
                    if (RoomConfig.isLive && roomPresenter != null) {
                        roomPresenter.resumePlayer();
                    } else if (voiceViewModel != null && voiceViewModel.isSelfRoomOwner() && voiceControllerFragment != null) {
                        voiceControllerFragment.resumePush();
                    } else {
                        finish();
                    }
                }
                break;
        }
    }
}
