package happy.socket;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.FloatBean;
import happy.entity.KickUser;
import happy.entity.LargeGiftRunEntity;
import happy.entity.LuckyBean;
import happy.entity.RoomConfig;
import happy.entity.RoomInfo;
import happy.entity.UpLevel;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.IntValueEvent;
import happy.event.ObjectTypedEvent;
import happy.event.PairEvent;
import happy.event.TypedEvent;
import happy.socket.Protocol.BigRecord;
import happy.socket.Protocol.DualKeyPacket;
import happy.socket.Protocol.ExtendedHeaderPacket;
import happy.socket.Protocol.FiveIntMessage;
import happy.socket.Protocol.HeaderPacket;
import happy.socket.Protocol.HugeConfigPacket;
import happy.socket.Protocol.IntArrayPacket;
import happy.socket.Protocol.IntPairBlob;
import happy.socket.Protocol.KickAllUserInfo;
import happy.socket.Protocol.MultiKickRoomUserInfo;
import happy.socket.Protocol.SingleIntHolder;
import happy.socket.Protocol.ThirteenFieldPacket;
import happy.util.Logger;
import happy.util.Base64Codec;
import happy.util.GeneralUtils;
import happy.util.Utility;
import happy.util.ZlibUtils;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * Turns incoming room packets into EventBus events and builds outgoing room packets. A single
 * shared instance is reached through getInstance.
 */
public class RoomMessageHandler {
    private static final String LOG_TAG;
    private static final RoomMessageHandler instance;
    public UserInfo selfInfo = new UserInfo();
    public UserInfo otherUserInfo = new UserInfo();
    public RoomInfo roomInfo = new RoomInfo();
    private boolean enabled = true;
    private int retryCount = 0;
    private int retryCount2 = 0;
    public final Object lock = new Object();
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    private boolean running, paused;

    public static RoomMessageHandler getInstance() {
        return instance;
    }

    /**
     * Bounds check written as length <= data.length - offset instead of offset + length <=
     * data.length, so a huge length cannot overflow int and wrap past the test. Example:
     * data.length 100 and offset 24 accept length 76 and reject 77. A negative length or null data
     * is rejected too.
     */
    private static boolean fitsInPacket(PacketBuffer packet, int offset, int length) {
        return length >= 0 && packet.data != null && offset <= packet.data.length
                && length <= packet.data.length - offset;
    }

    private void receiveHotInfo(PacketBuffer packet) {
        IntArrayPacket info = new IntArrayPacket();
        info.parseBytes(packet.data, HeaderPacket.SIZE,
                IntArrayPacket.SIZE);
        int length = info.extra;
        // Payloads that are empty, over 100000 bytes, or longer than the packet really holds are
        // dropped before anything is allocated.
        if (info.extra > 100000 || info.extra <= 0
                || !fitsInPacket(packet, HeaderPacket.SIZE + IntArrayPacket.SIZE, length))
            return;
        // One byte larger than the payload, so the final byte stays zero after the copy. The
        // decoded text then always ends in a NUL.
        byte[] content = new byte[length + 1];
        System.arraycopy(packet.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, content, 0, length);
        try {
            String szInfo = new String(content, StandardCharsets.UTF_8);
            szInfo = GeneralUtils.trimAtNul(szInfo);
            if (TextUtils.isEmpty(szInfo))
                return;
            Logger.debug(LOG_TAG + " 上热一", szInfo);
            JSONObject jsonObject = new JSONObject(szInfo);
            GiftItem giftItem = new GiftItem();
            // Any nHide above zero counts as hidden.
            giftItem.hidden = jsonObject.optInt("nHide") > 0;
            //base64解码
            giftItem.fromUserName = new String(Base64.decode(jsonObject.optString("FUserName"), Base64.DEFAULT));
            giftItem.toUserName = new String(Base64.decode(jsonObject.optString("TUserName"), Base64.DEFAULT));
            giftItem.roomName = new String(Base64.decode(jsonObject.optString("roomName"), Base64.DEFAULT));
            giftItem.fromUserId = jsonObject.optInt("nFIdx");
            giftItem.toUserId = jsonObject.optInt("nTIdx");
            giftItem.sendNum = jsonObject.optInt("itemnum");
            giftItem.itemIndex = jsonObject.optInt("itemidx");
            giftItem.fromUserPhoto = jsonObject.optString("szFHead");
            giftItem.toUserPhoto = jsonObject.optString("szTHead");
            giftItem.fromUserLevel = jsonObject.optInt("nFUserLevel");
            giftItem.fromMobLevel = jsonObject.optInt("Fmoblevel");
            giftItem.toUserLevel = jsonObject.optInt("nTUserLevel");
            EventBus.getDefault().post(new ObjectTypedEvent(1284, giftItem));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void receiveLargeGiftRun(PacketBuffer packet) {
        IntArrayPacket info = new IntArrayPacket();
        info.parseBytes(packet.data, HeaderPacket.SIZE,
                IntArrayPacket.SIZE);
        int length = info.extra;
        if (info.extra > 100000 || info.extra <= 0
                || !fitsInPacket(packet, HeaderPacket.SIZE + IntArrayPacket.SIZE, length))
            return;
        byte[] content = new byte[length + 1];
        System.arraycopy(packet.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, content, 0, length);
        if (info.extra <= 100000 && info.extra > 0) {
            LargeGiftRunEntity largeGiftEntity;
            try {
                String str = new String(content, StandardCharsets.UTF_8);
                Logger.verbose(LOG_TAG + "大礼物跑道:" + str);
                largeGiftEntity = new LargeGiftRunEntity(new JSONObject(str));
            } catch (Exception e) {
                e.printStackTrace();
                largeGiftEntity = null;
            }
            //EventBus 发大礼物消息通知
            EventBus.getDefault().post(new ObjectTypedEvent(1209, largeGiftEntity));
        }
    }

    private void receiveLuckyBean(PacketBuffer packet) {
        IntArrayPacket info = new IntArrayPacket();
        info.parseBytes(packet.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int length = info.extra;
        if (info.extra > 100000 || info.extra <= 0
                || !fitsInPacket(packet, HeaderPacket.SIZE + IntArrayPacket.SIZE, length))
            return;
        byte[] content = new byte[length + 1];
        System.arraycopy(packet.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, content, 0, length);
        try {
            String luckyBeanString = GeneralUtils.trimAtNul(new String(content, StandardCharsets.UTF_8));
            Logger.debug(LOG_TAG, "新中奖跑道===" + luckyBeanString);
            LuckyBean bean = new Gson().fromJson(luckyBeanString, LuckyBean.class);
            EventBus.getDefault().post(new ObjectTypedEvent(9, bean));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private byte[] buildChatPacket(int code, int peerId, int roomId, byte[] contentBuffer) {
        byte[] _content = ZlibUtils.deflate(contentBuffer);
        // Voice rooms use the parser's own packet format and skip the header built below.
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildGiftWithBytes(code, peerId, roomId, _content, contentBuffer.length);
        }
        Calendar calendar = Calendar.getInstance();
        int len = HeaderPacket.SIZE + ExtendedHeaderPacket.SIZE + _content.length;
        HeaderPacket header = new HeaderPacket();
        header.commandId = 34669206;
        // Seconds since the epoch, truncated to int.
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        // messageLength counts the header as well as the body and the deflated content.
        header.messageLength = len;
        // Post-increment, so every built chat packet uses the current counter and moves it on. The
        // voice-room branch returns before this line and consumes no number.
        header.serialNumber = retryCount++;

        ExtendedHeaderPacket chatPacket = new ExtendedHeaderPacket();
        chatPacket.roomId = 0;
        chatPacket.sequence = code;
        chatPacket.roleId = peerId;
        chatPacket.ticket = roomId;
        chatPacket.reserved1 = 0;
        chatPacket.flag = 1;
        // The checksum field carries the uncompressed payload length, not a hash of it. The
        // receiver gets the deflated bytes and this original size together.
        chatPacket.checksum = contentBuffer.length;

        byte[] packet = new byte[len];
        System.arraycopy(header.toBytes(), 0, packet, 0, HeaderPacket.SIZE);
        System.arraycopy(chatPacket.toBytesWithPayload(_content), 0, packet, HeaderPacket.SIZE,
                ExtendedHeaderPacket.SIZE + _content.length);

        return packet;
    }

    private byte[] buildJsonPacket(int code, JSONObject json) {
        byte[] buffer = null;
        try {
            JSONObject jsonContent = new JSONObject();
            jsonContent.put("code", code);
            jsonContent.put("msg", json);
            // Wraps the payload as {"code": code, "msg": json}. On JSONException the method
            // returns null.
            buffer = encryptPacket(createHeader(38797826), new IntArrayPacket(), jsonContent.toString());

        } catch (JSONException e) {
        }
        return buffer;
    }

    /**
     * 构造带包类型和 peerId 的房间包
     */
    private byte[] buildRoomPacket(int pkgType) {
        Calendar calendar = Calendar.getInstance();
        HeaderPacket header = new HeaderPacket();
        IntPairBlob body = new IntPairBlob();

        byte[] buffer = new byte[HeaderPacket.SIZE + IntPairBlob.SIZE];
        header.messageLength = HeaderPacket.SIZE + IntPairBlob.SIZE;
        header.commandId = 34669158;
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        // This packet always carries serial number 1 and does not use retryCount.
        header.serialNumber = 1;
        body.first = pkgType;
        body.second = RoomConfig.peerid;
        System.arraycopy(header.toBytes(), 0, buffer, 0, HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, buffer, HeaderPacket.SIZE, IntPairBlob.SIZE);
        return buffer;
    }

    /**
     * 通知后台 当前视频用户的 peerId
     *
     * @return buffer
     */
    private byte[] buildPeerIdPacket() {
        int len = HeaderPacket.SIZE + DualKeyPacket.SIZE;
        byte[] buffer = new byte[len];
        HeaderPacket header = new HeaderPacket();
        header.commandId = 8467;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.messageLength = len;
        DualKeyPacket peerIdPacket = new DualKeyPacket();
        try {
            // The peer id is sent as decimal text inside keyA. Any exception leaves keyA as
            // created, and the packet is still returned.
            byte[] tmp = (RoomConfig.peerid + "").getBytes("GB2312");
            System.arraycopy(tmp, 0, peerIdPacket.keyA, 0, tmp.length);
        } catch (Exception e) {

        }

        System.arraycopy(header.toBytes(), 0, buffer, 0, HeaderPacket.SIZE);
        System.arraycopy(peerIdPacket.toBytes(), 0, buffer, HeaderPacket.SIZE,
                DualKeyPacket.SIZE);
        return buffer;
    }


    private String parseString(PacketBuffer packet) {
        return decodeResponse(packet).content;
    }

    private byte[] buildUserPhotoPacket(BigRecord pakcket) {
        int len = HeaderPacket.SIZE + BigRecord.SIZE;
        byte[] buffer = new byte[len];
        HeaderPacket header = new HeaderPacket();
        header.commandId = 35754633;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.messageLength = len;

        // The caller's BigRecord is changed in place. mode, total and sig are overwritten before
        // it is written out.
        pakcket.mode = RoomConfig.peerid;
        pakcket.total = RoomConfig.roomID;
        pakcket.sig = selfInfo.getM_sUserPhoto().getBytes();

        System.arraycopy(header.toBytes(), 0, buffer, 0, HeaderPacket.SIZE);
        System.arraycopy(pakcket.toBytes(), 0, buffer, HeaderPacket.SIZE, BigRecord.SIZE);
        return buffer;
    }

    /*
    * 发送礼物
    * */
    private byte[] buildSendGiftPacket(int nItemIndex, int nRecverID, int nSendNumber, int itemlx) {
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildGiftPacket2(1, 0, nRecverID, nItemIndex, nSendNumber);
        }
        Calendar calendar = Calendar.getInstance();
        int len = HeaderPacket.SIZE + FiveIntMessage.SIZE;
        HeaderPacket header = new HeaderPacket();
        header.commandId = 1057545;
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.messageLength = len;
        // The serial number is taken before the receiver lookup. A missing receiver still uses up
        // one number even though null is returned.
        header.serialNumber = retryCount++;

        UserInfo userInfo = roomInfo.getUser(String.valueOf(nRecverID));
        // The receiver must be present in roomInfo. Otherwise a failure tip is posted and null is
        // returned, and callers must not send a null buffer.
        if (userInfo == null) {
            postCodeEvent(R.string.room_msg_sendgift_fail);
            return null;
        }

        byte[] buffer = new byte[len];
        FiveIntMessage packet = new FiveIntMessage();
        packet.second = nItemIndex;
        packet.fifth = nRecverID;
        // selfInfo.GetID() must be numeric text. Anything else throws NumberFormatException out of
        // this method.
        packet.fourth = Integer.parseInt(selfInfo.GetID());
        packet.third = nSendNumber;
        System.arraycopy(header.toBytes(), 0, buffer, 0, HeaderPacket.SIZE);
        System.arraycopy(packet.toBytes(), 0, buffer, HeaderPacket.SIZE, FiveIntMessage.SIZE);
        return buffer;
    }

    /**
     * 发送奢侈道具
     *
     * @param nRecverID  收礼的人
     */
    private byte[] buildLuxuryItemPacket(int nItemIndex, int nRecverID, int nSendNum, int itemlx) {
        String TAG = LOG_TAG;
        Logger.info(TAG, "进入_conferItemLuxurious");
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildGiftPacket2(1, 0, nRecverID, nItemIndex, nSendNum);
        }
        Calendar calendar = Calendar.getInstance();
        int len = HeaderPacket.SIZE + HugeConfigPacket.SIZE;
        HeaderPacket header = new HeaderPacket();
        header.commandId = 9217;
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.messageLength = len;
        header.serialNumber = retryCount++;

        UserInfo userInfo = roomInfo.getUser(String.valueOf(nRecverID));
        if (userInfo == null) {
            postCodeEvent(R.string.room_msg_sendgift_fail);
            return null;
        }

        String strSend = selfInfo.GetName();
        String strRecv = userInfo.GetName();
        String strTMPSend = "";
        String strTMPRecv = "";
        //自己的昵称
        if (strSend.length() > 20) {
            strTMPSend = strSend.substring(0, 20);
        } else {
            strTMPSend = strSend;
        }
        //收礼人的昵称
        if (strRecv.length() > 20) {
            strTMPRecv = strRecv.substring(0, 20);
        } else {
            strTMPRecv = strRecv;
        }

        byte[] buffer = null;

        //base64 编码
        byte[] bSend = strTMPSend.getBytes(StandardCharsets.UTF_8);
        String szPostSend = new String(Base64Codec.encode(bSend));

        byte[] bRecv = strTMPRecv.getBytes(StandardCharsets.UTF_8);
        String szPostRecv = new String(Base64Codec.encode(bRecv));

        // If either Base64 nickname is longer than 49 characters, no packet is built and null is
        // returned. The serial number has already been used.
        if (szPostSend.length() <= 49 && szPostRecv.length() <= 49) {
            //Java的Calendar.MONTH是从0-11
            String strTMP = String.format("%02d.%02d %02d:%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            Logger.info(TAG, "strTMP==" + strTMP);
            HugeConfigPacket packet = new HugeConfigPacket();

            packet.version = nItemIndex;
            packet.left = nRecverID;
            packet.flagsB = Integer.parseInt(selfInfo.GetID());
            packet.nameA = szPostSend.getBytes();
            packet.nameB = szPostRecv.getBytes();
            packet.tag = strTMP.getBytes();
            packet.reserved1 = 1;
            packet.flag = 0;

            buffer = new byte[len];
            System.arraycopy(header.toBytes(), 0, buffer, 0, HeaderPacket.SIZE);
            System.arraycopy(packet.toBytes(), 0, buffer, HeaderPacket.SIZE, HugeConfigPacket.SIZE);
        }
        return buffer;
    }

    private byte[] buildRoomFlagPacket(int nSendID, int nRecvID, int nItemID, int nSendNumber) {
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildGiftPacket2(1, nSendNumber, nRecvID, nSendID, nItemID);
        }
        Calendar calendar = Calendar.getInstance();
        int len = HeaderPacket.SIZE + ThirteenFieldPacket.SIZE;
        HeaderPacket header = new HeaderPacket();
        header.commandId = 1057537;
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.messageLength = len;
        header.serialNumber = retryCount++;
        ThirteenFieldPacket packet = new ThirteenFieldPacket();

        // Field mapping here is roomId for the count, sequence for the sender, roleId for the
        // receiver and ticket for the item. The voice-room call above passes the same values in a
        // different order.
        packet.roomId = nSendNumber;
        packet.sequence = nSendID;
        packet.roleId = nRecvID;
        packet.ticket = nItemID;
        packet.reserved1 = 0;
        packet.flag = 1;

        byte[] buffer = new byte[len];
        System.arraycopy(header.toBytes(), 0, buffer, 0, HeaderPacket.SIZE);
        System.arraycopy(packet.toBytes(), 0, buffer, HeaderPacket.SIZE, ThirteenFieldPacket.SIZE);
        return buffer;
    }

    private void receiveGiftSendNum(PacketBuffer packet) {
        IntArrayPacket info = new IntArrayPacket();
        int headersize = IntArrayPacket.SIZE;
        info.parseBytes(packet.data, HeaderPacket.SIZE, headersize);

        int length = info.extra;
        if (info.extra > 100000 || info.extra <= 0
                || !fitsInPacket(packet, HeaderPacket.SIZE + headersize, length))
            return;
        byte[] content = new byte[length + 1];
        System.arraycopy(packet.data, HeaderPacket.SIZE + headersize, content, 0, length);
        try {
            String szInfo = new String(content, StandardCharsets.UTF_8);
            szInfo = GeneralUtils.trimAtNul(szInfo);
            Logger.info(LOG_TAG, "截胡json====" + szInfo);
            if (TextUtils.isEmpty(szInfo))
                return;

            GiftItem giftItem = new GiftItem();
            JSONObject jsonObject = new JSONObject(szInfo);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray.length() > 0) {
                // Each element overwrites the same GiftItem, so only the last entry's values are
                // posted. An empty array posts a GiftItem with default fields. A missing "data"
                // key throws, and nothing is posted.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemObject = dataArray.getJSONObject(i);
                    giftItem.itemIndex = Integer.parseInt(itemObject.getString("nItemIdx"));
                    giftItem.sendNum = Integer.parseInt(itemObject.getString("nSendNum"));
                }
            }
            EventBus.getDefault().post(new ObjectTypedEvent(1330, giftItem));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private byte[] buildUserInfoPacket(int type, String photoUrls, String sig, String nickName) {
        int len = HeaderPacket.SIZE + BigRecord.SIZE;
        byte[] buffer = new byte[len];
        HeaderPacket header = new HeaderPacket();
        header.commandId = 35754617;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.messageLength = len;

        BigRecord packet = new BigRecord();
        packet.code = RoomConfig.roomID;
        packet.sequence = RoomConfig.peerid;
        packet.mode = type;
        // photoUrls must hold an integer in text form. Otherwise Integer.valueOf throws out of
        // this method.
        packet.total = Integer.valueOf(photoUrls);
        packet.body = selfInfo.getM_sUserPhoto().getBytes();
        packet.sig = nickName.getBytes();
        // The nickname and the sig are Base64 encoded with NO_WRAP, so no line breaks get into the
        // fixed-size fields.
        packet.title = Base64.encode(RoomConfig.NikeName.getBytes(), Base64.NO_WRAP);
        //base64 加密
        byte[] roomFlag = sig.getBytes();
        byte[] sigByte = Base64.encode(roomFlag, Base64.NO_WRAP);
        packet.sub = sigByte;


        System.arraycopy(header.toBytes(), 0, buffer, 0, HeaderPacket.SIZE);
        System.arraycopy(packet.toBytes(), 0, buffer, HeaderPacket.SIZE, BigRecord.SIZE);

        return buffer;
    }

    /**
     * 踢出房间或封号, type 为 0 时带有时长
     */
    private void receiveKickUser(PacketBuffer packet, int type) {
        Logger.info(LOG_TAG, "踢出房间 receiveKickUser type: " + type);

        // Only a packet of exactly header plus record size is parsed. Shorter or longer packets
        // are ignored.
        if (packet.getCapacity() != HeaderPacket.SIZE + MultiKickRoomUserInfo.SIZE)
            return;
        MultiKickRoomUserInfo multiKickRoomUserInfo = new MultiKickRoomUserInfo();
        multiKickRoomUserInfo.fromBytes(packet.data, HeaderPacket.SIZE);
        try {
            Logger.info(LOG_TAG, "踢出房间 AVMULTIKickRoomUser.nRet: " + (int) multiKickRoomUserInfo.ret);
            if (multiKickRoomUserInfo.ret == 1) {
                postCodeEvent(R.string.kick_one_fail);
            } else {
                KickUser kickUser = new KickUser();
                // userId is a text field and is trimmed before parsing. A non-numeric id throws
                // and is only logged.
                kickUser.toUserId = Integer.valueOf(
                        new String(multiKickRoomUserInfo.userId).trim());
                String reason = GeneralUtils.bytesToTrimmedString(multiKickRoomUserInfo.reason).trim();
                String str = new String(Base64.decode(reason.getBytes(), Base64.NO_WRAP));
                kickUser.reason = str;
                if (type == 0)
                    kickUser.time = multiKickRoomUserInfo.time;
                // type picks the label, so only 0 and 1 are accepted. Any other value throws
                // inside the try and the kick is dropped without handleKick.
                kickUser.type = new String[]{
                        AppStatus.appContext.getString(R.string.authority_kick_out_room),
                        AppStatus.appContext.getString(R.string.authority_account_banned)
                }[type];
                kickUser.fromUserId = Integer.valueOf(Utility.bytesToString(multiKickRoomUserInfo.adminId, "UTF-8"));
                Logger.info(LOG_TAG, "kickUser: " + kickUser.toString());

                String fromUserName2 = GeneralUtils.bytesToTrimmedString(multiKickRoomUserInfo.adminName);
                kickUser.fromUserName = new String(Base64.decode(fromUserName2.getBytes(), Base64.NO_WRAP));
                Logger.info(LOG_TAG, "fromUserName: " + kickUser.fromUserName);

                // The reserver field carries the kicked user's Base64 name.
                String toUserName2 = GeneralUtils.bytesToTrimmedString(multiKickRoomUserInfo.reserver);
                kickUser.toUserName = new String(Base64.decode(toUserName2.getBytes(), Base64.NO_WRAP));
                Logger.info(LOG_TAG, "toUserName: " + kickUser.toUserName);

                Logger.info(LOG_TAG, "reason: " + kickUser.reason);
                handleKick(kickUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(LOG_TAG, e.toString());
        }
    }

    /**
     * 踢人并封号
     */
    private void receiveKillUser(PacketBuffer packet) {
        Logger.info(LOG_TAG, "踢人并封号 receiveKillUser");
        // Needs the exact size, as in receiveKickUser.
        if (packet.getCapacity() != HeaderPacket.SIZE + KickAllUserInfo.SIZE)
            return;

        KickAllUserInfo AVKickAllRoomUser = new KickAllUserInfo();
        AVKickAllRoomUser.fromBytes(packet.data, HeaderPacket.SIZE, KickAllUserInfo.SIZE);
        try {

            if (AVKickAllRoomUser.ret == 1) {
                postCodeEvent(R.string.kick_one_fail);
            } else {
                KickUser kickUser = new KickUser();
                kickUser.fromUserId = AVKickAllRoomUser.adminId;
                kickUser.toUserId = AVKickAllRoomUser.userId;

                String reason2 = new String(AVKickAllRoomUser.reason, "UTF-8").trim();
                byte[] inputByte2 = reason2.getBytes();
                byte[] outPutByte2 = Base64.decode(inputByte2, Base64.NO_WRAP);
                String time = new String(outPutByte2);

                kickUser.reason = time;
                kickUser.type = "踢出大厅并封号";


                String received2 = GeneralUtils.bytesToTrimmedString(AVKickAllRoomUser.reserver);
                byte[] inputByte3 = received2.getBytes();
                byte[] outPutByte3 = Base64.decode(inputByte3, Base64.NO_WRAP);
                String time2 = new String(outPutByte3);
                kickUser.toUserName = time2;

                // In this path the admin name comes from the local room list, not from the packet.
                String fromName = roomInfo.getUser(kickUser.fromUserId + "").m_sName;
                kickUser.fromUserName = fromName;
                handleKick(kickUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(LOG_TAG, e.toString());
        }
    }

    /**
     * 官方提示消息
     */
    private void receiveOfficialTip(PacketBuffer packet) {
        IntArrayPacket info = new IntArrayPacket();
        info.parseBytes(packet.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int length = info.extra;
        if (info.extra > 100000 || info.extra <= 0
                || !fitsInPacket(packet, HeaderPacket.SIZE + IntArrayPacket.SIZE, length))
            return;
        byte[] content = new byte[length + 1];
        System.arraycopy(packet.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, content, 0, length);
        String szInfo = new String(content, StandardCharsets.UTF_8);
        szInfo = GeneralUtils.trimAtNul(szInfo);
        if (TextUtils.isEmpty(szInfo))
            return;
        try {
            JSONObject jsonObject = new JSONObject(szInfo);
            String sInfo = "";
            // A message without "sinfo" is dropped silently.
            if (jsonObject.has("sinfo")) {
                sInfo = jsonObject.getString("sinfo");
            } else {
                return;
            }
            postChatContent(new ChatContentReceived().setActionType(4628)
                    .setContent(R.string.official_tip, sInfo).setGift(false).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rtmp 主播下麦包返回
     */
    private void receiveAnchorRelease(PacketBuffer packet) {
        SingleIntHolder userIdxPacket = new SingleIntHolder();
        userIdxPacket.fromBytes(packet.data, HeaderPacket.SIZE);
        Logger.info(LOG_TAG, "Rtmp主播开播下麦包返回 nUserIdx: " + userIdxPacket.value);
        // Non-positive user indexes are ignored.
        if (userIdxPacket.value <= 0)
            return;
        // For another anchor, only the room list shrinks and the remaining count goes out. For our
        // own peer id, event 1138 is posted instead.
        if (userIdxPacket.value != RoomConfig.peerid) { //主播不是主持人本人
            roomInfo.deleteAnchor(userIdxPacket.value); //房间信息 里删除掉
            Logger.verbose(LOG_TAG + "-Rtmp主播还剩：" + roomInfo.anchorIDList.size());
            EventBus.getDefault().post(new PairEvent(1286, roomInfo.anchorIDList.size()));
            int recommendAnchor = roomInfo.recommendAnchor;
        } else {
            EventBus.getDefault().post(new IntValueEvent(1138, 0, userIdxPacket.value));
        }
    }

    /**
     * 等级升级
     */
    private void receiveLevelUp(PacketBuffer packet) {
        IntArrayPacket info = new IntArrayPacket();
        info.parseBytes(packet.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int length = info.extra;
        // Unlike the other readers, this one has no 100000 cap. It relies only on the packet
        // bounds check.
        if (!fitsInPacket(packet, HeaderPacket.SIZE + IntArrayPacket.SIZE, length))
            return;
        byte[] content = new byte[length + 1];
        System.arraycopy(packet.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, content, 0, length);
        String szInfo = new String(content);
        szInfo = GeneralUtils.trimAtNul(szInfo);
        Log.e(LOG_TAG, "等级升级json: " + szInfo);
        UpLevel upLevel = GsonUtil.a().fromJson(szInfo, UpLevel.class);
        if (upLevel != null) {
            UserInfo user = roomInfo.getUser(upLevel.useridx + "");
            if (user != null) {
                user.upLevel(upLevel);
            }

            // The level is stored on the room-list copy and on selfInfo as separate objects. The
            // chat tip is shown only when the index also equals the logged-in user.
            if (selfInfo != null && upLevel.useridx == selfInfo.getIntID()) {
                selfInfo.upLevel(upLevel);

                UserInformation.getInstance().upLevel(upLevel);

                if (upLevel.useridx == AppStatus.userIdx) {
                    int tmpID = R.string.comsuption_up;
                    // type 1 is a noble level, type 2 an anchor level, and anything else a
                    // consumption level.
                    if (upLevel.type == 1) {
                        tmpID = R.string.noble_up;
                    } else if (upLevel.type == 2) {
                        tmpID = R.string.anchor_up;
                    }
                    String str = AppStatus.appContext.getString(tmpID, AppStatus.appContext.getString(R.string.you), upLevel.level);
                    postChatContent(new ChatContentReceived().setActionType(4628).setContent(str).setGift(false).build());
                }
            }
            // Listeners refresh only when the upgraded user is known here, either in the room or
            // as self.
            if (user != null || upLevel.useridx == selfInfo.getIntID()) {
                EventBus.getDefault().post(new TypedEvent(1127));
            }
            //是否上飘的
            if (upLevel.isfloat == 1) {
                postFloatBean(new FloatBean<>(6, upLevel));
            }
        }
    }


    /**
     * Users missing from the room list get the fixed value 11.
     */
    private int getUserPlat(int userId) {
        UserInfo userInfo = roomInfo.getUser(String.valueOf(userId));
        if (userInfo != null) {
            return userInfo.plat;
        }
        return 11;
    }


}
