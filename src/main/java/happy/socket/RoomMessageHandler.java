package happy.socket;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.MicUserInfo;
import happy.entity.PkReply;
import happy.entity.RedPacketInfo;
import happy.entity.RoomConfig;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.BaseEvent;
import happy.event.DataEvent;
import happy.event.IntValueEvent;
import happy.event.ListEvent;
import happy.event.DataEvent2;
import happy.event.ObjectTypedEvent;
import happy.socket.StructCodec.ArrayMessage;
import happy.socket.StructCodec.BigRecord;
import happy.socket.StructCodec.FiveIntPacket;
import happy.socket.StructCodec.HeaderByteBlock;
import happy.socket.StructCodec.HeaderPacket;
import happy.socket.StructCodec.IntArrayPacket;
import happy.socket.StructCodec.NineIntArrayPacket;
import happy.socket.StructCodec.ThirteenFieldPacket;
import happy.util.BaseConfigManager;
import happy.util.Base64Codec;
import happy.util.GeneralUtils;
import happy.util.Logger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that turns room server packets into EventBus events and builds some outgoing room
 * packets. Every handler assumes result.data starts with a HeaderPacket.SIZE header.
 */
public class RoomMessageHandler {
    private static final String TAG = "p";

    /**
     * Created eagerly. The private constructor keeps this the only instance.
     */
    private static final RoomMessageHandler instance = new RoomMessageHandler();
    private boolean m_bEnterRoom;
    private TimerTask timerTask;
    private Timer timer;
    private boolean alive;
    public UserInfo selfInfo = new UserInfo();       // 自己信息
    public UserInfo otherInfo = new UserInfo();
    public RoomInfo roomInfo = new RoomInfo();       // 房间信息
    private int retryCount = 0;
    private int retryCount2 = 0;
    public final Object lock = new Object();         // 同步锁
    private boolean enabled = true;

    /**
     * A synchronized list still needs synchronized (micUserList) around iteration.
     */
    public List<MicUserInfo> micUserList = Collections.synchronizedList(new ArrayList<MicUserInfo>()); // 房间上麦人员

    private RoomMessageHandler() {}

    private void onRedBagReceived(PacketBuffer body) {
        StructCodec.IntArrayPacket yinYuPacket = decodeResponse(body);

        Logger.error(TAG, "红包收到红包" + yinYuPacket.values);
        Logger.error(TAG, "红包收到红包" + yinYuPacket.label);
        try {
            JSONObject object = new JSONObject(yinYuPacket.label);
            int i = 1;
            // A missing nRet counts as success (1).
            if (object.has("nRet")) {
                i = object.optInt("nRet");
            }
            switch (i) {
                case 1:
                    // A red packet for another anchor is dropped without any message.
                    if (object.optInt("zbidx") != RoomConfig.peerid) {
                        return;
                    }
                    // 128 is Modifier.TRANSIENT. This replaces Gson's default exclusion set, so
                    // only transient fields are skipped.
                    RedPacketInfo redBagInfo = new GsonBuilder().excludeFieldsWithModifiers(128).create().fromJson(yinYuPacket.label, RedPacketInfo.class);
                    EventBus.getDefault().post(new ListEvent(12288, redBagInfo));
                    break;
                case -1:
                    postMessageEvent("币值不足");
                    postRefreshEvent();
                    break;
                case -10:
                    postMessageEvent("您的口令涉及到敏感词，请修改后再发");
                    break;
                default:
                    String errorMsg = object.optString("error");
                    if (TextUtils.isEmpty(errorMsg)) {
                        postMessageEvent("发送失败");
                    } else {
                        postMessageEvent(errorMsg);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理普通礼物
     */
    private void handleNormalGift(PacketBuffer result) {
        Logger.info(TAG, "收到普通礼物");
        // Only packets of this exact length are decoded. Any other length is ignored.
        if (result.getCapacity() != HeaderPacket.SIZE + ThirteenFieldPacket.SIZE)
            return;

        ThirteenFieldPacket packet = new ThirteenFieldPacket();
        packet.fromBytes(result.data, HeaderPacket.SIZE, ThirteenFieldPacket.SIZE);
        // The roomId field carries the result code here: 1 means success, and anything else goes
        // to the failure handler.
        int nRetVal = packet.roomId;
        Logger.info(TAG, "nRetVal==" + packet.roomId);

        if (nRetVal == 1) {
            // The box count and refresh apply only when the sender is this user.
            if (packet.userId == selfInfo.getIntID()) {
                if (packet.reserved2 > 0) {
                    Logger.info("devlog", "普通道具新增----宝箱数量 =>" + packet.reserved2);
                    AppStatus.currentUser.m_nUserTreasureBox += packet.reserved2;
                    postTreasureBoxUpdate();
                }
                postRoomRefresh();
            }
        } else {
            handleGiftSendFail(nRetVal);
        }
    }

    /**
     * 发包数据 背包礼物
     */
    private byte[] buildBagGiftPacket(int actID, int sendType, int count, int gift) {
        Logger.log("发送背包礼物");
        // Voice rooms use the parser's own packet format.
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildGiftPacket(actID, sendType, count, gift);
        }

        Calendar calendar = Calendar.getInstance();
        final int packetSize = HeaderPacket.SIZE + NineIntArrayPacket.SIZE;
        HeaderPacket header = new HeaderPacket();
        header.commandId = -1861119406;
        // Seconds since the epoch, truncated to int.
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.messageLength = packetSize;
        // Post-increment, so the first packet gets serial 0. This counter is shared with
        // createHeader.
        header.serialNumber = retryCount++;
        NineIntArrayPacket packet = new NineIntArrayPacket();
        packet.cmd = sendType;
        packet.serial = count;
        packet.giftId = gift;
        packet.time = Integer.valueOf(selfInfo.GetID());
        packet.sendFlag = 1;
        // Only params[0] is filled. The rest keep their defaults.
        packet.params[0] = actID;
        // Layout: header, then body. The total matches messageLength.
        byte[] bytes = new byte[packetSize];
        System.arraycopy(header.toBytes(), 0, bytes, 0, HeaderPacket.SIZE);
        System.arraycopy(packet.toBytes(), 0, bytes, HeaderPacket.SIZE, NineIntArrayPacket.SIZE);
        return bytes;
    }

    /**
     * 完成任务 返回包   ---------
     */
    private void handleTaskComplete(PacketBuffer result) {
        StructCodec.IntArrayPacket packet = decodeResponse(result);
        Logger.error(TAG, "收到的任务 完成 " + packet.label);
        // The label is only logged, and the event carries no payload.
        EventBus.getDefault().post(new DataEvent2(131074));
    }

    private void handleGiftItem(PacketBuffer result) {
        // 处理新礼物
        Logger.info(TAG, "进入_receiveGiftItemNew");

        IntArrayPacket yinYuPacket = new IntArrayPacket();
        yinYuPacket.parseBytes(result.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);

        int giftInfoSize = yinYuPacket.extra;
        // Length rules: extra must be 1..100000 and must fit after the header and fixed part, or
        // the packet is dropped. For example, extra=50 copies 50 bytes into a 51-byte array, and
        // trim() strips the trailing zero byte.
        if (giftInfoSize > 0 && giftInfoSize <= 100000
                && giftInfoSize <= result.data.length - HeaderPacket.SIZE - IntArrayPacket.SIZE) {
            byte[] giftInfoBytes = new byte[giftInfoSize + 1];
            System.arraycopy(result.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, giftInfoBytes, 0, giftInfoSize);
            JSONObject jsonObject;
            try {
                String info = new String(giftInfoBytes, StandardCharsets.UTF_8);
                info = info.trim();
                jsonObject = new JSONObject(info);

                Logger.debug("礼物：", info);
                GiftItem gift = new GiftItem();
                gift.itemIndex = jsonObject.optInt("nItemIndex");
                gift.fromUserId = jsonObject.optInt("nFromID");
                gift.fromUserPhoto = jsonObject.optString("szFHead");
                gift.fromUserLevel = jsonObject.optInt("nFromLevel");
                gift.fromMobLevel = jsonObject.optInt("Fmoblevel");

                gift.toUserId = jsonObject.optInt("nToID");
                gift.toUserLevel = jsonObject.optInt("nToLevel");
                gift.sendNum = jsonObject.optInt("nSendNum");
                gift.itemNum = jsonObject.optInt("nCountNum");
                gift.showType = jsonObject.optInt("nShowType");
                gift.price = jsonObject.optInt("zbidx");
                String fName = jsonObject.optString("szFromName");
                // Names are Base64 text decoded as UTF-8. An empty field leaves the name unset.
                if (!TextUtils.isEmpty(fName)) {
                    byte[] bytes = Base64Codec.decode(fName);
                    gift.fromUserName = new String(bytes, StandardCharsets.UTF_8);
                }
                String tName = jsonObject.optString("szToName");
                if (!TextUtils.isEmpty(tName)) {
                    byte[] bytes = Base64Codec.decode(tName);
                    gift.toUserName = new String(bytes, StandardCharsets.UTF_8);
                }
                EventBus.getDefault().post(new ObjectTypedEvent(1128, gift));
                postTreasureBoxUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取进入房间返回包
     */
    private void handleEnterRoomResult(PacketBuffer result, int currentLoginTime) {
        Logger.info(TAG, "获取登陆房间返回包");
        if (result.getCapacity() == HeaderPacket.SIZE + ArrayMessage.SIZE) {
            ArrayMessage message = new ArrayMessage();
            message.fromBytes(result.data, HeaderPacket.SIZE);
            // The mask turns the signed byte into 0..255, so a wire value of -1 arrives here as
            // 255.
            int nLoginResult = message.kind & 0xFF;
            Logger.info(TAG, "登入结果值nLoginResult==" + nLoginResult);

            switch (nLoginResult) {
                case 0:
                case 1:
                    Logger.info(TAG, "登入成功");
                    // The flags are ASCII digits. '0' (48) means off and any other byte means on,
                    // except where a specific digit is tested.
                    roomInfo.m_bAutoGetPhone = message.nameA[0] != 48;
                    roomInfo.m_bBlockSysInfo = message.nameA[1] != 48;
                    roomInfo.m_bCloseRoom = message.nameA[2] != 48;
                    roomInfo.m_bAllowVirtualCamera = message.nameA[3] != 48;
                    // Index 4: '1' blocks both enter and leave notices, '3' only enter notices,
                    // '2' only leave notices.
                    roomInfo.m_bBlockEnterRoomInfo = message.nameA[4] == 49 || message.nameA[4] == 51;
                    roomInfo.m_bBlockLeaveRoomInfo = message.nameA[4] == 49 || message.nameA[4] == 50;
                    roomInfo.m_bAutoGetPrivatePhone = message.nameA[5] == 49;
                    roomInfo.m_nIsVipRoom = message.nameA[15];
                    int tempPlatid = message.numbers[5];
                    Logger.info(TAG, "平台id：" + tempPlatid);
                    // The platform id is only replaced by a positive value, so a zero or negative
                    // field keeps the current one.
                    if (tempPlatid > 0 && tempPlatid != RoomConfig.platid) {
                        RoomConfig.platid = tempPlatid;
                    }
                    roomInfo.m_bIsDice = message.numbers[0] == 1;
                    roomInfo.m_nRoomDiceNum = message.numbers[1];
                    roomInfo.m_nRoomDiceByte = message.numbers[2];
                    roomInfo.m_nRoomChatGroupSetUp = message.numbers[4];
                    roomInfo.m_nClientID = message.numbers[6];
                    roomInfo.m_nDepMasterId = message.numbers[7];
                    roomInfo.m_nDepMasterId2 = message.numbers[8];
                    roomInfo.m_bAllowColorWord = message.numbers[9] == 1;
                    roomInfo.m_nActRoom = message.numbers[10];
                    roomInfo.m_nVideoType = message.numbers[11];
                    roomInfo.m_nSysBroadcast = message.numbers[15];
                    roomInfo.m_nVisitorPrivate = message.numbers[16] == 1;
                    roomInfo.m_bIsNew = Integer.valueOf(message.nameB[0]);

                    // The data is true only for this one login value. The welcome lines below
                    // depend on a different value.
                    BaseEvent privateLiveEvent = new IntValueEvent(301, 1134);
                    privateLiveEvent.setData(536871495 == currentLoginTime);
                    EventBus.getDefault().post(privateLiveEvent);

                    // Posting order: the welcome line first, then the secret-room tip, then the
                    // level effect config request.
                    if (currentLoginTime == -2147483104) {
                        postChatContent(new ChatContentReceived()
                                .setActionType(4628)
                                .setContentType(2)
                                .setContent(BaseConfigManager.getWelcomeInfo())
                                .setGift(false)
                                .build());
                        if (RoomConfig.isSecret) {
                            postChatContent(new ChatContentReceived().setActionType(4627)
                                    .setStringId(R.string.secret_enter_tip)
                                    .setGift(false).build());
                        }
                        sendLevelEffectConfig();
                    }
                    break;
                case 2:
                    Logger.error(TAG, "房间密码错误");
                    IntValueEvent intValueEvent = new IntValueEvent(301, 1135, R.string.enter_room_fail2);
                    EventBus.getDefault().post(intValueEvent);
                    break;
                case 5:
                    Logger.error(TAG, "该房间只有VIP可以进入");
                    IntValueEvent enterFail = new IntValueEvent(301, 1135, R.string.enter_room_fail5);
                    EventBus.getDefault().post(enterFail);
                    break;
                case 6:
                    Logger.error(TAG, "被列入房间黑名单，不能进入");
                    IntValueEvent enterFail6 = new IntValueEvent(301, 1135, R.string.enter_room_fail6);
                    EventBus.getDefault().post(enterFail6);
                    break;
                case 8:
                    Logger.error(TAG, "房间人满，不能进入");
                    IntValueEvent enterFail8 = new IntValueEvent(301, 1135, R.string.enter_room_fail8);
                    EventBus.getDefault().post(enterFail8);
                    break;
                case 9:
                    Logger.error(TAG, "房间关闭不能进房间");
                    IntValueEvent enterFail9 = new IntValueEvent(301, 1135, R.string.enter_room_fail9);
                    EventBus.getDefault().post(enterFail9);
                    break;
                case 10:
                    Logger.error(TAG, "账号在另一地点重复登录");
                    IntValueEvent enterFail10 = new IntValueEvent(301, 1135, R.string.enter_room_fail10);
                    EventBus.getDefault().post(enterFail10);
                    // roomStateFlag is cleared only when AppStatus.attribute is set.
                    if (null != AppStatus.attribute) {
                        if (AppStatus.roomStateFlag) {
                            AppStatus.roomStateFlag = false;
                        }
                    }
                    break;
                case 11:
                    Logger.error(TAG, "被踢出房，还差N分钟才能进入，N的值为nParam[3]");
                    IntValueEvent enterFail11 = new IntValueEvent(301, 1135, R.string.enter_room_fail11);
                    EventBus.getDefault().post(enterFail11);
                    break;
                case 15:
                    Logger.error(TAG, "该房间只有VIP可以进入");
                    IntValueEvent enterFail21 = new IntValueEvent(301, 1135, R.string.enter_room_fail5);
                    EventBus.getDefault().post(enterFail21);
                    break;
                case 16:
                    Logger.error(TAG, "该房间只有大亨，主持以上级别可以进入");
                    IntValueEvent enterFail16 = new IntValueEvent(301, 1135, R.string.enter_room_fail16);
                    EventBus.getDefault().post(enterFail16);
                    break;
                case 20:
                    Logger.error(TAG, "房间人数已达到上限，稍后再进");
                    IntValueEvent enterFail20 = new IntValueEvent(301, 1135, R.string.enter_room_fail20);
                    EventBus.getDefault().post(enterFail20);
                    break;
                case 21:
                    Logger.error(TAG, "等级不够，努力升级，2级以后自由进出高级区");
                    IntValueEvent enterFail22 = new IntValueEvent(301, 1135, R.string.enter_room_fail21);
                    EventBus.getDefault().post(enterFail22);
                    break;
                case 22:
                    Logger.error(TAG, "客户端版本太低");
                    IntValueEvent enterFail23 = new IntValueEvent(301, 1135, R.string.enter_room_fail22);
                    EventBus.getDefault().post(enterFail23);
                    break;
                case 100:
                    Logger.error(TAG, "账号密码错误");
                    IntValueEvent enterFail100 = new IntValueEvent(301, 1135, R.string.enter_room_fail100);
                    EventBus.getDefault().post(enterFail100);
                    break;
                case -1:
                case 255:
                    break;
                default://其他登入失败
                    IntValueEvent intValueEvent1 = new IntValueEvent(301, 1135, R.string.enter_room_fail);
                    EventBus.getDefault().post(intValueEvent1);
                    break;
            }
            // 255 posts no failure event in the switch. The login packet is rebuilt only for this
            // one login value.
            if (nLoginResult == -1 || nLoginResult == 255) {
                if (currentLoginTime == 536871495) {
                    buildLoginRoomPacket(582);
                }
            }
        } else {
            Logger.info(TAG, "普通登入...");
            if (result.getCapacity() == HeaderPacket.SIZE + HeaderByteBlock.SIZE) {
                Logger.info(TAG, "登入...");
                HeaderByteBlock message = new HeaderByteBlock();
                message.fromBytes(result.data, HeaderPacket.SIZE, HeaderByteBlock.SIZE);
                if (message.kind == 10) {
                    Logger.info(TAG, "在别处登入");
                    postEvent(301, 1153);
                }
            }
        }
    }

    private void handleOfficialMessage(PacketBuffer result) {
        IntArrayPacket yinYuPacket = new IntArrayPacket();
        yinYuPacket.parseBytes(result.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int giftInfoSize = yinYuPacket.extra;
        // Same bounds as the gift item packet. Text that is empty after cutting at the first NUL
        // posts nothing.
        if (giftInfoSize > 0 && giftInfoSize <= 100000
                && giftInfoSize <= result.data.length - HeaderPacket.SIZE - IntArrayPacket.SIZE) {
            byte[] giftInfoBytes = new byte[giftInfoSize + 1];
            System.arraycopy(result.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, giftInfoBytes, 0, giftInfoSize);
            JSONObject jsonObject;
            try {
                String info = new String(giftInfoBytes, "UTF-8");
                info = GeneralUtils.trimAtNul(info);
                if (TextUtils.isEmpty(info)) {
                    return;
                }
                jsonObject = new JSONObject(info);

                ChatMessage msg = new ChatMessage();
                msg.fromUserTag = jsonObject.optString("HeadUrl");// 发送者的头像
                msg.fromUserName = jsonObject.optString("UserName");// 发送者名字
                msg.colorFromUser = jsonObject.optInt("touseridx");
                msg.fontWeight = jsonObject.optInt("touseridx");
                msg.fontSize = 0;
                msg.fontName = AppStatus.instance.getString(R.string.official_message);
                msg.fontSize = 0;
                msg.content = AppStatus.instance.getString(R.string.charm_congratulations);
                postFloatGeneric(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three values go out as JSON strings.
     */
    private byte[] buildBuyGuardPacket(int fId) {
        HeaderPacket header = createHeader(34669313);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fID", String.valueOf(UserInformation.getInstance().getUserId()));
            jsonObject.put("tID", String.valueOf(RoomConfig.peerid));
            jsonObject.put("guardid", String.valueOf(fId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = jsonObject.toString();
        Logger.debug(TAG, "发送购买守护的包json" + s);
        StructCodec.IntArrayPacket packet = new StructCodec.IntArrayPacket();
        // The length is counted in chars. It equals the byte count only while the JSON stays
        // ASCII.
        int length = s.length();
        packet.extra = length;
        header.messageLength = HeaderPacket.SIZE + IntArrayPacket.SIZE + length;
        return encryptPacket(header, packet, s);
    }

    /**
     * 处理房间事件
     */
    private void handleRoomEvent(PacketBuffer result, int roomEvent) {
        BigRecord roomRecord = new BigRecord();
        roomRecord.fromBytes(result.data, HeaderPacket.SIZE);

        // For this event the record is posted when mode matches the current peer. Otherwise both
        // sequence must match and version must be -1, -2, -3, -5 or -6. Other values, including
        // -4, are dropped.
        if (roomEvent == 35754617) {
            if (roomRecord.mode != RoomConfig.peerid) {
                if (roomRecord.sequence != RoomConfig.peerid) {
                    return;
                }
                if (roomRecord.version != -1 && roomRecord.version != -2 && roomRecord.version != -3 && roomRecord.version != -5 && roomRecord.version != -6) {
                    return;
                }
            }
            EventBus.getDefault().post(new DataEvent(1624, roomRecord));
        } else if (roomEvent == 35754633) {
            boolean isLive = RoomConfig.isLive;
        }
    }

    /**
     * messageLength is not set here, so callers must fill it in before encoding.
     */
    private HeaderPacket createHeader(int commandId) {
        HeaderPacket header = new HeaderPacket();
        header.commandId = commandId;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.serialNumber = retryCount++;
        return header;
    }

    private void handlePkReply(PacketBuffer result) {
        IntArrayPacket yinYuPacket = decodeResponse(result);
        Logger.error(" PK返回 :收到新的 pk邀请 包", "收到pk 邀请返回包 " + yinYuPacket.label);
        PkReply pkReply = new Gson().fromJson(yinYuPacket.label, PkReply.class);
        // Only replies involving the current peer on either side are forwarded.
        if (pkReply.dwFUseridx == RoomConfig.peerid || pkReply.dwTUseridx == RoomConfig.peerid) {
            EventBus.getDefault().post(new DataEvent(1625, pkReply));
        }
    }

    /**
     * This header takes no serial from retryCount, unlike createHeader. The fourth and fifth
     * fields keep their defaults.
     */
    private byte[] buildRoomQueryPacket(int mType) {
        final int packetSize = HeaderPacket.SIZE + FiveIntPacket.SIZE;
        byte[] bytes = new byte[packetSize];
        HeaderPacket header = new HeaderPacket();
        header.commandId = 35754756;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.messageLength = packetSize;
        FiveIntPacket reqYinYuPacket = new FiveIntPacket();
        reqYinYuPacket.first = RoomConfig.peerid;
        reqYinYuPacket.second = RoomConfig.roomID;
        reqYinYuPacket.third = mType;
        System.arraycopy(header.toBytes(), 0, bytes, 0, HeaderPacket.SIZE);
        System.arraycopy(reqYinYuPacket.toBytes(), 0, bytes, HeaderPacket.SIZE, FiveIntPacket.SIZE);
        return bytes;
    }

    /**
     * Reads the fixed part, then copies at most packet.extra bytes of text after it. The length is
     * clamped to what the buffer holds: extra=200 with 120 bytes left copies 120, and a negative
     * extra copies nothing. The extra byte in temp stays zero, as a terminator for
     * bytesToTrimmedString.
     */
    private IntArrayPacket decodeResponse(PacketBuffer msg) {
        StructCodec.IntArrayPacket packet = new StructCodec.IntArrayPacket();
        packet.parseBytes(msg.data, HeaderPacket.SIZE, HeaderPacket.SIZE);
        int available = msg.data.length - HeaderPacket.SIZE - StructCodec.IntArrayPacket.SIZE;
        int length = Math.max(0, Math.min(packet.extra, available));
        byte[] temp = new byte[length + 1];
        System.arraycopy(msg.data, HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, temp, 0, length);
        packet.label = GeneralUtils.bytesToTrimmedString(temp);
        return packet;
    }
}
