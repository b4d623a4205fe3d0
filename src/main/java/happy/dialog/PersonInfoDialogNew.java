/*
 * Shows a bottom-anchored profile card for one target user and routes its actions (follow, chat,
 * mention, gift, report, blacklist, moderation) either to network requests or to a
 * PersonInfoListener. A caller builds the dialog, optionally sets the listener, then calls
 * showWithPlat or showWithInfo. Those set targetUserId and userInfo, start the profile load and
 * call show(); the first show runs onCreate, which inflates the views and sets button states
 * through updateButtons. Profile loading tries the room-detail endpoint for same-platform users
 * and falls back to the card endpoint, whose failure dismisses the dialog; successful loads end in
 * bindUserInfo. Inner dialogs for the moderation menu, the mute toggle, the kick reason and a
 * debug info list share the outer fields simpleInfo, userInfo and talkForbidden, and the listener.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.welnetro.solo.bean.BlackStatus;
import com.welnetro.solo.bean.SoloUser;
import com.welnetro.solo.dataSource.NetSource;
import com.welnetro.solo.dataSource.SwitchFlags;
import com.welnetro.solo.net.listener.OnApiResponseListener;
import com.welnetro.solo.ui.activity.ImContentActivity;
import com.welnetro.solo.ui.dialog.ChatContentDialog;
import com.welnetro.utils.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rxjava.rxlife.RxLife;
import com.zalveren.crystal.R;

import io.reactivex.rxjava3.functions.Consumer;
import happy.application.AppStatus;
import happy.entity.LiveInfoBean;
import happy.entity.RoomConfig;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.UserInfo;
import happy.entity.UserInfoMB;
import happy.entity.UserInformation;
import happy.event.BaseEvent;
import happy.event.BaseIntEvent;
import happy.event.MultiEvent;
import happy.event.SimpleEvent;
import happy.socket.RoomMessageHandler;
import happy.ui.PersonCenterActivity;
import happy.util.BaseConfigManager;
import happy.util.BundleFactory;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.HttpUtils2;
import happy.util.ImageUtilsKt;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.UserSession;
import happy.util.Utility;
import happy.util.prefs.UserPrefs;
import happy.view.HeadFrameIv;
import happy.view.NewLevelView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.RxHttp;

public class PersonInfoDialogNew extends Dialog implements View.OnClickListener {

    /**
     * Own user id, read from UserInformation in initViews. It stays 0 until the first show, and is
     * sent with postDebugEvent and with the video IP event.
     */
    int myUserId = 0;
    /**
     * Final failure path of the card-endpoint load: the card is closed rather than left
     * half-filled, then a toast is shown. loadRoomUserInfo never calls this directly; it falls
     * back to loadUserBase first.
     */
    private void showLoadFailure() {
        dismiss();
        ToastUtil.showToast(R.string.get_info_fail);
    }

    private void initViews() {
        // Called once from onCreate. The views and the button states from updateButtons therefore
        // reflect the targetUserId set before the first show(); later showWith calls reuse these
        // views without rerunning updateButtons.
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.dialog_personal_info, null);
        setContentView(mView);
        Window dialogWindow = getWindow();
        // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full width and content height make the card span the bottom edge; the attributes are
        // written back with setAttributes so the changes take effect.
        LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        dialogWindow.setWindowAnimations(R.style.person_anim_style);
        dialogWindow.setAttributes(lp);


        sexIcon = findViewById(R.id.tv_usersex);
        levelView = findViewById(R.id.levelview);
        nameText = findViewById(R.id.tv_username);
        numberText = findViewById(R.id.tv_user_number);
        headFrame = findViewById(R.id.iv_head_pic);
        headFrame.setOnClickListener(this);

        followButton = findViewById(R.id.bt_concern);
        followButton.setOnClickListener(this);
        // Follow stays disabled until setFollowedState runs with a loaded status, so a tap cannot
        // toggle before followed is known.
        setButtonEnabled(followButton, false);

        whisperButton = findViewById(R.id.bt_whisper);
        whisperButton.setOnClickListener(this);
        atButton = findViewById(R.id.bt_at);
        atButton.setOnClickListener(this);
        authorityButton = findViewById(R.id.bt_authority);
        authorityButton.setOnClickListener(this);
        giftButton = findViewById(R.id.bt_sendgift);
        giftButton.setOnClickListener(this);


        signText = findViewById(R.id.tv_sigh);

        reportLayout = findViewById(R.id.ll_report);
        reportLayout.setOnClickListener(this);
        blacklistLayout = findViewById(R.id.ll_blacklist);
        blacklistLayout.setOnClickListener(this);

        addBlackText = findViewById(R.id.tv_add_black);
        identifyIcon = findViewById(R.id.iv_identify);

        locationText = findViewById(R.id.tv_location);
        frameImage = findViewById(R.id.image_kuang);
        frameImage.setVisibility(View.GONE);

        liveIcon = findViewById(R.id.is_live);

        // myLevel must be read before updateButtons, because its authority ladder and the
        // moderation menu compare it against 200, 300 and 500.
        myUserId = UserInformation.getInstance().getUserId();
        myLevel = UserInformation.getInstance().getBaseLevel();

        mView.findViewById(R.id.id_copy).setOnClickListener(this);
        // Tapping anywhere on the card root opens the full profile page; see the R.id.root case in
        // onClick.
        mView.findViewById(R.id.root).setOnClickListener(this);
        updateButtons();
    }

    /**
     * Returns false when no room info is loaded, so mention, and gift in roomMode 0, are refused
     * outside a room.
     */
    private boolean isUserInRoom(int id) {
        return RoomMessageHandler.getInstance().roomInfo != null &&
                RoomMessageHandler.getInstance().roomInfo.hasUser(id);
    }

    /**
     * Called only from loadUserBase for live targets. Errors are swallowed by the empty error
     * consumer, which leaves the follow button disabled as initViews set it.
     */
    private void loadFollowStatus() {
        // The plat argument is 1 when userPlat equals AppStatus.platformId and 2 otherwise. Only a code
        // of 100 updates the button, with data 1 meaning followed. Any other code leaves the
        // button untouched.
        RxHttp.get(UrlBuilder2.isFollowMbAnchorUrl(targetUserId, userPlat == AppStatus.platformId ? 1 : 2))
                .asJSONObject().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject object) throws Throwable {
                        try {
                            if (object.getInt("code") == 100) {
                                int follow =  object.optInt("data");
                                setFollowedState(follow == 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * Success path of followUser. Only code 1 counts as success here, while loadFollowStatus
     * expects 100. The own follow count is bumped locally instead of refetched. The button updates
     * only while the card is still showing, and the event is posted only when the followed user is
     * the room's peer.
     */
    private void onFollowResult(int userId, JSONObject response) throws Throwable {
        int code = response.getInt("code");
        if (code == 1) {
            UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() + 1);
            if (isShowing()) {
                setFollowedState(true);
            }
            if (RoomConfig.peerid == userId) {
                EventBus.getDefault().post(new SimpleEvent(4096));
            }
        } else {
            ToastUtil.showToast(R.string.other_person_attention_fail);
        }
    }

    /**
     * Uses the same toast as a non-1 code, so a network error and a rejected request look the same
     * to the user.
     */
    private static void onFollowError(Throwable thr) throws Throwable {
        ToastUtil.showToast(R.string.other_person_attention_fail);
    }

    /**
     * Mirror of onFollowResult for unfollowing: code 1 decrements the local follow count and
     * resets the button. It compares the room peer with targetUserId, because unfollowUser does
     * not pass the id through.
     */
    private void onUnfollowResult(JSONObject response) throws Throwable {
        int code = response.getInt("code");
        if (code == 1) {
            UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() - 1);
            setFollowedState(false);
            if (RoomConfig.peerid == targetUserId) {
                EventBus.getDefault().post(new SimpleEvent(4097));
            }
        } else {
            ToastUtil.showToast(R.string.other_person_release_attention_fail);
        }
    }

    private static void onUnfollowError(Throwable thr) throws Throwable {
        ToastUtil.showToast(R.string.other_person_release_attention_fail);
    }

    /**
     * A failed request or a null bean leaves blacklisted false. Only status 1 changes the label,
     * so every other status keeps the default text. It is called from updateButtons, so it runs on
     * the first show only.
     */
    private void loadBlackStatus(int userId) {
        OnApiResponseListener<BlackStatus> callback = new OnApiResponseListener<BlackStatus>() {
            @Override
            public void onHttpFail(@NonNull Throwable error) {
            }

            @Override
            public void onSuccess(BlackStatus bean) {
                if (bean != null) {
                    blacklisted = bean.status == 1;
                    if (blacklisted) {
                        addBlackText.setText(R.string.add_black_already);
                    }
                }
            }
        };
        NetSource.createBlockRequest(userId + "", activity).request(callback);
    }

    /**
     * Enabled state and text colour always change together: white when enabled, grey when not.
     */
    private void setButtonEnabled(TextView textView, boolean enabled) {
        textView.setEnabled(enabled);
        textView.setTextColor(getContext().getResources().getColor(enabled ? com.welnetro.solo.R.color.white : R.color.gray_tv));
    }

    /**
     * Converts the room profile into the chat user model. Inside a room, or under the third switch
     * flag, the chat opens as a dialog over the current screen; otherwise it opens as a separate
     * activity. onClick dismisses the card afterwards in both cases.
     */
    private void openChat(RoomUserSimpleInfo uinfo) {
        if (uinfo == null)
            return;
        SoloUser user = new SoloUser();
        user.id = uinfo.uid + "";
        user.nick = uinfo.nickname;
        user.gender = uinfo.gender;
        user.head_img = uinfo.headurl;
        if (AppStatus.isInRoom || SwitchFlags.Companion.isThirdFlag()) {
            ChatContentDialog.SoloUserDialog.create(user).showDialog(activity.getSupportFragmentManager());
        } else {
            Intent intent = new Intent(activity, ImContentActivity.class);
            intent.putExtra("chatToUser", user);
            activity.startActivity(intent);
        }
    }

    /**
     * plat is 1 for a same-platform target and 2 otherwise, matching followUser and
     * loadFollowStatus. The request runs on the io scheduler, and RxLife.toMain delivers the
     * result on the main thread, bound to sexIcon.
     */
    private void unfollowUser(int userId) {
        int plat = userPlat == AppStatus.platformId ? 1 : 2;
        RxHttp.get(UrlBuilder2.deleteFollowUrl(userId, plat))
                .asJSONObject().subscribeOn(Schedulers.io()).to(RxLife.toMain(sexIcon)).subscribe(response -> onUnfollowResult(response), thr -> onUnfollowError(thr));
    }

    /**
     * Runs after each successful load, once simpleInfo, anchorLive and userPlat are set.
     * talkForbidden becomes true when the profile has talkStatus 1, or, for same-platform users,
     * when the room's entry for the user is text-muted; the mute dialog and the menu label read
     * it.
     */
    private void bindUserInfo() {
        if (simpleInfo.talkStatus == 1) {
            talkForbidden = true;
        } else if (userPlat == AppStatus.platformId) {
            UserInfo user = RoomMessageHandler.getInstance().findUserById(targetUserId);
            if (user != null && user.GetStopTextTalk()) {
                talkForbidden = true;
            }
        }

        sexIcon.setBackgroundResource(Utility.getProfileIconResId(simpleInfo.gender));
        levelView.bindLevelInfo(simpleInfo.getLevelInfo(), true);
        nameText.setText(simpleInfo.nickname);
        numberText.setText("水晶号:" + simpleInfo.uid);
        numberText.setText(activity.getString(R.string.user_id, simpleInfo.uid));
        // A cute number colours the id text, falling back to cuteFallbackColor when cutecolor is 0. A sale
        // value above 0 only shows its icon and keeps the current text colour. Otherwise the id is
        // grey and the icon hidden.
        if (simpleInfo.cutenumber > 0) {
            numberText.setTextColor(simpleInfo.cutecolor == 0 ? cuteFallbackColor : simpleInfo.cutecolor);
            identifyIcon.setVisibility(View.VISIBLE);
            identifyIcon.setImageResource(R.drawable.liang);
        } else if(simpleInfo.sale > 0){
            identifyIcon.setVisibility(View.VISIBLE);
            identifyIcon.setImageResource(R.drawable.sale_person);
        } else {
            numberText.setTextColor(0xffa1a1a1);
            identifyIcon.setVisibility(View.GONE);
        }

        // An empty location keeps whatever text the layout provides.
        if (!TextUtils.isEmpty(simpleInfo.location)) {
            locationText.setText(simpleInfo.location);
        }

        Logger.info("NewPersonalInfoDialog", "user.headurl = " + simpleInfo.headurl);
        headFrame.setHeadAndFrame(simpleInfo.headurl, simpleInfo.getHeadFrameUrl());

        // The signature line always shows the placeholder string; no field of simpleInfo is read
        // for it.
        signText.setText(R.string.no_any_info);
        // Without live info the follow button is disabled again. loadRoomUserInfo calls
        // setFollowedState after this, which re-enables the button, so that order must be kept.
        if (anchorLive == null) {
            setButtonEnabled(followButton, false);
        } else {
            liveIcon.setVisibility(View.VISIBLE);
            ImageUtilsKt.showWebpResource(liveIcon, R.drawable.is_living, -1);
        }
    }

    /**
     * Logs a follow analytics event with the target's bundle before the request. The subscription
     * is bound to the activity through RxLife, and onFollowResult receives userId so it can
     * compare it with the room peer.
     */
    private void followUser(int userId) {
        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(activity);
        Bundle params = BundleFactory.createUserBundle(userId);
        fa.logEvent("follow", params);
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", userId);
        LiveKeyManager.buildLiveKey();
        int plat = userPlat == AppStatus.platformId ? 1 : 2;
        RxHttp.get(UrlBuilder2.followOneUrl(userId, plat))
                .asJSONObject().to(RxLife.toMain(activity)).subscribe(response -> onFollowResult(userId, response), thr -> onFollowError(thr));
    }

    /**
     * The action is fixed from the current flag before the request: 1 adds, -1 removes. Example:
     * blacklisted false sends 1; on success the flag flips to true and the label shows the
     * already-added text. The failure toast also uses the captured action, so it matches the
     * change that was attempted.
     */
    private void toggleBlacklist() {
        int finalStatuAction = blacklisted ? -1 : 1;
        OnApiResponseListener<String> callback = new OnApiResponseListener<String>() {
            @Override
            public void onSuccess(String bean) {
                ToastUtils.showResource(R.string.action_success);
                blacklisted = !blacklisted;
                if (blacklisted) {
                    addBlackText.setText(R.string.add_black_already);
                } else {
                    addBlackText.setText(R.string.add_black);
                }
            }

            @Override
            public void onHttpFail(@NonNull Throwable error) {
                if (finalStatuAction == 1) {
                    ToastUtils.showText(resString(R.string.black_fail));
                } else {
                    ToastUtils.showText(resString(R.string.black_remove_fail));
                }
            }
        };
        NetSource.createBlackStatusRequest(targetUserId + "", finalStatuAction, activity).request(callback);
    }

    /**
     * Follow state as last set by setFollowedState. A click on the follow button reads it to
     * choose between unfollowUser and followUser.
     */
    private boolean followed;

    private void setFollowedState(boolean isFollowed) {
        // Guests and the own profile return before the button is enabled, so follow stays disabled
        // for them whatever status was loaded.
        if (UserSession.isGuest() || targetUserId == UserInformation.getInstance().getUserId())
            return;

        followed = isFollowed;
        setButtonEnabled(followButton, true);
        if (isFollowed) {
            followButton.setText(R.string.followed);
            followButton.setBackgroundResource(R.drawable.bg_person_df_followed);
        } else {
            followButton.setText(R.string.follow);
            followButton.setBackgroundResource(R.drawable.bg_persion_gift_btn);
        }
    }

    /**
     * Room-scoped profile load for same-platform targets. Any failure, a non-1 code or a JSON
     * error falls back to loadUserBase, so the card is dismissed only after both endpoints fail.
     */
    private void loadRoomUserInfo() {
        RequestParams params = new RequestParams();
        String url = UrlBuilder2.userDetailRoomUrl(targetUserId, RoomConfig.roomID);
        HttpUtils2.getAsyncWithParams(url, LiveKeyManager.buildLiveKey(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                loadUserBase();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadUserBase();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The response arrives asynchronously, so this stops before touching views
                    // once the activity is finishing or destroyed.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject data = response.getJSONObject("data");
                        Logger.info("personInfo", "data == " +data);
                        simpleInfo = new RoomUserSimpleInfo(data);
                        anchorLive = simpleInfo.liveInfoBean;
                        userPlat = AppStatus.platformId;

                        bindUserInfo();

                        // IsMyFriend 1 marks the target as followed; a missing key counts as not
                        // followed.
                        boolean followed = data.optInt("IsMyFriend", 0) == 1;
                        setFollowedState(followed);
                    } else {
                        loadUserBase();
                    }
                } catch (JSONException e) {
                    loadUserBase();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * A null userInfo counts as same-platform and uses the room endpoint. Otherwise userPlat takes
     * the given plat. Example: a plat equal to AppStatus.platformId uses loadRoomUserInfo, and any
     * other value goes straight to loadUserBase.
     */
    private void loadUserInfo() {
        if (userInfo != null) {
            userPlat = userInfo.plat;
        }
        if (userInfo != null && userInfo.plat != AppStatus.platformId) {
            loadUserBase();
        } else {
            loadRoomUserInfo();
        }
    }

    /**
     * Card-endpoint load, used directly for other-platform users and as the fallback from
     * loadRoomUserInfo. A failure here has no further fallback and closes the card through
     * showLoadFailure.
     */
    private void loadUserBase() {
        RequestParams params = new RequestParams();
        String url = UrlBuilder2.cardInfoUrl(targetUserId, 1);
        HttpUtils2.getAsyncWithParams(url, LiveKeyManager.buildLiveKey(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                showLoadFailure();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showLoadFailure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    // The body is decrypted to a JSON string before Gson parses it. Any exception
                    // from decryption or parsing lands in the catch and closes the card.
                    String decrpt = GeneralUtils.decryptResponse(response);
                    UserInfoMB userInfoMB = new Gson().fromJson(decrpt, UserInfoMB.class);
                    if (userInfoMB.userBase != null) {
                        simpleInfo = userInfoMB.getRoomUserInfo();
                        if (userInfoMB.isLive()) {
                            anchorLive = userInfoMB.getAnchorLiveInfo();
                            if (targetUserId != UserPrefs.getIndexInt()) {
                                loadFollowStatus();
                            }
                        }
                        // loadFollowStatus has already built its URL from the previous userPlat,
                        // so that query still uses the plat from userInfo. Only later follow
                        // requests and the profile page see plat 1.
                        userPlat = 1;
                        bindUserInfo();
                    } else {
                        showLoadFailure();
                    }
                } catch (Exception e) {
                    showLoadFailure();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Resolves strings through the activity; the inner dialogs use it for their labels.
     */
    private String resString(int res) {
        return activity.getString(res);
    }

    /**
     * Debug data for any other user is dropped, so replies meant for an earlier target never reach
     * this card. The info dialog is created on first use and reused; setData fills and shows it.
     */
    public void showDebugInfo(JSONObject data, int userId) {
        if (userId != targetUserId)
            return;
        if (debugDialog == null) {
            debugDialog = new ManagerInfoDialog();
        }
        debugDialog.setData(data);
    }

    /**
     * Later rules override earlier ones, so the order matters. Defaults come first, then the
     * AppStatus.isInRoom check, then the roomMode 1 override, then the authority ladder for platform K
     * rooms, then the offline-room gift rule. This runs from initViews during the first show(),
     * after showWithPlat or showWithInfo has set targetUserId.
     */
    void updateButtons() {
        if (UserSession.isGuest() || targetUserId == UserInformation.getInstance().getUserId()) {
            setButtonEnabled(whisperButton, false);
            setButtonEnabled(followButton, false);
            setButtonEnabled(atButton, false);
            setButtonEnabled(authorityButton, false);

            reportLayout.setVisibility(View.GONE);
            blacklistLayout.setVisibility(View.GONE);

            // Within this early branch, gift stays enabled for the own profile unless the viewer
            // is a guest or entered the room while it was offline.
            if (UserSession.isGuest() || RoomConfig.isOffLineGoRoom) {
                setButtonEnabled(giftButton, false);
            }
            return;
        }

        // Baseline for another user: whisper on and everything else off, until the room checks
        // below turn buttons back on. Follow is left to setFollowedState.
        setButtonEnabled(whisperButton, true);
        setButtonEnabled(followButton, false);
        setButtonEnabled(atButton, false);
        setButtonEnabled(authorityButton, false);

        reportLayout.setVisibility(View.VISIBLE);
        blacklistLayout.setVisibility(View.VISIBLE);

        // leaderLevel feeds the authority ladder below, where a value of 100 or more grants the
        // authority button.
        leaderLevel = RoomMessageHandler.getInstance().selfInfo.GetLeader();

        if (!AppStatus.isInRoom) {
            setButtonEnabled(giftButton, false);
            setButtonEnabled(whisperButton, false);
            setButtonEnabled(atButton, false);
            setButtonEnabled(authorityButton, false);
        } else {
            setButtonEnabled(atButton, true);
        }
        if (roomMode == 1) {
            if (targetUserId != UserInformation.getInstance().getUserId()) {
                setButtonEnabled(whisperButton, true);
                setButtonEnabled(followButton, false);
                setButtonEnabled(giftButton, true);
            }
            setButtonEnabled(atButton, false);
            setButtonEnabled(authorityButton, false);
        }
        Logger.info("song", "RoomConfig.platid : " + RoomConfig.platid);
        Logger.info("song", "myLeader : " + leaderLevel);
        // Authority ladder for rooms on this platform, checked in order: the viewer is the room
        // peer, leader level 100 or more, own level 500 or more, then own level 200 or more only
        // in a non-secret room and not against the peer. Example: myLevel 250 in a public room
        // enables it against a viewer but not against the peer.
        if (RoomConfig.platid == AppStatus.platformId) {
            if (UserInformation.getInstance().getUserId() == RoomConfig.peerid) {
                setButtonEnabled(authorityButton, true);
            } else if (leaderLevel >= 100) {
                setButtonEnabled(authorityButton, true);
            } else if (myLevel >= 500) {
                setButtonEnabled(authorityButton, true);
            } else if (myLevel >= 200 && !RoomConfig.isSecret && targetUserId != RoomConfig.peerid) {
                setButtonEnabled(authorityButton, true);
            } else {
                setButtonEnabled(authorityButton, false);
            }
        }

        // Runs last so it overrides the roomMode 1 gift enable: after an offline entry, gifts can
        // go only to the room peer.
        if (RoomConfig.isOffLineGoRoom && RoomConfig.peerid != targetUserId) {
            setButtonEnabled(giftButton, false);
        }
        // Blacklist state loads here for the target that was set before the first show.
        loadBlackStatus(targetUserId);
    }

    /**
     * Builds a bare UserInfo carrying only plat so loadUserInfo can pick the endpoint. The load
     * starts before show(), and its callbacks update the views when the replies arrive.
     */
    public void showWithPlat(int userId, int plat) {
        this.targetUserId = userId;
        this.userInfo = new UserInfo(plat);
        loadUserInfo();
        show();
    }

    /**
     * Same as showWithPlat, but keeps the caller's UserInfo. Its plat picks the endpoint and its
     * leader level drives the manager label of the menu. Passing null makes loadUserInfo use the
     * room endpoint, and the authority click then does nothing.
     */
    public void showWithInfo(int userId, UserInfo userInfo) {
        this.targetUserId = userId;
        this.userInfo = userInfo;
        loadUserInfo();
        show();
    }

    /**
     * The menu is built on first use and then reused, so its items reflect the levels and flags at
     * that moment; showMenu refreshes only the first label.
     */
    void showManagerMenu() {
        if (managerMenu == null) {
            managerMenu = new ManagerMenuDialog(activity);
        }
        managerMenu.showMenu();
    }

    void showForbidDialog() {
        if (forbidDialog == null) {
            forbidDialog = new ForbidToggleDialog(activity);
        }
        forbidDialog.show();
    }

    /**
     * type is the menu index minus one, as computed in ManagerMenuDialog.onItemSelected. The
     * dialog is created once and reused with each new reason.
     */
    void showKickReason(int type, String reason) {
        if (kickReasonDialog == null) {
            kickReasonDialog = new KickReasonDialog(activity);
        }
        kickReasonDialog.showWithReason(type, reason);
    }

    /**
     * Posts the own id and the target id on the EventBus; the refresh button of the debug dialog
     * reuses this.
     */
    void postDebugEvent() {
        BaseEvent event = new BaseIntEvent(100, 34669160);
        event.setInts(myUserId, targetUserId, 0);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        // Most actions close the card after running. Cases that must keep it open either clear
        // close or return before the dismiss at the end.
        boolean close = true;
        switch (v.getId()) {
            case R.id.bt_at:
                // Mention needs a loaded profile and the target present in the room; otherwise a
                // toast is shown and the card stays open.
                if (!EmptyUtil.isEmpty(simpleInfo) && isUserInRoom(targetUserId)) {
                    if (listener != null)
                        listener.onAt(simpleInfo);
                } else {
                    ToastUtil.showToast(R.string.user_not_in_room);
                    return;
                }
                break;
            case R.id.bt_whisper:
                openChat(simpleInfo);
                break;
            case R.id.bt_concern:
                // Follow toggling keeps the card open, and the result callbacks update the button
                // in place.
                close = false;
                if (followed) {
                    unfollowUser(targetUserId);
                } else {
                    followUser(targetUserId);
                }
                break;
            case R.id.bt_authority:
                // A null userInfo, possible only through showWithInfo, keeps the card open and
                // shows no menu.
                if (userInfo == null)
                    return;
                showManagerMenu();
                break;
            case R.id.bt_sendgift:
                // roomMode 0 requires a loaded profile and room presence. Other modes skip the
                // check and pass simpleInfo, which may still be null, to the listener.
                if (roomMode == 0 && (EmptyUtil.isEmpty(simpleInfo) || !isUserInRoom(targetUserId))) {
                    ToastUtil.showToast(R.string.user_not_in_room);
                    return;
                }
                if (listener != null)
                    listener.onSendGift(simpleInfo);
                break;
            case R.id.ll_report:
                if (listener != null)
                    listener.onReport(1,targetUserId);
                break;
            case R.id.tv_voice_more:
                if (!EmptyUtil.isEmpty(simpleInfo) && isUserInRoom(targetUserId)) {
                    if (listener != null)
                        listener.onVoiceMore(simpleInfo);
                } else {
                    ToastUtil.showToast(R.string.user_not_in_room);
                    return;
                }
                break;
            case R.id.ll_blacklist:
                toggleBlacklist();
                break;
            case R.id.iv_head_pic:
                // Without live info, or when the target is the room's peer, the tap is ignored and
                // the card stays open; otherwise the listener receives the live info.
                if (anchorLive == null || targetUserId == RoomConfig.peerid)
                    return;
                if (listener != null)
                    listener.onAvatarClick(anchorLive);
                break;
            case R.id.root:
                // Before the profile loads there is no uid to open, so the tap only closes the
                // card.
                if (simpleInfo==null){
                    break;
                }
                if (activity!=null){
                    activity.startActivity(PersonCenterActivity.Companion.createIntent(activity,simpleInfo.uid,userPlat));
                }
                break;
            case R.id.id_copy:
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the target id as plain text, whether or not the profile has loaded.
                cm.setPrimaryClip(ClipData.newPlainText("crystal", targetUserId+""));
                ToastUtil.showToast(R.string.id_copy);
                break;
            default:
                break;
        }
        if (close)
            dismiss();
    }

    // 转变成所属网络
    public String translateIsp(String ispCode) {
        // Compares ispCode against the Dianxin, WangTong, YiDong and BGP values of the HostCheack
        // config, in that order, and returns the matching fixed label. A missing config or no
        // match gives the fallback label.
        JSONObject json = BaseConfigManager.getConfigJson(activity, "HostCheack");
        if (json == null) {
            return "其他";
        }
        String Dianxin = json.optString("Dianxin");
        String WangTong = json.optString("WangTong");
        String YiDong = json.optString("YiDong");
        String BGP = json.optString("BGP");

        String isp = "其他";
        if (ispCode.equals(Dianxin))
            isp = "电信";
        else if (ispCode.equals(WangTong))
            isp = "网通";
        else if (ispCode.equals(YiDong))
            isp = "移动";
        else if (ispCode.equals(BGP))
            isp = "BGP小网络";
        else
            isp = "其他";
        return isp;
    }

    /**
     * Moderation menu whose items depend on the own level and on room flags. Positions matter:
     * onItemSelected maps index 0 to mute, index 3 to the debug event and other indices to kick
     * reasons, while the manager label is matched by text first.
     */
    class ManagerMenuDialog extends ItemListDialog {

        String managerLabel = "";
        String[]  menuItems;
        public ManagerMenuDialog(Context context) {
            super(context);
            // 普通用户与管理员用户分别展示不一样的菜单
            managerLabel = resString((userInfo.GetLeader() <= 0) ? R.string.voice_opt_manager : R.string.voice_opt_remove_manager);
            // Both labels are fixed when the menu is built; only the mute label is refreshed
            // later, by refreshForbidLabel.
            String strForbid = resString(talkForbidden?R.string.authority_forbidden_cancel:R.string.authority_forbidden1);
            String strKick = resString(R.string.authority_kick_out_room);

            // Example: myLevel 500 in a room with isLantaRen gives five items: mute, kick, account
            // ban, admin info and the manager label. Without the flag the last one is dropped.
            if (myLevel >= 500) {
                if (RoomConfig.isLantaRen) {
                    menuItems = new String[]{strForbid, strKick,
                            resString(R.string.authority_account_banned),
                            resString(R.string.authority_admin_info),
                            managerLabel};
                } else {
                    menuItems = new String[]{strForbid, strKick,
                            resString(R.string.authority_account_banned),
                            resString(R.string.authority_admin_info)};
                }
            } else if (myLevel >= 300) {
                if (RoomConfig.isLantaRen && RoomMessageHandler.getInstance().selfInfo.isBigPermission(userInfo)) {
                    menuItems = new String[]{strForbid, strKick,
                            managerLabel};
                }else {
                    menuItems = new String[]{strForbid, strKick};
                }
            } else {
                if (RoomConfig.isLantaRen && RoomConfig.meIsAnchor()) {
                    menuItems = new String[]{strForbid, managerLabel};
                } else {
                    menuItems = new String[]{strForbid};
                }
            }

        }

        @Override
        public void onItemSelected(int index) {
            // Matched by text before the index checks, so the manager label works at index 1, 2 or
            // 4. Example with the five-item list: index 1 calls showKickReason(0, kick label),
            // index 2 calls showKickReason(1, ban label), index 3 posts the debug event and index
            // 4 posts the manager event with userInfo.
            if (managerLabel.equals(menuItems[index])) {
                EventBus.getDefault().post(new MultiEvent(4098,  new Object[]{userInfo}));
            } else if (index == 0) {
                showForbidDialog();
            } else if (index == 3) {
                postDebugEvent();
            }else {
                showKickReason(index-1, menuItems[index]);
            }
        }

        @Override
        public ItemListDialog.ItemsInfo createInfo() {
            ItemListDialog.ItemsInfo info = new ItemListDialog.ItemsInfo();
            info.title = resString(R.string.permission);
            info.items = menuItems;
            return info;
        }

        /**
         * The mute label is refreshed after super.show(). refreshForbidLabel does nothing while
         * itemViews or its first entry is null.
         */
        public void showMenu() {
            super.show();
            refreshForbidLabel();
        }

        public void refreshForbidLabel() {
            if (itemViews != null && itemViews[0] != null) {
                itemViews[0].setText(talkForbidden?R.string.authority_forbidden_cancel:R.string.authority_forbidden1);
            }
        }
    }

    /**
     * Callbacks for actions the card hands to its host. onClick and the inner dialogs call them
     * only when a listener is set.
     */
    public interface PersonInfoListener {
        void onAt(RoomUserSimpleInfo info);

        void onSendGift(RoomUserSimpleInfo info);

        void onAvatarClick(LiveInfoBean info);

        void onVoiceMore(RoomUserSimpleInfo info);

        void onReport(int fromType, int uid);

        void onForbid(RoomUserSimpleInfo info, boolean value);

        void onKick(RoomUserSimpleInfo info, String reason, int type);

    }

    private PersonInfoListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void setPersonInfoListener(PersonInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Reason prompt for the kick and ban items. kickType and reason come from showWithReason, and
     * the confirmed text goes to listener.onKick.
     */
    class KickReasonDialog extends InputDialog {

        String reason;
        final String defaultReason = resString(R.string.authority_kick_reason1);

        public KickReasonDialog(Context context) {
            super(context);
        }

        int kickType = 0;

        @Override
        public void onConfirm(CharSequence text) {
            // Empty input uses the default reason. Whitespace-only input is not empty for
            // TextUtils, so it is trimmed to an empty reason and sent as is.
            if (TextUtils.isEmpty(text)) {
                text = defaultReason;
            } else {
                text = text.toString().trim();
            }
            if (listener != null)
                listener.onKick(simpleInfo, text.toString(), kickType);
        }

        @Override
        public InputParams createParams() {
            // Reuses params when the base class holds one, then overwrites the title, the hint
            // and, when a nickname exists, the content, so a reused object carries the latest
            // reason.
            InputParams info = this.params;
            if (info == null) {
                info = new InputParams();
            }

            info.title = this.reason;
            info.hint = defaultReason;
            if (simpleInfo != null && !TextUtils.isEmpty(simpleInfo.nickname)) {
                info.content = activity.getString(R.string.authority_forbidden_content1, simpleInfo.nickname, this.reason);
            }
            return info;
        }

        public void showWithReason(int type, String reason) {
            this.kickType = type;
            this.reason = reason;
            this.show();
        }
    }

    /**
     * Confirmation for muting or unmuting. It sends the opposite of talkForbidden, so the wording
     * and the requested change follow the same flag.
     */
    class ForbidToggleDialog extends TitleContentDialog {
        public ForbidToggleDialog(Context context) {
            super(context);
        }

        @Override
        public void onConfirm() {
            if (listener != null)
                listener.onForbid(simpleInfo, !talkForbidden);
        }

        @Override
        public TextInfo createInfo() {
            TextInfo info = this.info;
            if (info == null) {
                info = new TextInfo();
            }

            info.title = resString(talkForbidden?R.string.authority_forbidden_cancel:R.string.authority_forbidden1);
            // The title doubles as the action text inside the content string.
            info.content = activity.getString(R.string.authority_forbidden_content1, simpleInfo.nickname, info.title);
            return info;
        }
    }

    /**
     * Label and value pair for one row of the debug list; the value is shown through its toString
     * when bound.
     */
    class ManagerItemInfo {
        final String key;
        final Object value;
        public ManagerItemInfo(String key, Object value) {
            this.key = key;
            this.value = value;
        }
        @Override
        public String toString() {
            return "SuperManagerItemInfo [key=" + key + ", value=" + value + "]";
        }
    }

    /**
     * Debug list dialog. setData rebuilds items from scratch, and buildAndShow appends the metric
     * and device rows before showing; the adapter reads items directly.
     */
    class ManagerInfoDialog extends Dialog implements View.OnClickListener {
        final ArrayList<ManagerItemInfo> items = new ArrayList<>();
        InfoAdapter infoAdapter;

        public ManagerInfoDialog() {
            super(activity, R.style.ShareDialog);
        }

        /**
         * Keys missing from data are skipped, so rows appear only for fields present in the reply.
         */
        void addInfo(JSONObject data, String jsonKey, String label) {
            Object value = data.opt(jsonKey);
            if (value != null) {
                items.add(new ManagerItemInfo(label, value));
            }
        }

        ListView infoList;
        EditText ipInput;
        void initViews() {
            TextView okTv = (TextView) findViewById(R.id.tv_sure);
            TextView cancelTv = (TextView) findViewById(R.id.tv_cancle);
            TextView refreshTv = (TextView) findViewById(R.id.tv_refresh);
            okTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            refreshTv.setOnClickListener(this);

            infoList = (ListView) findViewById(R.id.lv_info);
            ipInput = (EditText) findViewById(R.id.ed_ip);
        }

        void buildAndShow(JSONObject data) {
            final String[] keys = {"firstVideoIp", "rate", "roomIp", "resolution"};
            final String[] names = {"第一次视频IP", "丢包率", "房间IP", "分辨率"};

            for (int i = 0; i < keys.length; i++) {
                addInfo(data, keys[i], names[i]);
            }

            // Device rows are added only when the reply carries an appInfo object.
            JSONObject appInfo = data.optJSONObject("appInfo");
            if (appInfo != null) {
                final String[] keys2 = {"pName", "pModel", "ptype", "pVer", "appName", "appVersion", "appBuildVersion"};
                final String[] names2 = {"手机名", "手机型号", "手机系统", "系统版本", "应用名", "应用版本", "编译版本"};
                for (int i = 0; i < keys2.length; i++) {
                    addInfo(appInfo, keys2[i], names2[i]);
                }
            }
            this.show();
        }

        public void setData(JSONObject data) {
            // Null data leaves the previous rows in place and does not show the dialog.
            if (data == null) {
                return;
            }
            Logger.debug("巡管工具箱", data.toString());
            items.clear();
            items.add(new ManagerItemInfo("用户ID", targetUserId));
            addInfo(data, "roomID", "房间ID");

            JSONObject userIpInfo = data.optJSONObject("WanIpInfo");
            if (userIpInfo != null) {

                addInfo(userIpInfo, "ip", "用户IP");
                // Parts are joined as region plus city, a space, then isp. Example: region A, city
                // B and isp C give "AB C". When all three are empty the result is a single space,
                // which trims to empty and falls back to the mapped label of mainIp.
                String wanIp = userIpInfo.optString("region", "")
                        + userIpInfo.optString("city", "")
                        + " "
                        + userIpInfo.optString("isp", "");
                if (!TextUtils.isEmpty(wanIp.trim())) {
                    items.add(new ManagerItemInfo("IP归属地", wanIp));
                } else {
                    String mainip = data.optString("mainIp");
                    items.add(new ManagerItemInfo("IP归属地", translateIsp(mainip)));
                }
            }

            String dns = data.optString("dns");
            // Proxy rows appear only when dns is non-empty. A missing dnsip or cip shows as an
            // empty string, and a missing port as 0.
            if (!TextUtils.isEmpty(dns)) {
                String dnsip = data.optString("dnsip");
                String cip = data.optString("cip");
                int port = data.optInt("port");
                items.add(new ManagerItemInfo("代理域名", dns));
                items.add(new ManagerItemInfo("代理ip", dnsip));
                items.add(new ManagerItemInfo("现连ip", cip));
                items.add(new ManagerItemInfo("端口", port));
            }
            buildAndShow(data);
        }

        /**
         * Creates the adapter on the first call and binds it to the list. Later calls only notify
         * it, since setData changes the same items list.
         */
        void refreshAdapter() {
            if (infoAdapter == null) {
                infoAdapter = new InfoAdapter();
                infoList.setAdapter(infoAdapter);
            } else {
                infoAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sure:
                    // Only a non-empty IP is sent, wrapped as VideoIp JSON in an event carrying
                    // the own and target ids. The dialog closes either way.
                    String ip = ipInput.getText().toString();
                    if (!TextUtils.isEmpty(ip) && RoomMessageHandler.getInstance() != null) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("VideoIp", ip);
                            BaseEvent baseEvent = new BaseIntEvent(100, 34706021, json.toString(), myUserId, targetUserId);
                            EventBus.getDefault().post(baseEvent);
                        } catch (JSONException e) {
                            Logger.logException(e);
                        }
                    }
                    dismiss();
                    break;
                case R.id.tv_cancle:
                    dismiss();
                    break;
                case R.id.tv_refresh:
                    // Refresh only posts the debug event and keeps the dialog open.
                    postDebugEvent();
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_super_manager);
            initViews();
        }

        @Override
        public void show() {
            // Skips showing once the activity is finishing. refreshAdapter must follow
            // super.show(), because the first show runs onCreate, which assigns infoList.
            if (!activity.isFinishing()) {
                super.show();
                refreshAdapter();
            }
        }

        /**
         * Row built in code instead of inflated: the key is aligned left and the value right. The
         * values -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
         */
        class InfoRowHolder {
            final RelativeLayout rowLayout;
            final TextView keyText;
            final TextView valueText;
            public InfoRowHolder() {
                rowLayout = new RelativeLayout(activity);
                rowLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                RelativeLayout.LayoutParams keylp = new RelativeLayout.LayoutParams(-2, -2);
                keyText = new TextView(activity);
                keylp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rowLayout.addView(keyText, keylp);
                keyText.setTextColor(0xff2d2d2d);
                keyText.setTextSize(14f);

                RelativeLayout.LayoutParams valuelp = new RelativeLayout.LayoutParams(-2, -2);
                valueText = new TextView(activity);
                valuelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rowLayout.addView(valueText, valuelp);
                valueText.setTextColor(0x882d2d2d);
                valueText.setTextSize(12f);
            }

            void bind(ManagerItemInfo item) {
                if (item == null) {
                    return;
                }
                keyText.setText(item.key);
                // value is never null here: addInfo skips nulls, and the other rows add strings or
                // ints.
                valueText.setText(item.value.toString());
            }
        }

        class InfoAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return items.size();
            }
            @Override
            public Object getItem(int position) {
                return items.get(position);
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Holder reuse: a new row stores its holder in the tag, and a recycled row reads
                // it back.
                View view = convertView;
                InfoRowHolder holder;
                if (view == null) {
                    holder = new InfoRowHolder();
                    view = holder.rowLayout;
                    view.setTag(holder);
                } else {
                    holder = (InfoRowHolder) view.getTag();
                }
                if (position < items.size()) {
                    holder.bind(items.get(position));
                }
                return view;
            }
        }
    }

    /**
     * roomMode stays 0 with this constructor. The activity is used for strings, for the chat
     * screen and for the inner dialogs.
     */
    public PersonInfoDialogNew(FragmentActivity activity, FragmentManager manager) {
        super(activity, com.welnetro.solo.R.style.Dialog_Tip);
        this.activity = activity;
        this.fragmentManager = manager;
    }

    /**
     * roomMode defaults to 0. Mode 1 relaxes the in-room gift check and enables whisper and gift
     * for other users; follow waits for its status to load.
     */
    public PersonInfoDialogNew(FragmentActivity activity, FragmentManager manager, int roomMode) {
        super(activity, com.welnetro.solo.R.style.Dialog_Tip);
        this.activity = activity;
        this.fragmentManager = manager;
        this.roomMode = roomMode;
    }

    PersonInfoDialogNew.ManagerInfoDialog debugDialog;

    private ImageView sexIcon;
    private NewLevelView levelView;
    public ImageView frameImage;
    private TextView numberText;
    private TextView followButton;

    private ImageView liveIcon;
    private ImageView identifyIcon;
    private TextView nameText;
    private TextView locationText;

    private TextView signText;
    private TextView whisperButton;
    private TextView giftButton;
    private TextView atButton;
    private TextView authorityButton;

    private LinearLayout reportLayout;
    private LinearLayout blacklistLayout;
    private TextView addBlackText;

    private final int colorBlack = 0xff000000;
    private final int colorLightGray = 0xffe0e0e0;
    /**
     * Colour of the id text for a cute number whose cutecolor is 0.
     */
    private final int cuteFallbackColor = 0xff9321fc;

    private final FragmentActivity activity;
    private final com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    private FragmentManager fragmentManager;

    ManagerMenuDialog managerMenu;
    ForbidToggleDialog forbidDialog;
    KickReasonDialog kickReasonDialog;

    HeadFrameIv headFrame;

    private int roomMode = 0;


    UserInfo userInfo;
    /**
     * simpleInfo and anchorLive stay null until a load succeeds; the click handlers check them
     * where it matters.
     */
    RoomUserSimpleInfo simpleInfo;
    LiveInfoBean anchorLive;

    private boolean blacklisted;
    /**
     * Set to true by bindUserInfo and read by the mute dialog and by the menu's first label.
     */
    private boolean talkForbidden;


    /**
     * Set only by showWithPlat and showWithInfo; every request and comparison in the card uses it.
     */
    private int targetUserId;
    /**
     * myLevel is read in initViews, and leaderLevel in updateButtons.
     */
    int myLevel = 0;
    int leaderLevel = 0;
    /**
     * Stays 1 until userInfo or a load sets it. It is compared with AppStatus.platformId to pick
     * plat 1 or 2 for follow requests.
     */
    int userPlat = 1;

}
