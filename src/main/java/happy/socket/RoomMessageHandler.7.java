package happy.socket;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.FloatBean;
import happy.entity.ForbiddenUser;
import happy.entity.GameMsg;
import happy.entity.GiftItemEntity;
import happy.entity.GuardBeanSocket;
import happy.entity.KickUser;
import happy.entity.LoveData;
import happy.entity.MicUserInfo;
import happy.entity.RoomConfig;
import happy.entity.RoomInfo;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.ShowSticker;
import happy.entity.SpareBean;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.ActionEvent;
import happy.event.BaseIntEvent;
import happy.event.CountedEvent;
import happy.event.DataEvent2;
import happy.event.ExtraEvent;
import happy.event.IntValueEvent;
import happy.event.ListEvent;
import happy.event.ObjectTypedEvent;
import happy.event.PairEvent;
import happy.event.ParamsEvent;
import happy.event.TypedEvent;
import happy.socket.PacketStructs.HeaderPacket;
import happy.socket.PacketStructs.IntArrayPacket;
import happy.socket.PacketStructs.IntQuad;
import happy.socket.PacketStructs.IntTripleBlob;
import happy.socket.PacketStructs.LargeListPacket;
import happy.socket.PacketStructs.LargeSessionInfo;
import happy.socket.PacketStructs.LongPair;
import happy.socket.PacketStructs.LongQuad;
import happy.socket.PacketStructs.NineIntArrayPacket;
import happy.ui.live.controller.PrivateTalkController;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.GiftUtils;
import happy.util.Logger;
import happy.util.ZlibUtils;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessageHandler {
    private static final String TAG;

    public UserInfo selfInfo = new UserInfo();// 自己用户信息

    private boolean running;
    public UserInfo otherUserInfo = new UserInfo();
    public RoomInfo roomInfo = new RoomInfo(); // 房间信息

    private int firstCount = 0;
    private int secondCount = 0;

    public final Object lock = new Object();

    private boolean paused;
    private Timer heartbeatTimer; // 定时器
    private TimerTask heartbeatTask; // 定时器Task

    // 麦位用户列表，线程安全
    public List<MicUserInfo> micUserList = Collections.synchronizedList(new ArrayList<MicUserInfo>());

    private void handleRedPacketRemove(PacketBuffer buffer) {
        IntArrayPacket object = decodeResponse(buffer);

        Logger.error(TAG, "红包 收到红包移除" + object.label);
        try {
            JSONObject object2 = new JSONObject(object.label);
            int index = object2.optInt("index");
            // optInt gives 0 for a missing index, so only a positive index is posted.
            if (index > 0) {
                ListEvent event = new ListEvent(12294, index);
                EventBus.getDefault().post(event);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    private void handleRedPacketReceive(PacketBuffer buffer) {
        LongPair object = new LongPair();
        object.fromBytes(buffer.data, HeaderPacket.HEAD_LEN);
        // Only the second value is forwarded; the other two fields are passed as -1.
        TypedEvent event = new TypedEvent(1298, object.second, -1l, -1l);
        EventBus.getDefault().post(event);
    }

    private void handleGameHall(String label) {
        // Game hall messages are dropped entirely when V2 is set.
        if (AppStatus.V2) {
            return;
        }

        if (EmptyUtil.isNotEmpty(label)) {
            try {
                Logger.info(TAG, "游戏大厅公聊入口 " + label);

                GameMsg gameMsg = new Gson().fromJson(label, GameMsg.class);

                // 需要判断地区
                String localArea = AppStatus.getCurrentUser().userInArea;
                String gameArea = gameMsg.showarea;
                Logger.error("游戏地区", "userInArea " + localArea + " gameArea " + gameArea);
                // Filtering applies only when both areas are known; otherwise the message is
                // always shown. showarea is a comma list such as "a,b", and the user's area must
                // equal one entry exactly, with no trimming of spaces.
                if (EmptyUtil.isNotEmpty(localArea) && EmptyUtil.isNotEmpty(gameArea)) {
                    String[] areas = gameArea.split(",");
                    if (EmptyUtil.isNotEmptyArray(areas)) {
                        boolean include = false;
                        // 存在着当前地区
                        for (String area : areas) {
                            if (localArea.equals(area)) {
                                Logger.error("游戏地区", "在游戏显示地区");
                                include = true;
                                break;
                            }
                        }

                        if (!include) {
                            Logger.error("游戏地区", "不在游戏显示地区");
                            return;
                        }
                    }
                }

                // The chat line is posted for every shown message; the floating window is added
                // only for type "1".
                ChatContentReceived contentReceived = new ChatContentReceived().setContent(gameMsg).setActionType(4634).build();
                postChatContent(contentReceived);

                if ("1".equals(gameMsg.type)) {
                    // 显示游戏浮窗
                    FloatBean<GameMsg> floatBean = new FloatBean<>(4, gameMsg);
                    EventBus.getDefault().post(new ObjectTypedEvent(4, floatBean));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void postRefreshEvent() {
        IntValueEvent event = new IntValueEvent(1633);
        EventBus.getDefault().post(event);
    }

    private void handleGiftItem2(PacketBuffer buffer) {
        LargeSessionInfo sessionInfo = new LargeSessionInfo();
        sessionInfo.fromBytes(buffer.data, HeaderPacket.HEAD_LEN);
        byte[] body = buffer.data;
        // The zlib payload is whatever follows the header and the session info; an empty inflate
        // result drops the packet.
        byte[] bytes = new byte[body.length - HeaderPacket.HEAD_LEN - LargeSessionInfo.SIZE];
        System.arraycopy(body, HeaderPacket.HEAD_LEN + LargeSessionInfo.SIZE, bytes, 0, bytes.length);

        byte[] decodeZip = ZlibUtils.inflate(bytes);

        if (EmptyUtil.isEmpty(decodeZip)) {
            return;
        }

        GiftItemEntity item = new GiftItemEntity(sessionInfo, decodeZip);
        if (sessionInfo.version != AppStatus.B && sessionInfo.count != AppStatus.B) {
            boolean isLive = RoomConfig.isLive;
        }

        ObjectTypedEvent event = new ObjectTypedEvent(34669207, item);
        EventBus.getDefault().post(event);
    }

    private void handleSpareData(PacketBuffer buffer) {
        LongQuad longQuad = new LongQuad();
        longQuad.fromBytes(buffer.data, HeaderPacket.HEAD_LEN);

        SpareBean spareBean = new SpareBean();
        spareBean.setData1(longQuad.first);
        spareBean.setData2(longQuad.second);
        spareBean.setData3(longQuad.third);
        spareBean.setData4(longQuad.fourth);
        TypedEvent typedEvent = new TypedEvent(1274, spareBean);
        EventBus.getDefault().post(typedEvent);
    }

    private void handleJsonMessage(PacketBuffer buffer) {
        IntArrayPacket object = decodeResponse(buffer);
        try {
            JSONObject jsonObject = new JSONObject(object.label);
            Logger.info(TAG, "json: " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到守护列表
     */
    private void handleGuardList(PacketBuffer buffer) {
        IntArrayPacket packet = new IntArrayPacket();
        int capacity = buffer.size;
        // A packet with no body past the fixed part clears the list instead of parsing it; the
        // update event is posted in both cases.
        if (capacity > HeaderPacket.HEAD_LEN + IntArrayPacket.SIZE) {
            packet.parseBytes(buffer.data, HeaderPacket.HEAD_LEN, capacity);

            int length = packet.extra;
            // extra is the declared body length; it must not be negative and must fit inside what
            // follows the header and the fixed part, or the copy below would run past the array.
            if (length < 0 || length > buffer.data.length - HeaderPacket.HEAD_LEN - IntArrayPacket.SIZE) {
                return;
            }
            // One spare byte stays zero, so the string always holds a NUL after the copied body
            // and trimAtNul has an end to stop at even when the sender wrote none.
            byte[] bytes = new byte[length + 1];
            System.arraycopy(buffer.data, HeaderPacket.HEAD_LEN + IntArrayPacket.SIZE, bytes, 0, length);
            String json = GeneralUtils.trimAtNul(new String(bytes, StandardCharsets.UTF_8));
            Logger.info(TAG, "守护json" + json);

            Gson gson = new Gson();
            Type type = new TypeToken<List<GuardBeanSocket>>() {}.getType();
            // The parsed list replaces the old one wholesale rather than merging into it.
            roomInfo.guardList = gson.fromJson(json, type);
        } else {
            roomInfo.guardList.clear();
        }

        // 更新守护列表
        ActionEvent event = new ActionEvent(8194);
        EventBus.getDefault().post(event);
    }

    /**
     * 礼物包裹发送结果handler
     */
    private void handleGiftPackageSend(PacketBuffer buffer) {
        // The body must be exactly one NineIntArrayPacket long; anything else is logged and
        // dropped.
        if (buffer.getBufferLen() != HeaderPacket.HEAD_LEN + NineIntArrayPacket.SIZE) {
            Logger.info("包裹礼物赠送下发包", "包体长度出现问题");
            return;
        }


        NineIntArrayPacket packet = new NineIntArrayPacket();

        packet.fromBytes(buffer.data, HeaderPacket.HEAD_LEN, NineIntArrayPacket.SIZE);

        JSONObject object = new JSONObject();
        try {
            // Every packet field is sent as a string under its JSON key, and only the first entry
            // of indexes is used.
            object.putOpt("ret", String.valueOf(packet.type))
                    .putOpt("bagid", String.valueOf(packet.cmd))
                    .putOpt("num", String.valueOf(packet.amount))
                    .putOpt("fromid", String.valueOf(packet.time))
                    .putOpt("toid", String.valueOf(packet.serial))
                    .putOpt("type", String.valueOf(packet.openType))
                    .putOpt("index", String.valueOf(packet.indexes[0]));


        } catch (JSONException e) {
            e.printStackTrace();
        }


        ObjectTypedEvent event = new ObjectTypedEvent(1328, object.toString());
        EventBus.getDefault().post(event);
        Logger.log("礼物包裹========>发送handler");
    }

    private void handleLoveData(String label) {
        if (EmptyUtil.isNotEmpty(label)) {
            Logger.info(TAG, "小爱心初始信息或者有变化" + label);

            Gson gson = new Gson();
            LoveData loveData = gson.fromJson(label, LoveData.class);

            // Love data is forwarded only when it is about the user of this session.
            if (loveData.useridx == selfInfo.getIntID()) {
                PrivateTalkController.publishLoveData(loveData);
            }
        }
    }

    private void handleInitEvent(PacketBuffer buffer) {
        BaseIntEvent baseIntEvent = new BaseIntEvent(100, 286331153);
        buildPacketForEvent(baseIntEvent);
    }

    /**
     * 处理禁言和解禁言结果
     */
    private boolean handleForbidden(PacketBuffer buffer, boolean isForbidden) {
        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(buffer.data, HeaderPacket.HEAD_LEN, IntArrayPacket.SIZE);

        int length = packet.extra;
        // The declared length must be 1..100000 and fit in the received data. Returns true when
        // the packet is rejected or parsing throws, false otherwise, including for an empty body.
        if (packet.extra > 100000 || packet.extra <= 0
                || length > buffer.data.length - HeaderPacket.HEAD_LEN - IntArrayPacket.SIZE) {
            return true;
        }

        // The extra zero byte lets trimAtNul cut at the end of the copied text.
        byte[] bytes = new byte[length + 1];
        System.arraycopy(buffer.data, HeaderPacket.HEAD_LEN + IntArrayPacket.SIZE, bytes, 0, length);

        try {
            String json = GeneralUtils.trimAtNul(new String(bytes, StandardCharsets.UTF_8));
            Logger.info(TAG, "禁言json====" + json);
            if (TextUtils.isEmpty(json)) {
                return false;
            }

            JSONObject jsonObject = new JSONObject(json);
            final String code = jsonObject.getString("nRes");
            // Only "1" counts as success; any other code posts the failure string for this
            // operation, forbid or resume.
            if (code.equals("1")) {
                // 处理被设置用户信息
                String othername = jsonObject.getString("toName");       //被禁言的name
                // Names arrive Base64 encoded; the decoded bytes are read with the platform
                // default charset, UTF-8 on Android.
                String toName = new String(Base64.decode(othername.getBytes(), Base64.NO_WRAP));
                String myName = jsonObject.getString("myName");     //禁言人的name
                String myNewName = new String(Base64.decode(myName.getBytes(), Base64.NO_WRAP));

                String toUseridx = jsonObject.getString("toUseridx");
                String myUseridx = jsonObject.getString("myUseridx");
                // code is always "1" on this branch, so the status passed in is 1.
                ForbiddenUser forbiddenUser = new ForbiddenUser(Integer.parseInt(code));
                forbiddenUser.toUserId = Integer.parseInt(toUseridx);     //被禁言用户ID
                forbiddenUser.toUserName = toName;                           //被禁言用户名字
                forbiddenUser.fromUserName = myNewName;                                //禁言者的名字
                forbiddenUser.fromUserId = Integer.parseInt(myUseridx);          //禁言者的ID

                String remark; // 操作者
                // On the live side the operator is shown as name and id, e.g. "abc(1001)";
                // elsewhere a generic manager label is used.
                if (RoomConfig.isLive) {
                    remark = forbiddenUser.fromUserName + "(" + forbiddenUser.fromUserId + ")";
                } else {
                    remark = (AppStatus.instance.getString(R.string.authority_manager));
                }
                String msg = AppStatus.instance.getString(isForbidden ? R.string.authority_forbidden : R.string.authority_forbidden_resume,
                        toName, remark);     //也公聊一下
                postChatContent(new ChatContentReceived().setActionType(4628).setContent(msg).setGift(false).build());
            } else {
                postCodeEvent(isForbidden ? R.string.authority_forbidden_fail : R.string.authority_forbidden_resume_fail);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * 每周红星星数更新
     */
    private void handleScoreUpdate(PacketBuffer buffer) {
        IntArrayPacket packet = decodeResponse(buffer);
        try {
            JSONObject object = new JSONObject(packet.label);
            Logger.info(TAG, "积分json: " + object);

            int id = object.optInt("idx");
            if (RoomConfig.peerid == id) {
                // scoreWeek defaults to 0 when absent; updates for anyone other than the current
                // peer are ignored.
                double eggNum = object.optDouble("scoreWeek", 0);

                ParamsEvent event = new ParamsEvent(12295, eggNum);
                EventBus.getDefault().post(event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户被踢，显示原因
     */
    private void handleKick(KickUser kickUser) {
        Logger.info(TAG, "kickUser ==" + kickUser);

        if (kickUser.toUserId == UserInformation.getInstance().getUserId()) { // 自己被踢
            Logger.info(TAG, "被踢");
            StringBuilder builder = new StringBuilder();
            // The reason is added only when it differs from the type, so the same text is not
            // shown twice.
            if (!kickUser.reason.equals(kickUser.type)) {
                builder.append(AppStatus.instance.getString(R.string.be_kicked_tip1, kickUser.reason));//被踢原因
            }
            builder.append(AppStatus.instance.getString(R.string.be_kicked_tip2, kickUser.type));

            // For this user the duration is shown only when positive; the public message below
            // shows any non-zero value.
            if (kickUser.time > 0) {//时间
                builder.append(AppStatus.instance.getString(R.string.be_kicked_tip3, kickUser.time));
            }

            onEnterRoomResult(11, builder.toString());//直接退出房间
        } else {
            StringBuilder builder = new StringBuilder();

            String remark; // 操作者
            if (RoomConfig.isLive) {
                remark = kickUser.fromUserName + "(" + kickUser.fromUserId + ")";
            } else {
                remark = (AppStatus.instance.getString(R.string.authority_manager));
            }
            String tip1 = AppStatus.instance.getString(R.string.be_kicked_msg1, kickUser.toUserName, remark, kickUser.type);
            builder.append(tip1);
            //  时长
            if (kickUser.time != 0) {
                builder.append(AppStatus.instance.getString(R.string.be_kicked_msg2, kickUser.time));
            }
            postChatContent(new ChatContentReceived().setActionType(4628).setContent(builder.toString()).setGift(false).build());//房间里面公聊一下
        }
    }

    /**
     * 充值（通知更新）
     */
    private void handleCashUpdate(PacketBuffer buffer) {
        Logger.info(TAG, "buffer.GetBufferLen():" + buffer.getBufferLen());
        // Only a packet of exactly header plus one LargeListPacket is read; any other length is
        // dropped silently.
        if (buffer.getBufferLen() != HeaderPacket.HEAD_LEN + LargeListPacket.SIZE) return;
        HeaderPacket packetSF = new HeaderPacket();
        packetSF.fromBytes(buffer.data);

        LargeListPacket largeListPack = new LargeListPacket();
        largeListPack.fromBytes(buffer.data, HeaderPacket.HEAD_LEN, LargeListPacket.SIZE);
        int nRetVal = largeListPack.width;
        Logger.info(TAG, "nRetVal:" + nRetVal);
        int nItemIndex = largeListPack.height;
        Logger.info(TAG, "nItemIndex:" + nItemIndex);

        if (nRetVal == 1) {
            int nFromeUserID = largeListPack.depth;
            Logger.info(TAG, "nFromeUserID:" + nFromeUserID);
            int nClientID = packetSF.serialNumber;
            int nSocketID = largeListPack.height;
            // A serial number of 10 ends handling before the cash value is read.
            if (nClientID == 10) {
                return;
            }
            int m_nUserCash = largeListPack.level;

            // The balance is updated only when the packet names this user.
            if (nFromeUserID == selfInfo.getIntID()) {
                selfInfo.SetUserCash(m_nUserCash);
                Logger.info(TAG, "更新后的币值:" + selfInfo.m_nUserCash);
            }

        } else if (nRetVal == -1) {
            IntValueEvent event = new IntValueEvent(1633);
            EventBus.getDefault().post(event);
        } else {
            postCodeEvent(R.string.send_fail);
        }

    }

    /**
     * 视频贴纸
     */
    private void handleVideoSticker(PacketBuffer packet) {
        // The live side ignores sticker packets.
        if (RoomConfig.isLive) {
            return;
        }

        IntArrayPacket object = decodeResponse(packet);
        try {
            JSONObject json = new JSONObject(object.label);
            Logger.error(TAG, "VideoSticker 收到贴纸" + object.label);

            int fromId = json.optInt("fromid");
            // Stickers are handled only for the current peer. The first array entry whose id
            // equals operation_id is posted and ends the method; with no match an event without
            // payload is posted instead.
            if (fromId == RoomConfig.peerid) {
                int operationId = json.optInt("operation_id");
                JSONArray jsonArray = json.optJSONArray("pasterArray");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json2 = jsonArray.optJSONObject(i);
                        if (json2 != null) {
                            Gson gson = new Gson();
                            ShowSticker showSticker = gson.fromJson(json2.toString(), ShowSticker.class);
                            if (showSticker != null) {
                                if (showSticker.id == operationId) {
                                    IntValueEvent event = new IntValueEvent(310, new Object[]{showSticker});
                                    EventBus.getDefault().post(event);
                                    return;
                                }
                            }
                        }
                    }
                }

                // 没有匹配的贴纸
                IntValueEvent event = new IntValueEvent(310);
                EventBus.getDefault().post(event);
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    private void handlePkGiftAdd(PacketBuffer pkGiftAddPacket) {
        Log.e(TAG, " pk礼物添加");
        IntQuad intQuad = new IntQuad();
        intQuad.fromBytes(pkGiftAddPacket.data, HeaderPacket.HEAD_LEN);
        if (intQuad.first == RoomConfig.peerid) {//收到当前主播贴纸
            Logger.error(TAG, " 当前主播 " + intQuad.first + " 添加贴纸 " + intQuad.third);
            EventBus.getDefault().post(new ExtraEvent(1537, intQuad.third));
        }
    }

    /**
     * 收到rtmp主播消息
     */
    private void handleRtmpAnchor(PacketBuffer packet) {
        IntArrayPacket textMsgPacket = new IntArrayPacket();
        textMsgPacket.parseBytes(packet.data, HeaderPacket.HEAD_LEN, IntArrayPacket.SIZE);

        Logger.info(TAG, "Rtmp主播开播上麦包返回 nMessageLength = " + textMsgPacket.extra);
        int nMsgLength = textMsgPacket.extra;
        if (nMsgLength <= 0) {
            Logger.error(TAG, "RTMP主播开播上麦包 nMessageLength <= 0");
            return;
        }
        // Rejects an empty body or one longer than the bytes after the fixed part.
        if (nMsgLength > packet.data.length - HeaderPacket.HEAD_LEN - IntArrayPacket.SIZE) {
            Logger.error(TAG, "RTMP主播开播上麦包 nMessageLength = " + nMsgLength);
            return;
        }

        byte[] bytMsgData = new byte[nMsgLength];
        System.arraycopy(packet.data, HeaderPacket.HEAD_LEN + IntArrayPacket.SIZE, bytMsgData, 0, bytMsgData.length);

        try {
            String szMsgData = new String(bytMsgData, StandardCharsets.UTF_8);
            // The copy is exactly nMsgLength bytes, so trim strips trailing NULs and spaces
            // instead of trimAtNul.
            szMsgData = szMsgData.trim();
            if (!TextUtils.isEmpty(szMsgData)) {
                Logger.info(TAG, "Rtmp主播开播上麦包 json=" + szMsgData);
                JSONObject object = new JSONObject(szMsgData);

                RoomUserSimpleInfo simpleInfo = new RoomUserSimpleInfo(object, true);
                final int uid = simpleInfo.uid;

                // Any uid other than the current peer is added as an extra anchor; a packet about
                // the peer itself only drives the GIF tip and the offline event.
                if (uid != RoomConfig.peerid) {
                    roomInfo.addAnchor(uid);
                    roomInfo.anchorUserInfos.put(simpleInfo.uid, simpleInfo);

                    Logger.info(TAG, "Rtmp主播数量：" + roomInfo.m_nAnchorNum);

                    if (EmptyUtil.isNotEmpty(roomInfo) && EmptyUtil.isNotEmptyList(roomInfo.anchorIDList)) {
                        PairEvent pairEvent = new PairEvent(1286, roomInfo.m_nAnchorNum);
                        EventBus.getDefault().post(pairEvent);
                    }


                    int recommendAnchor = roomInfo.recommendAnchor;
                } else {
                    handleGifTip(object);

                    if (RoomConfig.isOffLineGoRoom) {
                        IntValueEvent bus = new IntValueEvent(311);
                        EventBus.getDefault().post(bus);
                    }
                }
            }
        } catch (Exception e) {
            // Set whenever the body fails to parse or handling throws.
            running = true;
            Logger.logException(e);
        }
    }

    private void handleWelcome(PacketBuffer packet) {
        IntArrayPacket object = decodeResponse(packet);

        try {
            JSONObject jsonObject = new JSONObject(object.label);
            Logger.info(TAG, "json: " + jsonObject);

            // The welcome line is shown only off the live side, formatted as "other:@self, msg".
            if (jsonObject.has("welcome") && !RoomConfig.isLive) {
                String msg = jsonObject.getString("welcome");
                ChatContentReceived received = new ChatContentReceived().setContent(otherUserInfo.m_sName + ":@"
                        + selfInfo.m_sName + ", " + msg)//房间里面公聊一下
                        .setActionType(4631).setUserInfos(otherUserInfo, selfInfo)
                        .setContentType(1)
                        .setEventType(0).build();
                postChatContent(received);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * pk贴纸,清除数据
     */
    private void handlePkStickerClear(PacketBuffer cleanMsgPacket) {
        IntTripleBlob msgPacket = new IntTripleBlob();
        msgPacket.fromBytes(cleanMsgPacket.data, HeaderPacket.HEAD_LEN);
        Log.e(TAG, " pk贴纸清除socket" + msgPacket.first + "  " + msgPacket.second + "  " + RoomConfig.peerid);
        // Only packets for the current peer are handled; first == 0 carries a Base64 payload, 1
        // means finished, and other values are ignored.
        if (msgPacket.second == RoomConfig.peerid) {
            ExtraEvent event = new ExtraEvent(1538);
            // The event built above is posted only on this branch; the finish branch builds its
            // own.
            if (msgPacket.first == 0) {
                String msgData = GeneralUtils.bytesToTrimmedString(msgPacket.fourth);
                String result = new String(Base64.decode(msgData, Base64.NO_WRAP));
                event.setData(true, result);

                EventBus.getDefault().post(event);
            } else if (msgPacket.first == 1) {
                ExtraEvent finishEvent = new ExtraEvent(1538);
                finishEvent.setData(false);
                EventBus.getDefault().post(finishEvent);
            }
        }
    }

    /**
     * 取消管理员
     */
    private void handleCancelManager(PacketBuffer buffer) {
        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(buffer.data, HeaderPacket.HEAD_LEN, IntArrayPacket.SIZE);
        int length = packet.extra;
        int nMessageLength = packet.extra;

        // Same rule as for forbid results: length 1..100000 and within the received data.
        if (nMessageLength > 100000 || nMessageLength <= 0
                || length > buffer.data.length - HeaderPacket.HEAD_LEN - IntArrayPacket.SIZE) {
            return;
        }

        byte[] bytes = new byte[length + 1];
        System.arraycopy(buffer.data, HeaderPacket.HEAD_LEN + IntArrayPacket.SIZE, bytes, 0, length);

        try {
            String json = GeneralUtils.trimAtNul(new String(bytes, StandardCharsets.UTF_8));
            Logger.error(TAG, "取消管理员返回===" + json);
            JSONObject jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //红心榜完成心愿
    private void handleFinishWish(PacketBuffer packet) {
        IntArrayPacket object = decodeResponse(packet);
        try {
            JSONObject jsonObject = new JSONObject(object.label);
            Logger.info(TAG, "完成主播心愿" + object.label);
            String zbid = jsonObject.optString("zbidx");
            if (Integer.parseInt(zbid) == RoomConfig.peerid) {
                GiftItemEntity entity;
                String itemidx = jsonObject.optString("Itemidx");
                // A missing or non-numeric Itemidx still posts the event, with a null gift.
                if (TextUtils.isEmpty(itemidx) || !TextUtils.isDigitsOnly(itemidx)) {
                    entity = null;
                } else {
                    entity = GiftUtils.getGiftItem(Integer.parseInt(itemidx));
                }
                DataEvent2 event = new DataEvent2(131077, entity);
                EventBus.getDefault().post(event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动计时器，每分钟移除上麦超过3分钟的用户
     */
    private void startMicTimeoutCheck() {
        // Once a timer has been scheduled the flag is set, so this returns early on every later
        // call.
        if (paused) return;
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
            heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    if (EmptyUtil.isEmptyCollection(micUserList)) {
                        clearState();
                        return;
                    }

                    boolean hasKick = false; // 判断是否有踢人
                    // Removing inside an index loop shifts later elements left, so i is stepped
                    // back to revisit the same slot; without it the user right after each removed
                    // one would be skipped this round.
                    for (int i = 0; i < micUserList.size(); i++) {
                        MicUserInfo userInfo = micUserList.get(i);
                        long stayTime = System.currentTimeMillis() - userInfo.stayTime;
                        // 180 * 1000L is 180000 ms, three minutes counted from the user's
                        // stayTime; the long suffix keeps the arithmetic in long.
                        if (stayTime >= 180 * 1000L) {
                            micUserList.remove(userInfo); // 移除用户
                            i--;
                            // userId is held as a string and must parse as an int here, or the
                            // task throws.
                            int userId = Integer.parseInt(userInfo.userId);

                            BaseIntEvent event = new BaseIntEvent(100, 34669186, 2, userId);
                            EventBus.getDefault().post(event);
                            EventBus.getDefault().post(new CountedEvent(768, 2, userId));
                            hasKick = true;
                        }
                    }

                    // The summary event is posted once per run, and only if at least one user was
                    // removed.
                    if (hasKick) {
                        CountedEvent event = new CountedEvent(34669185);
                        EventBus.getDefault().post(event);

                    }
                }
            };
            // First run after 60000 ms, then every 60000 ms on the Timer's own background thread,
            // so the removals and events below happen off the caller's thread.
            heartbeatTimer.schedule(heartbeatTask, 1 * 60 * 1000, 1 * 60 * 1000);
            // Set only after scheduling, so later calls return at the check above and never start
            // a second timer.
            paused = true;
        }
    }

    private void handleGifTip(JSONObject json) {
        // optInt yields 0 for missing keys, so the tip is posted only when both GIF and nTime are
        // present and positive.
        int num = json.optInt("GIF");
        int time = json.optInt("nTime");
        if (num > 0 && time > 0) {
            ExtraEvent event = new ExtraEvent(1537, num);
            EventBus.getDefault().post(event);
        }
    }


}
