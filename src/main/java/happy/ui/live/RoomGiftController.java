/*
 * Runs the gift side of a live room. Incoming gift, win and float messages arrive as
 * ObjectTypedEvent on the main thread and are routed by subType to chat lines, runway and bullet
 * floats, svga effects, the prize layout and the gift dialog. Outgoing sends come from the dialog
 * callback, the quick-gift view, the jieHu button and events. They pass through sendGiftWithCheck
 * or sendPackageGift, which post BaseIntEvent code 100 for other subscribers to transmit.
 * lastSendGift carries the latest send so it can be repeated. The constructor registers with
 * EventBus, setSvgView enables effects, clear resets per-room state, and destroy unregisters.
 */
package happy.ui.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dataManager.PackGiftDataManager;
import happy.dialog.LeaveMessageDialog;
import happy.entity.ChatContentReceived;
import happy.entity.FloatBean;
import happy.entity.GiftItemEntity;
import happy.entity.GiftSelectUser;
import happy.entity.GiftSendUser;
import happy.entity.LevelGradle;
import happy.entity.LuckyBean;
import happy.entity.LuckyBroadcast;
import happy.entity.PrizeInfo;
import happy.entity.RoomConfig;
import happy.entity.RoomFloatBean;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.SVGInfo;
import happy.entity.SendGiftEntity;
import happy.entity.UpLevel;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.BaseIntEvent;
import happy.event.ChatEvent;
import happy.event.ObjectTypedEvent;
import happy.service.DownBaseConfigService;
import happy.socket.GiftItem;
import happy.ui.svg.SvgPlayerFragment;
import happy.util.AppConfigManager;
import happy.util.BundleFactory;
import happy.util.EmptyUtil;
import happy.util.GiftItemPool;
import happy.util.GiftUtils;
import happy.util.Logger;
import happy.util.PlayMusicManager;
import happy.util.ToastUtil;
import happy.util.UserSession;
import happy.util.Utility;
import happy.util.prefs.UserPrefs;
import happy.view.CustomView;
import happy.view.GiftControlShowView;
import happy.view.QuickGiftView;
import happy.view.effect.PrizeLayout;
import happy.view.floatView.BaseBulletAnimator;
import happy.view.floatView.BulletLayout;
import happy.view.floatView.FloatBulletAdapter;
import happy.view.floatView.GameBulletAnimator;
import happy.view.floatView.NewWinBulletAnimator;
import happy.view.floatView.RoomFloatAdapter;
import happy.view.floatView.UpLevelFloatView;
import happy.view.giftDialog.GiftDialog;
import happy.view.giftDialog.GiftSelectionListener;

import luckynumber.LuckyNumberView;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import countdown.CountdownCallback;
import countdown.CountdownTimer;

/**
 * LiveController supplies the clear, destroy and resetUI lifecycle hooks, CountdownCallback
 * supplies stopCountdown, and GiftDialog.GiftSendCallback routes dialog sends into onSendGift.
 */
public class RoomGiftController implements LiveController, CountdownCallback, GiftDialog.GiftSendCallback {

    private FragmentActivity activity;
    private View rootView;
    private GiftControlShowView giftControlView;
    private ConstraintLayout.LayoutParams giftControlParams;
    private Group jieHuGroup;
    private ImageView jieHuGiftImage;
    private ImageView jieHuStartImage;
    private QuickGiftView quickGiftView;
    private GiftDialog giftDialog;
    private FragmentManager fragmentManager;
    private FloatBulletAdapter bulletAdapter;
    private RoomFloatAdapter oddsGiftFloat;
    private RoomFloatAdapter oddsGiftSeniorFloat;
    private PrizeLayout prizeLayout;
    private NewWinBulletAnimator rankFloat;
    private BulletLayout bulletLayout;
    private LeaveMessageDialog inputDialog;
    /**
     * Target of the leave-message dialog. The dialog's onSubmit reads these fields when it fires,
     * so a reused dialog always posts for the values set by the latest showGiftInputDialog call.
     */
    private int inputUserId;
    private int inputNum;
    /**
     * Shared scratch values, overwritten for each incoming gift by showNormalGift and by event
     * cases 1129 and 1284; they hold no state between gifts.
     */
    private int effectId = 0;
    private int effNum;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Sender name shown in place of the real one when a hot gift arrives with its hidden flag set.
     */
    private String secretUserName;
    /**
     * When non-null, a click on jieHuStartImage sends this gift to the room peer in quantity 18
     * and starts the countdown.
     */
    private GiftItemEntity pendingGift;
    /**
     * Built in the constructor with 25000 ms total and 1000 ms ticks; stopCountdown and resetUI
     * cancel it and hide jieHuGroup.
     */
    private CountdownTimer countdownTimer;
    private UpLevelFloatView upLevelFloat;
    private GameBulletAnimator gameFloat;
    /**
     * True until the gift dialog has been pointed at the room peer once; clear() sets it back so
     * the next dialog opening retargets the current room.
     */
    private boolean needRefresh = true;
    private LuckyNumberView luckyNumberView;
    private CustomView customView;
    private BubbleTipQueue acrossPhotoView;
    private GiftPopupHelper luckyController;

    /**
     * Every view lookup below expects these ids inside rootView. The layout-params cast requires
     * giftControlView to sit in a ConstraintLayout. Registering with EventBus here means destroy()
     * must run to unregister.
     */
    public RoomGiftController(FragmentActivity activity, View rootView, FragmentManager fragmentManager) {
        this.activity = activity;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
        giftControlView = rootView.findViewById(R.id.gift_content_ll);
        // The same params object is kept so the dialog's selection listener can change its
        // constraints and reapply it later.
        giftControlParams = (ConstraintLayout.LayoutParams) giftControlView.getLayoutParams();

        jieHuGroup = rootView.findViewById(R.id.rl_jiehu);
        jieHuGiftImage = rootView.findViewById(R.id.iv_jiehu_gift);
        jieHuStartImage = rootView.findViewById(R.id.iv_jiehu_start);

        quickGiftView = rootView.findViewById(R.id.gift_progress_view);
        quickGiftView.setOnClickListener(view -> onSendGiftClick(view));
        prizeLayout = rootView.findViewById(R.id.prizeLayout);
        rankFloat = new NewWinBulletAnimator(activity, rootView.findViewById(R.id.rl_frrank));
        upLevelFloat = new UpLevelFloatView(activity, rootView.findViewById(R.id.uplevel_float));
        gameFloat = new GameBulletAnimator(activity, rootView.findViewById(R.id.room_game_float));
        jieHuStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login before any send is attempted.
                if (UserSession.isGuest()) {
                    UserSession.redirectToLogin(true, activity);
                    return;
                }
                if (pendingGift != null) {
                    // sendGift returns true only after the send event was posted, so the countdown
                    // starts only for a send that went out.
                    if (sendGift(RoomConfig.peerid, RoomConfig.NikeName, pendingGift, 18)) {
                        countdownTimer.start();
                    }
                }
            }
        });

        bulletLayout = rootView.findViewById(R.id.room_float);
        bulletAdapter = new FloatBulletAdapter(activity);
        bulletLayout.setAdapter(bulletAdapter);

        luckyNumberView = new LuckyNumberView(activity, rootView.findViewById(R.id.lianghao_view));
        secretUserName = activity.getString(R.string.secret_user);
        // 25000 ms total, ticking every 1000 ms, with this controller as callback.
        countdownTimer = new CountdownTimer(25000, 1000, this);
        customView = rootView.findViewById(R.id.custom_view);
        EventBus.getDefault().register(this);
        acrossPhotoView = new BubbleTipQueue(activity, rootView.findViewById(R.id.across_photo));

        // Preferences are read once per controller and copied into static RoomConfig fields that
        // the display methods check. The gift-type setting defaults to 0 and every boolean switch
        // defaults to true.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("happy88Properties", Context.MODE_PRIVATE);

        RoomConfig.isShowGiftType = sharedPreferences.getInt("show_present_num", 0);
        RoomConfig.giftEffect = sharedPreferences.getBoolean("gift_effect", true);//礼物动效
        RoomConfig.giftAudio = sharedPreferences.getBoolean("gift_audio", true);//礼物动效音乐
        RoomConfig.giftRunway = sharedPreferences.getBoolean("gift_runway", true);//礼物飞屏
        RoomConfig.isOddsVibrator = sharedPreferences.getBoolean("odds_vibrator", true);
        RoomConfig.isOddsFloatOpen = sharedPreferences.getBoolean("odds_float", true);//倍率球
    }

    /**
     * Wraps a send into BaseIntEvent with code 100 and the given message type; argument order is
     * index, target user, count, mode.
     */
    private void postGiftEvent(int type, int index, int userId, int num, int mode) {
        BaseIntEvent baseIntEvent = new BaseIntEvent(100, type, index, userId, num, mode);
        EventBus.getDefault().post(baseIntEvent);
    }

    /**
     * Same shape as postGiftEvent with a fixed message type, and the last slot carries the
     * show-type setting.
     */
    private void postDefaultGiftEvent(int index, int userId, int num, int showType) {
        BaseIntEvent baseIntEvent = new BaseIntEvent(100, 1057537, index, userId, num, showType);
        EventBus.getDefault().post(baseIntEvent);
    }

    private void postOfflineGiftEvent(int index, int num, int mode, int userId) {
        // The argument order differs from the online events: count and mode come before the target
        // user, and RoomConfig.isShowGiftType sits between them.
        BaseIntEvent baseIntEvent = new BaseIntEvent(100, 34669350, index, num, mode, RoomConfig.isShowGiftType, userId);
        EventBus.getDefault().post(baseIntEvent);
    }

    /**
     * Routes by bean.type: 6 goes to the level-up view and 4 to the game float. Anything else,
     * such as the type-5 big-gift float from event 1129, goes to the bullet adapter.
     */
    private void dispatchFloat(FloatBean bean) {
        if (bean.type == 6) {
            dispatchUpLevel(bean);
        } else if (bean.type == 4) {
            dispatchGameFloat(bean);
        } else {
            if (bulletAdapter != null) {
                bulletAdapter.add(bean);
            }
        }
    }

    private void dispatchGameFloat(FloatBean bean) {
        if (gameFloat != null) {
            gameFloat.add(bean);
        }
    }

    /**
     * Until this is called svgView stays null, and every svga path (gift effects, entry
     * animations, asset playback) is skipped.
     */
    public void setSvgView(SvgPlayerFragment svgView) {
        this.svgView = svgView;
    }

    private void showGiftItem(GiftItem gi, GiftItemEntity entity) {
        // With the runway switch off, neither the runway entry nor the chat line below appears.
        if (!RoomConfig.giftRunway) {
            return;
        }
        // Gifts with showType 20000 are hidden from viewers under base level 500 unless they sent
        // or received it; for example, a level-300 viewer watching two other users gets nothing.
        if (UserInformation.getInstance().getBaseLevel() < 500 && gi.showType == 20000 && gi.fromUserId != UserPrefs.getIndexInt() && gi.toUserId != UserPrefs.getIndexInt()) {
            return;
        }
        Logger.info("RoomGiftAnimationControl", "showGiftItem photo: " + gi.fromUserPhoto);
        // Starting one above the threshold lets non-mobile gifts always pass the duration test
        // below.
        long duration = AppStatus.runwayThreshold + 1;
        // Mobile gifts take their value from sItemvalue, which must be numeric, and go to the
        // runway queue. Duration becomes value times count, e.g. 10 × 5 = 50, and the chat line
        // follows only if 50 exceeds runwayThreshold.
        if (entity.isMobileGift()) {
            gi.itemValue = Integer.parseInt(entity.sItemvalue);
            giftControlView.enqueueGift(gi);
            duration = (long) gi.itemValue * gi.sendNum;
        }
        // No chat line for item 202, nor when the local user is both sender and receiver.
        if (gi.itemIndex != 202 && ((gi.fromUserId != AppStatus.userId || gi.toUserId != AppStatus.userId) && duration > AppStatus.runwayThreshold)) {
            showGiftMessage(gi, entity);
        }
    }

    /**
     * Plays an entry animation only when the user has level info, the config maps it to a grade
     * with an entry animation, and svgView is set.
     */
    private void showLevelEnter(UserInfo enterInfo) {
        if (enterInfo.levelInfo != null) {
            Pair<LevelGradle, Integer> enterPair = AppConfigManager.getInstances().getLevelEnterPair(enterInfo.levelInfo, enterInfo.enterType);
            if (enterPair != null && enterPair.getFirst() != null && enterPair.getFirst().hasEnter() && svgView != null) {
                //进场动画
                SVGInfo svgInfo = new SVGInfo(enterInfo, enterPair.getSecond(), enterPair.getFirst().enterUrl);
                svgView.enqueue(svgInfo, false);
            }
        }
    }

    private SvgPlayerFragment svgView;

    private void dispatchUpLevel(FloatBean<UpLevel> bean) {
        if (upLevelFloat != null) {
            upLevelFloat.add(bean);
        }
    }


    private void showLuckyWin(LuckyBean bean) {
        Logger.info("RoomGiftAnimationControl", "中奖 showWinLucky --- " + bean);
        // Null beans, non-positive item indexes and gifts unknown to GiftUtils are dropped before
        // anything is shown.
        if (bean == null || bean.nItemindex <= 0) {
            return;
        }
        GiftItemEntity entity = getGiftItem(bean.nItemindex);
        if (entity == null) {
            return;
        }
        String fromName = bean.getUsername(activity);
        String head = bean.getHead();
        Logger.info("RoomGiftAnimationControl", "中奖 fromName: " + fromName);
        // 收入判断fromid 如果相等则显示
        if (bean.nFromUseridx == UserPrefs.getIndexInt()) {
            // 收入
            dismissGiftPanel();
            // Prefers the odds count and falls back to the total multiple when it is zero or less.
            // For example, nOddsCount 0 with a total of 120 gives 120.
            int multi = bean.nOddsCount > 0 ? bean.nOddsCount : bean.getTotalMultiple();
            // The prize animation needs at least 100x and effects enabled; a 150x win of
            // 80,000,000 goes to the purple tier in showPrizeByAmount.
            if (multi >= 100 && RoomConfig.giftEffect) {
                showPrizeByAmount(bean.nCash, multi);
            }
            UserInfo userInfo = new UserInfo(bean.nFromUseridx, fromName, bean.nLevel, bean.nMobLevel);

            Logger.info("RoomGiftAnimationControl", "lucky user level = " + userInfo.GetLevel() + ", " + userInfo.getSependLevel());
            // The chat line goes only to the winner's own client, with content style 2.
            sendChatMessage(activity.getString(R.string.lucky_award_tip1, fromName, entity.sItemname, bean.getLuckyText(activity, 3)), true, 2, 0, userInfo);
        }

        // Every win that passed the checks above reaches the runway view, whether or not the local
        // user won it.
        if (RoomConfig.giftRunway) {
            giftControlView.showLuckyBean(bean);
        }
    }


    private void showLuckyBroadcast(LuckyBroadcast bean) {
        Logger.info("RoomGiftAnimationControl", "中奖广播------bean: " + bean);
        if (bean == null || bean.itemidx <= 0) {
            return;
        }
        GiftItemEntity entity = getGiftItem(bean.itemidx);
        if (entity == null) {
            return;
        }
        // Broadcasts with showType 0 or below are not displayed at all.
        if (bean.showType <= 0) {
            return;
        }
        String fromName = bean.getFromName(activity);
        String head = bean.getHead();
        Logger.info("RoomGiftAnimationControl", "中奖广播------fromName: " + fromName);
        RoomFloatBean floatBean = new RoomFloatBean(fromName, head);
        floatBean.giftIcon = entity.GiftImg;
        floatBean.userId = bean.nFIdx;
        floatBean.winCoin = bean.nCash;
        floatBean.winMulti = bean.nOddsCount;
        floatBean.floatWinType = bean.floatWinType;
        floatBean.zbIdx = bean.zbIdx;
        floatBean.zPlatfrom = bean.zPlatfrom;
        floatBean.text = bean.getLuckyText(activity, bean.showType);
        // floatWinType 1 uses the senior float; any other value uses the normal odds float.
        if (bean.floatWinType == 1) {
            showOddsFloatSenior(floatBean);
        } else {
            showOddsFloat(floatBean);
        }
        // Other users' wins earn a chat line only when they happen on this room's anchor and
        // exceed 500x.
        if (bean.nFIdx != UserPrefs.getIndexInt() && bean.zbIdx == RoomConfig.peerid && bean.nOddsCount > 500) {
            UserInfo userInfo = new UserInfo(bean.nFIdx, fromName, bean.nFUserLevel, bean.nFLevel);
            sendChatMessage(activity.getString(R.string.lucky_award_tip1, fromName, entity.sItemname, bean.getLuckyText(activity, 3)), true, 2, 0, userInfo);
        }
    }


    /**
     * The dialog is built once and reused; only the target fields change between calls. Its submit
     * posts message type 1651746 carrying the own user id, target, a fixed 1, the text and the
     * count.
     */
    private void showGiftInputDialog(int userId, int num) {
        inputUserId = userId;
        inputNum = num;
        if (inputDialog == null) {
            inputDialog = new LeaveMessageDialog(activity) {
                @Override
                public void onSubmit(String content) {
                    BaseIntEvent baseIntEvent = new BaseIntEvent(100, 1651746, RoomConfig.m_nUserID, inputUserId, 1, content, inputNum);
                    EventBus.getDefault().post(baseIntEvent);
                }
            };
            inputDialog.show();
        } else {
            inputDialog.show();
        }
    }

    /**
     * Only refreshes: the dialog's cash when it is showing and the quick-gift view when it is
     * showing. Nothing is closed.
     */
    private void dismissGiftPanel() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.refreshCash();
        }
        if (quickGiftView != null && quickGiftView.isShowing()) {
            quickGiftView.refresh();
        }
    }

    /**
     * Sends only when the bag still holds bagIndex; otherwise it shows a toast and hides the
     * quick-gift view. On success the message type depends on isLantaRen, and ObjectTypedEvent(7)
     * follows, which case 7 below turns into the quick-gift view.
     */
    private void sendPackageGift(GiftItemEntity itemEntity, String bagIndex, int userIdx, int num) {
        if (PackGiftDataManager.getManager().findPackageGift(bagIndex) == null) {
            ToastUtil.showToast(activity.getString(R.string.bag_num_zero));
            if (quickGiftView.isShowing()) {
                quickGiftView.dismiss();
            }
        } else {
            int messageType = RoomConfig.isLantaRen ? 983123 : 34669361;
            BaseIntEvent baseIntEvent = new BaseIntEvent(100, messageType, userIdx, bagIndex, num);
            EventBus.getDefault().post(baseIntEvent);
            EventBus.getDefault().post(new ObjectTypedEvent(7));
        }
    }

    /**
     * Unknown ids are ignored; known gifts go to the room peer and are recorded as the last send.
     */
    private void sendGiftById(int idx, int num) {
        GiftItemEntity itemEntity = Utility.findGiftById(idx);
        if (EmptyUtil.isEmpty(itemEntity)) {
            return;
        }
        sendGift(RoomConfig.peerid, RoomConfig.NikeName, itemEntity, num);
    }

    /**
     * isCheck true makes the send be recorded in lastSendGift.
     */
    private boolean sendGift(int toUsrIdx, String nickName, GiftItemEntity itemEntity, int num) {
        return sendGiftWithCheck(toUsrIdx, nickName, itemEntity, num, true);
    }

    /**
     * Checks run in order: missing target id, peer offline, not logged in. Each shows its own
     * toast and returns false. True is returned only after an event was posted or a lottery
     * requested.
     */
    private boolean sendGiftWithCheck(int toUsrIdx, String nickName, GiftItemEntity gi, int num, boolean isCheck) {

        if (toUsrIdx == 0) {
            //主播不存在，不能赠送礼物
            ToastUtil.showToast(R.string.anchor_id_fail);
            return false;
        }
        if (toUsrIdx == RoomConfig.peerid && !AppStatus.isAnchorOnline) {
            ToastUtil.showToast(R.string.anchor_leave);
            return false;
        }

        if (AppStatus.loggedIn) {
            try {
                // The quick-repeat path passes false because it loops over lastSendGift.sendUsers;
                // recording there would append to the list being iterated and the loop would never
                // finish.
                if (isCheck) {
                    recordSendGift(toUsrIdx, nickName, gi, num);
                }
                // TypeDB picks the route: 200/300 and 400/410 each have their own online message
                // type, and offline mode passes 1 or 2 instead. Type 180 goes to the lottery, and
                // everything else uses the default event or offline mode 0.
                int type = Integer.parseInt(gi.TypeDB);
                if (type == 200 || type == 300) {
                    // 200 300
                    if (RoomConfig.isOffLineGoRoom) {
                        postOfflineGiftEvent(gi.getIndex(), num, 1, toUsrIdx);
                    } else {
                        postGiftEvent(9217, gi.getIndex(), toUsrIdx, num, 0);
                    }
                } else if (type == 400 || type == 410) {
                    if (RoomConfig.isOffLineGoRoom) {
                        postOfflineGiftEvent(gi.getIndex(), num, 2, toUsrIdx);
                    } else {
                        postGiftEvent(1057545, gi.getIndex(), toUsrIdx, num, 0);
                    }
                } else if (type == 180) {
                    // Type-180 gifts post no send event here; LuckyBagLottery makes its own
                    // request.
                    LuckyBagLottery lottery = new LuckyBagLottery(num, gi.getIndex(), fragmentManager);
                    lottery.requestLottery();
                } else {
                    if (RoomConfig.isOffLineGoRoom) {
                        postOfflineGiftEvent(gi.getIndex(), num, 0, toUsrIdx);
                    } else {
                        postDefaultGiftEvent(gi.getIndex(), toUsrIdx, num, RoomConfig.isShowGiftType);
                    }
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("name", "" + gi.sItemname);
                param.put("quantity", "" + num);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(R.string.login_please4);
        }
        return false;
    }

    /**
     * 显示礼物消息
     */
    private void showGiftMessage(GiftItem gi, GiftItemEntity entity) {
        // A sender id of 0 shows the invisible name with id "0". Otherwise the name gets the id
        // appended, e.g. "abc" with id 42 becomes "abc(42)", and levels are copied for the chat
        // line.
        UserInfo fromUser = new UserInfo();
        //设置隐身
        if (gi.fromUserId == 0) {
            fromUser.SetName(activity.getResources().getString(R.string.invisible_name));
            fromUser.SetID("0");
        } else {
            fromUser.SetID("" + gi.fromUserId);
            fromUser.SetName(gi.fromUserName + "(" + gi.fromUserId + ")");
            fromUser.SetLevel(gi.fromUserLevel);
            fromUser.setSependLevel(gi.fromMobLevel);
        }
        String gift_name = entity.sItemname;
        String gift_msg = activity.getResources().getString(R.string.room_gift_msg1, fromUser.GetName(), gi.toUserName, gi.sendNum, gift_name);
        // A non-empty memo is appended through the gift_gives_add format.
        if (!TextUtils.isEmpty(gi.memo)) {
            gift_msg = gift_msg + activity.getResources().getString(R.string.gift_gives_add, gi.memo);
        }
        sendChatMessage(gift_msg, true, 0, 0, fromUser);
    }

    /**
     * Refreshes the panel when the local user is involved, then picks one path. With an effect id
     * and a positive threshold that the count reaches, it plays svga and adds the chat line.
     * Otherwise it takes the runway path, which may add the chat line itself. For example, EffNum
     * "10" with 9 sent goes to the runway, and 10 sent plays the effect.
     */
    private void showNormalGift(GiftItem gi) {
        if (gi.fromUserId == AppStatus.userId || gi.toUserId == AppStatus.userId) {
            dismissGiftPanel();
        }
        GiftItemEntity entity = getGiftItem(gi.itemIndex);
        if (entity == null) {
            Logger.info("RoomGiftAnimationControl", "显示普通道具 礼物不存在 id = " + gi.itemIndex);
            return;
        }
        Logger.info("RoomGiftAnimationControl", "普通道具EffectId" + entity.EffectId);
        if (entity.EffectId == null) {
            effectId = 0;
        } else {
            effectId = Integer.parseInt(entity.EffectId);
        }
        effNum = getEffNum(entity);
        if (effectId > 0 && effNum > 0 && gi.sendNum >= effNum) {
            playGiftSvga(effectId, gi, entity);
            showGiftMessage(gi, entity);
        } else {
            Logger.error("showGiftItem==================>");
            showGiftItem(gi, entity);
        }
    }


    /**
     * A null entity yields 0, which the callers' effNum > 0 test treats as no effect. A missing or
     * unparseable EffNum yields Integer.MAX_VALUE, so the count can never reach it.
     */
    public int getEffNum(GiftItemEntity giftItemEntity) {
        int effNum = 0;
        if (giftItemEntity != null) {
            try {
                effNum = Integer.valueOf(giftItemEntity.EffNum);
            } catch (Exception e) {
                effNum = Integer.MAX_VALUE;
            }
        }
        return effNum;
    }

    /**
     * Returns null for unknown indexes; every caller here checks or tolerates that.
     */
    public GiftItemEntity getGiftItem(int itemIndex) {
        return GiftUtils.getGiftItem(itemIndex);
    }


    /**
     * The adapter is created on the first senior broadcast. The local user's own wins are added
     * with the flag set to true.
     */
    private void showOddsFloatSenior(RoomFloatBean bean) {
        if (oddsGiftSeniorFloat == null) {
            oddsGiftSeniorFloat = new RoomFloatAdapter(activity, R.id.odds_gift_float_senior);
        }
        if (bean.userId == UserPrefs.getIndexInt()) {
            oddsGiftSeniorFloat.add(bean, true);
        } else {
            oddsGiftSeniorFloat.add(bean);
        }
    }

    /**
     * Same as the senior float but bound to the normal odds float view.
     */
    private void showOddsFloat(RoomFloatBean bean) {
        if (oddsGiftFloat == null) {
            oddsGiftFloat = new RoomFloatAdapter(activity, R.id.odds_gift_float);
        }
        if (bean.userId == UserPrefs.getIndexInt()) {
            oddsGiftFloat.add(bean, true);
        } else {
            oddsGiftFloat.add(bean);
        }
    }

    /**
     * Accepts any BaseBulletAnimator, which includes luckyNumberView; null is skipped.
     */
    private void recycleFloat(BaseBulletAnimator animator) {
        if (animator != null) {
            animator.clear();
        }
    }


    /**
     * Tiers by amount: below 1e7 coin icons, [1e7, 6.25e7) start, [6.25e7, 1.25e8) purple,
     * [1.25e8, 2.5e8) blue, and 2.5e8 and up yuanbao. For example, 1.3e8 lands in blue. Negative
     * amounts fall to the coin branch.
     */
    private void showPrizeByAmount(long amount, int ratio) {
        if (amount < 0.625 * 1e8 && amount >= 1 * 1e7) {
            showPrizeLayout(ratio, R.drawable.start_loading, R.drawable.start_0);
        } else if (amount < 1.25 * 1e8 && amount >= 0.625 * 1e8) {
            showPrizeLayout(ratio, R.drawable.icon_purple, R.drawable.icon_purple_0);
        } else if (amount < 2.5 * 1e8 && amount >= 1.25 * 1e8) {
            showPrizeLayout(ratio, R.drawable.icon_blue, R.drawable.icon_blue_0);
        } else if (amount >= 2.5 * 1e8) {
            showPrizeLayout(ratio, R.drawable.yuanbao, R.drawable.yuanbao2);
        } else {
            // 小于1000万
            showPrizeLayout(ratio, R.drawable.icon_coin1, R.drawable.icon_coin2);
        }

    }


    /**
     * effectId is only logged. Playback requires svgView, the effect switch and the entity's
     * isPlaySVGA flag, and the info is queued rather than played at once.
     */
    private void playGiftSvga(int effectId, GiftItem gi, GiftItemEntity entity) {

        if (svgView != null) {
            if (!RoomConfig.giftEffect) {
                // 动画关闭
                return;
            }
            Log.e("===", effectId + "  " + gi.itemIndex);
            Log.e("===", "gi：" + gi);
            Log.e("===", "giftItemEntity：" + entity);
            if (entity.isPlaySVGA) {
                SVGInfo svgInfo = new SVGInfo(entity, gi);
                // svga 礼物
                svgView.enqueue(svgInfo, false);
            }
        }
    }

    /**
     * resId is passed whole to PrizeInfo; showPrizeByAmount always supplies two drawables. Nothing
     * plays when prizeLayout is null or effects are off.
     */
    public void showPrizeLayout(int multi, int... resId) {
        if (prizeLayout != null) {
            if (!RoomConfig.giftEffect) {
                // 动画关闭
                return;
            }
            PrizeInfo info = new PrizeInfo(multi, resId);
            prizeLayout.enqueuePrize(info, 2);
            prizeLayout.playNext();
        }
    }

    /**
     * Adds the gift to the shared recent-gift pool, then reloads customView so it shows the
     * updated list.
     */
    public void saveRecentGift(GiftItemEntity gift) {
        if (gift == null) {
            return;
        }
        GiftItemPool.getInstance(activity).addGiftItem(gift);
        customView.loadGift();
    }

    /**
     * Only refreshes the dialog's target when it is showing; it does not dismiss it.
     */
    public void closeGiftDialog() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.refreshTarget();
        }
    }

    /**
     * Created on the first recorded send and then reused. The single-target fields hold the latest
     * recipient, and sendUsers accumulates recipients until a new send from sendGiftToUser or
     * onSendGift clears it.
     */
    private SendGiftEntity lastSendGift;

    /**
     * Overwrites the single-target fields and appends the recipient; a dialog send to three users
     * leaves three entries and the third user's fields.
     */
    private void recordSendGift(int toUserIdx, String name, GiftItemEntity gi, int num) {
        if (lastSendGift == null) {
            lastSendGift = new SendGiftEntity();
        }
        lastSendGift.toUserIdx = toUserIdx;
        lastSendGift.toUserName = name;
        lastSendGift.giftItemEntity = gi;
        lastSendGift.num = num;
        lastSendGift.sendUsers.add(new GiftSendUser(toUserIdx, name));
    }

    /**
     * Empty content is dropped. Callers must pass at least one UserInfo, because the first one
     * becomes the primary user of the chat entry.
     */
    private void sendChatMessage(String content, boolean isGift, int style, int actionType, UserInfo... userInfo) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EventBus.getDefault().post(new ChatEvent(new ChatContentReceived()
                .setGift(isGift)
                .setContent(content)
                .setUserInfos(userInfo)
                .setUserInfo(userInfo[0])
                .setContentType(style)
                .setActionType(actionType)
                .build()));
    }

    /**
     * Repeats the last send for each recorded recipient, using the gift's iid as bag index for
     * package gifts. With no recorded recipients it falls back to the single target, which clears
     * the list and records it again.
     */
    private void onSendGiftClick(View view) {
        if (lastSendGift == null) {
            return;
        }
        if (EmptyUtil.isNotEmptyCollection(lastSendGift.sendUsers)) {
            for (int i = 0; i < lastSendGift.sendUsers.size(); i++) {
                GiftSendUser sendUser = lastSendGift.sendUsers.get(i);
                if (lastSendGift.giftItemEntity == null) {
                    continue;
                }
                if (lastSendGift.giftItemEntity.isPackageGift()) {
                    // Package gifts need a numeric iid for the analytics bundle.
                    FirebaseAnalytics.getInstance(activity).logEvent("send_gift", BundleFactory.createGiftBundle(Integer.parseInt(lastSendGift.giftItemEntity.iid), lastSendGift.num));
                    sendPackageGift(lastSendGift.giftItemEntity, lastSendGift.giftItemEntity.iid, sendUser.userId, lastSendGift.num);
                } else {
                    FirebaseAnalytics.getInstance(activity).logEvent("send_gift", BundleFactory.createGiftBundle(lastSendGift.giftItemEntity.getIndex(), lastSendGift.num));
                    sendGiftWithCheck(sendUser.userId, sendUser.name, lastSendGift.giftItemEntity, lastSendGift.num, false);
                }
            }
        } else {
            sendGiftToUser(null, lastSendGift.toUserIdx, lastSendGift.toUserName, lastSendGift.giftItemEntity, "", lastSendGift.bagId, lastSendGift.num);
        }
    }

    /**
     * The recipient list is cleared first, so the send that follows starts a fresh record; a null
     * gift then does nothing more. Package gifts need a numeric bagId for analytics.
     */
    public void sendGiftToUser(View v, final int toUsrIdx, final String nickName, GiftItemEntity gi, String from, String bagId, int num) {
        if (lastSendGift != null) {
            lastSendGift.sendUsers.clear();
        }
        if (gi == null) {
            return;
        }
        if (gi.isPackageGift()) {
            FirebaseAnalytics.getInstance(activity).logEvent("send_gift", BundleFactory.createGiftBundle(Integer.parseInt(bagId), num));
            sendPackageGift(gi, gi.iid, toUsrIdx, num);
        } else {
            FirebaseAnalytics.getInstance(activity).logEvent("send_gift", BundleFactory.createGiftBundle(gi.getIndex(), num));
            sendGift(toUsrIdx, nickName, gi, num);
        }
    }

    /**
     * While no gift list is loaded and Utility is not initialised, it shows a toast, queues a gift
     * download and returns. The dialog and its listener are created once.
     */
    public void showGiftDialog(String nickname, int nKidx, int level, int index) {
        if ((AppStatus.giftList == null || AppStatus.giftList.size() <= 0) && !Utility.isInited) {
            ToastUtil.showToast(R.string.gift_list_loading);
            DownBaseConfigService.enqueue(activity, "download_gifts");
            return;
        }
        if (giftDialog == null) {
            giftDialog = new GiftDialog(activity, fragmentManager);
            giftDialog.setSendCallback(this);
            giftDialog.setDismissListener(new GiftSelectionListener() {
                @Override
                public void onSelectionCleared() {
                    // With no selection the gift view is anchored above room_bottom again; -1
                    // unsets the parent-bottom constraint.
                    giftControlParams.bottomToTop = R.id.room_bottom;
                    giftControlParams.bottomToBottom = -1;
                    giftControlView.setLayoutParams(giftControlParams);
                    giftControlView.setAlignMode(5);
                    giftControlView.animate().translationY(0).setDuration(0).start();
                }

                @Override
                public void onSelectionCountChange(int offset) {
                    // While users are selected the view anchors to the parent bottom (0) and is
                    // lifted by offset pixels to stay clear of the dialog.
                    giftControlParams.bottomToBottom = 0;
                    giftControlParams.bottomToTop = -1;
                    giftControlView.setLayoutParams(giftControlParams);
                    giftControlView.setAlignMode(3);
                    giftControlView.animate().translationY(-offset).setDuration(0).start();
                }
            });
        }
        // The first opening after construction or clear() targets the room peer.
        if (needRefresh) {
            needRefresh = false;
            giftDialog.setTarget(RoomConfig.NikeName, RoomConfig.peerid, RoomConfig.peerLevel);

        }
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
        // nKidx -1 means no explicit target; lantaRen rooms then load their default target. An
        // explicit target turns off multi-select.
        if (nKidx != -1) {
            giftDialog.setTarget(nickname, nKidx, level);
            giftDialog.multiSelectMode = false;
        } else if (RoomConfig.isLantaRen) {
            giftDialog.loadDefaultTarget();
        }
        // A positive index preselects that gift if GiftUtils knows it.
        if (index > 0) {
            GiftItemEntity entity = GiftUtils.getGiftItem(index);
            if (entity != null) {
                giftDialog.selectGift(entity);
            }
        }
    }

    @Override
    public void stopCountdown(boolean isSuccess) {
        countdownTimer.cancel();
        jieHuGroup.setVisibility(View.GONE);
    }

    @Override
    public void onSendGift(GiftItemEntity item, String giftId, String bagId, int num, List<GiftSelectUser> users) {
        if (lastSendGift != null) {
            lastSendGift.sendUsers.clear();
        }
        for (int i = 0, size = users.size(); i < size; i++) {
            GiftSelectUser user = users.get(i);
            if (!user.hasUser()) {
                continue;
            }
            if (item.isPackageGift()) {
                FirebaseAnalytics.getInstance(activity).logEvent("send_gift", BundleFactory.createGiftBundle(Integer.parseInt(bagId), num));
                recordSendGift(user.getUserIdx(), user.getNickName(), item, num);
                sendPackageGift(item, item.iid, user.getUserIdx(), num);
            } else {
                FirebaseAnalytics.getInstance(activity).logEvent("send_gift", BundleFactory.createGiftBundle(item.getIndex(), num));
                sendGift(user.getUserIdx(), user.getNickName(), item, num);
            }
        }
    }

    @Override
    public void clear() {
        PlayMusicManager.getInstance().release();
        customView.stopAndClear();
        needRefresh = true;
        if (giftControlView != null) {
            giftControlView.clearAll();
        }
        if (svgView != null) {
            svgView.clear();
        }
        if (quickGiftView != null) {
            quickGiftView.dismiss();
        }
        if (bulletLayout != null) {
            bulletLayout.clear();
        }
        if (oddsGiftFloat != null) {
            oddsGiftFloat.clear();
        }
        if (oddsGiftSeniorFloat != null) {
            oddsGiftSeniorFloat.clear();
        }
        if (prizeLayout != null) {
            prizeLayout.reset();
        }
        recycleFloat(luckyNumberView);
        recycleFloat(rankFloat);
        recycleFloat(upLevelFloat);
        recycleFloat(gameFloat);
    }

    @Override
    public void destroy() {
        // clear() runs first, then the views are released and the subscriber removed.
        clear();
        if (bulletLayout != null) {
            bulletLayout.reset();
        }
        if (giftControlView != null) {
            giftControlView.release();
        }
        // The check lets destroy run again without unregistering a subscriber that is already
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (luckyController != null) {
            luckyController.cancelShow();
            luckyController = null;
        }
        if (acrossPhotoView != null) {
            acrossPhotoView.clearTips();
            acrossPhotoView = null;
        }
        // The odds adapters are detached and nulled.
        if (oddsGiftFloat != null) {
            oddsGiftFloat.detach();
        }
        if (oddsGiftSeniorFloat != null) {
            oddsGiftSeniorFloat.detach();
        }
        oddsGiftFloat = null;
        oddsGiftSeniorFloat = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMesage(ObjectTypedEvent objectTypedEvent) {
        switch (objectTypedEvent.subType) {
            case 6:
                // data[0] is the target user id and data[1] the count.
                showGiftInputDialog((int) objectTypedEvent.data[0], (int) objectTypedEvent.data[1]);
                break;
            case 1330:
                Logger.verbose("handler收到截胡包");
                break;
            case 1328:
                if (giftDialog != null) {
                    giftDialog.setEmptyTip((String) objectTypedEvent.data[0]);
                }
                break;
            case 1128:
                showNormalGift((GiftItem) objectTypedEvent.data[0]);
                break;
            // Big gift: known gifts always get a type-5 float. The chat line and effect follow
            // only when gi.anchorId equals the room peer.
            case 1129:
                Logger.info("RoomGiftAnimationControl", "显示大型道具");
                GiftItem gi = (GiftItem) objectTypedEvent.data[0];
                if (gi.fromUserId == AppStatus.userId || gi.toUserId == AppStatus.userId) {
                    dismissGiftPanel();
                }
                GiftItemEntity entity = getGiftItem(gi.itemIndex);
                if (entity != null) {
                    gi.giftEntity = entity;
                    FloatBean<GiftItem> floatBean = new FloatBean<>(5, gi);
                    dispatchFloat(floatBean);
                }
                if (gi.anchorId == RoomConfig.peerid) {
                    if (entity == null) {
                        Logger.debug("RoomGiftAnimationControl", "显示普通道具 礼物不存在 id = " + gi.itemIndex);
                        return;
                    }
                    showGiftMessage(gi, entity);
                    // A null EffectId means no effect, as in showNormalGift; a non-numeric one throws here.
                    effectId = entity.EffectId == null ? 0 : Integer.parseInt(entity.EffectId);
                    effNum = getEffNum(entity);
                    if (effectId > 0 && effNum > 0 && gi.sendNum >= effNum) {
                        playGiftSvga(effectId, gi, entity);
                    } else {
                        showGiftItem(gi, entity);
                    }
                }
                // The across-gift tip is added even when the gift is unknown or belongs to another
                // anchor.
                if (GiftUtils.isAcrossGift(gi.itemIndex)) {
                    acrossPhotoView.addTip(gi.fromUserId, gi.fromUserPhoto, gi.anchorId, gi.platId);
                }
                break;
            case 1284:
                Logger.info("RoomGiftAnimationControl", "uiHandler 大礼物  上热门 " + objectTypedEvent.data[0]);
                try {
                    GiftItem hotGift = (GiftItem) objectTypedEvent.data[0];
                    // Hidden senders get the secret name and id 0 before any text is built.
                    if (hotGift.hidden) {
                        hotGift.fromUserName = secretUserName;
                        hotGift.fromUserId = 0;
                    }
                    entity = getGiftItem(hotGift.itemIndex);
                    if (entity == null) {
                        Logger.debug("RoomGiftAnimationControl", "显示大道具 礼物不存在 id = " + hotGift.itemIndex);
                        break;
                    }
                    // EffectId must be numeric here. Otherwise the exception is caught below and
                    // no chat line is posted.
                    effectId = Integer.parseInt(entity.EffectId);
                    effNum = getEffNum(entity);
                    if (effectId > 0 && effNum > 0 && hotGift.sendNum >= effNum) {
                        playGiftSvga(effectId, hotGift, entity);
                    }
                    StringBuffer sb = new StringBuffer();
                    UserInfo toUser = new UserInfo(hotGift.toUserId, hotGift.toUserName, hotGift.toUserLevel, hotGift.toUserLevel);
                    UserInfo fromUser = new UserInfo(hotGift.fromUserId, hotGift.fromUserName, hotGift.fromUserLevel, hotGift.fromMobLevel);
                    // Three texts: sent to this room's peer names both users, otherwise only the
                    // receiver when the room name is missing, or the receiver plus a room entry
                    // with id -1.
                    if (hotGift.toUserId == RoomConfig.peerid) {
                        sb.append(hotGift.fromUserName).append(activity.getString(R.string.big_gift_take)).append(hotGift.toUserName).append(activity.getString(R.string.big_gift_hot1));
                        sendChatMessage(sb.toString(), false, 0, ChatContentReceived.ACTION_TYPE_MULTI_USER, fromUser, toUser);
                    } else if (TextUtils.isEmpty(hotGift.roomName)) {
                        // 房间没有获取到名称
                        sb.append(hotGift.toUserName).append(activity.getString(R.string.big_gift_hot1));
                        sendChatMessage(sb.toString(), false, 0, 0, toUser);
                    } else {
                        UserInfo roomInfo = new UserInfo(-1, hotGift.roomName, -1, 0);
                        sb.append(hotGift.toUserName).append(activity.getString(R.string.big_gift_in)).append(hotGift.roomName).append(activity.getString(R.string.big_gift_hot2));
                        sendChatMessage(sb.toString(), false, 0, ChatContentReceived.ACTION_TYPE_MULTI_USER, toUser, roomInfo);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
                break;
            case 7:
                // Posted after a package send. It shows the quick-gift view with the last gift and
                // count, except for kiss gifts.
                SendGiftEntity giftEntity = lastSendGift;
                if (giftEntity != null && !giftEntity.giftItemEntity.isKissGift) {
                    quickGiftView.show(giftEntity.giftItemEntity, giftEntity.num);
                }
                break;
            case 1134:
                if (luckyController != null) {
                    luckyController.changeRoom(RoomConfig.roomID);
                }
                break;
            // Both subtypes carry a LuckyBean and share one handler.
            case 983076:
            case 1139:
                showLuckyWin((LuckyBean) objectTypedEvent.data[0]);
                break;
            case 1140:
                showLuckyBroadcast((LuckyBroadcast) objectTypedEvent.data[0]);
                break;
            case 11: {
                Logger.info("====", "显示礼物框");
                // data[1] and data[2] are boxed Integers. data[3], when present, is a gift index
                // to preselect, and it defaults to 0 (none).
                showGiftDialog((String) objectTypedEvent.data[0],
                        (Integer) objectTypedEvent.data[1],
                        (Integer) objectTypedEvent.data[2],
                        objectTypedEvent.data.length > 3 ? (int) objectTypedEvent.data[3] : 0);
                break;
            }
            case 1233:
                dismissGiftPanel();
                break;
            case 4:
                dispatchFloat((FloatBean) objectTypedEvent.data[0]);
                break;
            case 3:
                // data holds user id, name, gift entity and count, in that order; no bag id is
                // passed.
                sendGiftToUser(null, (int) objectTypedEvent.data[0],
                        (String) objectTypedEvent.data[1], (GiftItemEntity) objectTypedEvent.data[2], "0", null, (int) objectTypedEvent.data[3]);
                break;
            case 5:
                if (luckyNumberView != null) {
                    luckyNumberView.add((RoomUserSimpleInfo) objectTypedEvent.data[0]);
                }
                break;
            case 13:
                // data[0] is the gift id and data[1] the count; the gift goes to the room peer.
                sendGiftById((int) objectTypedEvent.data[0], (int) objectTypedEvent.data[1]);
                break;
            case 123456789:
                String url = (String) objectTypedEvent.data[0];
                if (svgView != null) {
                    svgView.playAssetSvg(url);
                }
                break;
            case 1314:
                GiftItem giftItem = (GiftItem) objectTypedEvent.data[0];
                // A bare entity named from the memo; playback still needs svgView, the effect
                // switch and the entity's isPlaySVGA flag.
                GiftItemEntity itemEntity = new GiftItemEntity();
                itemEntity.sUnitname = "";
                itemEntity.sItemname = giftItem.memo;
                playGiftSvga(600, giftItem, itemEntity);
                break;
            case 9:
                LuckyBean luckyBean = (LuckyBean) objectTypedEvent.data[0];
                if (luckyBean == null) {
                    return;
                }
                getGiftItem(luckyBean.nItemindex);
                break;
            case 10:
                // The prepared SVGInfo is queued directly and still honours the effect switch.
                if (svgView != null && RoomConfig.giftEffect) {
                    svgView.enqueue((SVGInfo) objectTypedEvent.data[0], false);
                }
                break;
            case 12:
                if (luckyController != null) {
                    luckyController.showGift();
                }
                break;
            case 14:
                // The entry animation goes through showLevelEnter's level lookup.
                UserInfo enterInfo = (UserInfo) objectTypedEvent.data[0];
                showLevelEnter(enterInfo);
                break;
            case 34669207:
                // The entity is added to the recent-gift pool, and a null one is ignored.
                GiftItemEntity giftItemEntity = (GiftItemEntity) objectTypedEvent.data[0];
                saveRecentGift(giftItemEntity);
                break;
        }
    }

    @Override
    public void resetUI() {
        if (jieHuGroup.getVisibility() == View.VISIBLE) {
            if (RoomConfig.isLantaRen) {
                countdownTimer.cancel();
                jieHuGroup.setVisibility(View.GONE);
            }
        }
    }


}
