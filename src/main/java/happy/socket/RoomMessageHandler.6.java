package happy.socket;
import android.util.Base64;

import com.google.gson.Gson;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.FansGroupAddInfo;
import happy.entity.FansGroupInfo;
import happy.entity.GuardBeanSocket;
import happy.entity.GuardSuccessInfo;
import happy.entity.LuckyBean;
import happy.entity.RoomConfig;
import happy.entity.RoomInfo;
import happy.entity.SocketAttentionData;
import happy.entity.UserInfo;
import happy.event.ActionEvent;
import happy.event.BaseIntEvent;
import happy.event.ObjectTypedEvent;
import happy.event.ParamsEvent;
import happy.event.TypedEvent;
import happy.util.AppConfigManager;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.Logger;
import happy.util.ParamMap;
import happy.util.StringUtils;
import happy.util.prefs.UserPrefs;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间消息处理器
 * 处理房间内的消息，包括发送和接收
 */
public class RoomMessageHandler {
    private static final String TAG;
    private static final RoomMessageHandler instance;
    private boolean enabled;

    private boolean paused;
    /**
     * running starts true, while enabled and paused start false.
     */
    private boolean running = true;

    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;

    /**
     * 自己的用户信息
     */
    public UserInfo selfInfo = new UserInfo();

    public UserInfo otherUserInfo = new UserInfo();

    /**
     * 房间内更新用户列表等信息
     */
    public RoomInfo roomInfo = new RoomInfo();

    private int retryCount = 0;
    private int retryCount2 = 0;

    /**
     * This is public so other classes can lock the same monitor. handleEnterRoom holds it while
     * adding users to roomInfo.
     */
    public final Object lock = new Object();

    /**
     * 处理中奖信息广播
     */
    private void handleLuckyBroadcast(PacketBuffer pb) {
        StructCodec.IntArrayPacket packet = new StructCodec.IntArrayPacket();
        packet.parseBytes(pb.data, StructCodec.HeaderPacket.SIZE,
                StructCodec.IntArrayPacket.SIZE);
        int offset = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE;
        String json;
        // The length field comes from the peer. It must be positive, at most 100000, and fit in
        // what follows the two headers. For example, with 300 bytes left after offset, an extra of
        // 301 is dropped and no event is posted.
        if (packet.extra <= 100000 && packet.extra > 0 && packet.extra <= pb.data.length - offset) {
            // One spare zero byte is allocated after the payload. trim() removes it, along with
            // any whitespace padding, before Gson reads the text.
            byte[] temp = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, temp, 0, packet.extra);
            try {
                json = new String(temp, StandardCharsets.UTF_8).trim();
                Logger.info(TAG, "中奖json--" + json);
                Gson gson = new Gson();
                LuckyBean luckyBean = gson.fromJson(json, LuckyBean.class);
                Logger.info(TAG, "中奖luckyBean--" + luckyBean);
                // A win is forwarded as event 1139 only if it belongs to the current room's anchor
                // or was sent by the logged-in user.
                if (isAnchorUser(luckyBean.zIdx)
                        || luckyBean.nFromUseridx == UserPrefs.getIndexInt()) {
                    EventBus.getDefault().post(new ObjectTypedEvent(1139, luckyBean));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 构建发送消息数据包
     */
    private byte[] buildMessagePacket(int sendClientID, int recvClientID, int m_nPicID, String data, int length) {
        byte[] tempData = Base64.encode(data.getBytes(), Base64.NO_WRAP);
        int chatpLenght = StructCodec.HeaderPacket.SIZE + StructCodec.ExtendedPacket.SIZE;
        final int downLenght = chatpLenght;
        byte[] downData = new byte[downLenght];

        final StructCodec.HeaderPacket response = new StructCodec.HeaderPacket();
        response.command = 1651746;
        response.dataTime = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        // md5Length holds the whole packet length, header included, as in the other builders.
        response.md5Length = downLenght;

        StructCodec.ExtendedPacket gr = new StructCodec.ExtendedPacket();
        gr.sendClientID = sendClientID;
        gr.recvClientID = recvClientID;
        gr.m_nPicID = m_nPicID;
        // The packet has a fixed size of header plus ExtendedPacket. The Base64 text travels only
        // inside the ExtendedPacket bytes, not as a trailing payload.
        gr.tmpdata = tempData;
        // The caller-supplied length is stored as given, not recomputed from the encoded text.
        gr.m_bDip = length;

        // 将header放到downData中
        System.arraycopy(response.toBytes(), 0, downData, 0, StructCodec.HeaderPacket.SIZE);

        System.arraycopy(gr.toBytes(), 0, downData, StructCodec.HeaderPacket.SIZE, StructCodec.ExtendedPacket.SIZE);
        return downData;
    }
    /**
     * 依次拼接包头、包体和字符串数据
     */
    private byte[] encryptPacket(StructCodec.HeaderPacket header, StructCodec.IntArrayPacket body, String packetBody) {
        byte[] tempData = packetBody.getBytes();
        // extra must be set before body.toBytes(), so that the serialized length field matches the
        // appended bytes. Note that this changes the caller's body and header objects.
        body.extra = tempData.length;
        // The total size covers header, body and payload. For example, a 10-byte string gives
        // HeaderPacket.SIZE + IntArrayPacket.SIZE + 10, and the same total is written into
        // md5Length.
        int chatpLenght = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE + body.extra;
        final int downLenght = chatpLenght;
        byte[] downData = new byte[downLenght];
        header.md5Length = downLenght;

        // 将header放到downData中
        System.arraycopy(header.toBytes(), 0, downData, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, downData, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        System.arraycopy(tempData, 0, downData, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE,
                body.extra);
        return downData;
    }

    /**
     * 处理加入粉丝团结果
     */
    private void handleFansGroupAdd(PacketBuffer pb) {
        StructCodec.IntArrayPacket packetIntArray = decodeResponse(pb);
        try {
            JSONObject json = new JSONObject(packetIntArray.label);
            Logger.info(TAG, "json: " + json);
            Gson gson = new Gson();
            FansGroupAddInfo fansGroupAddInfo = gson.fromJson(json.toString(), FansGroupAddInfo.class);
            // The group level is copied from every result, before checking who joined, so other
            // users' joins also update it.
            RoomConfig.fansGroupInfo.nFanGroupLevel = fansGroupAddInfo.nFansGroupLevel;
            if (fansGroupAddInfo.useridx == UserPrefs.getIndexInt()) {
                if (fansGroupAddInfo.nRet > 0) {
                    FansGroupInfo fansGroupInfo = RoomConfig.fansGroupInfo;
                    // The local state is marked as joined at fans level 1 without waiting for a
                    // new info packet.
                    fansGroupInfo.nRet = 1;
                    fansGroupInfo.nFansLevel = 1;
                }
                // Cash is taken from the reply whether or not the join succeeded.
                selfInfo.m_nUserCash = fansGroupAddInfo.owncash;
                postChatContent(new ChatContentReceived()
                        .setContent(AppStatus.instance.getString(R.string.you) + fansGroupAddInfo.error)
                        .setActionType(4628).setContentType(2).setEventType(0).build());
            } else if (fansGroupAddInfo.nRet > 0 && fansGroupAddInfo.zbidx == RoomConfig.peerid) {
                // Other users' names arrive Base64 encoded. Only successful joins to the current
                // anchor are announced.
                fansGroupAddInfo.username = new String(Base64.decode(fansGroupAddInfo.username, Base64.NO_WRAP));
                postChatContent(new ChatContentReceived()
                        .setContent(fansGroupAddInfo.username + fansGroupAddInfo.error)
                        .setActionType(4628).setContentType(2).setEventType(0).build());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理喊话结果
     */
    private void handleTrumpetResult(String userid, int sRet, boolean isBigTrumpet) {
        String trumpetName = AppStatus.instance.getString(isBigTrumpet ? R.string.string_large_trumpet : R.string.string_small_trumpet);
        // Code 2 is only logged. Codes 3 and 4 are shown only to the sender. Code 5 is shown to
        // everyone. Any other code is ignored.
        if (sRet == 2) {
            Logger.info(TAG, "喇叭 暂时不作处理");
        } else if (sRet == 3) {
            if (userid.equals(selfInfo.GetID())) {
                String text = String.format(AppStatus.instance.getString(R.string.string_trumpet_failed_no_coin),
                        trumpetName);
                postMessageEvent(text);
            }
        } else if (sRet == 4) {
            if (userid.equals(selfInfo.GetID())) {
                String text = String.format(AppStatus.instance.getString(R.string.string_trumpet_prohibitions),
                        trumpetName);
                postMessageEvent(text);
            }
        } else if (sRet == 5) {
            String text = String.format(AppStatus.instance.getString(R.string.string_trumpet_closed_for_now),
                    trumpetName);
            postMessageEvent(text);

        }
    }

    /**
     * 进入房间
     */
    private void handleEnterRoom(PacketBuffer pb) {
        StructCodec.HeaderPacket response = new StructCodec.HeaderPacket();
        response.fromBytes(pb.data);
        StructCodec.IntHolder holder = new StructCodec.IntHolder();
        holder.fromBytes(pb.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntHolder.SIZE);
        // A negative or oversized length is rejected before allocating. The body must fit after
        // the header and the IntHolder.
        if (holder.value < 0
                || holder.value > pb.data.length - StructCodec.HeaderPacket.SIZE - StructCodec.IntHolder.SIZE) {
            return;
        }
        // The array is one byte longer than the copy, so a zero byte follows the text passed to
        // ParamMap.parse.
        byte[] temp = new byte[holder.value + 1];
        System.arraycopy(pb.data, StructCodec.HeaderPacket.SIZE
                + StructCodec.IntHolder.SIZE, temp, 0, holder.value);

        ParamMap obj = new ParamMap();
        if (!obj.parse(temp)) {
            return;
        }

        if (!obj.selectNodeToList("//UI")) {
            Logger.warn(TAG, "SelectNodeToList(//UI) Failed");
            return;
        }
        try {
            if (obj.getNode(false) != null) {
                UserInfo userInfo = GeneralUtils.parseUserInfo(obj);
                if (EmptyUtil.isEmpty(userInfo)) {
                    return;
                }

                Logger.info(TAG, "用户进入房间 userInfo: " + userInfo);

                // Holding lock stops other code that synchronizes on the same public monitor from
                // changing roomInfo's user list meanwhile.
                synchronized (lock) {
                    if (isAnchorUser(userInfo.belongAnchor)) {
                        if (!roomInfo.AddRoomUser(userInfo)) {
                            Logger.info(TAG, "addRoomUser()用户列表添加用户出错");
                            // A failed add ends handling, so neither the entry notice nor event
                            // 1127 is posted.
                            return;
                        }
                    }
                }

                Logger.info(TAG, "用户进入房间 userInfo.getHostidx(): " + userInfo.getHostidx());
                // Only entries into the currently viewed anchor's room produce a chat notice. A
                // hostidx of 0 or below never does.
                if (userInfo.getHostidx() > 0 && userInfo.getHostidx() == RoomConfig.peerid) {
                    // The chat item gets its own clone, so later changes to userInfo do not alter
                    // it.
                    UserInfo tempUserInfo = userInfo.clone();
                    String nickname = tempUserInfo.m_sName;
                    // The logged-in user sees a different welcome text from the one shown for
                    // others entering.
                    int resId = selfInfo.getIntID() == userInfo.getIntID() ? R.string.user_enter_tip
                            : R.string.enter_room;
                    postChatContent(new ChatContentReceived().setContent(resId, nickname)
                            .setUserInfo(tempUserInfo)
                            .setContentType(1)
                            .setEventType(userInfo.GetLevel() >= 11 ? 0 : 1).build());
                    showSvgaEffect(userInfo);
                }

                if (isAnchorUser(userInfo.belongAnchor)) {
                    EventBus.getDefault().post(new TypedEvent(1127));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "解析新进入房间用户异常");
        }
    }

    /**
     * 处理发送结果
     */
    private void handleSendResult(String json) {
        if (EmptyUtil.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optInt returns 0 when "ret" is missing or not a number, which falls to the
                // default branch.
                int ret = jsonObject.optInt(
                        "ret");
                switch (ret) {
                    case -1:
                        postCodeEvent(R.string.no_money);
                    case -2:
                        postCodeEvent(R.string.send_close);
                    case -3:
                        postCodeEvent(R.string.no_permissions);
                    case -4:
                        postCodeEvent(R.string.send_fail_other);
                    default:
                        postCodeEvent(R.string.send_fail1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void sendLevelEffectConfig() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("anchorId", RoomConfig.peerid);
            jsonObject.put("userId", UserPrefs.getIndex());
            jsonObject.put("enterType", 17);
            jsonObject.put("chatType", 17);
            Logger.debug(TAG, "发送我的等级特效开关配置 " + jsonObject);
            EventBus.getDefault().post(new BaseIntEvent(100, 38797826, 1, jsonObject));
        } catch (JSONException ignored) {
        }
    }

    private void handleGuardBuyResult(PacketBuffer pb) {
        StructCodec.IntArrayPacket packetIntArray = decodeResponse(pb);
        // values[0] holds the result code. Any code not listed here, positive codes included,
        // shows the generic failure text.
        int code = packetIntArray.values[0];
        String message;
        switch (code) {
            case -1:
                message = "没有对应的守护等级";
                break;
            case -2:
                message = "币不足";
                // Insufficient coins also posts event 8195, in addition to the message.
                EventBus.getDefault().post(new ActionEvent(8195));
                break;
            case -3:
                message = "扣币失败";
                break;
            case -4:
                message = "购买的守护等级必须大于当前的守护等级";
                break;
            case -11:
                message = "数据库网络异常";
                break;
            case 0:
                message = " 数据库执行失败";
                break;
            default:
                message = "购买守护失败";
                break;
        }
        postMessageEvent(message);
    }

    private void handleFansGroupInfo(PacketBuffer pb) {
        StructCodec.IntArrayPacket packetIntArray = decodeResponse(pb);
        try {
            JSONObject json = new JSONObject(packetIntArray.label);
            Logger.info(TAG, "json: " + json);
            Gson gson = new Gson();
            FansGroupInfo fansGroupInfo = gson.fromJson(json.toString(), FansGroupInfo.class);

            // The whole shared info object is replaced. handleFansGroupAdd later edits this same
            // instance in place.
            RoomConfig.fansGroupInfo = fansGroupInfo;
            // selfInfo is public and may be reassigned, so it is checked for null here.
            if (selfInfo != null) {
                selfInfo.fansLevel = fansGroupInfo.nFansLevel;
            }
            Logger.info(TAG, "fansGroupInfo.nRet: " + fansGroupInfo.nRet);
            if (fansGroupInfo.nRet == -2) {
                EventBus.getDefault().post(new ParamsEvent(12289));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleGuardBuySuccess(PacketBuffer pb) {
        StructCodec.IntArrayPacket packetIntArray = decodeResponse(pb);
        Logger.error(TAG, "守护购买成功" + packetIntArray.values[0] + "nRet " + packetIntArray.label + " json ");
        Gson gson = new Gson();
        GuardSuccessInfo guardSuccessInfo = gson.fromJson(packetIntArray.label, GuardSuccessInfo.class);

        // Guard list changes apply only to the current room's anchor, but event 8193 is posted for
        // every success.
        if (guardSuccessInfo.nTidx == RoomConfig.peerid) {
            boolean isUpdateUserGuardInfo = updateGuardLevel(guardSuccessInfo);
            // When updateGuardLevel reports false, the buyer is added as a new guard entry at the
            // bought level.
            if (!isUpdateUserGuardInfo) {
                GuardBeanSocket guardBeanSocket = new GuardBeanSocket();
                guardBeanSocket.nGuardType = guardSuccessInfo.shLevel;
                guardBeanSocket.nIdx = guardSuccessInfo.nFidx;
                roomInfo.guardList.add(guardBeanSocket);
            }
        }
        EventBus.getDefault().post(new ActionEvent(8193, guardSuccessInfo));
    }

    private void handleAttentionMessage(PacketBuffer pb) {
        StructCodec.IntArrayPacket packet = new StructCodec.IntArrayPacket();
        packet.parseBytes(pb.data, StructCodec.HeaderPacket.SIZE,
                StructCodec.IntArrayPacket.SIZE);
        int offset = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE;
        String json;
        // This uses the same length rule as the lucky broadcast: positive, at most 100000, and
        // within the remaining data.
        if (packet.extra <= 100000 && packet.extra > 0 && packet.extra <= pb.data.length - offset) {
            byte[] temp = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, temp, 0, packet.extra);
            json = new String(temp, StandardCharsets.UTF_8).trim();
            Logger.info(TAG, "收到关注 = " + json);
            Gson gson = new Gson();
            SocketAttentionData socketAttentionData = gson.fromJson(json,
                    SocketAttentionData.class);
            // A follow notice needs three conditions: the followed user is the current anchor, the
            // follower is in the room list, and the follower is not the logged-in user.
            if (socketAttentionData.getTUserIdx() == RoomConfig.peerid) {
                if (roomInfo.m_mapUserList.containsKey(socketAttentionData.nFUserIdx)) {
                    if (socketAttentionData.getFUserIdx() != selfInfo.getIntID()) {
                        // While live, the notice goes to chat. Otherwise event 12290 carries the
                        // follower's room entry.
                        if (RoomConfig.isLive) {
                            postChatContent(
                                    new ChatContentReceived()
                                            .setActionType(4630)
                                            .setContent(R.string.following_anchor, socketAttentionData.getFName())
                                            .setUserInfo(new UserInfo(socketAttentionData.getFUserIdx(),
                                                    socketAttentionData.getFName(),
                                                    socketAttentionData.getFLevel(),
                                                    socketAttentionData.getFUseLevel())).build());
                        } else {
                            EventBus.getDefault()
                                    .post(new ParamsEvent(12290, roomInfo.getUser(socketAttentionData.nFUserIdx)));
                        }
                    }
                }
            }
        }
    }

    private void checkResponseCode(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.optInt("code");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void handleChatMessage(PacketBuffer pb) {
        StructCodec.ShortHeaderPacket packet = new StructCodec.ShortHeaderPacket();
        packet.fromBytes(pb.data, StructCodec.HeaderPacket.SIZE, StructCodec.ShortHeaderPacket.SIZE);
        int offset = StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE;
        String json;
        // The length must be positive, at most 100000, and fit after the two headers, otherwise
        // the message is dropped.
        if (packet.value <= 100000 && packet.value > 0 && packet.value <= pb.data.length - offset) {
            byte[] temp = new byte[packet.value + 1];
            System.arraycopy(pb.data, offset, temp, 0, packet.value);
            String label = new String(packet.tag).trim();
            // Kinds 20 and 10, and kind 1 with tag "1", are rejection notices. They carry no chat
            // text to show.
            if (packet.kind == 20) {
                // 游客发言受限
                Logger.verbose(TAG, "游客发言受限，请升级");
                postCodeEvent(R.string.string_chat_visitor_forbidden);
                return;
            } else if (packet.kind == 10) {
                // 被管理员禁言
                Logger.verbose(TAG, "被管理员禁言");
                postCodeEvent(R.string.string_chat_be_prihibition);
                return;
            } else if (packet.kind == 1
                    && label.equals("1")) {
                Logger.verbose(TAG, "当前房间不允许公聊");
                postCodeEvent(R.string.string_chat_not_allow_public_chat);
                return;
            }
            json = new String(temp, StandardCharsets.UTF_8).trim();
            Logger.info(TAG, "聊天：" + json);
        } else {
            return;
        }
        JSONObject obj = null;
        try {

            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj == null) {
            return;
        }

        ChatMessage chatMsg = new ChatMessage();

        chatMsg.fromUserName = new String(Base64.decode(
                obj.optString("Fr"), Base64.NO_WRAP));
        chatMsg.colorFromUser = Integer.valueOf(obj.optString("CF"));

        chatMsg.colorToUser = Integer.valueOf(obj.optString("CT"));
        chatMsg.messageType = obj.optInt("TxColor");
        chatMsg.toUserName = new String(Base64.decode(
                obj.optString("To"), Base64.NO_WRAP));
        Logger.info(TAG, "聊天昵称1： "+obj.optString("To"));
        Logger.info(TAG, "聊天昵称2： "+chatMsg.toUserName);
        // A message addressed to the logged-in user shows "you" as the recipient. Private messages
        // (kind 1) keep the original name.
        if (chatMsg.colorToUser == selfInfo.getIntID()
                && !(packet.kind == 1)) {
            chatMsg.toUserName = AppStatus.instance
                    .getString(R.string.you);
        }

        chatMsg.content = new String(Base64.decode(
                obj.optString("Tx"), Base64.NO_WRAP));

        chatMsg.fromUserTag = obj.optString("Fa");
        //用户等级
        if (obj.has("myLevel")) {
            // Empty values default to "0" before parsing, so a key that is present but empty gives
            // 0.
            chatMsg.toPlatId = Integer.valueOf(StringUtils
                    .defaultIfEmpty(obj.optString("myLevel"), "0"));
        }
        //用户地址
        if (obj.has("mycity")) {
            chatMsg.fromUserPhoto = new String(Base64.decode(
                    obj.optString("mycity"), Base64.NO_WRAP));
        }
        //用户财富等级
        if (obj.has("myuselevel")) {
            chatMsg.sendLevel = (Integer.valueOf(StringUtils
                    .defaultIfEmpty(obj.optString("myuselevel"), "0")));
        }
        //接收者等级
        if (obj.has("toLevel")) {
            chatMsg.chatType = Integer.valueOf(StringUtils
                    .defaultIfEmpty(obj.optString("toLevel"), "0"));
        }
        //接收者用户地址
        if (obj.has("tocity")) {
            chatMsg.toUserPhoto = new String(Base64.decode(
                    obj.optString("tocity"), Base64.NO_WRAP));
        }
        //接收者财富等级
        if (obj.has("touselevel")) {
            chatMsg.receiveLevel = (Integer.valueOf(StringUtils
                    .defaultIfEmpty(obj.optString("touselevel"), "0")));
        }
        if (obj.has("nHide")) {
            chatMsg.isSilenced = "1".equals(StringUtils
                    .defaultIfEmpty(obj.optString("nHide"), "0"));
        }
        chatMsg.isVip = obj.optInt("HaveIdent") > 0;
        if (obj.has("nFansLevel")) {
            chatMsg.roomId = obj.optInt("nFansLevel");
        }
        if (obj.has("Fromplat")) {
            chatMsg.fromPlatform = obj.optInt("Fromplat");
        }
        if (obj.has("Toplat")) {
            chatMsg.toPlatform = obj.optInt("Toplat");
        }
        if (obj.has("belongAnchor")) {
            chatMsg.bubbleType = obj.optInt("belongAnchor");
        }
        chatMsg.updateLevelInfo(obj);
        chatMsg.toUserTag = obj.optString("Ta");
        chatMsg.bubbleId = AppConfigManager.getInstances().getChatEffect(obj.optString("chatbubble"));
        Logger.info(TAG, "showChatContent: " + chatMsg);
        // 显示消息

        if (packet.kind == 1) {
            if (chatMsg.colorFromUser == selfInfo.getIntID()
                    || chatMsg.colorToUser == selfInfo.getIntID()) {
                return;
            }
        }
        // key holds the target user id as text, with padding removed by trim().
        String parseInt = new String(packet.key).trim();
        // Private messages, and messages to or from the logged-in user, skip the room filter in
        // the else branch.
        if (packet.kind == 1
                || parseInt.equals(selfInfo.GetID())
                || String.valueOf(chatMsg.colorFromUser).equals(
                selfInfo.GetID())) {
            Logger.verbose(TAG, "私聊或悄悄话nType,UserID=="
                    + packet.kind + "; "
                    + parseInt);
            if (packet.kind == 1) {
                onPrivateMessage(chatMsg);
            } else {
                dispatchChatMessage(chatMsg);
            }
        } else {
            // For other users, kinds 4 and 5 become notices. Any other message is shown only if it
            // belongs to the current anchor's room.
            if (packet.kind == 4) {
                postCodeEvent(R.string.string_chat_too_fast);
            } else if (packet.kind == 5) {
                postCodeEvent(R.string.string_chat_sheild_prive_chat);
            } else if (isAnchorUser(chatMsg.bubbleType)) {
                dispatchChatMessage(chatMsg);
            }
        }
    }

    private byte[] buildChatPacket(ChatMessage chatMessage, String chatContent) {
        // Voice rooms use a different wire format, built by RoomMessageParser.
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildChatPacket(chatMessage, chatContent);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Fr", Base64.encodeToString(
                    chatMessage.fromUserName.getBytes(),
                    Base64.NO_WRAP));
            jsonObject.put("Fa", "");
            jsonObject.put("PW",
                    chatMessage.fromUserTag);

            jsonObject.put("B",
                    chatMessage.isPrivate ? "1" : "0");
            jsonObject.put("I",
                    chatMessage.isSystem ? "1" : "0");
            jsonObject.put("U",
                    chatMessage.isRecalled ? "1" : "0");
            jsonObject.put("FC", "0");
            jsonObject.put("TxColor", String.valueOf(chatMessage.messageType));
            jsonObject.put("Tx", Base64.encodeToString(
                    chatContent.getBytes(), Base64.NO_WRAP));
            jsonObject.put("Rd", chatMessage.sendTimeText);
            jsonObject.put("To", Base64
                    .encodeToString(
                            chatMessage.toUserName.getBytes(),
                            Base64.NO_WRAP));
            jsonObject.put("CF", String.valueOf(chatMessage.colorFromUser));
            jsonObject.put("CT", String.valueOf(chatMessage.colorToUser));
            jsonObject.put("Ft", chatMessage.memo);
            jsonObject.put("Fs", String.valueOf(chatMessage.priority));
            jsonObject.put("Rt", chatMessage.isVisible ? "1" : "0");
            jsonObject.put("PFID", "1");
            jsonObject.put("FID", String.valueOf(chatMessage.colorFromUser));
            jsonObject.put("ER", "0");
            jsonObject.put("Mo", "1");
            jsonObject.put("LH", String.valueOf(chatMessage.fontSize));
            jsonObject.put("LJ", String.valueOf(chatMessage.fontWeight));
            jsonObject.put("NH", Base64.encodeToString(
                    chatMessage.fontName.getBytes(), Base64.NO_WRAP));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String packetBody = jsonObject.toString();
        Calendar ca = Calendar.getInstance();
        // The length comes from the UTF-8 bytes, not from the String length, because non-ASCII
        // text takes several bytes per character. For example, "你好" is 2 chars but 6 bytes.
        byte[] tempData01 = packetBody.getBytes(StandardCharsets.UTF_8);
        int byteMark = tempData01.length;
        int sendChatLegth = StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE + byteMark;
        final int downLenght = sendChatLegth;
        byte[] downData = new byte[downLenght];
        final StructCodec.HeaderPacket requset = new StructCodec.HeaderPacket();
        requset.command = 168198;
        requset.dataTime = (int) (ca.getTimeInMillis() / 1000);
        requset.md5Length = downLenght;

        StructCodec.ShortHeaderPacket cp = new StructCodec.ShortHeaderPacket();
        // Packets built here always use kind 1.
        cp.kind = 1;
        cp.value = tempData01.length;

        // This is the recipient id (colorToUser), whatever the variable name says.
        String fromId = String.valueOf(chatMessage.colorToUser);
        // key is left unset when the id has 20 or more characters.
        if (fromId.length() < 20) {
            cp.key = fromId.getBytes();
        }
        // 将header放到downData中
        System.arraycopy(requset.toBytes(), 0, downData, 0,
                StructCodec.HeaderPacket.SIZE);

        System.arraycopy(cp.toBytes(), 0, downData,
                StructCodec.HeaderPacket.SIZE, StructCodec.ShortHeaderPacket.SIZE);

        System.arraycopy(packetBody.getBytes(
                StandardCharsets.UTF_8), 0,
                downData, StructCodec.HeaderPacket.SIZE
                        + StructCodec.ShortHeaderPacket.SIZE, byteMark);
        return downData;

    }

    private byte[] buildSwitchPacket(int value, boolean enable) {
        if (RoomConfig.isLantaRen) {
            // Voice rooms use their own command numbers for the same switch.
            return RoomMessageParser.getInstance().buildKickPacket(enable ? 983094 : 983095, value);
        }
        int sendClientLegth = StructCodec.HeaderPacket.SIZE + StructCodec.HeaderKeyPacket.SIZE;
        final byte[] downData = new byte[sendClientLegth];

        final StructCodec.HeaderPacket ip = new StructCodec.HeaderPacket();
        // enable selects command 1573 and disable selects 1574. value goes into the key field.
        ip.command = enable ? 1573 : 1574;
        ip.dataTime = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        ip.md5Length = sendClientLegth;

        StructCodec.HeaderKeyPacket ik = new StructCodec.HeaderKeyPacket();
        ik.key = value;
        // 将header放到downData中
        System.arraycopy(ip.toBytes(), 0, downData, 0,
                StructCodec.HeaderPacket.SIZE);

        System.arraycopy(ik.toBytes(), 0, downData,
                StructCodec.HeaderPacket.SIZE, StructCodec.HeaderKeyPacket.SIZE);
        return downData;
    }
}
