/*
 * Runs the anchor-info strip of a live room: the peer's avatar, name, ID and audience count, the
 * follow button, the charm/intimacy counter, the gift-headline ("toutiao") banner with its
 * countdown, the super-anchor activity badge and the row of room users. Room events reach it
 * through handleMessageEvent, handleBaseEvent and the main-thread EventBus subscriber
 * onEventMesage, and each one updates these views or posts chat and float events back onto the
 * EventBus. The headline state (currentTopJs, remainingSeconds, toutiaoTimer) is shared between
 * the banner, its timer and any open WebViewDF dialog, which is kept in sync every second. View
 * clicks bound to this class go through onClick, which first sends guests to login.
 */
package happy.ui.live;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.GuardUserListDF;
import happy.dialog.PersonInfoDialogNew;
import happy.dialog.RoomRankDF;
import happy.entity.ChatContentReceived;
import happy.entity.FloatBean;
import happy.entity.GiftItemEntity;
import happy.entity.GuardSuccessInfo;
import happy.entity.RoomChatImageOnlyBean;
import happy.entity.RoomConfig;
import happy.entity.SpareBean;
import happy.entity.TopJsInfo;
import happy.entity.TtiaoInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.ActionEvent;
import happy.event.BaseIntEvent;
import happy.event.ChatEvent;
import happy.event.IntValueEvent;
import happy.event.ObjectTypedEvent;
import happy.event.ParamsEvent;
import happy.event.TypedEvent;
import happy.socket.ChatMessage;
import happy.socket.RoomMessageHandler;
import happy.socket.StructCodec;
import happy.ui.WebViewActivity;
import happy.ui.WebViewBannerActivity;
import happy.ui.live.controller.BaseRoomToolsController;
import happy.ui.voice.df.WebViewDF;
import happy.util.DensityUtil;
import happy.util.EmptyUtil;
import happy.util.GlideHelper;
import happy.util.HttpUtils2;
import happy.util.ImageUtilsKt;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.PixValue;
import happy.util.ScreenUtil2;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.UserSession;
import happy.util.Utility;
import happy.view.CircularImage;
import happy.view.HeadFrameIv;
import happy.view.IntimacyAddAnimator;
import happy.view.RoomUserAdapter;

import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomAnchorPanel extends BaseRoomToolsController {
    private final String logTag = RoomAnchorPanel.class.getSimpleName();
    public final ImageLoader imageLoader = ImageLoader.getInstance();

    private HeadFrameIv peerImage;
    private TextView liveSign;
    private TextView liveNumber;
    private TextView liveId;
    private ImageView followButton;
    protected RecyclerView userRecycler;
    protected RoomUserAdapter userAdapter;
    private PersonInfoDialogNew profileDialog;
    /**
     * Holds a ChatMessage instance for the panel; nothing in this class reads or writes it after
     * construction.
     */
    private final ChatMessage floatInfo = new ChatMessage();
    //礼物头条
    private Group toutiaoInfoGroup;
    private CircularImage toutiaoHead;
    private ImageView toutiaoBackground;
    private TextView toutiaoTime;
    private TextView toutiaoInfo;
    /**
     * Layout params of the headline background, fetched once and reused so that the expanded (190
     * dp) and collapsed (89 dp) widths can be compared and swapped without repeated lookups.
     */
    private ConstraintLayout.LayoutParams toutiaoParams = null;
    private boolean isFollowing;

    //主播积分
    private TextView scoreText;
    private View scoreLayout;
    private IntimacyAddAnimator scoreAdd;
    /**
     * Charm and intimacy totals shown in scoreText; updateCharm changes them and treats any
     * negative argument as "keep the current value".
     */
    private long charm;
    private long intimacy;
    private TextView anchorScore;
    private double myScore = 0;
    // 超级主播
    private RelativeLayout superAnchorLayout;
    private ImageView activityIcon;
    private TextView activityContent;
    private boolean firstLoad = true;

    /**
     * Details of the headline currently on show, or null when none; it is passed to WebViewDF
     * dialogs and its time field is refreshed when the banner is clicked.
     */
    private TopJsInfo currentTopJs;

    private TextView guardGoText;
    private GuardUserListDF guardDialog;
    private WebViewDF taskDialog;
    private RoomRedComponent redComponent;

    /**
     * Whole seconds left on the headline countdown, written by the timer's onTick and read when
     * syncing or opening the headline dialog.
     */
    private long remainingSeconds;
    private CountDownTimer toutiaoTimer;


    /**
     * initData and bindClicks use views such as peerImage, followButton and scoreLayout that are
     * assigned in init(), so those views must be set before this constructor body runs or both
     * calls fail on null.
     */
    RoomAnchorPanel(FragmentActivity activity, View rootView) {
        super(activity, rootView);
        initData();
        bindClicks();
    }

    /**
     * Resets only the headline state and stops the countdown so it can no longer tick into the
     * views; callers that also want the banner collapsed call resetToutiao afterwards.
     */
    private void clearToutiao() {
        currentTopJs = null;
        remainingSeconds = 0;
        if (toutiaoTimer != null) {
            toutiaoTimer.cancel();
            toutiaoTimer = null;
        }
    }

    /**
     * No-op hook, reached when a guard event targets the peer or when an 8194 action event
     * arrives.
     */
    private void onGuardDismiss() {
    }

    /**
     * Only guards of level 2 or higher produce a room-wide float; lower levels end after the peer
     * check. Several ChatMessage fields carry guard data: fontName holds the room name,
     * serialNumber the room id and fontWeight the guarded user's id. The text fills guard_float
     * with room name, guard level name and target name, and the message is posted as an
     * ObjectTypedEvent of type 4 wrapped in FloatBean(1, ...).
     */
    private void showGuardFloat(GuardSuccessInfo success) {
        if (success.nTidx == RoomConfig.peerid) {
            onGuardDismiss();
        }
        if (success.shLevel >= 2) {
            ChatMessage message = new ChatMessage();
            message.fontSize = 0;
            message.serialNumber = success.nRoomId;
            message.fontName = success.nRoomName;
            message.fromUserName = success.FName;
            message.setColorFromUser(success.nFidx);
            message.fromUserTag = success.FHead;

            message.toUserName = success.TName;
            message.setColorToUser(success.nTidx);
            message.fontWeight = success.nTidx;
            message.content = String.format(activity.getString(R.string.guard_float), message.fontName, Utility.getGuardName(success.shLevel), message.toUserName);
            EventBus.getDefault().post(new ObjectTypedEvent(4, new FloatBean<>(1, message)));
        }
    }

    /**
     * A countdown of zero or less while a headline is showing means the headline has ended, so the
     * state is cleared and the banner collapsed. If no headline is showing, the method carries on
     * and draws the new one.
     */
    private void showToutiaoGift(TtiaoInfo topTwoInfo) {
        if (topTwoInfo.nCount <= 0 && currentTopJs != null) {
            clearToutiao();
            resetToutiao();
            return;
        }
        GiftItemEntity gift = Utility.findGiftById(topTwoInfo.nItemIdx);
        // Unknown gift ids are dropped without touching the current headline.
        if (gift == null) return;
        TopJsInfo topJsInfo = new TopJsInfo();
        // Any earlier timer is cancelled before the new one is created, so only one countdown
        // writes to toutiaoTime at a time.
        clearToutiao();
        currentTopJs = topJsInfo;
        // tp uses nCash when it is non-zero and otherwise unit price times count. For example,
        // sItemvalue "10" with nNum 5 and nCash 0 gives tp 50, while giftTotalPrice is always the
        // unit price times the count. A non-numeric sItemvalue throws NumberFormatException here.
        topJsInfo.tp = topTwoInfo.nCash == 0 ? Integer.parseInt(gift.sItemvalue) * topTwoInfo.nNum : topTwoInfo.nCash;
        topJsInfo.uname = topTwoInfo.szName;
        topJsInfo.uhead = topTwoInfo.szHead;
        topJsInfo.uidx = topTwoInfo.nUserIdx;
        topJsInfo.touname = topTwoInfo.szTName;
        topJsInfo.touhead = topTwoInfo.szTHead;
        topJsInfo.toidx = topTwoInfo.nTUserIdx;
        topJsInfo.zbidx = topTwoInfo.zbidx;
        topJsInfo.giftname = gift.sItemname;
        topJsInfo.giftnum = topTwoInfo.nNum;
        topJsInfo.giftTotalPrice = Integer.parseInt(gift.sItemvalue) * topTwoInfo.nNum;
        showToutiaoPanel();
        GlideHelper.with(activity).load(topTwoInfo.szHead).into(toutiaoHead);
        // The first value is shown at once because the timer's first tick only updates the text
        // after start().
        toutiaoTime.setText(topTwoInfo.nCount + "s");
        toutiaoInfo.setText(activity.getString(R.string.top_title, topTwoInfo.szName, gift.sItemname, topTwoInfo.nNum, gift.sUnitname));
        // Runs nCount seconds with one tick per second; for nCount 30 the timer lasts 30000 ms.
        // Ticks divide milliseconds by 1000 with integer division, so a tick at 29600 ms shows
        // "29s".
        toutiaoTimer = new CountDownTimer(topTwoInfo.nCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = millisUntilFinished / 1000;
                toutiaoTime.setText(remainingSeconds + "s");
                syncTimeToDialog();
            }

            @Override
            public void onFinish() {
                currentTopJs = null;
                remainingSeconds = 0;
                resetToutiao();
            }
        };
        toutiaoTimer.start();
        // Pushes the new headline into an already open WebViewDF so it does not keep showing the
        // previous one.
        syncTopJsToDialog();
    }

    /**
     * Posts an image-only chat item (event 3) to the chat list as a ChatEvent of type 2304;
     * tapping the image opens the fans page dialog.
     */
    private void showFansActive() {
        RoomChatImageOnlyBean bean = new RoomChatImageOnlyBean(R.drawable.fans_active);
        bean.event = 3;
        bean.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecharge();
            }
        };
        EventBus.getDefault().post(new ChatEvent(2304, bean));
    }


    /**
     * Always posts the follow line to chat. The "want to follow" image is added only when the
     * viewer does not yet follow the anchor, and its taps are handled by ChatImageClickListener.
     */
    private void sendFollowMessage(UserInfo userInfo) {
        String content = activity.getString(R.string.follow_anchor2, userInfo.m_sName);
        ChatContentReceived entity = new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_ATTENTION).setContent(content)
                .setUserInfo(userInfo).build();
        EventBus.getDefault().post(new ChatEvent(entity));
        if (!isFollowing) {
            RoomChatImageOnlyBean bean = new RoomChatImageOnlyBean(R.drawable.follow_want);
            bean.clickListener = new ChatImageClickListener(bean);
            EventBus.getDefault().post(new ChatEvent(2304, bean));
        }
    }

    private void refreshCharm() {
        scoreText.setText(activity.getString(R.string.room_charm,
                Utility.formatCount(activity, charm), Utility.formatCount(activity, intimacy)));
    }


    /**
     * Routes numeric room message types to the banner, chat and avatar. Types not listed here are
     * ignored.
     */
    @Override
    public void handleMessageEvent(ParamsEvent event) {
        switch (event.type) {
            case 12288:
                TtiaoInfo info = (TtiaoInfo) event.data[0];
                showToutiaoGift(info);
                break;
            case 12289:
                showFansActive();
                break;
            case 12290:
                // A null user in the payload skips the follow message without error.
                Object userInfo = event.data[0];
                if (userInfo != null)
                    sendFollowMessage((UserInfo) userInfo);
                break;
            case 12294:
                // Reloads the peer's avatar and head frame from the room user list; nothing
                // changes if the peer is not in that list.
                UserInfo user = RoomMessageHandler.getInstance().roomInfo.getUser(String.valueOf(RoomConfig.peerid));
                if (user != null) peerImage.setHeadAndFrame(user.getM_sUserPhoto(), user.headFrameUrl);
                break;
        }
    }

    @Override
    public void handleBaseEvent(TypedEvent event) {
        // Dispatches on subType; every branch casts event.data entries to the types it expects, so
        // a payload of another type throws ClassCastException.
        switch (event.subType) {
            case 3:
                onRoomSwitched();
                break;
            case 4:
                initData();
                break;
            case 5:
                // Marks the anchor as followed, which hides the follow button.
                updateFollowState(true);
                break;
            case 1176:
                // Refreshes the audience count from RoomConfig.AchorNum; a count of 0 goes through
                // the same random fallback as onUserAction.
                onUserAction(RoomConfig.AchorNum);
                break;
            case 1211:
                StructCodec.KeyedHeader avBoxGoldNum = (StructCodec.KeyedHeader) event.data[0];
                Logger.error(logTag, "avBoxGoldNum.nFrame：" + avBoxGoldNum.id);
                break;
            case 1274:
                Logger.info(logTag, "主持人亲密度");
                // Applies the new charm only when the event's room (data2) and anchor (data3)
                // match the current room and peer. The comparison is done on string forms, so
                // number types need not match. Intimacy and the add animation are passed as -1,
                // which updateCharm treats as "leave unchanged".
                SpareBean bean = (SpareBean) event.data[0];
                if (TextUtils.equals(String.valueOf(bean.getData2()), String.valueOf(RoomConfig.roomID))
                        && TextUtils.equals(String.valueOf(bean.getData3()), String.valueOf(RoomConfig.peerid))) {
                    updateCharm(Long.parseLong(String.valueOf(bean.getData4())),-1,-1);
                }
                break;
            case 1279:
                Logger.info(logTag, "用户网络信息");

                String message = (String) event.data[2];
                // If the message is not valid JSON, jsonObject stays null and that null is what
                // the profile dialog receives.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Debug network info is shown only when it concerns the logged-in user and a
                // profile dialog exists.
                if (((int) event.data[0]) == UserInformation.getInstance().getUserId() && profileDialog != null) {
                    profileDialog.showDebugInfo(jsonObject, (int) event.data[1]);
                }
                break;
            case 1294:
                Logger.error("eventbus 开宝箱返回");
                // Only result codes -100 and 0 produce a toast; any other value is taken silently.
                int value = ((StructCodec.SevenFieldBlobPacket) event.data[0]).first;
                switch (value) {
                    case -100:
                        ToastUtil.showToast(R.string.box_open_fail_tip2);
                        break;
                    case 0:
                        ToastUtil.showToast(R.string.box_open_fail_tip1);
                        break;
                }
                break;
            case 1297:
                onUserAction((Integer) event.data[0]);
                break;
            case 1298:
                Logger.info(logTag, "日魅力值更新 主持当日亲密度");
                // Guards against an empty payload before reading three Long values (charm,
                // intimacy, amount added).
                if (EmptyUtil.isEmptyArray(event.data)) { return; }
                updateCharm((Long) event.data[0], (Long) event.data[1], (Long) event.data[2]);
                break;
        }
    }

    /**
     * Sets the audience count text, replacing a count of 0 with a random number.
     */
    @Override
    protected void onUserAction(Integer count) {
        // 人数为 0 时显示 1~99 的随机数
        if (count == 0) {
            // Math.random() lies in [0, 1), so the expression lies in [1, 100) and the int cast
            // gives 1 to 99.
            count = (int) (Math.random() * 99.0 + 1);
        }
        liveNumber.setText("" + count);
    }

    /**
     * Runs on construction and again on base event 4. The add value is 0, so the intimacy
     * animation does not play here.
     */
    private void initData() {
        userRecycler = rootView.findViewById(R.id.id_recyclerview_horizontal);
        showAnchorInfo();
        updateCharm(RoomConfig.onlineCount, RoomConfig.intimacyDay,0);
        requestSuperAnchor();
    }

    /**
     * Opens the fans page in a WebViewDF of 500 dp height.
     */
    private void openRecharge() {
        String url = UrlBuilder2.fansUrl();
        WebViewDF.newInstanceWithHeight(url, PixValue.dip.valueOf(500.0F)).showDialog(activity.getSupportFragmentManager());
    }

    /**
     * Fills in the peer's avatar (with no frame), name and ID, and posts the anchor-ID label as
     * IntValueEvent 305.
     */
    private void showAnchorInfo() {

        peerImage.setHeadAndFrame(RoomConfig.peerHeadImg, "");
        EventBus.getDefault().post(new IntValueEvent(305, new Object[]{activity.getString(R.string.anchor_id) + RoomConfig.peerid}));
        liveSign.setText(RoomConfig.NikeName);
        liveId.setText("ID: " + RoomConfig.peerid);

        // When RoomConfig.isLive is set, the follow state is set to followed and the button
        // hidden. Otherwise the follow state is fetched through loadAnchorInfo.
        if (RoomConfig.isLive) {
           updateFollowState(true);
        } else {
            loadAnchorInfo(RoomConfig.peerid);
        }
    }

    /**
     * 向已打开的对话框同步头条剩余秒数
     */
    private void syncTimeToDialog() {
        // Only a WebViewDF found under the tag "WebViewDF" and currently showing is updated;
        // otherwise the tick is not passed on.
        if (activity == null) return;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("WebViewDF");
        if (fragment instanceof WebViewDF) {
            WebViewDF dialog = (WebViewDF) fragment;
            if (dialog.isShowing()) {
                dialog.setTimeStamp(remainingSeconds);
            }
        }
    }

    /**
     * Same lookup as syncTimeToDialog but passes the whole headline; currentTopJs may be null when
     * no headline is showing.
     */
    private void syncTopJsToDialog() {
        if (activity == null) return;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("WebViewDF");
        if (fragment instanceof WebViewDF) {
            WebViewDF dialog = (WebViewDF) fragment;
            if (dialog.isShowing()) {
                dialog.setTopJsInfo(currentTopJs);
            }
        }
    }

    /**
     * Asks the activity service for the peer's current super-anchor activity, signing the request
     * with a live key and sending the peer id as lrUserIdx. A network failure hides the badge, and
     * a success response is handled by parseSuperAnchor.
     */
    private void requestSuperAnchor() {
        Logger.info(logTag, "getSuperAnchorInfo");
        RequestParams params = new RequestParams();
        String key = LiveKeyManager.buildLiveKey();
        params.put("lrUserIdx", RoomConfig.peerid);
        String nowUrl = UrlBuilder2.nowActivityUrl();
        HttpUtils2.getAsyncWithParams(nowUrl, key, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                Logger.error(logTag, "onFailure 1: " + response);
                super.onFailure(statusCode, headers, response, throwable);
                superAnchorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.error(logTag, "getSuperAnchorInfo == " + response);
                parseSuperAnchor(response);
            }
        });
    }

    /**
     * Routes these views' clicks to onClick, where guests are redirected before any switch case
     * runs. guard_go is bound in init only on non-home platforms, and the headline and score views
     * get their own listeners there.
     */
    private void bindClicks() {
        peerImage.setOnClickListener(this);
        followButton.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        rootView.findViewById(R.id.lyTasks).setOnClickListener(this);
        rootView.findViewById(R.id.tv_gold_num).setOnClickListener(this);
        rootView.findViewById(R.id.iv_box).setOnClickListener(this);
    }

    /**
     * Called when the intimacy add animation finishes, so the counter shows the final totals
     * afterwards.
     */
    private void onScoreAdd() {
        refreshCharm();
    }

    //点击礼物头条
    private void onToutiaoClick(View v) {
        // Guests are sent to login instead of seeing the headline page.
        if (UserSession.isGuest()) {
            UserSession.redirectToLogin(true, activity);
            return;
        }
        // Page 2 opens the headline page with no current headline and page 3 opens it for the live
        // headline. The remaining seconds are copied into currentTopJs first so the dialog starts
        // from the right countdown.
        int page = 2;
        if (currentTopJs != null) {
            page = 3;
            currentTopJs.time = remainingSeconds;
        }
        String url = UrlBuilder2.headlinesUrl(page);
        // Centered dialog of 320 by 364 dp; setTopJsInfo receives null when no headline is active.
        WebViewDF df = WebViewDF.newInstanceWithArgs(url, 1, Gravity.CENTER, DensityUtil.dp2px(320.0F), DensityUtil.dp2px(364.0F));
        df.setTopJsInfo(currentTopJs);
        df.showDialog(activity.getSupportFragmentManager());
    }

    /**
     * Opens the score exchange page in WebViewBannerActivity with its title bar shown.
     */
    private void openScoreWeb(View v) {
        Intent intent = new Intent(activity, WebViewBannerActivity.class);
        intent.putExtra("weburl", UrlBuilder2.exchangeUrl());
        intent.putExtra("webtitle", activity.getString(R.string.my_score));
        intent.putExtra("isShowTitle", true);
        activity.startActivity(intent);
    }

    /**
     * Collapses the banner to 89 dp; the info group is hidden only when the width actually
     * changes. The "no headline" artwork is set on every call.
     */
    private void resetToutiao() {
        if (toutiaoParams == null) toutiaoParams = (ConstraintLayout.LayoutParams) toutiaoBackground.getLayoutParams();
        if (toutiaoParams.width != DensityUtil.dp2px(89.0F)) {
            toutiaoParams.width = DensityUtil.dp2px(89.0F);
            toutiaoBackground.setLayoutParams(toutiaoParams);
            toutiaoInfoGroup.setVisibility(View.GONE);
        }
        ImageUtilsKt.showWebpResource(toutiaoBackground, R.drawable.no_toutiao_bg, 1);
    }

    /**
     * Negative arguments mean "keep the current value", and if all three are negative nothing is
     * redrawn. The animation plays only for a positive add. For example, (500, -1, -1) sets charm
     * to 500, keeps intimacy and shows no animation, while clear() passes (0, 0, 0) to zero both
     * totals without animating.
     */
    private void updateCharm(long nowCharm, long nowIntimacy, long add) {
        if (nowCharm < 0 && nowIntimacy < 0 && add < 0) {
            return;
        }
        if (nowCharm >= 0) {
            this.charm = nowCharm;
        }
        if (nowIntimacy >= 0) {
            this.intimacy = nowIntimacy;
        }
        if (add>0) {
            scoreAdd.show(add);
        }
        refreshCharm();
    }

    /**
     * Does nothing unless code is 1. A data object with id above 0 fills and shows the badge,
     * otherwise the badge is hidden. Any exception during parsing, such as a bad hex colour, an
     * oversized digit string or a background that is not a GradientDrawable, also hides it.
     */
    private void parseSuperAnchor(JSONObject json) {
        try {
            if (json.optInt("code") == 1) {
                JSONObject data = json.optJSONObject("data");
                if (data != null && data.optInt("id") > 0) {
                    String image = data.optString("image");
                    if (!TextUtils.isEmpty(image)) {
                        imageLoader.displayImage(image, activityIcon);
                    }
                    // Each "myrank" entry with both Text and TextColor becomes one coloured
                    // segment followed by a space. Entries missing either field are skipped.
                    JSONArray arrayList = data.optJSONArray("myrank");
                    if (arrayList != null && arrayList.length() > 0) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        for (int i = 0; i < arrayList.length(); i++) {
                            JSONObject jsonObject = arrayList.optJSONObject(i);
                            if (jsonObject != null) {
                                String text = jsonObject.optString("Text");
                                String color = jsonObject.optString("TextColor");
                                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(color)) {
                                    // "#RRGGBB" 转为不透明颜色值
                                    color = color.substring(1);
                                    // Subtracting 16777216 (2^24) sets the alpha byte to FF in
                                    // two's complement; for example, "#FF0000" gives 16711680 -
                                    // 16777216 = -65536, which is 0xFFFF0000.
                                    int icolor = Integer.parseInt(color, 16) - 16777216;
                                    Logger.error(logTag, "文字颜色 = " + icolor);

                                    // Digit-only strings longer than five characters are parsed,
                                    // and values above 100000 are shortened through
                                    // Utility.formatCount; "250000" is shortened, while "100000"
                                    // keeps its text.
                                    if (text.length()>5 && TextUtils.isDigitsOnly(text)) {
                                        long count = Long.valueOf(text);
                                        if (count>100000) {
                                            text = Utility.formatCount(activity, count);
                                        }
                                    }

                                    SpannableString spannableString = new SpannableString(text);
                                    spannableString.setSpan(new ForegroundColorSpan(icolor),0, text.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableStringBuilder.append(spannableString);
                                    spannableStringBuilder.append(" ");
                                }
                            }
                        }
                        // Each kept segment adds at least two characters, so a length above 1
                        // means at least one segment was built. Otherwise the previous content
                        // stays.
                        if (spannableStringBuilder.length()>1) {
                            activityContent.setText(spannableStringBuilder);
                        }
                    }
                    String backColor = data.optString("backgroudColor");
                    if (!TextUtils.isEmpty(backColor) &&!TextUtils.isEmpty(backColor)) {
                        // "#RRGGBB" 转为半透明背景色
                        backColor = backColor.substring(1);
                        // Subtracting the constant from the RRGGBB value sets a non-opaque alpha
                        // byte in the top eight bits, as the comment above states.
                        int icolor = Integer.parseInt(backColor, 16) - 1308622848;
                        Logger.error(logTag, "背景颜色 = " + icolor);
                        GradientDrawable gradientDrawable = (GradientDrawable) superAnchorLayout.getBackground();
                        gradientDrawable.setColor(icolor);
                        superAnchorLayout.setBackground(gradientDrawable);
                    }

                    // The URL and name are captured once per response, and the badge opens the
                    // activity page only when both are non-empty.
                    String activityUrl = data.optString("activityUrl", null);
                    String activityName = data.optString("name", null);
                    superAnchorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(activityUrl) && !TextUtils.isEmpty(activityName)) {
                                Intent intent = new Intent(activity, WebViewBannerActivity.class);
                                intent.putExtra("weburl", activityUrl);
                                intent.putExtra("webtitle", activityName);
                                intent.putExtra("lrUserIdx", RoomConfig.peerid);
                                activity.startActivity(intent);
                            }
                        }
                    });
                    superAnchorLayout.setVisibility(View.VISIBLE);
                    data.optInt("tims");
                } else {
                    superAnchorLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            superAnchorLayout.setVisibility(View.GONE);
            Logger.logException(e);
        }
    }

    @Override
    public void clear() {
        if (guardDialog != null && guardDialog.isShowing()) {
            guardDialog.dismiss();
        }
        guardGoText.setText(R.string.guard_title);
        if (userAdapter == null) {
            return;
        }
        // Zeroes both totals and empties the user row; the task dialog is dropped so the next tap
        // builds one for the new peer.
        updateCharm(0,0,0);
        userAdapter.setNewData(null);
        if (taskDialog != null) {
            taskDialog.dismissAllowingStateLoss();
            taskDialog = null;
        }
        RoomConfig.Shop_Url = null;
        if (redComponent != null) redComponent.clear();
    }

    @Override
    public void destroy() {
        // Cancels the headline countdown before the base teardown so its ticks cannot touch views
        // afterwards.
        clearToutiao();
        super.destroy();
        if (redComponent != null) redComponent.destroy();
    }

    /**
     * Expands the banner to 190 dp and shows the info group, mirroring resetToutiao; the headline
     * artwork is set on every call.
     */
    public void showToutiaoPanel() {
        if (toutiaoParams == null) toutiaoParams = (ConstraintLayout.LayoutParams) toutiaoBackground.getLayoutParams();
        if (toutiaoParams.width != DensityUtil.dp2px(190.0F)) {
            toutiaoParams.width = DensityUtil.dp2px(190.0F);
            toutiaoBackground.setLayoutParams(toutiaoParams);
            toutiaoInfoGroup.setVisibility(View.VISIBLE);
        }
        ImageUtilsKt.showWebpResource(toutiaoBackground, R.drawable.toutiao_bg, 1);
    }

    @Override
    protected void onBalanceChanged(double score) {
        anchorScore.setText(activity.getString(R.string.my_score1, (int) score));
    }

    /**
     * Refills the user row under the shared lock. The adapter, its click handler and the 2 dp
     * spacing are created only on the first call, so repeated resets do not stack item
     * decorations.
     */
    @Override
    protected void onRoomReset() {
        super.onRoomReset();
        synchronized (lock) {
            List<UserInfo> data = getUserList();
            if (userAdapter == null) {
                userAdapter = new RoomUserAdapter();
                userAdapter.bindToRecyclerView(userRecycler);
                userRecycler.setAdapter(userAdapter);
                userAdapter.setOnItemClickListener((adapter, view, position) -> {
                    UserInfo item = userAdapter.getData().get(position);
                    // Entries whose id is 0 are not opened in the profile view.
                    if (item.getIntID() != 0) {
                        showPersonInfo(item.getIntID());
                    }
                });
                userRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.right = ScreenUtil2.dp2px(activity, 2.0F);
                    }
                });
            }
            userAdapter.setNewData(data);
        }
    }

    @Override
    public void init() {
        super.init();
        peerImage = rootView.findViewById(R.id.peerimage);
        liveSign = rootView.findViewById(R.id.livesignTxt);
        liveNumber = rootView.findViewById(R.id.livenumberTxt);
        liveId = rootView.findViewById(R.id.liveIdTxt);
        followButton = rootView.findViewById(R.id.livesignfollow);

        scoreLayout = rootView.findViewById(R.id.lyScore);
        scoreText = rootView.findViewById(R.id.score);

        scoreAdd = new IntimacyAddAnimator((RelativeLayout) rootView.findViewById(R.id.scoreAdd), activity);
        scoreAdd.setOnFinishListener(() -> onScoreAdd());

        View rankGo = rootView.findViewById(R.id.room_rank_go);
        View guardGo = rootView.findViewById(R.id.guard_go);
        guardGoText = rootView.findViewById(R.id.guard_go_text);
        // On the home platform the score counter is shown and the guard entry hidden. Elsewhere
        // the guard entry is shown and gets its click handler. The rank entry is hidden in both
        // cases.
        if (RoomConfig.platid == AppStatus.PLATFORM_ID) {
            scoreLayout.setVisibility(View.VISIBLE);
            rankGo.setVisibility(View.GONE);
            guardGo.setVisibility(View.GONE);
        } else {
            scoreLayout.setVisibility(View.GONE);
            rankGo.setVisibility(View.GONE);
            guardGo.setVisibility(View.VISIBLE);
            guardGo.setOnClickListener(this);
        }
        superAnchorLayout = rootView.findViewById(R.id.lySuperAnchor);
        activityIcon = rootView.findViewById(R.id.activityIcon);
        activityContent = rootView.findViewById(R.id.activityContent);

        toutiaoInfoGroup = rootView.findViewById(R.id.toutiao_info_group);
        toutiaoHead = rootView.findViewById(R.id.toutiao_head);
        toutiaoBackground = rootView.findViewById(R.id.toutiao_bg);
        toutiaoTime = rootView.findViewById(R.id.toutiao_time);
        toutiaoInfo = rootView.findViewById(R.id.toutiao_info);
        toutiaoBackground.setOnClickListener(this::onToutiaoClick);

        redComponent = new RoomRedComponent(activity, rootView);

        anchorScore = rootView.findViewById(R.id.room_anchor_score);
        anchorScore.setOnClickListener(this::openScoreWeb);
        // The anchor score is shown only while RoomConfig.isLive is set or when the viewer is the
        // peer, and starts at 0 until onBalanceChanged is called again.
        if (RoomConfig.isLive || RoomConfig.peerid == UserInformation.getInstance().getUserId()) {
            anchorScore.setVisibility(View.VISIBLE);
            onBalanceChanged(0);
        } else {
            anchorScore.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Re-enables following once room data is loaded.
        followButton.setEnabled(true);
    }

    /**
     * 点击尝试关注
     */
    @Override
    public void onChatImageClick(RoomChatImageOnlyBean msg) {
        // Requests a follow when the viewer is not yet following. Otherwise the image is marked
        // removed and an empty ChatEvent 2305 is posted for the chat list.
        if (!isFollowing) {
            requestFollow(RoomConfig.peerid, null);
        } else {
            ToastUtil.showToast("您已经关注主播啦");
            msg.isRemoved = true;
            EventBus.getDefault().post(new ChatEvent(2305, new Object[]{}));
        }
    }

    @Override
    public void onClick(View view) {
        if (UserSession.isGuest()) {
            UserSession.redirectToLogin(true, activity);
            return;
        }

        Intent intent;
        switch (view.getId()) {
            case R.id.guard_go:
                // A new guard dialog is made on each tap and kept in guardDialog so clear() can
                // dismiss it.
                guardDialog = new GuardUserListDF();
                guardDialog.showDialog(activity.getSupportFragmentManager());
                break;
            case R.id.room_rank_go:
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("weburl", UrlBuilder2.roomRankUrl(RoomConfig.peerid));
                intent.putExtra("webtitle", activity.getString(R.string.rank_list));
                activity.startActivity(intent);
                break;
            case R.id.peerimage:
                showPersonInfo(RoomConfig.peerid);
                break;
            case R.id.livesignfollow:
                // 已关注则打开粉丝页
                if (isFollowing) {
                    openRecharge();
                    break;
                }
                requestFollow(RoomConfig.peerid, null);
                break;
            case R.id.lyScore:
                RoomRankDF roomRankDF = new RoomRankDF();
                roomRankDF.showDialog(activity.getSupportFragmentManager());
                break;
            case R.id.lyTasks:
                // The task dialog is built once for the current peer and reused until clear()
                // drops it.
                if (taskDialog == null) {
                    taskDialog = WebViewDF.newInstance(UrlBuilder2.scoreTaskUrl(RoomConfig.peerid));
                }
                taskDialog.showDialog(activity.getSupportFragmentManager());
                break;
            case R.id.room_anchor_score:
                intent = new Intent(activity, WebViewBannerActivity.class);
                intent.putExtra("weburl", UrlBuilder2.exchangeUrl());
                intent.putExtra("webtitle", activity.getString(R.string.my_score));
                intent.putExtra("isShowTitle", true);
                activity.startActivity(intent);
                break;
            case R.id.tv_gold_num:
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("weburl", UrlBuilder2.treasureTopUrl());
                intent.putExtra("webtitle", activity.getString(R.string.box_title));
                activity.startActivity(intent);
                break;
            case R.id.iv_box:
                //黄金宝箱
                EventBus.getDefault().post(new BaseIntEvent(100, 2228759));
                break;
        }
    }

    /**
     * Runs on the main thread, so guard floats and dismissals can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMesage(ActionEvent event) {
        switch (event.type) {
            case 8193:
                showGuardFloat((GuardSuccessInfo) event.data[0]);
                break;
            case 8194:
                onGuardDismiss();
                break;
        }
    }

    @Override
    public void updateFollowState(boolean following) {
        followButton.setVisibility(following ? View.GONE : View.VISIBLE);
        isFollowing = following;
    }
}
