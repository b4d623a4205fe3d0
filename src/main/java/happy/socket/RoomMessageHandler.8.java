package happy.socket;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.FloatBean;
import happy.entity.LuckyBroadcast;
import happy.entity.MicUserInfo;
import happy.entity.RedInfo;
import happy.entity.RedResultInfo;
import happy.entity.RedRobResultInfo;
import happy.entity.RoomConfig;
import happy.entity.RoomInfo;
import happy.entity.SVGInfo;
import happy.entity.UserEffect;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.ChatEvent;
import happy.event.CountedEvent;
import happy.event.ExtraEvent;
import happy.event.IntValueEvent;
import happy.event.ListEvent;
import happy.event.ObjectTypedEvent;
import happy.event.TypedEvent;
import happy.socket.Packets.ConfigBlock;
import happy.socket.Packets.FiveIntMessage;
import happy.socket.Packets.FiveLongs;
import happy.socket.Packets.HeaderPacket;
import happy.socket.Packets.HugeConfigPacket;
import happy.socket.Packets.IntArrayPacket;
import happy.socket.Packets.IntPair;
import happy.socket.Packets.IntPairBlob;
import happy.socket.Packets.IntTriple;
import happy.socket.Packets.KeyedHeader;
import happy.socket.Packets.RedBagInfo;
import happy.socket.Packets.SixBlockPacket;
import happy.util.Base64Codec;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.Logger;
import happy.util.Utility;
import happy.view.redPackRain.RedPacketRainDialog;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses room socket packets (header followed by a fixed block and sometimes a length-prefixed
 * JSON payload) and posts the results as EventBus events. It also keeps the user, host and room
 * state for the current room.
 */
public class RoomMessageHandler {
    private boolean running;
    public final Object lock = new Object();
    /**
     * Single calls are synchronized on the list, but iterating it still needs a block synchronized
     * on the list.
     */
    public List<MicUserInfo> micUserList = Collections.synchronizedList(new ArrayList<>());
    private static final RoomMessageHandler instance;
    private static final String LOG_TAG;
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    private boolean enabled = true;
    private int retryCount = 0;
    public UserInfo selfInfo = new UserInfo();
    public UserInfo otherUserInfo = new UserInfo();

    public RoomInfo roomInfo = new RoomInfo();
    private int retryCount2 = 0;
    /**
     * Shows a server system notice as a chat line; the text is block C of the packet with padding
     * trimmed.
     */
    private void handleSystemMessage(PacketBuffer pb) {
        // Unlike the other handlers this only requires a minimum size, so trailing bytes after the
        // six-block body are accepted and ignored.
        if (pb.getCapacity() < HeaderPacket.SIZE + SixBlockPacket.SIZE)
            return;

        SixBlockPacket packet = new SixBlockPacket();
        packet.fromBytes(pb.data, HeaderPacket.SIZE);
        byte[] rawContent = packet.blockC;
        if (rawContent != null) {
            String sysMessage = GeneralUtils.bytesToTrimmedString(rawContent);
            Logger.info(LOG_TAG + " 系统消息", sysMessage);

            ChatContentReceived chat = new ChatContentReceived()
                    .setActionType(4628)
                    .setContent(R.string.sysinfo_tip, sysMessage)
                    .setGift(false)
                    .build();

            postChatContent(chat);
        }
    }
    //日魅力值更新
    private void onLoveValueUpdate(PacketBuffer pb) {
        HeaderPacket pkt = new HeaderPacket();
        pkt.fromBytes(pb.data);

        FiveLongs body = new FiveLongs();
        body.fromBytes(pb.data, HeaderPacket.SIZE, IntTriple.SIZE);

        Logger.info(LOG_TAG, "日魅力值更新 AVLoveLiness.hostID: " + body.third + " 魅力值：" + body.fifth);
        Logger.info(LOG_TAG, "peerID: " + RoomConfig.peerid);

        // Updates for any host other than the current peer are dropped.
        if (body.third == RoomConfig.peerid) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new TypedEvent(
                    1298, -1L, body.fourth, body.fifth));
        }
    }

    public void reset() {
        roomInfo.clear();
        otherUserInfo.clear();
        enabled = true;
        running = false;
        // The list is cleared in place, so holders of this reference see it empty.
        if (!EmptyUtil.isEmptyCollection(micUserList)) {
            micUserList.clear();
        }
        clearState();
    }

    private void onRedBagReceived(PacketBuffer pb) {
        IntArrayPacket packet = decodeResponse(pb);
        Logger.error(LOG_TAG, "红包 收到红包领取详情" + packet.values[0]);
        Logger.error(LOG_TAG, "红包 收到红包领取详情" + packet.label);
        try {
            final JSONObject object = new JSONObject(packet.label);
            handleResponse(object, () -> handleRedRobList(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //中奖广播
    private void onLuckyBroadcast(PacketBuffer pb) {
        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(pb.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int offset = HeaderPacket.SIZE + IntArrayPacket.SIZE;
        // The length word must be 1..100000 and must fit in the bytes after the header and fixed
        // block. For example, with 40 bytes left after offset, extra = 41 is rejected and nothing
        // is posted.
        if (packet.extra <= 100000 && packet.extra > 0
                && packet.extra <= pb.data.length - offset) {
            // One byte more than the payload is allocated and left zero, so the text always ends
            // in a NUL that the following trim() drops; the copy is bounded by extra, so it never
            // runs past the buffer.
            byte[] jsonData = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, jsonData, 0, packet.extra);
            try {
                String result = new String(jsonData, StandardCharsets.UTF_8).trim();
                Logger.info(LOG_TAG, "中奖广播 json--" + result);
                LuckyBroadcast luckyBroadcast = new Gson().fromJson(result, LuckyBroadcast.class);
                Logger.info(LOG_TAG, "中奖广播 LuckyBroadcast--" + luckyBroadcast);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(1140, luckyBroadcast));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Forwards the keyed header as a treasure box update.
     */
    private int onTreasureBoxUpdate(PacketBuffer pb) {
        try {
            // Only an exact-size packet is accepted. Returns 0 once the event is posted, and -1 on
            // a size mismatch or any parse error.
            if (pb.getCapacity() != HeaderPacket.SIZE + KeyedHeader.SIZE)
                return -1;
            KeyedHeader pkt = new KeyedHeader(pb.data, HeaderPacket.SIZE);
            TypedEvent hbe = new TypedEvent(1211, pkt);
            org.greenrobot.eventbus.EventBus.getDefault().post(hbe);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(LOG_TAG, "更新宝箱币值异常");
        }
        return -1;
    }

    private void onRedBagGrabInit(PacketBuffer pb) {
        IntArrayPacket packet = decodeResponse(pb);
        Logger.error(LOG_TAG, "红包 收到初始化抢红包" + packet.label);
        try {
            final JSONObject object = new JSONObject(packet.label);
            handleResponse(object, () -> handleRedPacketList(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void postChatContent(ChatContentReceived chatContentReceived) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ChatEvent(chatContentReceived));
    }

    public UserInfo getHostInfo() {
        return otherUserInfo;
    }

    private void onGiftBigItem(PacketBuffer pb) {
        Logger.info(LOG_TAG, "receiveGiftBigItem");
        if (pb.getCapacity() != HeaderPacket.SIZE + HugeConfigPacket.SIZE)
            return;
        HeaderPacket header = new HeaderPacket();
        header.fromBytes(pb.data);

        HugeConfigPacket data = new HugeConfigPacket();
        data.fromBytes(pb.data, HeaderPacket.SIZE, HugeConfigPacket.SIZE);
        int nResult = data.flagsA;
        int nToUser = data.flagsB;
        int nFromUser = data.left;
        int dwPcid = data.right;
        // Only result 1 means success; every other code, including 0, goes to the failure handler.
        if (nResult == 1) {
            //送礼，成功
            if (nToUser == Integer.valueOf(selfInfo.GetID())) {
                //刷新房间信息
                postRoomRefresh();
                // The cash is overwritten with the value from the packet, not incremented.
                selfInfo.SetUserCash(dwPcid);

                //是否打开宝箱奖励
                int nBox = data.slots[0];
                //更新宝箱币值
                if (nBox > 0) {
                    AppStatus.currentUser.m_nUserTreasureBox += nBox;
                    postTreasureBoxUpdate();
                }
            }

            //自己送出的点数
            if (nFromUser == Integer.valueOf(selfInfo.GetID())) {
                selfInfo.SetUserCash(dwPcid);
            }

        } else {
            handleGiftSendFail(nResult);
        }
    }

    private void onRedBagGrabbed(PacketBuffer pb) {
        IntArrayPacket packet = decodeResponse(pb);
        Logger.error(LOG_TAG, "红包 收到抢红包" + packet.values[0]);
        Logger.error(LOG_TAG, "红包 收到抢红包" + packet.label);
        Gson gson = new Gson();
        org.greenrobot.eventbus.EventBus.getDefault().post(new ListEvent(12290, gson.fromJson(packet.label, RedRobResultInfo.class)));
    }

    private void onGiftBigItemUtf(PacketBuffer pb) {
        Logger.info(LOG_TAG, "receiveGiftBigItemUTF");
        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(pb.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int offset = HeaderPacket.SIZE + IntArrayPacket.SIZE;
        if (packet.extra <= 100000 && packet.extra > 0
                && packet.extra <= pb.data.length - offset) {
            // Same sizing as the other JSON payloads: extra bytes copied plus one zero byte as
            // terminator.
            byte[] jsonData = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, jsonData, 0, packet.extra);
            try {
                // trimAtNul cuts the string at the first NUL, so the terminator byte and anything
                // after it never reach the JSON parser.
                String result = GeneralUtils.trimAtNul(
                        new String(jsonData, StandardCharsets.UTF_8));
                Logger.info(LOG_TAG, "json: " + result);
                JSONObject json = new JSONObject(result);
                GiftItem item = new GiftItem();
                item.itemIndex = json.optInt("nItemIndex");
                item.fromUserId = json.optInt("nFromID");
                item.fromUserPhoto = json.optString("szFHead");
                item.fromUserLevel = json.optInt("nFromLevel");
                item.fromMobLevel = json.optInt("Fmoblevel");
                item.toUserId = json.optInt("nToID");
                item.toUserLevel = json.optInt("nToLevel");
                item.sendNum = json.optInt("nSendNum");
                item.itemNum = json.optInt("nCountNum");
                item.price = json.optInt("zbidx");
                item.quantity = json.optInt("nPlatId");
                String FromName = json.optString("szFromName");
                if (!TextUtils.isEmpty(FromName)) {
                    // Names arrive Base64-encoded. Empty fields are skipped, so the item keeps its
                    // default name.
                    byte[] value = Base64Codec.decode(FromName);
                    item.fromUserName = new String(value, StandardCharsets.UTF_8);
                }
                String ToName = json.optString("szToName");
                if (!TextUtils.isEmpty(ToName)) {
                    byte[] value = Base64Codec.decode(ToName);
                    item.toUserName = new String(value, StandardCharsets.UTF_8);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(1129, item));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] buildPacket(int first, int second) {
        Calendar calendar = Calendar.getInstance();
        HeaderPacket header = new HeaderPacket();
        IntPair body = new IntPair();
        byte[] packet = new byte[HeaderPacket.SIZE + IntPair.SIZE];
        // The length counts the header itself as well as the body.
        header.messageLength = HeaderPacket.SIZE + IntPair.SIZE;
        header.commandId = 34669159;
        // Seconds since the epoch, truncated to int.
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.serialNumber = 1;
        body.first = first;
        body.second = second;
        System.arraycopy(header.toBytes(), 0, packet, 0, HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, packet, HeaderPacket.SIZE, IntPair.SIZE);
        return packet;
    }

    private void onRoomResult(PacketBuffer pb) {
        if (pb.getCapacity() != HeaderPacket.SIZE + FiveIntMessage.SIZE)
            return;
        FiveIntMessage packet = new FiveIntMessage();
        // Reads the result code and user id from the body. Only the local user's own result
        // refreshes the room.
        packet.fromBytes(pb.data, HeaderPacket.SIZE, HugeConfigPacket.SIZE);
        int result = packet.first;
        int pcuserID = packet.fourth;
        if (result == 1) {
            int myID = selfInfo.getIntID();
            if (pcuserID == myID) {
                //刷新房间信息
                postRoomRefresh();
            }
        } else {
            handleGiftSendFail(result);
        }
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;

    }

    public UserInfo getSelfInfo() {
        return selfInfo;
    }

    public void showSvgaEffect(UserInfo userInfo) {
        List<UserEffect> list = userInfo.getUserEffectList();
        // Only the first effect with a non-empty SvgaUrl is shown; the loop stops there.
        for (int i = 0, size = list.size(); i < size; i++) {
            UserEffect effect = list.get(i);
            if (EmptyUtil.isNotEmpty(effect.SvgaUrl)) {
                SVGInfo svgInfo = new SVGInfo(userInfo, effect);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(10, svgInfo));
                break;
            }
        }
    }

    private byte[] buildGiftPacket(int userid, String gifId, int giftCount) {
        String json = buildGiftJson(userid, gifId, giftCount);
        // If buildGiftJson returned null, no packet is built and the caller gets null.
        if (EmptyUtil.isEmpty(json))
            return null;
        HeaderPacket header = createHeader(34669361);
        return encryptPacket(header, new IntArrayPacket(), json);
    }

    public byte[] buildLoveMessage(int id) {
        Logger.error(LOG_TAG, "发送聊天爱心");
        JSONObject object = new JSONObject();
        try {
            object.put("useridx", UserInformation.getInstance().getUserId());
            object.put("freeAnchor", id);
            Logger.error(LOG_TAG, "发送聊天爱心" + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HeaderPacket header = createHeader(38797572);
        return encryptPacket(header, new IntArrayPacket(), object.toString());
    }

    public String buildGiftJson(int userID, String gifId, int giftCount) {
        try {
            JSONObject object = new JSONObject();
            object.put("toidx", userID);
            // gifId must be a decimal string. Integer.parseInt throws NumberFormatException, which
            // the JSONException catch does not stop, so it leaves this method.
            object.put("iid", Integer.parseInt(gifId));
            object.put("num", giftCount);

            object.put("nShowType", RoomConfig.isShowGiftType);
            Logger.debug(LOG_TAG, "发送包裹 " + object);
            return object.toString();
        } catch (JSONException ignore) {
        }
        return null;
    }

    public void onEnterRoomResult(int resultCode, String msg) {
        // Code 2 shows a fixed local message. Any other code shows the server text. The failure
        // event below is posted in both cases.
        if (resultCode != 2) {
            postMessageEvent(msg);
        } else {
            postCodeEvent(R.string.enter_room_fail);
        }
        //发送进房间失败消息
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueEvent(1634));
    }

    public void postTreasureBoxUpdate() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new TypedEvent(3));
    }

    public void onRedPacketEnd(PacketBuffer pb) {
        if (pb.getCapacity() != HeaderPacket.SIZE + ConfigBlock.SIZE)
            return;
        ConfigBlock configBlock = new ConfigBlock();
        try {
            configBlock.fromBytes(pb.data, HeaderPacket.SIZE);
            // Packets for another anchor are ignored, and the end event is posted only when first
            // is 0.
            if (configBlock.second != RoomConfig.peerid)
                return;
            Logger.error("结束包用户====>" + configBlock.third);
            Logger.error("结束包主播====>" + configBlock.second);
            Logger.error("结束包结果====>" + configBlock.first);

            if (configBlock.first == 0) {
                //结束包处理
                org.greenrobot.eventbus.EventBus.getDefault().post(new CountedEvent(
                        34669187, configBlock.first, configBlock.third));
            }
        } catch (Exception e) {
            Logger.error("返回包解包错误===>" + e.getMessage());
        }
    }

    public void onRoomStatus(PacketBuffer pb) {
        IntPairBlob blob = new IntPairBlob();
        blob.fromBytes(pb.data, HeaderPacket.SIZE, IntPairBlob.SIZE);

        // Posted only for the current peer, and never when the local user is that peer.
        if (blob.second == RoomConfig.peerid && RoomConfig.peerid != RoomConfig.m_nUserID) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ExtraEvent(1277, blob.first));
        }
    }

    public void postEvent(int commandCode, int value) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueEvent(commandCode, value));
    }

    public void onRedBagBulletin(PacketBuffer pb) {
        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(pb.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int offset = HeaderPacket.SIZE + IntArrayPacket.SIZE;
        if (packet.extra <= 100000 && packet.extra > 0
                && packet.extra <= pb.data.length - offset) {
            // Copy of extra bytes plus a zero terminator, which trim() removes below.
            byte[] json = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, json, 0, packet.extra);
            try {
                String js = new String(json, "UTF-8").trim();
                Logger.info(LOG_TAG, "receivRedBagBullten: " + js);
                // A payload that is not a JSON object is dropped without posting anything.
                if (!Utility.isJsonObject(js))
                    return;
                JSONObject jsobj = new JSONObject(js);
                RedInfo mRedInfo = new RedInfo();
                mRedInfo.nSendUserIdx = jsobj.optInt("userid");
                byte[] sendname = Base64.decode(jsobj.optString("userNick"), Base64.NO_WRAP);
                // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
                mRedInfo.sSendUserName = new String(sendname);
                mRedInfo.anchorId = jsobj.optInt("zbuserid");
                byte[] anchorNick = Base64.decode(jsobj.optString("zbuserNick"), Base64.NO_WRAP);
                mRedInfo.anchorNick = new String(anchorNick);
                mRedInfo.sSendHeadurl = jsobj.optString("Headurl");
                mRedInfo.sSendnHide = jsobj.optInt("nHide");
                byte[] tip = Base64.decode(jsobj.optString("Tip"), Base64.NO_WRAP);
                mRedInfo.Tip = new String(tip);
                postFloatBean(new FloatBean<>(3, mRedInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onRedBagInfo(PacketBuffer pb) {

        if (pb.getCapacity() != HeaderPacket.SIZE + RedBagInfo.SIZE)
            return;
        RedBagInfo info = new RedBagInfo();
        try {
            info.fromBytes(pb.data, HeaderPacket.SIZE);
            Logger.info(LOG_TAG, "receivRedBagInfo: " + info);
            // Only red bags for the anchor of this room are handled.
            if (info.zbUserIdx != RoomConfig.peerid) return;
            RedInfo mRedInfo = new RedInfo();
            mRedInfo.nSendUserIdx = info.sendUserIdx;

            byte[] sendUserName = Base64.decode(
                    GeneralUtils.bytesToTrimmedString(info.sendUserName), Base64.NO_WRAP);
            mRedInfo.sSendUserName = new String(sendUserName);
            mRedInfo.nCash = info.cash;
            mRedInfo.nIndex = info.index;
            org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueEvent(
                    34669203, new Object[]{mRedInfo}));
        } catch (Exception e) {
            Logger.error("返回包解包错误===>" + e.getMessage());
        }
    }

    public void onRedBagResults(PacketBuffer pb) {

        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(pb.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int offset = HeaderPacket.SIZE + IntArrayPacket.SIZE;
        if (packet.extra <= 100000 && packet.extra > 0
                && packet.extra <= pb.data.length - offset) {
            // Same bounded copy with one extra zero byte as terminator.
            byte[] jsonData = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, jsonData, 0, packet.extra);
            try {
                String jsonStr = new String(jsonData, "UTF-8").trim();
                Logger.info(LOG_TAG, "receivRedBagResults: " + jsonStr);
                if (!Utility.isJsonObject(jsonStr))
                    return;
                JSONObject object = new JSONObject(jsonStr);
                RedResultInfo info = new RedResultInfo();
                info.setRedindex(object.optString("Redindex"));
                info.setNHide(object.optInt("nHide"));
                info.setSendHead(object.optString("SendHead"));

                byte[] sendname = Base64.decode(
                        object.optString("SendName"), Base64.NO_WRAP);
                info.setSendName(new String(sendname));
                // The coin total comes from the rain dialog's static counter, not from this
                // packet.
                info.setMyCoin(RedPacketRainDialog.coinTotal);


                JSONArray array = object.optJSONArray("data");
                // The result event is posted only when the data array has entries; an empty or
                // missing array posts nothing.
                if (!EmptyUtil.isEmpty(array)) {
                    List<UserInfo> lisInfo = new ArrayList<>();
                    info.setData(lisInfo);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject userObj = array.optJSONObject(i);
                        UserInfo userInfo =
                                new UserInfo();
                        userInfo.SetID(userObj.optString("idx"));
                        userInfo.setM_sUserPhoto(userObj.optString("szHead"));
                        byte[] nickname = Base64.decode(userObj.optString("szName"), Base64.NO_WRAP);
                        userInfo.SetUserName(new String(nickname));
                        userInfo.SetUserCash(userObj.optLong("nCash"));
                        userInfo.SetLevel(userObj.optInt("nLevel"));
                        userInfo.setSependLevel(userObj.optInt("nMoblevel"));
                        userInfo.setHide(userObj.optInt("nHide"));
                        lisInfo.add(userInfo);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueEvent(
                            34669205, new Object[]{info}));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void postFloatBean(FloatBean fb) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(4, fb));
    }

    public void postFloatGeneric(ChatMessage chatMessage) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(4, new FloatBean<>(1,
                chatMessage)));
    }

    public void onMicReplyRtmp(PacketBuffer pb) {
        if (pb.getCapacity() != HeaderPacket.SIZE + ConfigBlock.SIZE)
            return;
        ConfigBlock packet = new ConfigBlock();

        try {
            packet.fromBytes(pb.data, HeaderPacket.SIZE);

            Logger.error("连麦回复包用户===>" + packet.third);
            Logger.error("连麦回复包主播===>" + packet.second);
            Logger.error("连麦回复包主播===>" + packet.first);

            // Replies for anchors other than the current peer are ignored.
            if (packet.second != RoomConfig.peerid)
                return;

            MicUserInfo mMicUserInfo = new MicUserInfo();
            // The head URL comes from the descriptor bytes with trailing padding trimmed.
            mMicUserInfo.userHead = GeneralUtils.bytesToTrimmedString(packet.descBytes);
            mMicUserInfo.userId = String.valueOf(packet.third);

            Logger.info(LOG_TAG, "receivReplyMicRtmp: " + mMicUserInfo.userId);
            Logger.info(LOG_TAG, "receivReplyMicRtmp: " + packet.entries[2]);

            // On success, first == 0, the engine type from entries[2] is also stored globally in
            // RoomConfig. On failure, an event is posted only when the local user is the anchor or
            // the requesting user.
            if (packet.first == 0) {
                RoomConfig.engineType = packet.entries[2];
                mMicUserInfo.nsdk = packet.entries[2];
                org.greenrobot.eventbus.EventBus.getDefault().post(new CountedEvent(771, -1, mMicUserInfo));
            } else if (packet.second == selfInfo.getIntID()
                            || packet.third == selfInfo.getIntID()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new CountedEvent(
                        768, packet.first, Integer.parseInt(mMicUserInfo.userId)));
            }
        } catch (Exception e) {
            Logger.error("返回包解包错误===>" + e.getMessage());
        }
    }
}
