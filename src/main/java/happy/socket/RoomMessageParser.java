/*
 * Turns room socket packets into app state changes and EventBus events, and builds the byte
 * packets sent back to the room server. dispatchPacket switches on the header's commandId,
 * extracts the body as a JSON string with payloadToString (or decompressPayload for the
 * zlib-compressed user list), and hands it to one handler per command. Handlers update shared
 * state held by RoomMessageHandler (selfInfo, roomInfo, the mic list) and by userList, then post
 * events or chat content. On the sending side, a build method fills a JSON object, newHeader
 * stamps the command id, time and a running sequence number, and buildPacket lays the header bytes
 * followed by the JSON bytes into one array. buildPacketForEvent picks the builder from an event's
 * subType and casts its data arguments.
 */
package happy.socket;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.EmojiItem;
import happy.entity.FloatBean;
import happy.entity.GiftArrayIndex;
import happy.entity.GiftItemEntity;
import happy.entity.LevelInfo;
import happy.entity.LuckyBean;
import happy.entity.LuckyBroadcast;
import happy.entity.MutipleRoomInfo;
import happy.entity.MutipleRoomSeatLock;
import happy.entity.PKConsume;
import happy.entity.RoomConfig;
import happy.entity.UpLevel;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.ArgsEvent;
import happy.event.BaseIntEvent;
import happy.event.IntValueEvent;
import happy.event.MultiEvent;
import happy.event.ObjectsEvent;
import happy.event.ObjectTypedEvent;
import happy.event.OptionalEvent;
import happy.event.ParamsEvent;
import happy.event.TypedEvent;
import happy.event.ValueArgsEvent;
import happy.floatWindow.FloatDataManager;
import happy.util.AppConfigManager;
import happy.util.BaseConfigManager;
import happy.util.DensityUtil;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.GiftUtils;
import happy.util.Logger;
import happy.util.StringUtils;
import happy.util.Utility;
import happy.util.ZlibUtils;
import happy.util.prefs.UserPrefs;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * 解析包
 */
public class RoomMessageParser {

    /**
     * Lazily created by getInstance; all callers share this one parser, and with it the msgSeq
     * counter and userList.
     */
    private static RoomMessageParser instance;
    /**
     * Running sequence number stamped into every outgoing header by newHeader; it is
     * post-incremented, so the first packet this instance builds carries 0 and the next 1.
     */
    private int msgSeq;

    /**
     * Both the null check and the construction happen under the class lock, so concurrent first
     * calls still create a single instance.
     */
    public static RoomMessageParser getInstance() {
        synchronized (RoomMessageParser.class) {
            if (instance == null) {
                instance = new RoomMessageParser();
            }
        }
        return instance;
    }

    /**
     * Captured once when this parser is constructed; handlers read selfInfo, roomInfo and lock
     * through it and post most chat and toast output with it.
     */
    private RoomMessageHandler roomManager = RoomMessageHandler.getInstance();

    /**
     * Holds the mic application queue: onApplyMic moves or appends entries, while onQueueList
     * clears it and refills it from a full list. Both post ObjectsEvent(2) afterwards so views can
     * re-read it.
     */
    public List<UserInfo> userList = Collections.synchronizedList(new ArrayList<>());
    // The mic application queue, under the name the voice user list reads it by.
    public final List<UserInfo> applyList = userList;

    /**
     * 登录房间结果处理
     * <p>
     * 返回码 -1 密码错误 -2 -3 数据库异常 -4 -5 数据库用户不存在 -6 密码不能为空 -8 主播不存在
     * -11 被踢出房 -12 拉入房间黑名单
     */
    private void onEnterRoomResult(int resultCode) {
        // Result 1 posts the success event 301/1134 and a welcome broadcast; every other code
        // posts IntValueEvent 301/1135 with a message string, so listeners tell success from
        // failure by the second argument. Codes -2 and -3 share one message, as do -4 and -5, and
        // any code not listed, such as -7, takes the default message.
        switch (resultCode) {
            case 1:
                Logger.error("NewRoomParse", "登陆房间成功");
                roomManager.postEvent(301, 1134);
                // The welcome text comes from BaseConfigManager and goes into the chat as a plain
                // string broadcast with content type 2, marked as not a gift.
                roomManager.postChatContent(new ChatContentReceived().
                        setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).
                        setContent(BaseConfigManager.getWelcomeInfo()).
                        setContentType(2).setGift(false).build());
                break;
            case -1:
                Logger.error("NewRoomParse", "房间密码错误");
                EventBus.getDefault().post(
                        new IntValueEvent(301, 1135, R.string.enter_room_fail2));
                break;
            case -2:
            case -3:
                Logger.error("NewRoomParse", "数据库异常");
                EventBus.getDefault().post(
                        new IntValueEvent(301, 1135, R.string.enter_room_fail3));
                break;
            case -4:
            case -5:
                Logger.error("NewRoomParse", "数据库用户不存在");
                EventBus.getDefault()
                        .post(new IntValueEvent(301, 1135, R.string.enter_vroom_fail4));
                break;
            case -6:
                Logger.error("NewRoomParse", "密码不能为空");
                EventBus.getDefault()
                        .post(new IntValueEvent(301, 1135, R.string.enter_vroom_fail6));
                break;
            case -8:
                Logger.error("NewRoomParse", "主播不存在");
                EventBus.getDefault()
                        .post(new IntValueEvent(301, 1135, R.string.enter_vroom_fail8));
                break;
            case -11:
                Logger.error("NewRoomParse", "被踢出房，还差N分钟才能进入，N的值为nParam[3]");
                EventBus.getDefault()
                        .post(new IntValueEvent(301, 1135, R.string.enter_room_fail11));
                break;

            case -12:
                Logger.error("NewRoomParse", "拉入房间黑名单");
                EventBus.getDefault()
                        .post(new IntValueEvent(301, 1135, R.string.enter_room_fail6));
                break;

            default:
                EventBus.getDefault().post(
                        new IntValueEvent(301, 1135, R.string.enter_room_fail));
                break;

        }
    }


    /**
     * Names and content arrive Base64-encoded with NO_WRAP and are decoded to String with the
     * platform default charset. fid and tid go through Integer.valueOf, which throws
     * NumberFormatException on a missing or non-numeric value; that exception is not a
     * JSONException, so it is not caught here and leaves through dispatchPacket.
     */
    private void onChatMessage(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            ChatMessage message = new ChatMessage();
            message.fromUserName = new String(Base64.decode(jsonObject.optString("fname"), Base64.NO_WRAP));
            message.fromUserTag = jsonObject.optString("fhead");
            message.colorFromUser = Integer.valueOf(jsonObject.optString("fid"));
            message.colorToUser = Integer.valueOf(jsonObject.optString("tid"));
            message.messageType = jsonObject.optInt("txcolor");
            message.toUserName = new String(Base64.decode(jsonObject.optString("tname"), Base64.NO_WRAP));
            // When the message is addressed to the current user, the decoded recipient name is
            // replaced by the localized "you" string, so the chat line reads as addressed to the
            // viewer.
            if (message.colorToUser == roomManager.selfInfo.getIntID()) {
                message.toUserName = AppStatus.instance.getString(R.string.you);
            }
            message.content = new String(Base64.decode(jsonObject.optString("content"), Base64.NO_WRAP));
            message.sendLevel = jsonObject.optInt("flevel");
            message.fromMobLevel = jsonObject.optInt("fmoblevel");
            // A missing or empty "ishide" defaults to "0"; only the exact string "1" marks the
            // message silenced.
            message.isSilenced = "1".equals(StringUtils.defaultIfEmpty(jsonObject.optString("ishide"), "0"));
            String isPrivate = jsonObject.optString("isprivate");
            // JSON keys are case-sensitive, so "fmoblevel" (into fromMobLevel) and "fMobLevel"
            // (into consumelevel) are separate fields that the server may fill differently. Any
            // key that is absent reads as 0.
            LevelInfo fLevelInfo = new LevelInfo();
            fLevelInfo.consumelevel = jsonObject.optInt("fMobLevel");
            fLevelInfo.consumebiglevel = jsonObject.optInt("fMobLevelBig");
            fLevelInfo.noblelevel = jsonObject.optInt("fNobleLevel");
            fLevelInfo.noblebiglevel = jsonObject.optInt("fNobleLevelBig");
            fLevelInfo.livelevel = jsonObject.optInt("fGiftLevel");
            fLevelInfo.livebiglevel = jsonObject.optInt("fGiftLevelBig");
            // The bubble style is looked up by the raw "fChatBubble" string in AppConfigManager,
            // not parsed from the JSON as a number.
            message.bubbleId =
                    AppConfigManager.getInstances().getChatEffect(jsonObject.optString("fChatBubble"));
            message.setSendLevelInfo(fLevelInfo);

            // Recipient levels mirror the sender block using the "t" prefixed keys.
            LevelInfo tLevelInfo = new LevelInfo();
            tLevelInfo.consumelevel = jsonObject.optInt("tMobLevel");
            tLevelInfo.consumebiglevel = jsonObject.optInt("tMobLevelBig");
            tLevelInfo.noblelevel = jsonObject.optInt("tNobleLevel");
            tLevelInfo.noblebiglevel = jsonObject.optInt("tNobleLevelBig");
            tLevelInfo.livelevel = jsonObject.optInt("tGiftLevel");
            tLevelInfo.livebiglevel = jsonObject.optInt("tGiftLevelBig");
            message.setReceiveLevelInfo(tLevelInfo);

            // Only the exact value "1" routes to the private message path; a missing "isprivate"
            // or any other value goes to the public chat dispatcher.
            if ("1".equals(isPrivate)) {
                roomManager.onPrivateMessage(message);
            } else {
                roomManager.dispatchChatMessage(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到喇叭
     */
    private void receiveTrumpet(String jsonString) {
        // Same decoding as a chat message, but the recipient comes from "zbid" and "zbname". The
        // Integer.valueOf calls throw NumberFormatException, which is not caught here, when those
        // ids are empty.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            ChatMessage message = new ChatMessage();
            message.fromUserName = new String(Base64.decode(jsonObject.optString("fname"), Base64.NO_WRAP));
            message.colorFromUser = Integer.valueOf(jsonObject.optString("fid"));
            message.colorToUser = Integer.valueOf(jsonObject.optString("zbid"));
            message.messageType = jsonObject.optInt("txcolor");
            message.toUserName = new String(Base64.decode(jsonObject.optString("zbname"), Base64.NO_WRAP));
            // Unlike onChatMessage, the self-addressed case uses a literal replacement rather than
            // a string resource.
            if (message.colorToUser == roomManager.selfInfo.getIntID()) {
                message.toUserName = "您";
            }
            message.content = new String(Base64.decode(jsonObject.optString("content"), Base64.NO_WRAP));
            message.sendLevel = jsonObject.optInt("flevel");
            message.fromMobLevel = jsonObject.optInt("fmoblevel");
            // The assignment chain gives hidden and isSilenced the same value, from one read of
            // "ishide".
            message.hidden = (message.isSilenced =
                    "1".equals(StringUtils.defaultIfEmpty(jsonObject.optString("ishide"), "0")));
            // isbig is inverted into fontSize: any non-zero isbig gives fontSize 0, and 0 or
            // missing gives 1. buildChatPacket flips fontSize back before writing isbig, so a
            // message sent with fontSize 0 goes out as isbig 1 and arrives back as fontSize 0.
            message.fontSize = jsonObject.optInt("isbig") != 0 ? 0 : 1;
            message.fromUserTag = jsonObject.optString("fhead");
            // Trumpet messages go to the floating display through postFloatGeneric, not into the
            // chat list.
            roomManager.postFloatGeneric(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送聊天消息结果
     */
    private void onSendResult(String jsonString) {
        // Only the sender of the message gets the result text: it is shown when "idx" equals the
        // logged-in user id, and ignored otherwise. A missing idx reads as 0.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int idx = jsonObject.optInt("idx");
            if (UserInformation.getInstance().getUserId() == idx) {
                roomManager.postMessageEvent(jsonObject.optString("sText"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入私密房间提示
     */
    private void onSecretEnterTip() {
        // Shows the same anonymous-entry tip that onUserJoin posts for a user joining hidden.
        roomManager.postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_INT)
                .setStringId(R.string.secret_enter_tip2).setGift(false).build());
    }

    /**
     * 其他人加入房间
     */
    private void onUserJoin(String jsonString) {
        // The body carries a "data" array of users, and each entry is handled on its own. A
        // missing or empty array returns before any event is posted.
        Logger.debug("NewRoomParse", "用户加入房间 " + jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (EmptyUtil.isEmpty(jsonArray)) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.optJSONObject(i);
                UserInfo info = new UserInfo(object);
                // A hidden user produces only the anonymous tip and is never added to roomInfo, so
                // no list refresh is posted for them.
                if (info.getHide() == 1) {
                    // 匿名身份进入房间不需要 提示
                    roomManager.postChatContent(
                            new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_INT)
                                    .setStringId(R.string.secret_enter_tip2).setGift(false).build());
                } else {

                    // Chat line, entry effect and list-refresh event 1127 happen only when
                    // AddRoomUser returns true. When it returns false, the join is shown nowhere.
                    if (roomManager.roomInfo.AddRoomUser(info)) {
                        // The chat entry is built from a clone, not from the instance that was
                        // just added to roomInfo.
                        UserInfo entity = info.clone();
                        int stringId = R.string.enter_room;
                        // The wording switches to user_enter_tip when the joining id equals the
                        // index stored in UserPrefs.
                        if (UserPrefs.getIndexInt() == info.getIntID()) {
                            stringId = R.string.user_enter_tip;
                        }

                        // The event type depends on the level: below 11 gives 1, and 11 or above
                        // gives 0. A level-10 user gets 1 and a level-11 user gets 0.
                        roomManager.postChatContent(
                                new ChatContentReceived().setContent(stringId, entity.m_sName)
                                        .setUserInfo(entity)
                                        .setContentType(0)
                                        .setEventType(info.GetLevel() < 11 ? 1 : 0)
                                        .build());
                        roomManager.showSvgaEffect(info);
                        EventBus.getDefault().post(new TypedEvent(1127));

                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 其他用户离开房间
     * <p>
     * idx 离开用户id
     */
    private void onUserLeave(String jsonString) {
        // A missing "idx" reads as 0. If the id is not the current user, the user is taken off the
        // mic, out of the room list and out of the anchor list. If it is the current user, only
        // MultiEvent 4099 is posted and no list is touched.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int idx = jsonObject.optInt("idx");
            if(idx != roomManager.selfInfo.getIntID()) {
                // The three removals run under roomManager.lock, so other code holding that lock
                // never sees the user gone from one structure but still in another.
                synchronized (roomManager.lock) {
                    roomManager.removeMicUser(String.valueOf(idx));
                    // The list-refresh event is posted only if DeleteUser reports that the user
                    // was present.
                    if (roomManager.roomInfo.DeleteUser(String.valueOf(idx))) {
                        EventBus.getDefault().post(new TypedEvent(1127));
                    }
                   roomManager.roomInfo.deleteAnchor(idx);
                }
            } else {
                EventBus.getDefault().post(new MultiEvent(4099));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户申请加入连麦
     */
    private void onApplyMic(String jsonString) {
        // Each applicant is first removed and then appended, which relies on UserInfo equality. A
        // repeat application therefore moves the user to the end of the queue instead of adding a
        // second entry.
        try {
            JSONArray jsonArray = new JSONObject(jsonString).optJSONArray("data");
            if (EmptyUtil.isEmpty(jsonArray)) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                UserInfo info = new UserInfo(object);
                boolean removed = userList.remove(info);
                userList.add(info);
                // Users with multi-room power get a chat notice only for a new applicant. When the
                // same user applies twice, remove returns true the second time, so the entry moves
                // to the end but no notice is shown.
                if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower() && !removed) {
                    roomManager.postChatContent(new ChatContentReceived().setGift(false)
                            .setContent(AppStatus.instance.getString(R.string.mul_user_appling, info.GetName()))
                            .setContentType(3).setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).build());
                }
            }
            // One refresh is posted after the whole batch, not one per applicant.
            EventBus.getDefault().post(new ObjectsEvent(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同意拒绝操作
     */
    private void onApplyRefused(String jsonString) {
        // dispatchPacket calls this only when the header result is 0. Only a refusal aimed at the
        // current user shows anything. The operator's name is looked up in roomInfo by "optUserId"
        // and stays empty if that user is not in the room.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int userId = jsonObject.optInt("userid");
            if (userId == UserInformation.getInstance().getUserId()) {
                String optUserId = jsonObject.optString("optUserId");
                String nickName = "";
                UserInfo user = RoomMessageHandler.getInstance().roomInfo.getUser(optUserId);
                if (user != null) {
                    nickName = user.m_sName;
                }

                roomManager.postChatContent(
                        new ChatContentReceived().setGift(false)
                                .setContent(AppStatus.instance.getString(R.string.apply_up_refuse, nickName))
                                .setContentType(3)
                                .setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING)
                                .build());
                // After the refusal notice, OptionalEvent 10002 tells listeners that this user's
                // application has ended.
                EventBus.getDefault().post(new OptionalEvent(10002));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 收到用户金币变动数据
     */
    private void onCoinUpdate(String jsonString) {
        // Missing numbers read as 0 through optLong, so a type-1 packet without "n64Cash" sets the
        // balance to 0. Types 1 and 5 update cash only, 2 and 6 score only, and 4 and 7 both; any
        // other type, such as 3, changes nothing.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int nType = jsonObject.optInt("nType");
            long cash = jsonObject.optLong("n64Cash");
            long score = jsonObject.optLong("n64Score");
            switch (nType) {
                case 1:
                case 5:
                    // Cash is written both to the room's selfInfo and to the UserInformation
                    // crystal balance, so both views stay in step.
                    roomManager.selfInfo.SetUserCash(cash);
                    UserInformation.getInstance().setCrystal(cash);
                    break;
                case 2:
                case 6:
                    roomManager.selfInfo.setM_nUserScore(score);
                    // Only type 2 also carries a weekly score. optDouble yields NaN when
                    // "n64ScoreWeek" is absent, and ParamsEvent 12295 is posted with that value
                    // either way.
                    if (nType == 2) {
                        double n64ScoreWeek = jsonObject.optDouble("n64ScoreWeek");
                        EventBus.getDefault().post(new ParamsEvent(12295, n64ScoreWeek));
                    }
                    break;
                case 4:
                case 7:
                    roomManager.selfInfo.SetUserCash(cash);
                    roomManager.selfInfo.setM_nUserScore(score);
                    UserInformation.getInstance().setCrystal(cash);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 刷新魅力值
     * <p>
     * nidx 主播id AllLove 总值 TodayLove 今日增加的值 addLove 增加的值
     */
    private void onLoveUpdate(String jsonString) {
        // Updates for other anchors are ignored: only an "nidx" equal to RoomConfig.peerid gets
        // through. OptionalEvent 10008 carries total, today's and added values in that order, each
        // 0 when absent.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int nidx = jsonObject.optInt("nidx");
            if (nidx != RoomConfig.peerid) {
                return;
            }

            long allLove = jsonObject.optLong("AllLove");
            long todyLove = jsonObject.optLong("TodayLove");
            long addLove = jsonObject.optLong("addLove");

            EventBus.getDefault()
                    .post(new OptionalEvent(10008, allLove, todyLove, addLove));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onLevelUp(String jsonString) {
        // Gson returns null for an empty body, which returns here before anything is touched.
        UpLevel level = GsonUtil.buildGson().fromJson(jsonString, UpLevel.class);
        if (level == null) {
            return;
        }
        // The room-list copy of the user, found by id as a string, gets the new level so the user
        // list shows it.
        UserInfo user = RoomMessageHandler.getInstance().roomInfo.getUser(level.useridx + "");
        if (user != null) {
            user.upLevel(level);
        }
        UserInfo selfInfo = RoomMessageHandler.getInstance().selfInfo;
        // For the current user, both selfInfo and the UserInformation singleton take the new
        // level.
        if (selfInfo != null && level.useridx == selfInfo.getIntID()) {
            selfInfo.upLevel(level);
            UserInformation.getInstance().upLevel(level);
            // The chat notice appears only when the id also equals AppStatus.userId. Type 1
            // selects the noble wording, type 2 the anchor wording, and anything else the
            // consumption wording, each filled with "you" and the new level.
            if (level.useridx == AppStatus.userId) {
                int stringId = R.string.comsuption_up;
                if (level.type == 1){
                    stringId = R.string.noble_up;
                }else if (level.type == 2) {
                    stringId = R.string.anchor_up;
                }
                String levelUpText =
                        AppStatus.instance.getString(stringId, AppStatus.instance.getString(R.string.you),
                                level.level);
                roomManager.postChatContent(
                        new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING)
                                .setContent(levelUpText).setGift(false).build());

            }
        }

        // The user list refreshes when the levelled user is in the room list or is the current
        // user.
        if (user != null || level.useridx == selfInfo.getIntID()) {
            EventBus.getDefault().post(new TypedEvent(1127));
        }

        // Only isfloat 1 adds a floating banner, posted as FloatBean type 6 with the UpLevel.
        if (level.isfloat == 1) {
            //等级上升需要展示悬浮层
            roomManager.postFloatBean(new FloatBean<UpLevel>(6, level));
        }

    }

    /**
     * 收到手绘礼物：前一段是礼物 json，后一段是压缩的坐标数据
     */
    private void onHandDraw(int jsonLength, int drawLength, PacketBuffer pBuffer) {
        // dispatchPacket calls this when the header marks a hand-drawn gift, passing the two
        // segment lengths from params[1] and params[2].
        Logger.debug("NewRoomParse", "收到手绘 ");

        // Bytes after the header, taken from the whole data array rather than from getRemaining.
        int available = pBuffer.data.length - StructCodec.HeaderNewPacket.SIZE;
        // Both segment lengths come straight from the header, so they are checked before either
        // copy. Each must be non-negative and fit in the bytes after the header. The second test
        // is written as drawLength > available - jsonLength rather than jsonLength + drawLength > available,
        // so two large values cannot overflow int and slip past. Example: with 100 bytes after the
        // header, jsonLength = 60 passes for any drawLength from 0 to 40, and drawLength = 41 returns.
        if (jsonLength < 0 || drawLength < 0 || jsonLength > available || drawLength > available - jsonLength) {
            return;
        }

        byte[] jsonBytes = new byte[jsonLength];
        System.arraycopy(pBuffer.data, StructCodec.HeaderNewPacket.SIZE, jsonBytes, 0, jsonLength);

        // The leading segment is treated as an ordinary gift broadcast first, so the normal gift
        // event is posted before the drawing is decoded.
        String json = GeneralUtils.bytesToTrimmedString(jsonBytes);
        onGiftReceived(json);

        byte[] drawBytes = new byte[drawLength];
        // The second segment starts right after the first one, at SIZE + jsonLength. This is the same
        // layout that buildGiftWithBytes writes.
        System.arraycopy(pBuffer.data, StructCodec.HeaderNewPacket.SIZE + jsonLength, drawBytes, 0, drawLength);

        // The trailing segment is zlib-compressed. Once inflated, it holds the drawing positions
        // as JSON text.
        byte[] drawData = ZlibUtils.inflate(drawBytes);


        // This entity only carries the item index, turning the string "itemidx" into the form
        // getGiftItem takes.
        GiftItemEntity entity = new GiftItemEntity();

        try {

            // "itemidx" is read a second time from the same leading segment to look up the gift
            // entity. The draw positions are then attached to that looked-up entity, not to the
            // GiftItem posted by onGiftReceived.
            entity.setsIndex(new JSONObject(json).optString("itemidx"));
            GiftItemEntity itemEntity = GiftUtils.getGiftItem(entity.getIndex());
            // An index unknown to GiftUtils ends processing quietly, after onGiftReceived has
            // already run.
            if (EmptyUtil.isEmpty(itemEntity)) {
                return;
            }
            itemEntity.ShowPos = new Gson().fromJson(GeneralUtils.bytesToTrimmedString(drawData), GiftArrayIndex.class);
            Logger.debug("NewRoomParse", "收到手绘 坐标 " + itemEntity.ShowPos);
            // The gift entity with its positions attached goes out under its own event code,
            // separate from the plain gift events.
            EventBus.getDefault().post(new ObjectTypedEvent(34669207, itemEntity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 收到礼物广播
     */
    private void onGiftReceived(String jsonString) {
        // Gifts whose item index GiftUtils does not know are dropped without any event.
        Logger.debug("NewRoomParse", "收到刷花 " + jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            GiftItem gift = parseGift(jsonObject);
            GiftItemEntity entity = GiftUtils.getGiftItem(gift.itemIndex);
            if (EmptyUtil.isEmpty(entity)) {
                return;
            }
            int giftType = GiftUtils.parseResultCode(entity.TypeDB);
            // The platform is always this app's own, since the packet does not supply one.
            gift.fromPlatId = AppStatus.platform;
            // This replaces the "zbidx" value parseGift stored. For a body holding zbidx 5 and
            // anchorIdx 9 the gift ends with 9, and with no "anchorIdx" it ends with 0.
            gift.anchorId = jsonObject.optInt("anchorIdx");
            // The gift type from GiftUtils selects the event code: 0 → 1128 plus postRoomRefresh, 1 →
            // 1129, 2 → 1284. Other types post nothing.
            if (giftType == 0) {
                EventBus.getDefault().post(new ObjectTypedEvent(1128, gift));
                roomManager.postRoomRefresh();
            } else if (giftType == 1) {
                EventBus.getDefault().post(new ObjectTypedEvent(1129, gift));
            } else if (giftType == 2) {
                EventBus.getDefault().post(new ObjectTypedEvent(1284, gift));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the gift broadcast into a GiftItem; keys that are absent read as 0, "" or false. User
     * names are Base64-decoded and read as UTF-8, while the room name is decoded with the DEFAULT
     * flag and the platform charset. Base64.decode throws IllegalArgumentException on malformed
     * text, and that is not caught by the callers' JSONException blocks.
     */
    private GiftItem parseGift(JSONObject jsonObject) {
        GiftItem gift = new GiftItem();
        gift.itemIndex = jsonObject.optInt("itemidx");
        gift.sendNum = jsonObject.optInt("itemnum");
        gift.roomName = new String(Base64.decode(jsonObject.optString("roomName"), Base64.DEFAULT));
        gift.showType = jsonObject.optInt("nShowType");
        gift.fromUserId = jsonObject.optInt("nFIdx");
        gift.fromUserPhoto = jsonObject.optString("szFHead");
        gift.fromUserLevel = jsonObject.optInt("nFUserLevel");
        gift.fromMobLevel = jsonObject.optInt("nFMobLevel");
        gift.toUserId = jsonObject.optInt("nTIdx");
        gift.toUserLevel = jsonObject.optInt("nTUserLevel");
        gift.toUserPhoto = jsonObject.optString("szTHead");
        // Only the value 1 hides the sender.
        gift.hidden = jsonObject.optInt("nHide") == 1;
        gift.fromUserName = new String(Base64.decode(jsonObject.optString("FUserName"), Base64.NO_WRAP),
                StandardCharsets.UTF_8);
        gift.toUserName = new String(Base64.decode(jsonObject.optString("TUserName"), Base64.NO_WRAP),
                StandardCharsets.UTF_8);
        gift.anchorId = jsonObject.optInt("zbidx");
        return gift;
    }

    /**
     * 收到幸运礼物中奖提升信息
     */
    private void onLuckyBroadcastBean(String jsonString) {
        // parseLuckyBean never returns null, so a malformed body still posts a bean with default
        // fields.
        LuckyBean bean = parseLuckyBean(jsonString);
        EventBus.getDefault().post(new ObjectTypedEvent(983076, bean));
    }

    /**
     * Fields are copied as they arrive; the user names here are not Base64-decoded as they are in
     * parseGift. If the body is not valid JSON the bean keeps its defaults.
     */
    private LuckyBean parseLuckyBean(String jsonString) {
        LuckyBean bean = new LuckyBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            bean.username = jsonObject.optString("FUserName");
            bean.tUsername = jsonObject.optString("TUserName");
            bean.nFromUseridx = jsonObject.optInt("nFIdx");
            bean.nToUserIdx = jsonObject.optInt("nTIdx");
            bean.Head = jsonObject.optString("szFHead");
            bean.tHead = jsonObject.optString("szTHead");
            bean.nMobLevel = jsonObject.optInt("nFMobLevel");
            bean.nLevel = jsonObject.optInt("nFUserLevel");
            bean.zIdx = jsonObject.optInt("nzbidx");
            bean.nHide = jsonObject.optInt("nHide");
            bean.nItemindex = jsonObject.optInt("itemidx");
            bean.nItemCount = jsonObject.optInt("itemnum");
            bean.nCash = jsonObject.optInt("nCash");
            bean.nOdds10 = jsonObject.optInt("odds10");
            bean.nOdds50 = jsonObject.optInt("odds50");
            bean.nOdds100 = jsonObject.optInt("odds100");
            bean.nOdds500 = jsonObject.optInt("odds500");
            bean.nOdds500new = jsonObject.optInt("nOdds500new");
            bean.nOdds1000new = jsonObject.optInt("nOdds1000new");
            bean.nOddsCount = jsonObject.optInt("nOddsCount");
            bean.showType = jsonObject.optInt("showtype");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 全站中奖广播
     */
    private void onLuckyBroadcast(String jsonString) {
        // The whole body maps straight onto LuckyBroadcast with Gson and is posted under 1140.
        LuckyBroadcast broadcast = new Gson().fromJson(jsonString, LuckyBroadcast.class);
        Logger.info("NewRoomParse", "中奖广播 LuckyBroadcast--" + broadcast.showType);
        EventBus.getDefault().post(new ObjectTypedEvent(1140, broadcast));
    }

    /**
     * 背包回调
     */
    private void onBagCallback(String jsonString) {
        // The packet uses the field names of buildGiftPacket's request. They are renamed for
        // listeners: giftID becomes bagid, giftCount num, myuid fromid and tuid toid, while type
        // and index keep their names and ret is always "1". optString gives "" for missing keys,
        // and putOpt stores them as empty strings.
        Logger.debug("NewRoomParse", "包裹回调json " + jsonString);
        JSONObject bagJson = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            bagJson.putOpt("ret", "1")
                    .putOpt("bagid", jsonObject.optString("giftID"))
                    .putOpt("num", jsonObject.optString("giftCount"))
                    .putOpt("fromid", jsonObject.optString("myuid"))
                    .putOpt("toid", jsonObject.optString("tuid"))
                    .putOpt("type", jsonObject.optString("type"))
                    .putOpt("index", jsonObject.optString("index"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted even when parsing failed. bagJson then holds only the fields set before the
        // exception, possibly none.
        EventBus.getDefault().post(new ObjectTypedEvent(1328, bagJson.toString()));
    }

    /**
     * 语音初始化，返回麦上用户信息
     */
    private void onLantaRenInit(int errorCode, String response) {
        // Voice room initialisation: the engine type from "nsdk" is stored in RoomConfig before
        // the seat list is read, so it is set even when no one is on the mic.
        Logger.debug("NewRoomParse", "语音直播初始化信息:" + response);


        try {
            JSONObject jsonObject = new JSONObject(response);
            RoomConfig.engineType = jsonObject.optInt("nsdk");
            int firstuser = jsonObject.optInt("firstuser");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // Seat users are keyed by their seat number, so two entries with the same seat leave
            // only the later one.
            SparseArray<Object> micUsers = new SparseArray<>();
            if (EmptyUtil.isNotEmpty(jsonArray)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    UserInfo info = new UserInfo(object);
                    info.setPlat(AppStatus.platform);
                    micUsers.put(info.seat, info);
                    // The user whose id equals "firstuser" is flagged as PK first; with no match
                    // no one is flagged.
                    if (info.getIntID() == firstuser) {
                        info.setPkFirst(true);
                    }
                }

            }
            // Posted sticky, so a subscriber that registers after this packet still receives the
            // latest seat map and firstuser. An empty or missing array posts an empty map.
            EventBus.getDefault().postSticky(new ValueArgsEvent(983059, micUsers, firstuser));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 用户进入的时候，或者断线重连后重新登陆的初始化的用户列表
     */
    private void onUserInitList(String jsonString) {
        // Called with the inflated body from decompressPayload; it fills the room list on entry
        // and again after a reconnect.
        try {
            Logger.debug("NewRoomParse", "用户初始化列表: " + jsonString);
            if (EmptyUtil.isEmpty(jsonString)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray data = jsonObject.optJSONArray("data");
            if (EmptyUtil.isEmpty(data)) {
                return;
            }
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.optJSONObject(i);
                // A null entry in the array returns from the whole method. Later users are
                // skipped, and the cash update and the events after the loop are not posted.
                if (EmptyUtil.isEmpty(object)) return;

                UserInfo info = new UserInfo(object);
                info.setPlat(AppStatus.platform);
                if (info.getIntID() == UserInformation.getInstance().getUserId()) {
                    // The server's entry for the current user replaces roomManager.selfInfo, so
                    // later reads see the server's view.
                    roomManager.selfInfo = info;
                    if (!(info.getHide() == 1)) {
                        // 匿名进入房间不需要展示动画
                        roomManager.showSvgaEffect(info);
                    }
                }

                // When the current user is the anchor, every entry in turn overwrites
                // otherUserInfo, NikeName and peerHeadImg, so the last entry in the array is the
                // one kept.
                if (RoomConfig.meIsAnchor()) {
                    roomManager.otherUserInfo = info;
                    RoomConfig.NikeName = info.GetName();
                    RoomConfig.peerHeadImg = info.getM_sUserPhoto();
                }

                // Hidden users never enter roomInfo, matching how onUserJoin treats them.
                if (!(info.getHide() == 1)) {
                    roomManager.roomInfo.AddRoomUser(info);
                }


            }

            // The cash is read after the loop, so it lands on the selfInfo that may just have been
            // replaced. A missing "nCash" sets it to 0.
            RoomMessageHandler.getInstance().selfInfo.SetUserCash(jsonObject.optLong("nCash"));
            // The refresh events and the online count follow the complete list; postOnlineCount
            // takes "onlinenum", 0 when absent.
            EventBus.getDefault().post(new TypedEvent(1127));
            EventBus.getDefault().post(new OptionalEvent(10004));
            EventBus.getDefault().post(new IntValueEvent(312));
            postOnlineCount(jsonObject.optInt("onlinenum"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开播信息
     */
    private void onPlayNumChanged(String jsonString) {
        // Only the "sPlayNum" string is forwarded, under the command id 983048 itself.
        try {
            Logger.debug("NewRoomParse", "开播信息:" + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            EventBus.getDefault().post(new ValueArgsEvent(983048, jsonObject.optString("sPlayNum")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 踢人（kickType 0 踢出，1 踢出并拉黑）
     */
    private void onKicked(int result, String jsonString, int kickType) {
        // kickType indexes kickTypes, so only 0 (kick) and 1 (kick and blacklist) are valid;
        // dispatchPacket passes exactly these. A result of -1 shows the failure toast and the body
        // is not parsed.
        try {
            if (result == -1) {
                roomManager.postCodeEvent(R.string.kick_one_fail);
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            int fromIdx = jsonObject.optInt("fidx");
            int toIdx = jsonObject.optInt("tidx");
            int time = jsonObject.optInt("ntime");
            int[] kickTypes = {R.string.string_kick_room, R.string.string_kick_room_black};
            // When the current user is the one kicked, the text is built from up to three parts:
            // the reason if non-empty, the kick type, and the wait time if above 0. It then goes
            // to roomManager's onEnterRoomResult with code 11, not to the local method of the same
            // name.
            if (toIdx == UserInformation.getInstance().getUserId()) {
                String reason = new String(Base64.decode(jsonObject.optString("reason"), Base64.NO_WRAP));
                StringBuilder builder = new StringBuilder();
                if (!EmptyUtil.isEmpty(reason)) {
                    builder.append(AppStatus.instance.getString(R.string.be_kicked_tip1, reason));
                }
                Context context = AppStatus.instance;
                builder.append(context.getString(R.string.be_kicked_tip2, context.getString(kickTypes[kickType])));
                if (time > 0) {
                    builder.append(AppStatus.instance.getString(R.string.be_kicked_tip3, time));
                }
                roomManager.onEnterRoomResult(11, builder.toString());
                return;
            }
            String toName = new String(Base64.decode(jsonObject.optString("tname"), Base64.NO_WRAP));
            String fromName = new String(Base64.decode(jsonObject.optString("fname"), Base64.NO_WRAP));
            // In a live room the operator appears as name(id); otherwise a generic manager label
            // replaces the name.
            String operator = RoomConfig.isLive ? fromName + "(" + fromIdx + ")"
                    : AppStatus.instance.getString(R.string.authority_manager);
            Context context = AppStatus.instance;
            String content = context.getString(R.string.be_kicked_msg1, toName, operator,
                    context.getString(kickTypes[kickType]));
            // Any non-zero time is appended here, negative values included, while the self branch
            // appends only times above 0. With time 5 the second message part is added; with 0 it
            // is not.
            String message = time != 0 ? content + AppStatus.instance.getString(R.string.be_kicked_msg2, time)
                    : content;
            roomManager.postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).setContent(message)
                    .setGift(false).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁言 / 解除禁言
     */
    private void onForbidden(int result, String jsonString, boolean forbidden) {
        // A -1 result shows the matching failure toast (forbid or resume) and stops. An empty body
        // is ignored.
        if (result == -1) {
            roomManager.postCodeEvent(forbidden ? R.string.authority_forbidden_fail
                    : R.string.authority_forbidden_resume_fail);
            return;
        }
        if (EmptyUtil.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String toIdx = jsonObject.optString("tidx");
            // Where the target is in roomInfo, its text-talk flag follows the packet: true for a
            // forbid and false for a resume.
            UserInfo user = RoomMessageHandler.getInstance().roomInfo.getUser(toIdx);
            if (user != null) {
                user.SetStopTextTalk(forbidden);
            }
            String toName = new String(Base64.decode(jsonObject.optString("tname"), Base64.NO_WRAP));
            String fromName = new String(Base64.decode(jsonObject.optString("fname"), Base64.NO_WRAP));
            int fromIdx = jsonObject.optInt("fidx");
            String operator = RoomConfig.isLive ? fromName + "(" + fromIdx + ")"
                    : AppStatus.instance.getString(R.string.authority_manager);
            String content = AppStatus.instance.getString(
                    forbidden ? R.string.authority_forbidden : R.string.authority_forbidden_resume, toName, operator);
            roomManager.postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).setContent(content)
                    .setGift(false).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Body = every byte after the header. total counts header and body together, so this expects
     * getRemaining() to be at least SIZE; a smaller value makes the byte[] allocation throw
     * NegativeArraySizeException. A 50-byte body after the header gives total SIZE + 50 and copies
     * 50 bytes from offset SIZE.
     */
    private String payloadToString(PacketBuffer pBuffer) {
        int total = pBuffer.getRemaining();
        int size = StructCodec.HeaderNewPacket.SIZE;
        int length = total - size;
        byte[] body = new byte[length];
        System.arraycopy(pBuffer.data, size, body, 0, length);
        return GeneralUtils.bytesToTrimmedString(body);
    }

    /**
     * 包体为压缩数据时解压后转字符串
     */
    private String decompressPayload(PacketBuffer pBuffer) {
        // Measures the body from data.length rather than getRemaining, then inflates it and
        // decodes it with the platform default charset.
        byte[] data = pBuffer.data;
        int total = data.length;
        int size = StructCodec.HeaderNewPacket.SIZE;
        int length = total - size;
        byte[] body = new byte[length];
        System.arraycopy(data, size, body, 0, length);
        byte[] inflated = ZlibUtils.inflate(body);
        return new String(inflated);
    }

    /**
     * Every command id here is written in decimal but logged in hex: 983042 is logged as f0002,
     * and 983091, the online count packet, is the one logged as f0033 under its own tag.
     */
    public void dispatchPacket(StructCodec.HeaderNewPacket pHead, PacketBuffer pBuffer) {

        int action = pHead.commandId;
        if (!Integer.toHexString(action).equals("f0033"))
            Logger.debug("NewRoomParse", "receive event.result = " + Integer.toHexString(action));
        else {
            Logger.debug("房间人数变动", " = " + Integer.toHexString(action));
        }
        // Ids without a case, and the ones that are only logged (983058, 983088), produce no
        // events. Handlers that rethrow JSONException as RuntimeException let it escape from this
        // method.
        switch (action) {
            case 983042:
                Logger.debug("NewRoomParse",
                        "登录房间结果返回包" + pHead.params[0] + "  " + pBuffer.getRemaining());
                // params[0] carries the login result code that onEnterRoomResult maps to messages.
                onEnterRoomResult(pHead.params[0]);
                break;
            case 983043: {
                String globalChatJson = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "收到聊天信息 " + globalChatJson);
                onChatMessage(globalChatJson);
                break;
            }
            case 983044: {
                Logger.debug("NewRoomParse", "收到刷花返回结果" + pHead.toString());
                // A result of 1 means the gift went through and only refreshes the room; any other
                // code goes to handleGiftSendFail.
                int sendResult = pHead.params[0];
                if (sendResult == 1) {
                    roomManager.postRoomRefresh();
                } else {
                    roomManager.handleGiftSendFail(sendResult);
                }
                break;
            }
            case 983045:
                Logger.debug("NewRoomParse", "用户加入房间");
                onUserJoin(payloadToString(pBuffer));
                break;
            case 983046:
                Logger.debug("NewRoomParse", "用户加入房间");
                onSecretEnterTip();
                break;
            case 983047:
                // The only command whose body is zlib-compressed, so it alone goes through
                // decompressPayload.
                onUserInitList(decompressPayload(pBuffer));
                break;
            case 983048:
                // params[0] == 1 means success; any other value shows the voice-open failure
                // toast.
                if (pHead.params[0] == 1) {
                    onPlayNumChanged(payloadToString(pBuffer));
                } else {
                    roomManager.postCodeEvent(R.string.voice_open_fail);
                }
                break;
            case 983056: {
                String userString = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "用户离开房间" + userString);
                onUserLeave(userString);
                break;
            }
            case 983057: {
                String micUserMsg = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "用户申请加入连麦 " + micUserMsg);
                onApplyMic(micUserMsg);
                break;
            }
            case 983058:
                Logger.debug("NewRoomParse", "用户退出连麦" + payloadToString(pBuffer));
                break;
            case 983059:
                Logger.debug("NewRoomParse", "初始化语音信息 " + pHead.params[0]);
                // params[0] is passed as the error code; the JSON body is parsed regardless of its
                // value.
                onLantaRenInit(pHead.params[0], payloadToString(pBuffer));
                break;
            case 983060:
                Logger.debug("NewRoomParse", "同意拒绝操作" + pHead.params[0]);
                // Only result 0 is handled, as a refusal; other results are logged and dropped.
                if (pHead.params[0] == 0) {
                    onApplyRefused(payloadToString(pBuffer));
                }
                break;
            case 983061: {
                String trumpet = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "收到喇叭 head" + pHead.toString());
                Logger.debug("NewRoomParse", "收到喇叭 " + trumpet);
                receiveTrumpet(trumpet);
                break;
            }
            case 983062: {
                String sendResultMsg = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "收到发送聊天信息 结果 " + sendResultMsg);
                onSendResult(sendResultMsg);
                break;
            }
            case 983063:
                Logger.debug("NewRoomParse", "收到发送喇叭的结果" + pHead.params[0]);
                // Only the header result is used; onTrumpetResult maps it to a message.
                onTrumpetResult(pHead.params[0]);
                break;
            case 983064: {
                String coinUpdate = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "币值更新 " + coinUpdate);
                onCoinUpdate(coinUpdate);
                break;
            }
            case 983072:
                Logger.debug("NewRoomParse", "收到重新包" + pHead.params[0] + "  " + pBuffer.getRemaining());
                // Receiving 983072 sends a login packet with action 983065. If RoomConfig.peerid
                // is 0, buildUserEnterRoom posts the enter-failure event and nothing is sent.
                EventBus.getDefault().post(new BaseIntEvent(100, 983065));
                break;
            case 983073: {
                String honeyUpdata = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "刷新当魅力值" + honeyUpdata);
                onLoveUpdate(honeyUpdata);
                break;
            }
            case 983074: {
                String levelUp = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "刷新消费等级" + levelUp);
                onLevelUp(levelUp);
                break;
            }
            case 983075:
                Logger.error("pHead->dwInt[9]", String.valueOf(pHead.params[9]));
                // params[0] == 1 marks a hand-drawn gift whose segment lengths sit in params[1]
                // and params[2], the same slots buildGiftWithBytes fills. Any other value is a
                // plain JSON gift.
                if (pHead.params[0] == 1) {
                    onHandDraw(pHead.params[1], pHead.params[2], pBuffer);
                } else {
                    onGiftReceived(payloadToString(pBuffer));
                }
                break;
            case 983076: {
                String luckyBroadcast2 = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "幸运礼物中奖提升" + luckyBroadcast2);
                onLuckyBroadcastBean(luckyBroadcast2);
                break;
            }
            case 983077:
                // For mic open or close, 0 means the operation went through; any non-zero result
                // shows the no-permission message.
                if (pHead.params[0] == 0) {
                    String manager = payloadToString(pBuffer);
                    Logger.debug("NewRoomParse", "闭麦 " + manager);
                    onManagerChange(manager);
                } else {
                    roomManager.postMessageEvent(AppStatus.instance.getString(R.string.multiple_no_permission));
                }
                break;
            case 983078: {
                String invite = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "收到管理员邀请 或者取消管理员身份" + invite);
                onManagerInvite(invite);
                break;
            }
            case 983079: {
                // Result 1 carries a manager reply body; every other result is a code that
                // onAddLedResult turns into a message.
                int result = pHead.params[0];
                if (result == 1) {
                    String invite2 = payloadToString(pBuffer);
                    Logger.debug("NewRoomParse", "收到同意或者拒绝管理员操作" + invite2);
                    onManagerResult(invite2);
                } else {
                    onAddLedResult(result);
                }
                break;
            }
            case 983080:
                Logger.debug("NewRoomParse", "收到背包回调" + pHead.toString());
                // Bag gifts succeed on 0 and show a literal failure text otherwise.
                if (pHead.params[0] == 0) {
                    onBagCallback(payloadToString(pBuffer));
                } else {
                    roomManager.postMessageEvent("发送失败");
                }
                break;
            case 983088:
                Logger.debug("NewRoomParse", "初始化家族信息" + payloadToString(pBuffer));
                break;
            case 983091:
                onOnlineCount(payloadToString(pBuffer));
                break;
            case 983092: {
                String kickString = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "收到踢人信息" + kickString);
                // Kick and kick-with-blacklist share onKicked and differ only by the index 0 or 1.
                onKicked(pHead.params[0], kickString, 0);
                break;
            }
            case 983093: {
                String blackKick = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "收到踢人并且拉黑信息" + blackKick);
                onKicked(pHead.params[0], blackKick, 1);
                break;
            }
            case 983094: {
                String forbidden = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "收到禁言包" + forbidden);
                // Forbid and resume share onForbidden and differ only by the flag.
                onForbidden(pHead.params[0], forbidden, true);
                break;
            }
            case 983095: {
                String resume = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "收到解除禁言包" + resume);
                onForbidden(pHead.params[0], resume, false);
                break;
            }
            case 983104: {
                String lucky = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "收到中奖500倍" + lucky);
                onLuckyBean50x(lucky);
                break;
            }
            case 983105:
                // For invitations the success value is 1, while the mic count, notice, lock and
                // settings commands treat 0 as success.
                if (pHead.params[0] == 1) {
                    onInvite(payloadToString(pBuffer));
                } else {
                    roomManager.postMessageEvent(AppStatus.instance.getString(R.string.multiple_no_permission));
                }
                break;
            case 983106: {
                Logger.debug("NewRoomParse", "收到 邀请回复包");
                onInviteReply(payloadToString(pBuffer));
                break;
            }
            case 983107: {
                Logger.debug("NewRoomParse", "房间信息返回包");
                onRoomInfo(payloadToString(pBuffer));
                break;
            }
            case 983108:
                Logger.debug("NewRoomParse", "收到 修改麦数量");
                if (pHead.params[0] == 0) {
                    // This mic count command forwards only "mikenum"; 983137 goes through
                    // onMicCountChanged, which also filters by anchor and carries the room type.
                    onMikeCount(payloadToString(pBuffer));
                } else {
                    roomManager.postMessageEvent(AppStatus.instance.getString(R.string.multiple_no_permission));
                }
                break;
            case 983110:
                Logger.debug("NewRoomParse", "收到关闭房间");
                onRoomClosed();
                break;
            case 983111: {
                String contentStr = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "收到广告修改" + contentStr);
                if (pHead.params[0] == 0) {
                    onNoticeChanged(contentStr);
                } else {
                    roomManager.postCodeEvent(R.string.no_permissions);
                }
                break;
            }
            case 983112: {
                String broadcast = payloadToString(pBuffer);
                Logger.debug("NewRoomParse", "收到全站中奖广播" + broadcast);
                onLuckyBroadcast(broadcast);
                break;
            }
            case 983113:
                Logger.debug("NewRoomParse", "收到 修改了锁码");
                if (pHead.params[0] == 0) {
                    onLockChanged(payloadToString(pBuffer));
                } else {
                    roomManager.postMessageEvent(AppStatus.instance.getString(R.string.multiple_no_permission));
                }
                break;
            case 983120:
                Logger.debug("NewRoomParse", "收到 排麦列表");
                onQueueList(payloadToString(pBuffer));
                break;
            case 983122: {
                Logger.debug("NewRoomParse", "收到刷新上麦流水 ");
                onFlowRecord(payloadToString(pBuffer));
                break;
            }
            case 983124:
            // Two command ids share the same toast handler.
            case 34669362: {
                Logger.debug("NewRoomParse", "收到toast提示 ");
                onToast(payloadToString(pBuffer));
                break;
            }
            case 983125: {
                Logger.debug("NewRoomParse", "收到发送表情 ");
                onEmoji(payloadToString(pBuffer));
                break;
            }
            case 983126: {
                Logger.debug("NewRoomParse", "pkstart ");
                onPkStart(payloadToString(pBuffer));
                break;
            }
            case 983128: {
                Logger.debug("NewRoomParse", "pk结束 ");
                onPkEnd(payloadToString(pBuffer));
                break;
            }
            case 983129: {
                Logger.debug("NewRoomParse", "加减管理员通知 ");
                onManagerNotice(payloadToString(pBuffer));
                break;
            }
            case 983136:
                Logger.debug("NewRoomParse", "房间设置有变换 ");
                if (pHead.params[0] == 0) {
                    onRoomSettingChanged(payloadToString(pBuffer));
                } else {
                    roomManager.postCodeEvent(R.string.no_permissions);
                }
                break;
            case 983137:
                Logger.debug("NewRoomParse", "收到 修改麦数量");
                if (pHead.params[0] == 0) {
                    onMicCountChanged(payloadToString(pBuffer));
                } else {
                    roomManager.postMessageEvent(AppStatus.instance.getString(R.string.multiple_no_permission));
                }
                break;
            case 983138: {
                Logger.debug("NewRoomParse", "麦上用户pk流水 ");
                onPkConsume(payloadToString(pBuffer));
                break;
            }
            default:
                break;
        }

    }


    /**
     * If the floating window is showing it gets ArgsEvent 214 first. IntValueEvent 1138 with the
     * anchor id is posted in every case.
     */
    private void onRoomClosed() {
        if (FloatDataManager.INSTANCE.isShowing()) {
            EventBus.getDefault().post(new ArgsEvent(214, 0, RoomConfig.peerid));
        }
        EventBus.getDefault().post(new IntValueEvent(1138, 0, RoomConfig.peerid));
    }


    /**
     * Only "nAllNum" is forwarded as the online count shown in the room.
     */
    private void onOnlineCount(String response) {

        try {

            JSONObject object = new JSONObject(response);

            int nAllNum = object.optInt("nAllNum");
            int online = object.optInt("online");
            int robot = object.optInt("Robot");

            postOnlineCount(nAllNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Online counts from the count packet and from the initial user list both go out as TypedEvent
     * 1297.
     */
    private void postOnlineCount(int num) {
        EventBus.getDefault().post(new TypedEvent(1297, num));
    }

    /**
     * 刷新上麦流水
     */
    private void onFlowRecord(String jsonString) {
        // Posts ValueArgsEvent 5, the same code onPkConsume uses, with 0 in the last slot where
        // onPkConsume puts firstuser. A JSONException is rethrown as RuntimeException and leaves
        // dispatchPacket.
        Logger.debug("NewRoomParse", "收到 流水包" + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            int useridx = json.optInt("useridx");
            String consume = json.optString("consume");
            EventBus.getDefault().post(new ValueArgsEvent(5, useridx, consume, 0));

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 加减管理员通知
     */
    private void onManagerNotice(String jsonString) {
        // Type 3 posts event 9, types 1 and 2 post event 10, and any other type posts nothing. A
        // missing "name" gives "".
        Logger.error("NewRoomParse", "receiveManagerNotice " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            int useridx = json.optInt("useridx");
            String name = json.optString("name", "");
            int type = json.optInt("type");
            int lead = json.optInt("lead");
            if (type == 3) {
                EventBus.getDefault().post(new ValueArgsEvent(9, useridx, name, lead));
            } else if (type == 1 || type == 2) {
                EventBus.getDefault()
                        .post(new ValueArgsEvent(10, useridx, name, lead));
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Reached only for results other than 1: 0, -1 and -2 each have their own message, and any
     * other code, such as -3, shows the fourth one.
     */
    private void onAddLedResult(int result) {
        if (result == 0) {
            roomManager.postMessageEvent(AppStatus.instance.getString(R.string.multiple_add_led_fail1));
        } else if (result == -1) {
            roomManager.postMessageEvent(AppStatus.instance.getString(R.string.multiple_add_led_fail2));
        } else if (result == -2) {
            roomManager.postMessageEvent(AppStatus.instance.getString(R.string.multiple_add_led_fail3));
        } else {
            roomManager.postMessageEvent(AppStatus.instance.getString(R.string.multiple_add_led_fail4));

        }
    }


    /**
     * 拼装背包礼物数据包
     */
    public byte[] buildGiftPacket(int seatid, int itemindex, int peerId, int count) {
        // Bag gift request under 983080. Every value is sent as a string and type is always "1";
        // onBagCallback reads the reply with these same key names.
        StructCodec.HeaderNewPacket pack = newHeader(983080);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tuid", String.valueOf(peerId));
            jsonObject.put("giftID", String.valueOf(itemindex));
            jsonObject.put("giftCount", String.valueOf(count));
            jsonObject.put("myuid", String.valueOf(UserInformation.getInstance().getUserId()));
            jsonObject.put("index", String.valueOf(seatid));
            jsonObject.put("type", String.valueOf(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildPacket(jsonObject.toString(), pack);
    }

    /**
     * 发送礼物包
     */
    public byte[] buildGiftPacket2(int giftType, int nShowType, int peerId, int itemIndex, int itemCount) {
        // Plain gift request under 983044; header params stay at their defaults, which
        // dispatchPacket reads as a non-drawn gift when the server echoes them.
        StructCodec.HeaderNewPacket pack = newHeader(983044);
        JSONObject json = new JSONObject();
        try {
            json.put("fidx", String.valueOf(UserInformation.getInstance().getUserId()));
            json.put("tidx", String.valueOf(peerId));
            json.put("itemidx", String.valueOf(itemIndex));
            json.put("itemnum", String.valueOf(itemCount));
            json.put("gifttype", String.valueOf(giftType));
            json.put("nShowType", String.valueOf(nShowType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("NewRoomParse", ":sendGift " + itemIndex);
        return buildPacket(json.toString(), pack);
    }

    /**
     * 手绘礼物包：json 后面接手绘数据
     */
    public byte[] buildGiftWithBytes(int itemIndex, int peerId, int itemCount, byte[] handDrawBytes,
                                     int nShowType) {
        // Builds the two-segment packet by hand because the header needs the segment lengths and
        // the drawing follows the JSON. The JSON always sends nShowType "0"; the caller's value
        // travels in header params[3].
        StructCodec.HeaderNewPacket pack = newHeader(983044);
        JSONObject json = new JSONObject();
        try {
            json.put("fidx", String.valueOf(UserInformation.getInstance().getUserId()));
            json.put("tidx", String.valueOf(peerId));
            json.put("itemidx", String.valueOf(itemIndex));
            json.put("itemnum", String.valueOf(itemCount));
            json.put("isGrawGift", "1");
            json.put("nShowType", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonText = json.toString();
        // Lengths are in bytes of the default-charset encoding, the same encoding written below. A
        // 40-byte JSON with a 200-byte drawing gives allLen = SIZE + 240, params[1] = 40 and
        // params[2] = 200.
        int jsonLength = jsonText.getBytes().length;
        int allLen = StructCodec.HeaderNewPacket.SIZE + jsonLength + handDrawBytes.length;

        pack.params[0] = 1;//是否绘画礼物
        pack.params[1] = jsonLength;// 前一段文字
        pack.params[2] = handDrawBytes.length;//后一段数据
        pack.params[3] = nShowType;

        // Set before toBytes so the serialized header carries the total packet length.
        pack.messageLength = allLen;


        byte[] bytes = new byte[allLen];
        System.arraycopy(pack.toBytes(), 0, bytes, 0, StructCodec.HeaderNewPacket.SIZE); // header

        System.arraycopy(jsonText.getBytes(), 0, bytes, StructCodec.HeaderNewPacket.SIZE, jsonLength);
        System.arraycopy(handDrawBytes, 0, bytes, StructCodec.HeaderNewPacket.SIZE + jsonLength,
                handDrawBytes.length);
        return bytes;
    }

    /**
     * 喇叭包
     */
    public byte[] buildChatPacket(ChatMessage message, String trumpetContent) {
        // Trumpet packets are sent under the same id the server uses to broadcast them, with the
        // keys receiveTrumpet reads. "roomname" is sent only when fontName is non-empty.
        StructCodec.HeaderNewPacket pack = newHeader(983061);
        JSONObject json = new JSONObject();
        try {
            json.put("fid", String.valueOf(message.colorFromUser));
            json.put("fname",
                    Base64.encodeToString(message.fromUserName.getBytes(), Base64.NO_WRAP));

            json.put("zbid", String.valueOf(message.colorToUser));
            json.put("zbname",
                    Base64.encodeToString(message.toUserName.getBytes(), Base64.NO_WRAP));

            json.put("content", Base64.encodeToString(trumpetContent.getBytes(), Base64.NO_WRAP));
            json.put("roomid", String.valueOf(RoomConfig.roomID));
            if (!EmptyUtil.isEmpty(message.fontName)) {
                json.put("roomname",
                        Base64.encodeToString(message.fontName.getBytes(), Base64.NO_WRAP));
            }
            json.put("ishide", message.isSilenced ? "1" : "0");
            json.put("txcolor", String.valueOf(message.messageType));
            // This flips fontSize on the caller's message before writing isbig, so each call
            // changes the object: fontSize 0 goes out as isbig 1, and the message is left holding
            // 1.
            message.fontSize = message.fontSize == 0 ? 1 : 0;
            json.put("isbig", String.valueOf(message.fontSize));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildPacket(json.toString(), pack);
    }

    /**
     * 聊天消息包
     */
    public byte[] buildChatMessagePacket(ChatMessage message, String content, boolean isPrivate) {
        // Writes the keys onChatMessage reads back: ids and color as strings, names and content
        // Base64 with NO_WRAP from default-charset bytes.
        StructCodec.HeaderNewPacket pack = newHeader(983043);
        JSONObject json = new JSONObject();
        try {
            json.put("fid", String.valueOf(message.colorFromUser));
            json.put("fname", Base64.encodeToString(message.fromUserName.getBytes(), Base64.NO_WRAP));
            json.put("tid", String.valueOf(message.colorToUser));
            json.put("tname", Base64.encodeToString(message.toUserName.getBytes(), Base64.NO_WRAP));
            json.put("content", Base64.encodeToString(content.getBytes(), Base64.NO_WRAP));
            json.put("txcolor", String.valueOf(message.messageType));
            json.put("ishide", message.isSilenced ? "1" : "0");
            json.put("isprivate", !isPrivate ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildPacket(json.toString(), pack);
    }

    /**
     * 踢人包
     */
    public byte[] buildKickPacket(int action, int peerId) {
        // The caller chooses the command id, so one builder serves every kick variant that has no
        // reason text.
        Logger.info("NewRoomParse", "send event.result = " + Integer.toHexString(action));

        StructCodec.HeaderNewPacket pack = newHeader(action);
        JSONObject json = new JSONObject();

        try {
            json.put("fidx", String.valueOf(UserInformation.getInstance().getUserId()));
            json.put("tidx", String.valueOf(peerId));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildPacket(json.toString(), pack);
    }

    /**
     * 拼装踢人的包，带原因
     */
    public byte[] buildKickReasonPacket(int action, int peerId, String body) {
        Logger.info("NewRoomParse", "send event.result = " + Integer.toHexString(action));

        StructCodec.HeaderNewPacket pack = newHeader(action);
        JSONObject json = new JSONObject();

        try {
            json.put("fidx", String.valueOf(UserInformation.getInstance().getUserId()));
            json.put("tidx", String.valueOf(peerId));
            // The reason is added only when non-empty, Base64-encoded, and onKicked decodes it on
            // receipt.
            if (!EmptyUtil.isEmpty(body)) {
                json.put("reason", Base64.encodeToString(body.getBytes(), Base64.NO_WRAP));
            }

            // Only this one action id sends a wait time of "0"; every other kick action sends "5".
            if (action == 135274837) {
                json.put("ntime", "0");
            } else {
                json.put("ntime", "5");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildPacket(json.toString(), pack);
    }

    /**
     * 同意或者拒绝上麦请求
     */
    public byte[] buildMicAgreePacket(String userId, int seat, int agree) {
        // Reply to a mic application. "zbidx" is the current anchor, and onApplyRefused reads
        // "optUserId" with optString, which accepts the number written here.
        StructCodec.HeaderNewPacket pack = newHeader(983060);
        JSONObject json = new JSONObject();

        try {
            json.put("userid", userId);
            json.put("zbidx", String.valueOf(RoomConfig.peerid));
            // "optUserId" is put as a number while the other fields are strings.
            json.put("optUserId", UserInformation.getInstance().getUserId());
            json.put("seat", String.valueOf(seat));
            json.put("agree", String.valueOf(agree));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildPacket(json.toString(), pack);
    }

    /**
     * 主播改变公告
     */
    public byte[] buildNoticePacket(String notice) {
        // zbidx is written as a number, which onNoticeChanged reads back with optInt to filter by
        // anchor.
        StructCodec.HeaderNewPacket pack = newHeader(983111);
        JSONObject json = new JSONObject();

        try {
            json.put("zbidx", RoomConfig.peerid);
            json.put("notice", notice);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.error("NewRoomParse", "发送修改公告" + json);
        return buildPacket(json.toString(), pack);
    }

    /**
     * 主播改变麦的数量和房间类型
     */
    public byte[] buildMikeAndTypePacket(int action, int count, int type) {
        // Carries both the mic count and the room type; unlike buildMikeNumPacket, the command id
        // comes from the caller. A JSONException is rethrown as RuntimeException.
        StructCodec.HeaderNewPacket pack = newHeader(action);
        JSONObject json = new JSONObject();

        try {
            json.put("useridx", UserInformation.getInstance().getUserId());
            json.put("mikenum", count);
            json.put("roomtype", type);
            json.put("zbidx", RoomConfig.peerid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return buildPacket(json.toString(), pack);

    }

    /**
     * 主播改变麦的数量
     */
    public byte[] buildMikeNumPacket(int count) {
        StructCodec.HeaderNewPacket pack = newHeader(983108);
        JSONObject json = new JSONObject();

        try {
            json.put("useridx", UserInformation.getInstance().getUserId());
            json.put("mikenum", count);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return buildPacket(json.toString(), pack);

    }

    /**
     * 房主关闭房间
     */
    public byte[] buildLeaveRoomPacket() {
        // Closing the room sends a header with no body, through buildHeaderBytes.
        StructCodec.HeaderNewPacket pack = newHeader(983110);
        return buildHeaderBytes(pack);
    }

    /**
     * 锁麦
     */
    public byte[] buildLockPacket(int lockStatus, int pos) {
        // onLockChanged reads the same "pos" and "status" keys from the server's echo.
        StructCodec.HeaderNewPacket pack = newHeader(983113);
        JSONObject json = new JSONObject();
        try {
            json.put("pos", pos);
            json.put("status", lockStatus);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return buildPacket(json.toString(), pack);

    }

    /**
     * 邀请上麦
     */
    public byte[] buildInviteUpPacket(int userId, int pos) {
        // pos is -1 when buildPacketForEvent receives an event with only the user id.
        StructCodec.HeaderNewPacket pack = newHeader(983105);
        JSONObject json = new JSONObject();
        try {
            json.put("touseridx", userId);
            json.put("pos", pos);
            json.put("fromuseridx", UserInformation.getInstance().getUserId());
            Logger.error("NewRoomParse", "发送 邀请上麦 " + json.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return buildPacket(json.toString(), pack);
    }

    /**
     * 发送表情
     */
    public byte[] buildEmojiPacket(int action, EmojiItem item) {
        // The command id comes from the event; only the emoji index and the sender travel, and
        // onEmoji resolves the index against the configured emoji list.
        JSONObject json = new JSONObject();
        try {
            json.put("eid", item.emojiIdx);
            json.put("useridx", UserInformation.getInstance().getUserId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Logger.error("NewRoomParse", "发送 sendEmoji" + json);
        return buildPacket(json.toString(), newHeader(action));

    }

    /**
     * 取消排麦
     */
    public byte[] buildCancelQueuePacket() {
        JSONObject json = new JSONObject();
        try {
            json.put("useridx", UserInformation.getInstance().getUserId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Logger.error("NewRoomParse", "发送 取消排麦" + json);
        return buildPacket(json.toString(), newHeader(983121));

    }

    /**
     * 邀请回复包
     */
    public byte[] buildInviteReplyPacket(String fromId, int nType, int isVideo, int isVoice) {
        // fromId must be a decimal number string: Integer.parseInt throws NumberFormatException
        // otherwise, and the JSONException block does not catch it.
        JSONObject json = new JSONObject();
        try {
            json.put("touseridx", UserInformation.getInstance().getUserId());
            json.put("agree", nType);
            json.put("fromuseridx", Integer.parseInt(fromId));
            json.put("video", isVideo);
            json.put("voice", isVoice);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Logger.error("NewRoomParse", "发送 邀请上麦回复包" + json);
        return buildPacket(json.toString(), newHeader(983106));

    }

    /**
     * 同意或者拒绝管理员操作
     */
    public byte[] buildManagerOpPacket(int ntid, int opt) {
        // "userid" here is the anchor id from RoomConfig, not the logged-in user.
        StructCodec.HeaderNewPacket pack = newHeader(983079);
        JSONObject json = new JSONObject();

        try {
            json.put("userid", String.valueOf(RoomConfig.peerid));
            json.put("ntidx", String.valueOf(ntid));
            json.put("opt", String.valueOf(opt));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildPacket(json.toString(), pack);
    }

    /**
     * 闭麦开麦、管理员邀请等请求
     */
    public byte[] buildManagerRequestPacket(int type, int useridx, int ntidx, int useroptype,
                                            int device) {

        // type is the command id itself (983077 or 983078 from buildPacketForEvent), while
        // useroptype is the operation inside it.
        StructCodec.HeaderNewPacket pack = newHeader(type);
        JSONObject json = new JSONObject();

        try {
            json.put("userid", String.valueOf(useridx));
            json.put("ntidx", String.valueOf(ntidx));
            json.put("type", String.valueOf(useroptype));
            json.put("device", String.valueOf(device));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildPacket(json.toString(), pack);
    }

    /**
     * 房间设置包
     */
    private byte[] buildRoomSettingPacket(int type, String value) {
        // onRoomSettingChanged reads "type", "value" and "zbidx" back from the echo.
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("value", value);
            json.put("zbidx", RoomConfig.peerid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Logger.error("NewRoomParse", "发送 房间设置包" + json);
        return buildPacket(json.toString(), newHeader(983136));
    }


    /**
     * 根据事件拼装要发送的包
     */
    public byte[] buildPacketForEvent(BaseIntEvent event) {

        // Maps an event's subType to a packet. event.data elements are cast to the types each
        // builder takes, so a wrong type throws ClassCastException and too few elements throw
        // ArrayIndexOutOfBoundsException. Unknown subtypes return null, as can 983065 (no anchor
        // set) and 983123 (empty gift JSON), so callers must accept null.
        Logger.info("NewRoomParse", "send event.result = " + Integer.toHexString(event.subType));
        int action = event.subType;
        switch (action) {
            case 983065:
                return buildUserEnterRoom(983065);
            case 983057:
                Logger.info("NewRoomParse", "发送语音上麦包");
                return buildVoiceUpMicPacket((Integer) event.data[0], (Integer) event.data[1],
                        (Integer) event.data[2]);
            case 983058:
                Logger.info("NewRoomParse", "发送语音下麦包");
                return buildDownMicPacket((Integer) event.data[0], (Integer) event.data[1]);
            case 983060:
                Logger.info("NewRoomParse", "发送语音同意或拒绝");
                return buildMicAgreePacket((String) event.data[0], (Integer) event.data[1],
                        (Integer) event.data[2]);
            case 983077:
                Logger.info("NewRoomParse", "发送闭麦开麦操作");
                return buildManagerRequestPacket(983077, (Integer) event.data[0],
                        (Integer) event.data[1], (Integer) event.data[2],
                        (Integer) event.data[3]);
            case 983078:
                Logger.info("NewRoomParse", "发送管理员邀请");
                return buildManagerRequestPacket(983078, (Integer) event.data[0],
                        (Integer) event.data[1], (Integer) event.data[2], 0);
            case 983079:
                Logger.info("NewRoomParse", "发送管理员操作");
                return buildManagerOpPacket((Integer) event.data[0], (Integer) event.data[1]);
            case 983105:
                Logger.info("NewRoomParse", "发送 邀请上麦");
                // The seat is optional in this event; with one element the invite goes out with
                // seat -1.
                if (event.data.length >= 2) {
                    return buildInviteUpPacket((Integer) event.data[0], (Integer) event.data[1]);
                }
                return buildInviteUpPacket((Integer) event.data[0], -1);
            case 983106:
                return buildInviteReplyPacket((String) event.data[0], (Integer) event.data[1],
                        (Integer) event.data[2], (Integer) event.data[3]);
            case 983108:
                Logger.info("NewRoomParse", "发送 修改麦数量");
                return buildMikeNumPacket((Integer) event.data[0]);
            case 983110:
                Logger.info("NewRoomParse", "发送 房主关闭房间");
                return buildLeaveRoomPacket();
            case 983111:
                Logger.info("NewRoomParse", "发送修改公告");
                return buildNoticePacket((String) event.data[0]);
            case 983113:
                Logger.info("NewRoomParse", "发送 锁麦消息");
                return buildLockPacket((Integer) event.data[0], (Integer) event.data[1]);
            case 983121:
                return buildCancelQueuePacket();
            case 983123:
                return buildGiftNotifyPacket((Integer) event.data[0], (String) event.data[1],
                        (Integer) event.data[2]);
            case 983125:
                return buildEmojiPacket(action, (EmojiItem) event.data[0]);
            case 983126:
                return buildPkStartPacket(action, (Integer) event.data[0]);
            case 983127:
                return buildPkEndPacket(action);
            case 983136:
                return buildRoomSettingPacket((Integer) event.data[0], (String) event.data[1]);
            case 983137:
                Logger.info("NewRoomParse", "发送 修改麦数量");
                return buildMikeAndTypePacket(event.subType, (Integer) event.data[0],
                        (Integer) event.data[1]);
            default:
                return null;
        }
    }


    /**
     * The JSON comes from RoomMessageHandler; an empty result yields null, so nothing is sent.
     */
    private byte[] buildGiftNotifyPacket(int feedGiftIdx, String data, int type) {
        String json = RoomMessageHandler.getInstance().buildGiftJson(feedGiftIdx, data, type);
        if (EmptyUtil.isEmpty(json)) return null;
        else {
            return buildPacket(json, newHeader(983123));
        }
    }

    private byte[] buildPkStartPacket(int action, int totalTime) {
        JSONObject json = new JSONObject();
        try {
            // The value is multiplied by 60 before sending, so 5 goes out as 300; onPkStart
            // forwards "pktm" without converting it back.
            json.put("pktm", totalTime * 60);
            json.put("zbidx", RoomConfig.peerid);
            json.put("userId", UserInformation.getInstance().getUserId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Logger.error("NewRoomParse", "发送 sendPkStart" + json);
        return buildPacket(json.toString(), newHeader(action));

    }


    private byte[] buildPkEndPacket(int action) {
        JSONObject json = new JSONObject();
        try {
            json.put("zbidx", RoomConfig.peerid);
            json.put("userId", UserInformation.getInstance().getUserId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Logger.error("NewRoomParse", "发送 sendPkEnd" + json);
        return buildPacket(json.toString(), newHeader(action));
    }


    /**
     * Forwards the PK length under ValueArgsEvent 8; a JSONException is rethrown as
     * RuntimeException.
     */
    private void onPkStart(String jsonString) {
        try {
            Logger.error("NewRoomParse", "receivePkStart " + jsonString);
            JSONObject json = new JSONObject(jsonString);
            int pkTime = json.optInt("pktm");
            EventBus.getDefault().post(new ValueArgsEvent(8, pkTime));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void onPkEnd(String jsonString) {
        Logger.error("NewRoomParse", "receivePkEnd " + jsonString);
        // A TypeToken keeps the element type, so Gson builds PKConsume objects rather than maps;
        // the list is posted under ValueArgsEvent 7.
        Type type = new TypeToken<List<PKConsume>>() {
        }.getType();
        List<PKConsume> list = (List<PKConsume>) GsonUtil.getObject(jsonString, type);
        EventBus.getDefault().post(new ValueArgsEvent(7, list));
    }


    private void onPkConsume(String jsonString) {
        Logger.error("NewRoomParse", "receivePkConsume " + jsonString);
        // Posts ValueArgsEvent 5, which onFlowRecord also uses, here with the real firstuser in
        // the last slot. Nothing is posted when parsing yields null.
        PKConsume pkConsume = (PKConsume) GsonUtil.getObject(jsonString, PKConsume.class);
        if (pkConsume != null) {
            EventBus.getDefault().post(new ValueArgsEvent(5, pkConsume.useridx, pkConsume.consume, pkConsume.firstuser));
        }
    }


    /**
     * Searches the configured emojis for the received index. Nothing is posted when the list is
     * empty or has no match, and one event is posted per match if the list repeats an index.
     */
    private void onEmoji(String jsonString) {
        Logger.error("NewRoomParse", "receiveEmoji " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            int userIdx = json.optInt("useridx");
            int emojiIdx = json.optInt("eid");
            List<EmojiItem> list = AppConfigManager.getInstances().getEmojis();
            if (EmptyUtil.isNotEmptyCollection(list)) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (list.get(i).emojiIdx == emojiIdx) {
                        EventBus.getDefault()
                                .post(new ValueArgsEvent(983125, userIdx, list.get(i)));
                    }
                }
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 闭麦开麦通知
     */
    private void onManagerChange(String jsonString) {
        // Mic open or close from a manager: the four fields are forwarded unchanged under 983077.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int useridx = jsonObject.optInt("userid");
            int ntidx = jsonObject.optInt("ntidx");
            int type = jsonObject.optInt("type");
            int device = jsonObject.optInt("device");
            EventBus.getDefault()
                    .post(new ValueArgsEvent(983077, useridx, ntidx, type, device));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 收到管理员邀请 或者取消管理员
     */
    private void onManagerInvite(String jsonString) {
        // Type 1 is an invitation and posts 983078 with the type. Any other type is treated as
        // removal and posts 983079 with 0 in the last slot, the slot onManagerResult fills with
        // the leader flag. Type 2 therefore arrives as 983079(user, target, 0).
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int useridx = jsonObject.optInt("userid");
            int ntidx = jsonObject.optInt("ntidx");
            int type = jsonObject.optInt("type");
            if (type == 1) {
                EventBus.getDefault()
                        .post(new ValueArgsEvent(983078, useridx, ntidx, type));
            } else {
                EventBus.getDefault()
                        .post(new ValueArgsEvent(983079, useridx, ntidx, 0));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 收到同意或拒绝管理员操作的回复
     */
    private void onManagerResult(String jsonString) {
        // opt 0 means the invited user refused and only shows a message; any other opt posts
        // 983079 with "nLeader".
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int useridx = jsonObject.optInt("userid");
            int ntidx = jsonObject.optInt("ntidx");
            int opt = jsonObject.optInt("opt");
            int leader = jsonObject.optInt("nLeader");
            if (opt == 0) {
                roomManager.postMessageEvent(AppStatus.instance.getString(R.string.multiple_refuse_manager));
            } else {
                EventBus.getDefault().post(new ValueArgsEvent(983079, useridx, ntidx, leader));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 收到中奖500倍
     */
    private void onLuckyBean50x(String jsonString) {
        // Uses ObjectTypedEvent with code 9, a different event class from the ValueArgsEvent 9 in
        // onManagerNotice, so the two do not reach the same subscribers by code alone.
        LuckyBean bean = parseLuckyBean(jsonString);
        EventBus.getDefault().post(new ObjectTypedEvent(9, bean));

    }

    /**
     * 收到锁麦变化的内容
     */
    private void onLockChanged(String jsonString) {
        // The seat lock object is built as (status, pos), the reverse of the order of the JSON
        // keys.
        Logger.error("NewRoomParse", "收到锁麦变化的内容 " + jsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            int pos = json.optInt("pos");
            int status = json.optInt("status");
            EventBus.getDefault().post(new ValueArgsEvent(4, new MutipleRoomSeatLock(status, pos)));

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 主播改变公告
     */
    private void onNoticeChanged(String jsonString) {
        // Notice changes for other anchors are ignored.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int id = jsonObject.optInt("zbidx");
            if (RoomConfig.peerid == id) {
                String notice = jsonObject.optString("notice");
                EventBus.getDefault()
                        .post(new ValueArgsEvent(983111, notice));
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 房间设置变化
     */
    private void onRoomSettingChanged(String jsonString) {
        // Only settings for the current anchor are forwarded, as type and value.
        try {
            Logger.error("NewRoomParse", "房间设置有变换 " + jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            int id = jsonObject.optInt("zbidx");
            if (RoomConfig.peerid == id) {
                int type = jsonObject.optInt("type");
                String value = jsonObject.optString("value");
                EventBus.getDefault()
                        .post(new ValueArgsEvent(983136, type, value));
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 房间信息返回
     */
    private void onRoomInfo(String jsonString) {
        // The whole body maps onto MutipleRoomInfo; nothing is posted if parsing yields null.
        Logger.error("NewRoomParse", "房间信息 " + jsonString);
        MutipleRoomInfo info = (MutipleRoomInfo) GsonUtil.getObject(jsonString, MutipleRoomInfo.class);
        if (info != null) {
            EventBus.getDefault().post(new ValueArgsEvent(983107, info));
        }
    }

    /**
     * Shows the "msg" text as a toast; an empty or missing msg shows nothing.
     */
    private void onToast(String jsonString) {
        try {
            String msg = new JSONObject(jsonString).optString("msg");
            if (EmptyUtil.isNotEmpty(msg)) {
                roomManager.postMessageEvent(msg);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Result 2 is only logged; 3, 4 and 5 show messages formatted with a literal item name; any
     * other result, 1 included, shows nothing.
     */
    private void onTrumpetResult(int result) {
        if (result == 2) {
            Logger.info("NewRoomParse", "喇叭 暂时不作处理");
        } else if (result == 3) {
            roomManager.postMessageEvent(
                    String.format(AppStatus.instance.getString(R.string.string_trumpet_failed_no_coin), "喇叭"));
        } else if (result == 4) {
            roomManager.postMessageEvent(
                    String.format(AppStatus.instance.getString(R.string.string_trumpet_prohibitions), "喇叭"));
        } else if (result == 5) {
            roomManager.postMessageEvent(
                    String.format(AppStatus.instance.getString(R.string.string_trumpet_closed_for_now), "喇叭"));
        }
    }

    /**
     * The header's params[0] takes the id from selfInfo, while the JSON "idx" takes it from
     * UserInformation; both name the current user.
     */
    public byte[] buildVoiceLeavePacket() {
        StructCodec.HeaderNewPacket pack = newHeader(983049);
        pack.params[0] = RoomMessageHandler.getInstance().selfInfo.getIntID();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idx", UserInformation.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.error("NewRoomParse", "sendNewLeaveRoom: 语音房间推出包" + jsonObject.toString());
        return buildPacket(jsonObject.toString(), pack);
    }

    /**
     * 上麦操作的包
     */
    public byte[] buildVoiceUpMicPacket(int pos, int isOpenV, int isOpenA) {
        // video and voice go out as numbers while the other fields are strings;
        // buildPacketForEvent passes them as the second and third event arguments.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", String.valueOf(UserInformation.getInstance().getUserId()));
            jsonObject.put("zbidx", String.valueOf(RoomConfig.peerid));
            jsonObject.put("seat", String.valueOf(pos));
            jsonObject.put("video", isOpenV);
            jsonObject.put("voice",isOpenA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.error("NewRoomParse", "发送语音上麦包" + jsonObject.toString());
        return buildPacket(jsonObject.toString(),
                newHeader(983057));
    }

    /**
     * Forwards only the new mic count under ValueArgsEvent 3.
     */
    private void onMikeCount(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int mikenum = jsonObject.optInt("mikenum");
            EventBus.getDefault().post(new ValueArgsEvent(3, mikenum));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The list is cleared before parsing, so it always reflects only this packet. A body that
     * fails to parse leaves it empty before the RuntimeException is thrown.
     */
    private void onQueueList(String json) {
        try {
            Logger.error("NewRoomParse", "收到 排麦列表 内容 " + json);
            userList.clear();
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject entry = jsonArray.optJSONObject(i);
                    // Queue entries carry only the id string and the seat, so other UserInfo
                    // fields stay at their defaults.
                    UserInfo info = new UserInfo(entry.optString("idx"), entry.optInt("pos"));
                    userList.add(info);
                }
            }
            EventBus.getDefault().post(new ObjectsEvent(2));

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts for other anchors are ignored; the event carries mikenum first, then roomtype.
     */
    private void onMicCountChanged(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int zbidx = jsonObject.optInt("zbidx");
            if (zbidx == RoomConfig.peerid) {
                int roomtype = jsonObject.optInt("roomtype");
                int mikenum = jsonObject.optInt("mikenum");

                EventBus.getDefault()
                        .post(new ValueArgsEvent(11, mikenum, roomtype));
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the user who sent the invitation reacts, and only to agree 0, posting MultiEvent 4101
     * with the invitee's id as a string.
     */
    private void onInviteReply(String json) {
        Logger.debug("NewRoomParse", "收到 邀请回复包" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int fromUserIdx = jsonObject.optInt("fromuseridx");
            int agree = jsonObject.optInt("agree");
            if (fromUserIdx == UserInformation.getInstance().getUserId()) {
                if (agree == 0) {
                    EventBus.getDefault()
                            .post(new MultiEvent(4101,
                                    new Object[]{jsonObject.optString("touseridx")}));
                }
            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only the invited user reacts, getting MultiEvent 4100 with the inviter's id as a string.
     */
    private void onInvite(String json) {
        Logger.debug("NewRoomParse", "收到 邀请" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int touseridx = jsonObject.optInt("touseridx");
            if (touseridx == UserInformation.getInstance().getUserId()) {
                EventBus.getDefault()
                        .post(new MultiEvent(4100,
                                new Object[]{jsonObject.optString("fromuseridx")}));

            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 登陆房间包
     */
    public byte[] buildUserEnterRoom(int action) {
        // Without an anchor id no login is possible: the "anchor does not exist" failure is posted
        // and null is returned, so nothing is sent.
        if (RoomConfig.peerid == 0) {
            EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_vroom_fail8));
            return null;
        }
        Logger.info("NewRoomParse", "send event.result = " + Integer.toHexString(action));
        StructCodec.HeaderNewPacket pack = newHeader(action);
        // Header params hold the current user id, room id and anchor id, followed by the fixed
        // value 7.
        pack.params[0] = RoomMessageHandler.getInstance().selfInfo.getIntID();
        pack.params[1] = RoomConfig.roomID;
        pack.params[2] = RoomConfig.peerid;
        pack.params[3] = 7;
        JSONObject json = new JSONObject();

        try {
            json.put("userid", RoomMessageHandler.getInstance().selfInfo.GetID());
            json.put("zbidx", String.valueOf(RoomConfig.peerid));
            json.put("pwd", UserPrefs.getPassword());
            json.put("hide", RoomConfig.isSecret ? "1" : "0");
            json.put("deviceId", DensityUtil.getDeviceId(AppStatus.instance));
            json.put("language", Utility.detectLanguage());
            json.put("ismini", RoomConfig.isSameFloatEnter);

            // Live rooms also send the room mode and the video mic count; other rooms send "open"
            // as "0" and no mic count.
            if (RoomConfig.isLive) {
                json.put("open", String.valueOf(RoomConfig.MUTILPE_ROOM_MODE));
                json.put("mikenum", RoomConfig.MU_VIDEO_MODE);
            } else {
                json.put("open", "0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = json.toString();
        // 日志中不输出房间密码
        try {
            // The log copy is parsed again from the finished body, so removing "pwd" there leaves
            // the body that is sent untouched.
            JSONObject logJson = new JSONObject(body);
            logJson.remove("pwd");
            Logger.debug("NewRoomParse", logJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildPacket(body, pack);

    }

    /**
     * 下麦
     */
    public byte[] buildDownMicPacket(int ntid, int pos) {
        // Asks the server to take the user off a mic seat; every field is sent as a string.
        StructCodec.HeaderNewPacket pack = newHeader(983058);
        JSONObject json = new JSONObject();
        try {
            json.put("userid", String.valueOf(UserInformation.getInstance().getUserId()));
            json.put("ntid", String.valueOf(ntid));
            json.put("pos", String.valueOf(pos));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.info("NewRoomParse", "发送下麦 json:" + json.toString());
        return buildPacket(json.toString(), pack);
    }

    /**
     * 只有包头的包
     */
    private byte[] buildHeaderBytes(StructCodec.HeaderNewPacket pack) {
        // messageLength is set to SIZE inside the array-size expression, before toBytes, so the
        // serialized header records its own length as the whole packet.
        byte[] bytes = new byte[pack.messageLength = StructCodec.HeaderNewPacket.SIZE];
        System.arraycopy(pack.toBytes(), 0, bytes, 0, StructCodec.HeaderNewPacket.SIZE);
        return bytes;
    }

    /**
     * 包头后接 json 内容
     */
    private byte[] buildPacket(String json, StructCodec.HeaderNewPacket pack) {
        // The length counts encoded bytes, not characters: with a UTF-8 default charset a
        // one-character body such as 中 counts as 3. messageLength is set before toBytes so the
        // header carries SIZE plus that count.
        int length = json.getBytes().length;
        byte[] bytes = new byte[pack.messageLength = StructCodec.HeaderNewPacket.SIZE + length];
        System.arraycopy(pack.toBytes(), 0, bytes, 0, StructCodec.HeaderNewPacket.SIZE);
        System.arraycopy(json.getBytes(), 0, bytes, StructCodec.HeaderNewPacket.SIZE, length);
        return bytes;
    }

    /**
     * Every outgoing packet gets its header here, with a fresh timestamp and the next value of
     * msgSeq.
     */
    private StructCodec.HeaderNewPacket newHeader(int action) {
        StructCodec.HeaderNewPacket pack = new StructCodec.HeaderNewPacket();
        pack.commandId = action;
        // Milliseconds are divided down to whole seconds and cast to int, so 1,700,000,000,123 ms
        // is stored as 1,700,000,000.
        pack.timestamp = (int) (Calendar.getInstance().getTimeInMillis() / 1000L);
        pack.sequence = msgSeq++;
        return pack;
    }
}
