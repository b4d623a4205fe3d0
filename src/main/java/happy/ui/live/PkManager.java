/*
 * Keeps the PK overlay in step with PK events that arrive on the main thread. It turns them into a
 * phase countdown, progress-bar cash, an opponent label and layout changes, and reports each
 * change to a LiveEventListener. Init, accept-reply and status events that describe a running PK
 * all go through startCountdown, which sets pkState and restarts countdownTask on one shared
 * Handler. The task carries the running phase into the punish phase, then tells the listener to
 * unmute and go offline. The URLs saved by setPushUrls decide isLiveRoom, which picks the layout
 * side and bar order, so onEvent sets them before those run. destroy stops the timer and
 * unregisters.
 */
package happy.ui.live;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.ConfirmDialog;
import happy.entity.ChatContentReceived;
import happy.entity.PkInitInfo;
import happy.entity.PkReply;
import happy.entity.RoomConfig;
import happy.entity.UserInformation;
import happy.event.BaseIntEvent;
import happy.event.ChatEvent;
import happy.event.DataEvent;
import happy.event.TypedEvent;
import happy.socket.RoomMessageHandler;
import happy.socket.StructCodec;
import happy.ui.main.MainActivity;
import happy.util.DateUtil;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.StringUtils;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.UserSession;
import happy.util.Utility;
import happy.view.PKProgressBar;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PkManager implements LiveController {
    /**
     * pkState holds one of these values. startCountdown treats any state other than RUNNING or
     * PUNISH the way it treats IDLE.
     */
    static int STATE_RUNNING = 1;
    static int STATE_PUNISH = 2;
    static int STATE_IDLE = 3;
    /**
     * startCountdown also subtracts this length, in seconds, from the elapsed time it is given for
     * the punish phase.
     */
    private static long PK_DURATION_MS = 420000L; // 7 分钟
    private static long PUNISH_DURATION_MS = 180000L; // 3 分钟
    private String tag;
    private Activity activity;
    private View mainView;
    private FrameLayout videoContainer;
    private PKProgressBar progressBar;
    private ConstraintLayout rootLayout;
    /**
     * Package-private so that FriendCheckHandler can show, hide and rewire it after the friend
     * check.
     */
    ImageView attentionButton;
    private Group timeGroup;
    private ImageView countdownIcon;
    private TextView countdownText;
    /**
     * expandedSet is scratch space: applyPkLayout and setProgressExpanded each clone the current
     * layout into it before editing. collapsedSet is cloned once in initViews, so collapsing
     * returns to the layout captured at construction.
     */
    private ConstraintSet expandedSet;
    private ConstraintSet collapsedSet;
    private TextView pkerUserInfo;
    private View otherUserView;
    private View jumpView;
    /**
     * Compared with RoomConfig.peerid and with the two PK participants. clear sets it to 0 until
     * updateUserInfo reloads it.
     */
    private int myUserId;
    private int pkState;
    private long cashLeft;
    private long cashRight;
    private LiveEventListener pkListener;
    private String pushUrl;
    /**
     * Created lazily by the first startCountdown and used only to post countdownTask.
     */
    private Handler handler;
    private boolean pkExpanded;
    private String toUserName;
    private String fromUserName;
    /**
     * Time left in the current phase. Each tick of countdownTask lowers it by 1000.
     */
    private long countdownMillis;
    private String flvUrl;
    /**
     * When this is non-empty, entering the punish phase posts a win line to chat that carries it.
     */
    private String winnerName;


    /**
     * Must run after the activity's content view is set, because initViews looks up its views and
     * clones rootLayout.
     */
    PkManager(Activity activity) {
        tag = getClass().getSimpleName();
        pkState = STATE_IDLE;
        countdownMillis = 0;
        winnerName = "";
        this.activity = activity;
        myUserId = AppStatus.getUserInfo().getIntID();
        initViews();
    }

    /**
     * Shows an accept/refuse prompt for an incoming invite and answers by reusing the received
     * record. version is overwritten with 1 on accept or 0 on refuse, and the record is posted
     * back on EventBus. The title is Base64 text in the record's byte field; it is trimmed before
     * decoding and turned into a String with the platform default charset.
     */
    private void showInviteDialog(final StructCodec.BigRecord record) {
        String title = new String(Base64.decode(GeneralUtils.bytesToTrimmedString(record.title), Base64.DEFAULT));
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, false) {
            @Override
            public void onCancelClick(ConfirmDialog dialog) {
                dialog.dismiss();
                record.version = 0;
                EventBus.getDefault().post(new BaseIntEvent(100, 35754633, record));
            }

            @Override
            public void onOkClick(ConfirmDialog dialog) {
                dialog.dismiss();
                record.version = 1;
                EventBus.getDefault().post(new BaseIntEvent(100, 35754633, record));
            }

            @Override
            public ConfirmDialog.DialogParams createParams() {
                ConfirmDialog.DialogParams params = new ConfirmDialog.DialogParams();
                params.cancelText = PkManager.this.activity.getString(R.string.string_pk_btn_invite_refuse);
                params.okText = PkManager.this.activity.getString(R.string.string_pk_btn_invite_accept);
                params.content = PkManager.this.activity.getString(R.string.string_pk_btn_invite_title, title);
                return params;
            }
        };
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
        // Closes the prompt 15000 ms later if it is still showing at that point.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        }, 15000);
    }

    /**
     * Guests are sent to login and nothing is requested. On success the locally cached follow
     * count rises by one, the attention button is hidden, and events are posted along with a chat
     * line built from the current user's selfInfo. On failure an error toast is shown and the
     * button stays visible with its listener still attached.
     */
    final void followUser(final int userId) {
        if (UserSession.isGuest()) {
            UserSession.redirectToLogin(true, activity);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        String key = LiveKeyManager.buildLiveKey();
        HttpUtils2.getAsyncWithParams(UrlBuilder2.followOneUrl(userId, 2), key, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ToastUtil.showToast(R.string.other_person_attention_success);
                // The follow count is incremented locally rather than reloaded, so two successful
                // calls add two.
                UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() + 1);
                attentionButton.animate().alpha(0).start();
                Utility.setViewVisible(attentionButton, false);
                EventBus.getDefault().post(new TypedEvent(5));
                EventBus.getDefault().post(new BaseIntEvent(100, 34669159));
                EventBus.getDefault().post(new ChatEvent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_ATTENTION)
                        .setContent(AppStatus.instance.getString(R.string.following_anchor, RoomMessageHandler.getInstance().selfInfo.m_sName)).setUserInfo(RoomMessageHandler.getInstance().selfInfo).build()));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.showToast(R.string.other_person_attention_fail);
                Utility.setViewVisible(attentionButton, true);
            }
        });
    }


    /**
     * Re-anchors the opponent label and the other-user view to one edge of the video container:
     * true pins them to its left edge, false to its right. The opposite side is cleared first so
     * that neither view is held by both edges. Nothing happens when isLiveRoom() is true.
     */
    private void applyPkLayout(boolean apply) {
        if (isLiveRoom()) {
            return;
        }
        // Starts from the current layout so that other constraints already applied, such as the
        // expanded video height, survive the edit.
        expandedSet.clone(rootLayout);
        if (apply) {
            expandedSet.clear(R.id.tv_pker_userinfo, ConstraintSet.RIGHT);
            expandedSet.connect(R.id.tv_pker_userinfo, ConstraintSet.LEFT, R.id.LiveShow_Video, ConstraintSet.LEFT);
            expandedSet.clear(R.id.ll_other_user, ConstraintSet.RIGHT);
            expandedSet.connect(R.id.ll_other_user, ConstraintSet.LEFT, R.id.LiveShow_Video, ConstraintSet.LEFT);
        } else {
            expandedSet.clear(R.id.tv_pker_userinfo, ConstraintSet.LEFT);
            expandedSet.connect(R.id.tv_pker_userinfo, ConstraintSet.RIGHT, R.id.LiveShow_Video, ConstraintSet.RIGHT);
            expandedSet.clear(R.id.ll_other_user, ConstraintSet.LEFT);
            expandedSet.connect(R.id.ll_other_user, ConstraintSet.RIGHT, R.id.LiveShow_Video, ConstraintSet.RIGHT);
        }
        expandedSet.applyTo(rootLayout);
    }

    /**
     * Replaces the other-user view's click listener on every call. A click passes userId to
     * pkListener.onStatus. A guest is sent to login instead, and a viewer who is RoomConfig.peerid
     * gets a toast instead.
     */
    private void bindOtherUserClick(final int userId) {
        otherUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isGuest()) {
                    UserSession.redirectToLogin(true, activity);
                    return;
                }
                if (myUserId == RoomConfig.peerid) {
                    ToastUtil.showToast("当前正在开播");
                    return;
                }
                if (pkListener != null) {
                    pkListener.onStatus(userId);
                }
            }
        });
    }

    private void initViews() {
        mainView = activity.findViewById(R.id.liveshow_main);
        videoContainer = activity.findViewById(R.id.LiveShow_Video);
        progressBar = activity.findViewById(com.welnetro.solo.R.id.progress);
        rootLayout = activity.findViewById(com.zalveren.crystal.R.id.action_container);
        attentionButton = activity.findViewById(R.id.iv_attention_pker);
        timeGroup = activity.findViewById(R.id.group_time);
        countdownIcon = activity.findViewById(R.id.iv_countdown);
        countdownText = activity.findViewById(R.id.tv_countdown_time);
        pkerUserInfo = activity.findViewById(R.id.tv_pker_userinfo);
        otherUserView = activity.findViewById(R.id.ll_other_user);
        jumpView = activity.findViewById(R.id.tv_jump);
        expandedSet = new ConstraintSet();
        collapsedSet = new ConstraintSet();
        collapsedSet.clone(rootLayout);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    void setPushUrls(String pushUrl, String flvUrl) {
        this.pushUrl = pushUrl;
        this.flvUrl = flvUrl;
        Logger.info(tag, flvUrl);
    }

    /**
     * myUserId is read again because clear() sets it to 0. The label uses the opponent's name from
     * the nameFrom or nameTo parameter.
     */
    public void updateUserInfo(String nameFrom, String nameTo, int userIdFrom, int userIdTo) {
        myUserId = AppStatus.getUserInfo().getIntID();
        // The viewer who is RoomConfig.peerid gets a transparent other-user background and no jump
        // view. Everyone else gets the translucent shape and the jump view.
        if (myUserId == RoomConfig.peerid) {
            otherUserView.setBackgroundResource(com.welnetro.solo.R.color.transparent);
            Utility.setViewVisible(jumpView, false);
        } else {
            otherUserView.setBackgroundResource(R.drawable.live_show_translucent_shape);
            Utility.setViewVisible(jumpView, true);
        }
        // Example with from=10 and to=20: if peerid=10, the label shows nameTo with ID:20,
        // anchored right, and clicks go for 20. If peerid=20, it shows nameFrom with ID:10,
        // anchored left, and clicks go for 10.
        if (userIdFrom == RoomConfig.peerid) {
            applyPkLayout(false);
            pkerUserInfo.setText(StringUtils.orEmpty(nameTo) + " ID:" + userIdTo);
            bindOtherUserClick(userIdTo);
        } else if (userIdTo == RoomConfig.peerid) {
            applyPkLayout(true);
            pkerUserInfo.setText(StringUtils.orEmpty(nameFrom) + " ID:" + userIdFrom);
            bindOtherUserClick(userIdFrom);
        } else {
            // When neither side is the peer, the label is emptied and the click is dropped, and
            // the anchoring is left as it was.
            pkerUserInfo.setText("");
            otherUserView.setOnClickListener(null);
        }
    }


    /**
     * A call with the current value does nothing. beginDelayedTransition has to run before the
     * constraint change so that ChangeBounds animates it over 600 ms with an overshoot.
     */
    void setProgressExpanded(boolean expanded) {
        if (pkExpanded == expanded) {
            return;
        }
        Transition transition = new ChangeBounds();
        transition.setInterpolator(new AnticipateOvershootInterpolator(4.0f));
        transition.setDuration(600L);
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        pkExpanded = expanded;
        if (expanded) {
            expandedSet.clone(rootLayout);
            // The video height fits a 9:16 portrait frame half the screen wide. For example,
            // screenWidth 1080 gives 540 * 16 / 9 = 960 px.
            expandedSet.constrainHeight(videoContainer.getId(), (int) (MainActivity.screenWidth / 2 * 16f / 9));
            // Moves the progress bar so it sits directly above the video.
            expandedSet.clear(progressBar.getId(), ConstraintSet.BOTTOM);
            expandedSet.connect(progressBar.getId(), ConstraintSet.BOTTOM, videoContainer.getId(), ConstraintSet.TOP);
            expandedSet.applyTo(rootLayout);
            // The time group and label appear only once the 600 ms transition has ended.
            // Collapsing hides them at once, before the layout is restored.
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utility.setViewVisible(timeGroup, true);
                    Utility.setViewVisible(pkerUserInfo, true);
                }
            }, 600);
        } else {
            Utility.setViewVisible(timeGroup, false);
            Utility.setViewVisible(pkerUserInfo, false);
            // Restores the snapshot taken at construction, which also drops any side anchoring
            // that applyPkLayout added.
            collapsedSet.applyTo(rootLayout);
        }
    }

    /**
     * Resets PK data and both URLs, so isLiveRoom then sees empty URLs. Views, the listener, a
     * queued countdownTask and the EventBus registration are left alone. pkExpanded is reset
     * without collapsing the layout, so a later setProgressExpanded(true) runs the expand path
     * again.
     */
    @Override
    public void clear() {
        pkExpanded = false;
        pkState = STATE_IDLE;
        countdownMillis = 0;
        myUserId = 0;
        winnerName = "";
        cashLeft = 0;
        cashRight = 0;
        toUserName = "";
        fromUserName = "";
        setPushUrls("", "");
    }

    /**
     * Clears state, nulls the listener so any pending code sees no listener, cancels countdownTask
     * and unregisters from EventBus.
     */
    @Override
    public void destroy() {
        clear();
        pkListener = null;
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A one-second tick that lowers countdownMillis, shows it, and reposts itself while time
     * remains. When the running phase runs out, it calls startCountdown(STATE_PUNISH, 0), which
     * resets to the full punish length and reposts. When any other phase runs out, it stops and
     * tells the listener to unmute and go offline.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownMillis -= 1000;
            countdownText.setText(DateUtil.formatDuration(countdownMillis));
            if (countdownMillis > 0) {
                handler.postDelayed(this, 1000);
            } else {    // 说明该阶段时间完了,需要切换状态
                if (pkState == STATE_RUNNING) {     // 竞技阶段结束
                    startCountdown(STATE_PUNISH, 0);
                } else {
                    handler.removeCallbacks(this);
                    if (pkListener != null) {
                        Logger.error(tag, " pk 状态 结束");
                        pkListener.onMuteChanged(false);
                        pkListener.onOnlineChanged(false);
                    }
                }
            }
            // A tick that finds IDLE also reports unmute and offline, for example when clear() set
            // IDLE while a tick was still queued.
            if (pkListener != null && pkState == STATE_IDLE) {
                pkListener.onMuteChanged(false);
                pkListener.onOnlineChanged(false);
            }
        }
    };

    /**
     * Runs on the main thread, so all the view work below happens on the UI thread. Each case that
     * reads data returns early on an empty array and casts data[0] to the type it expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataEvent event) {
        if (event == null) {
            return;
        }
        switch (event.type) {
            case 1631: {    // PK初始化结果
                if (EmptyUtil.isEmptyArray(event.data)) {
                    return;
                }
                Logger.info(tag, "PK_ROOM_INIT_INFO PK初始化");
                PkInitInfo pkInitInfo = (PkInitInfo) event.data[0];
                // The PK counts as running only with a positive target user, a non-negative time
                // and a non-idle state. Otherwise the listener is told to go offline and unmute.
                if (pkInitInfo.dwTUseridx > 0 && pkInitInfo.nTime >= 0 && pkInitInfo.dwStats != STATE_IDLE) {
                    if (pkListener != null) {
                        pkListener.onOnlineChanged(true);
                        pkListener.onSizeChanged(pkInitInfo.dwFUseridx, pkInitInfo.dwTUseridx);
                    }
                    RoomConfig.engineType = pkInitInfo.nsdk;
                    // The URLs are stored before onRoomInfo, updateCash and updateUserInfo run,
                    // because each of those goes through isLiveRoom.
                    setPushUrls(pkInitInfo.szPushURL, pkInitInfo.getFlv());
                    if (pkListener != null) {
                        pkListener.onRoomInfo(isLiveRoom() ? 201200 : 201300,
                                pkInitInfo.szFHead,
                                pkInitInfo.szTHead,
                                pkInitInfo.szFUserName,
                                pkInitInfo.szTUserName);
                    }
                    updateCash(pkInitInfo.dwFCash, pkInitInfo.dwTCash, pkInitInfo.dwFUseridx, pkInitInfo.dwTUseridx);
                    // nTime is passed as elapsed seconds, which startCountdown turns into time
                    // left for the given state.
                    startCountdown(pkInitInfo.dwStats, pkInitInfo.nTime);
                    requestFriendStatus(pkInitInfo.dwFUseridx, pkInitInfo.dwTUseridx);
                    updateUserInfo(pkInitInfo.szFUserName, pkInitInfo.szTUserName,
                            pkInitInfo.dwFUseridx, pkInitInfo.dwTUseridx);
                    if (RoomMessageHandler.getInstance().selfInfo.getIntID() == pkInitInfo.dwFUseridx &&
                            pkInitInfo.dwStats == STATE_PUNISH) {
                        if (pkListener != null) {
                            pkListener.onMuteChanged(true);
                        }
                    }
                    if (pkListener != null) {
                        // The first argument tells the listener whether this client is the from
                        // side. The PK index is cut at its first NUL.
                        pkListener.onConfigChanged(
                                RoomMessageHandler.getInstance().selfInfo.getIntID() == pkInitInfo.dwFUseridx,
                                GeneralUtils.trimAtNul(pkInitInfo.szPKIdx),
                                pkInitInfo.dwFUseridx,
                                pkInitInfo.dwTUseridx,
                                getPushUrl(),
                                getFlvUrl());
                    }
                } else {
                    if (pkListener != null) {
                        pkListener.onOnlineChanged(false);
                        pkListener.onMuteChanged(false);
                    }
                }
                // The background is set whether or not the init describes a running PK.
                mainView.setBackground(ContextCompat.getDrawable(activity, R.color.color_room_background));
                break;
            }

            case 1627: { // PK状态信息
                if (EmptyUtil.isEmptyArray(event.data)) {
                    return;
                }
                StructCodec.LargeRecord record = (StructCodec.LargeRecord) event.data[0];
                // stateA is read as elapsed seconds and stateB as the new pkState. For example,
                // flags=1, stateA=30 and stateB=STATE_RUNNING leave 390000 ms on the clock. Any
                // other combination finishes the PK through the listener.
                if (record.flags > 0 && record.stateA >= 0 && record.stateB != STATE_IDLE) {
                    startCountdown(record.stateB, record.stateA);
                } else {
                    if (pkListener != null) {
                        pkListener.onFinish();
                        pkListener.onMuteChanged(false);
                        pkListener.onOnlineChanged(false);
                    }
                }
                break;
            }
            case 1628: { // PK豆信息
                if (EmptyUtil.isEmptyArray(event.data)) {
                    return;
                }
                StructCodec.MixedRecord mixedRecord = (StructCodec.MixedRecord) event.data[0];
                Logger.error(tag, " pk币 PK_CASH_INFO");
                // first and third are the user IDs, and second and fourth their cash, matching the
                // order updateCash(fromCash, toCash, from, to) expects.
                updateCash(mixedRecord.second, mixedRecord.fourth, mixedRecord.first, mixedRecord.third);
                break;
            }
            case 1624: { // 别人PK邀请我
                if (EmptyUtil.isEmptyArray(event.data)) {
                    return;
                }
                StructCodec.BigRecord record = (StructCodec.BigRecord) event.data[0];
                // version carries the result code here. -6, -5, -3, -2 and -1 only show a toast;
                // any other value, including -4 and 0, opens the invite prompt.
                switch (record.version) {
                    case -6:
                        ToastUtil.showToast(R.string.string_pk_not_support);
                        break;
                    case -5:
                        ToastUtil.showToast(R.string.string_pk_invite_full);
                        break;
                    case -3:
                        ToastUtil.showToast(R.string.string_pk_invite_to_fast);
                        break;
                    case -2:
                        ToastUtil.showToast(R.string.string_pk_invite_version_to_low);
                        break;
                    case -1:
                        ToastUtil.showToast(R.string.string_pk_invite_busy);
                        break;
                    default:
                        showInviteDialog(record);
                        break;
                }
                break;
            }
            case 1625: {   // 我的PK回复
                if (EmptyUtil.isEmptyArray(event.data)) {
                    return;
                }
                PkReply pkReply = (PkReply) event.data[0];
                // nRet 1 sets the PK up like a running init, but with zero cash and the whole
                // running phase (0 elapsed seconds, so 420000 ms). 0 and -1 only show a toast, and
                // other values are ignored.
                switch (pkReply.nRet) {
                    case 1:
                        ToastUtil.showToast(R.string.string_pk_invite_accept);
                        if (pkListener != null) {
                            pkListener.onOnlineChanged(true);
                            pkListener.onSizeChanged(pkReply.dwFUseridx, pkReply.dwTUseridx);
                        }
                        RoomConfig.engineType = pkReply.nsdk;
                        setPushUrls(pkReply.getPushUrl(), pkReply.getFlv());
                        if (pkListener != null) {
                            pkListener.onRoomInfo(isLiveRoom() ? 201200 : 201300,
                                    GeneralUtils.trimAtNul(pkReply.szFHead).trim(),
                                    pkReply.szTHead.trim(),
                                    pkReply.szFUserName, pkReply.szTUserName);
                        }
                        updateCash(0, 0, pkReply.dwFUseridx, pkReply.dwTUseridx);
                        startCountdown(STATE_RUNNING, 0);
                        requestFriendStatus(pkReply.dwFUseridx, pkReply.dwTUseridx);
                        mainView.setBackground(ContextCompat.getDrawable(activity, R.color.color_room_background));
                        updateUserInfo(pkReply.szFUserName, pkReply.szTUserName,
                                pkReply.dwFUseridx, pkReply.dwTUseridx);
                        if (pkListener != null) {
                            pkListener.onConfigChanged(
                                    RoomMessageHandler.getInstance().selfInfo.getIntID() == pkReply.dwFUseridx,
                                    pkReply.szPKIdx,
                                    pkReply.dwFUseridx,
                                    pkReply.dwTUseridx,
                                    getPushUrl(),
                                    getFlvUrl());
                        }
                        break;
                    case 0:
                        ToastUtil.showToast(R.string.string_pk_invite_refuse);
                        break;
                    case -1:
                        ToastUtil.showToast(R.string.string_pk_invite_error);
                        break;
                }
                break;
            }

            case 1629: // PK 结束
                // The end is reported only while pkState is not IDLE.
                if (isPkActive() && pkListener != null) {
                    pkListener.onFinish();
                    pkListener.onMuteChanged(false);
                    pkListener.onOnlineChanged(false);
                }
                break;
        }
    }

    /**
     * Fetches the details of the peer's opponent so that FriendCheckHandler can set the attention
     * button. Nothing is requested when the viewer is one of the two participants or when neither
     * participant is RoomConfig.peerid. Example: from=10, to=20, peerid=10, myUserId=30 fetches
     * user 20.
     */
    void requestFriendStatus(int userIdFrom, int userIdTo) {
        if (myUserId == userIdFrom || myUserId == userIdTo) {
            return;
        }
        int userId;
        if (userIdFrom == RoomConfig.peerid) {
            userId = userIdTo;
        } else if (userIdTo == RoomConfig.peerid) {
            userId = userIdFrom;
        } else {
            userId = 0;
        }
        if (userId == 0) {
            return;
        }
        RequestParams params = new RequestParams();
        HttpUtils2.getAsyncWithParams(UrlBuilder2.userDetailUrl(userId), LiveKeyManager.buildLiveKey(), params, new FriendCheckHandler(this, userId));
    }

    String getPushUrl() {
        return pushUrl;
    }

    String getFlvUrl() {
        return flvUrl;
    }

    /**
     * True when the URL this side would use is empty: pushUrl when RoomConfig.isLive is set,
     * flvUrl otherwise. After clear both are empty, so it returns true either way.
     */
    boolean isLiveRoom() {
        return RoomConfig.isLive ? EmptyUtil.isEmpty(pushUrl) : EmptyUtil.isEmpty(flvUrl);
    }

    boolean isPkActive() {
        return pkState != STATE_IDLE;
    }

    public boolean isPkExpanded() {
        return pkExpanded;
    }

    /**
     * countdown is elapsed seconds. Running: time left = max(420000, c*1000) - c*1000, so c=100
     * gives 320000 ms and c=500 gives 0. Punish: c first loses up to 420 s, so c=450 becomes 30
     * and leaves 150000 ms. Any other state hides the timer, zeroes the time, cancels the task,
     * reports unmute and offline, and returns without posting a tick.
     */
    void startCountdown(int state, long countdown) {
        pkState = state;
        // The Handler binds to the Looper of the thread on its first call, and onEvent runs on the
        // main thread, so ticks that touch views run there.
        if (handler == null) {
            handler = new Handler();
        }
        if (state == STATE_RUNNING) {
            countdownMillis = Math.max(PK_DURATION_MS, countdown * 1000) - countdown * 1000;
            Utility.setViewVisible(timeGroup, true);
            countdownIcon.setImageResource(R.drawable.pic_pk_time);
        } else if (state == STATE_PUNISH) {
            countdown -= Math.min(countdown, PK_DURATION_MS / 1000);
            countdownMillis = PUNISH_DURATION_MS - countdown * 1000;
            Utility.setViewVisible(timeGroup, true);
            countdownIcon.setImageResource(R.drawable.pic_pk_end_time);
            // Entering punish mutes through the listener and, when winnerName is set, posts a win
            // line to chat. Both steps are skipped when there is no listener.
            if (pkListener != null) {
                if (!TextUtils.isEmpty(winnerName)) {
                    EventBus.getDefault().post(new ChatEvent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING)
                            .setContent(activity.getString(R.string.sysinfo_tip_pk_win, winnerName))
                            .setGift(false)
                            .build()));
                }
                Logger.error(tag, " pk 状态 进入惩罚阶段");
                pkListener.onMuteChanged(true);
            }
        } else {
            Utility.setViewVisible(timeGroup, false);
            countdownMillis = 0;
            handler.removeCallbacks(countdownTask);
            if (pkListener != null) {
                Logger.error(tag, " pk 状态 结束");
                pkListener.onMuteChanged(false);
                pkListener.onOnlineChanged(false);
            }
            return;
        }
        // Removing first keeps only one tick queued, even when this is called from inside
        // countdownTask or by repeated status events.
        handler.removeCallbacks(countdownTask);
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * Stores both cash values and feeds the progress bar. When isLiveRoom() is true, the peer's
     * side goes first with true; for example, from=10 (5), to=20 (8) and peerid=20 give
     * updateProgress(8, 5, true), and if neither side is the peer the bar is untouched. Otherwise
     * the order is kept and the flag says whether the peer is the from side.
     */
    synchronized void updateCash(long fromCash, long toCash, int userIdFrom, int userIdTo) {
        cashLeft = fromCash;
        cashRight = toCash;
        if (progressBar == null) {
            return;
        }
        if (isLiveRoom()) {
            if (userIdFrom == RoomConfig.peerid) {
                progressBar.updateProgress(fromCash, toCash, true);
            } else {
                if (userIdTo == RoomConfig.peerid)
                    progressBar.updateProgress(toCash, fromCash, true);
            }
        } else {
            progressBar.updateProgress(fromCash, toCash, RoomConfig.peerid == userIdFrom);
        }
    }

    /**
     * May be null; every use of pkListener in this class checks for that first.
     */
    void setListener(LiveEventListener listener) {
        pkListener = listener;
    }

    @Override
    public void resetUI() {
        VideoControllerHelper.attachController(this);
    }
}
