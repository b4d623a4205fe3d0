/*
 * Provides the shared base for live-room tool controllers, which react to room events, open
 * user-related dialogs and track whether the viewer follows the room's peer user. The constructor
 * runs the `init` hook, registers the instance on the default EventBus and resolves the initial
 * follow state: immediately when the viewer is the peer, otherwise through a server query.
 * Main-thread subscribers route typed and parameter events either to built-in actions (profile,
 * report and blacklist dialogs, balance changes, follow changes) or to the abstract subclass
 * handlers. A follow request calls the server, updates local follow state, counters and chat on
 * success, and reloads data through `loadData` once the request ends either way. `destroy` must be
 * called to unregister from the bus.
 */
package happy.ui.live.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.RequestParams;
import com.rxjava.rxlife.RxLife;
import com.zalveren.crystal.R;

import io.reactivex.rxjava3.functions.Consumer;

import happy.application.AppStatus;
import happy.dialog.PersonInfoDialogNew;
import happy.entity.ChatContentReceived;
import happy.entity.LiveInfoBean;
import happy.entity.RoomChatImageOnlyBean;
import happy.entity.RoomConfig;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.ParamsEvent;
import happy.event.TypedEvent;
import happy.event.BaseIntEvent;
import happy.event.DataEvent2;
import happy.event.ChatEvent;
import happy.event.ObjectTypedEvent;
import happy.event.SimpleEvent;
import happy.socket.RoomMessageHandler;
import happy.ui.live.BlackListDlg;
import happy.ui.live.LiveInfoListener;
import happy.ui.live.VideoControllerHelper;
import happy.ui.live.LiveController;
import happy.ui.voice.df.VoiceOptDF;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.EmptyUtil;
import happy.util.Utility;
import happy.util.BundleFactory;
import happy.util.LiveKeyManager;
import happy.util.UrlBuilder2;
import happy.view.ReportDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRoomToolsController implements View.OnClickListener, LiveController {
    protected UserSelectListener callback;
    protected final Object lock = new Object();
    /**
     * 接口加载状态
     */
    public boolean loaded = false;
    /**
     * 顶层view
     */
    protected View rootView;
    protected FragmentActivity activity;
    /**
     * 回调主播信息
     */
    protected LiveInfoListener listener;
    /**
     * Holds at most one profile dialog; `showPersonInfo` dismisses and replaces it on every call.
     */
    private PersonInfoDialogNew personInfoDialog;

    /**
     * 黑名单弹层
     */
    private BlackListDlg blackListDialog;

    /**
     * `init` runs before registration, so subclass setup is done before any event is delivered.
     * `initFollowState` can call the overridden `updateFollowState` synchronously while this
     * superclass constructor is still running, before subclass constructor bodies and field
     * initializers have run.
     */
    public BaseRoomToolsController(FragmentActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        init();
        // EventBus throws when the same subscriber is registered twice, so the check keeps
        // construction from failing if `init` already registered this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initFollowState();
    }

    protected abstract void loadData();

    /**
     * 图片发送成功点击事件
     *
     * @param clickedImage
     */
    protected abstract void onChatImageClick(RoomChatImageOnlyBean clickedImage);

    public void init() {

    }

    @Override
    public void resetUI() {
        VideoControllerHelper.attachController(BaseRoomToolsController.this);
    }

    /**
     * 标签事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEventMesage(TypedEvent event) {
        // Subtypes 2 and 1297 cast `data[0]` to Integer, so a missing or non-Integer first element
        // throws. Subtype 1127 always runs `onRoomReset` before `onRoomSwitched`. Unmatched
        // subtypes go to the subclass.
        int type = event.subType;
        switch (type) {
            case 2:
                showPersonInfo((Integer) event.data[0]);
                break;
            case 1127:
                onRoomReset();
                onRoomSwitched();
                break;
            case 12292:
                showReportDialog(RoomConfig.peerid);
                break;
            case 12293:
                showBlackList();
                break;
            case 1297:
                onUserAction((Integer) event.data[0]);
                break;
            default:
                handleBaseEvent(event);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseMesage(ParamsEvent paramsEvent) {
        // Types 12292 and 12293 behave as in the TypedEvent handler, so either event kind can open
        // the report or blacklist dialog. Type 12294 is dropped once the activity is gone or
        // finishing. Otherwise it reaches the subclass handler and then the `onAfterEvent` hook.
        switch (paramsEvent.type) {
            case 12292:
                showReportDialog(RoomConfig.peerid);
                break;
            case 12293:
                showBlackList();
                break;
            case 12294:
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                handleMessageEvent(paramsEvent);
                onAfterEvent();
                break;
            case 12295: {
                // A null balance is ignored. A non-null value must be a Double, which is unboxed
                // for `onBalanceChanged`. This type never reaches `handleMessageEvent`.
                Object value = paramsEvent.data[0];
                if (value != null) {
                    onBalanceChanged((Double) value);
                }
            }
            break;
            default:
                handleMessageEvent(paramsEvent);
                break;
        }
    }

    /**
     * 余额发送变化
     *
     * @param money
     */
    protected void onBalanceChanged(double money) {

    }

    /**
     * 房间重置
     */
    protected void onRoomReset() {

    }

    /**
     * 房间切换
     */
    protected void onRoomSwitched() {

    }

    protected void onUserAction(Integer type) {

    }

    protected void onAfterEvent() {

    }

    /**
     * 更新关注状态
     * @param on
     */
    protected abstract void updateFollowState(boolean on);

    /**
     * 初始化关注状态
     */
    private void initFollowState() {
        // When the viewer is the room peer, the state is set to followed with no request.
        // Otherwise `loadAnchorInfo` sets it asynchronously, so the UI keeps its default until the
        // response arrives.
        int currUser = UserInformation.getInstance().getUserId();
        int peerUser = RoomConfig.peerid;
        if (currUser == peerUser) {
            updateFollowState(true);
            return;
        }
        loadAnchorInfo(peerUser);
    }

    /**
     * 显示举报弹层
     *
     * @param uid
     */
    protected void showReportDialog(int uid) {
        ReportDialog reportDialog = new ReportDialog(activity, uid);
        reportDialog.setCallback(new ReportDialog.ReportCallback() {

            @Override
            public void onReport(JSONObject result) {
                // A success needs the string code "1"; the server's `msg` is then toasted only if
                // present. Any other code shows `report_fail`, and a JSON read error or a null
                // result shows `report_fail2`. A non-null result without a `code` key shows
                // nothing.
                if (result != null) {
                    if (result.has("code")) {
                        try {
                            boolean isSuccess = TextUtils.equals(result.getString("code"), "1");
                            if (isSuccess) {
                                if (result.has("msg")) {
                                    String msg = result.getString("msg");
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ToastUtil.showToast(R.string.report_fail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(R.string.report_fail2);
                        }
                    }
                } else {
                    ToastUtil.showToast(R.string.report_fail2);
                }
            }
        });
        reportDialog.show();
    }

    /**
     * 显示黑名单弹层
     */
    private void showBlackList() {
        // Any earlier blacklist dialog is dismissed and dropped, so each call shows a fresh dialog
        // from the activity's fragment manager.
        if (blackListDialog != null) {
            if (blackListDialog.isShowing()) {
                blackListDialog.dismiss();
            }
            blackListDialog = null;
        }
        blackListDialog = new BlackListDlg();
        blackListDialog.showDialog(activity.getSupportFragmentManager());
    }

    /**
     * 查看个人信息
     *
     * @param memberId
     */
    public void showPersonInfo(int memberId) {
        // -1 is taken as "no user", and no dialog opens.
        if (memberId == -1) {
            return;
        }
        if (personInfoDialog != null) {
            if (personInfoDialog.isShowing()) {
                personInfoDialog.dismiss();
            }
            personInfoDialog = null;
        }
        personInfoDialog = new PersonInfoDialogNew(activity, activity.getSupportFragmentManager());
        // The room list is keyed by the id as a string. The entry can be null when the member is
        // not in the list, and it is passed on unchanged.
        UserInfo user = RoomMessageHandler.getInstance().getRoomInfo().getUser(String.valueOf(memberId));
        personInfoDialog.setCanceledOnTouchOutside(true);
        personInfoDialog.setPersonInfoListener(new PersonInfoDialogNew.PersonInfoListener() {

            @Override
            public void onSendGift(RoomUserSimpleInfo userInfo) {
                // The gift target must still resolve to a non-empty nickname through
                // `getNickName`. The "user already left" toast also shows when no callback is set.
                if (callback != null && !TextUtils.isEmpty(getNickName(userInfo.uid))) {
                    callback.onUserSelected(userInfo.nickname, userInfo.uid, userInfo.baseLevel);
                } else {
                    ToastUtil.showToast(activity.getString(R.string.user_already_leave2));
                }
            }

            @Override
            public void onKick(RoomUserSimpleInfo userInfo, String reason, int type) {
                if (RoomMessageHandler.getInstance() == null || TextUtils.isEmpty(getNickName(userInfo.uid))) {
                    ToastUtil.showToast(activity.getString(R.string.user_already_leave2));
                    return;
                }
                // Type 0 posts the type and uid; any other type posts the uid and nickname
                // instead. Both carry the reason, and a user who no longer resolves to a nickname
                // is never sent.
                if (type == 0) {
                    EventBus.getDefault().post(new BaseIntEvent(100, -2147483019, Integer.valueOf(type), Integer.valueOf(userInfo.uid), reason));
                } else {
                    EventBus.getDefault().post(new BaseIntEvent(100, 4160, Integer.valueOf(userInfo.uid), userInfo.nickname, reason));
                }
            }

            @Override
            public void onForbid(RoomUserSimpleInfo userInfo, boolean isForbid) {
                if (!TextUtils.isEmpty(getNickName(userInfo.uid))) {
                    Logger.info("BaseRoomTopToolsControl", "发送禁言包");
                    // The forbid flag travels with the uid; `isForbid` false is posted the same
                    // way, so one event serves both directions.
                    EventBus.getDefault().post(new BaseIntEvent(100, 536872485, Integer.valueOf(userInfo.uid), Boolean.valueOf(isForbid)));
                } else {
                    ToastUtil.showToast(activity.getString(R.string.user_already_leave2));
                }
            }

            @Override
            public void onReport(int normalReport, int peerID) {
                // Only `normalReport == 1` opens the report dialog, and it targets `peerID` rather
                // than the room peer.
                if (normalReport == 1) {
                    showReportDialog(peerID);
                }
            }

            @Override
            public void onVoiceMore(RoomUserSimpleInfo userInfo) {
                VoiceOptDF optDF = new VoiceOptDF();
                optDF.setRoomUser(userInfo);
                optDF.showDialog(activity.getSupportFragmentManager());
            }

            @Override
            public void onAt(RoomUserSimpleInfo userInfo) {
                if (userInfo == null) {
                    return;
                }
                EventBus.getDefault().post(new DataEvent2(131073, userInfo.nickname, userInfo.uid));
            }

            @Override
            public void onAvatarClick(LiveInfoBean live) {
                if (listener != null) {
                    listener.onLiveInfo(live);
                }
            }
        });
        personInfoDialog.showWithInfo(memberId, user);
    }

    /**
     * Binds one chat image to `onChatImageClick`. `onFollowSuccess` calls it with a null view to
     * resume the image action after a follow, so `onClick` must not use its view argument.
     */
    public class ChatImageClickListener implements View.OnClickListener {

        RoomChatImageOnlyBean imageBean;

        public ChatImageClickListener(RoomChatImageOnlyBean imageBean) {
            this.imageBean = imageBean;
        }

        @Override
        public void onClick(View v) {
            onChatImageClick(imageBean);

        }
    }

    /**
     * 关注请求
     *
     * @param userId 用户id
     */
    protected void requestFollow(final int userId, ChatImageClickListener chatClick) {
        FirebaseAnalytics.getInstance(activity).logEvent("follow", BundleFactory.createUserBundle(userId));
        new RequestParams().put("uid", userId);
        LiveKeyManager.buildLiveKey();
        UserInfo toUser = RoomMessageHandler.getInstance().roomInfo.getUser(String.valueOf(userId));
        int platform;
        // The platform flag is 1 only when the target is in the room list and has the app's
        // platform id. An absent user falls back to 2.
        if (toUser != null && toUser.plat == AppStatus.appPlatId) {
            platform = 1;
        } else {
            platform = 2;
        }
        // The response is handled on the main thread and the subscription is tied to `rootView`
        // through RxLife. `doFinally` reloads data after success or error alike.
        rxhttp.RxHttp.get(UrlBuilder2.followOneUrl(userId, platform)).asJSONObject().observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::reloadData)
                .to(RxLife.toMain(rootView))
                .subscribe(object -> {
                    onFollowSuccess(userId, chatClick, object);
                }, e -> {
                    onFollowError(e);
                });
    }

    private void reloadData() throws Throwable {
        loadData();
    }

    private void onFollowSuccess(int userId, ChatImageClickListener chatClick, JSONObject object) throws Throwable {
        // A missing `code` makes `optInt` return 0, which counts as a failure, as does a null
        // object.
        if (object == null || object.optInt("code") != 1) {
            ToastUtil.showToast(R.string.other_person_attention_fail);
            return;
        }
        // Following any user other than the room peer changes no follow state and skips the
        // pending image click. Only the reload in `doFinally` follows.
        if (userId == RoomConfig.peerid) {
            updateFollow(true);
            if (chatClick != null) {
                chatClick.onClick(null);
            }
        }
    }

    private static void onFollowError(Throwable e) throws Throwable {
        ToastUtil.showToast(R.string.other_person_attention_fail);
    }

    /**
     * Each call moves the local follow counter by exactly one, so it must run once per real
     * change. Following also posts a notification, a chat line naming the viewer, and, when the
     * room is not live, an extra typed event.
     */
    private void updateFollow(boolean on) {
        updateFollowState(on);
        if (on) {
            UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() + 1);
            if (RoomMessageHandler.getInstance() != null) {
                EventBus.getDefault().post(new BaseIntEvent(100, 34669159));
                EventBus.getDefault().post(new ChatEvent(new ChatContentReceived()
                        .setActionType(ChatContentReceived.ACTION_TYPE_ATTENTION)
                        .setContent(activity.getString(R.string.follow_anchor2, RoomMessageHandler.getInstance().selfInfo.m_sName))
                        .setUserInfo(RoomMessageHandler.getInstance().selfInfo).build()));
                if (!RoomConfig.isLive) {
                    EventBus.getDefault().post(new ObjectTypedEvent(12, ""));
                }
            }
        } else {
            UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() - 1);
        }
    }

    @Override
    public void destroy() {
        // Unregistering stops the bus from delivering further events to a destroyed controller;
        // the guard avoids unregistering twice.
        clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 关注状态变化
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleEvent event) {
        // Every SimpleEvent reaches this handler, so any type other than 4096 is taken as an
        // unfollow and decrements the counter.
        if (event.type == 4096) {
            updateFollow(true);
        } else {
            updateFollow(false);
        }
    }

    /**
     * 根据ID获取Name
     *
     * @param userID
     * @return
     */
    protected String getNickName(int userID) {
        // The room peer resolves from `RoomConfig` without a list lookup. Other users are matched
        // by id string, and an empty name falls back to the numeric id, e.g. user 1234 with no
        // name gives "1234". An unknown user or an absent handler gives "", which callers treat as
        // "user left".
        if (userID == RoomConfig.peerid) {
            return RoomConfig.NikeName;
        }
        if (RoomMessageHandler.getInstance() == null) {
            return "";
        }
        List<UserInfo> users = RoomMessageHandler.getInstance().getRoomInfo().m_userList;
        for (UserInfo info : users) {
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(info.GetID(), String.valueOf(userID))) {
                if (EmptyUtil.isEmpty(info.m_sName)) {
                    return String.valueOf(info.getIntID());
                } else {
                    return info.GetName();
                }
            }
        }
        return "";
    }

    /**
     * 绑定主播(用户)信息 方便一些查看信息的需要使用
     */
    public void loadAnchorInfo(int peerid) {
        // Only a response code of 100 is applied: `data` 1 means followed and any other value
        // means not followed. Other codes leave the state unchanged, and JSON and network errors
        // are only printed.
        rxhttp.RxHttp.get(UrlBuilder2.isFollowMbAnchorUrl(peerid, RoomConfig.platid == AppStatus.appPlatId ? 1 : 2)).asJSONObject().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject object) throws Throwable {
                        try {
                            if (object.getInt("code") == 100) {
                                int isFollow = object.optInt("data");
                                Logger.error("BaseRoomTopToolsControl", "主播信息：" + isFollow);
                                if (isFollow == 1) {
                                    updateFollowState(true);
                                } else {
                                    updateFollowState(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, e -> e.printStackTrace());
    }

    protected List<UserInfo> getUserList() {

        // The list returned by `sortUsers` is changed in place. For 80 users, `subList(50, 80)` is
        // cleared down to 50, and an empty UserInfo is then appended as the 51st "view more"
        // entry. Lists of 50 or fewer are returned whole.
        List<UserInfo> users = filterBlocked(RoomMessageHandler.getInstance().getRoomInfo().m_userList);

        // 这里对数据进行截取
        if (users.size() > 50) {
            List<UserInfo> subUser = users.subList(50, users.size());
            subUser.clear();

            subUser.add(new UserInfo());// 添加点击查看更多的按钮作用
        }

        return users;

    }

    private List<UserInfo> filterBlocked(List<UserInfo> users) {
        // It only returns the ordering from `Utility.sortUsers`; no entries are removed here.
        return Utility.sortUsers(users);
    }

    /**
     * 消息事件
     */
    protected abstract void handleMessageEvent(ParamsEvent paramsEvent);

    protected abstract void handleBaseEvent(TypedEvent event);

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setListener(LiveInfoListener listener) {
        this.listener = listener;
    }

    public void setCallback(UserSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the nickname, uid and level of a user picked as a gift target from the profile
     * dialog.
     */
    public interface UserSelectListener {
        void onUserSelected(String name, int uid, int level);
    }
}
