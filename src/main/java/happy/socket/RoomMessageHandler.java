/*
 * Decodes packets from the room server and builds the packets sent back, with all room state held
 * in one shared instance. Incoming data enters through dispatchEvent. It switches on the header's
 * command id and hands the PacketBuffer to a handler. Each handler reads a fixed-size StructCodec
 * body, or a length-prefixed UTF-8 JSON or XML payload, that follows the header. It then updates
 * selfInfo, roomInfo, otherUserInfo or micUserList and posts EventBus events. Outgoing data starts
 * at buildPacketForEvent, which switches on a BaseIntEvent's subType and calls a builder that
 * writes a HeaderPacket followed by a body; when RoomConfig.isLantaRen is set, many builders
 * delegate to RoomMessageParser. A per-minute mic timeout sweep is started by the mic user handler
 * and stopped by clearState, which reset calls.
 */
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
import android.util.Base64;
import android.util.Log;
import happy.entity.FloatBean;
import happy.entity.KickUser;
import happy.entity.LargeGiftRunEntity;
import happy.entity.LuckyBean;
import happy.entity.UpLevel;
import happy.event.PairEvent;
import happy.event.TypedEvent;
import happy.socket.StructCodec.DualKeyPacket;
import happy.socket.StructCodec.ExtendedHeaderPacket;
import happy.socket.StructCodec.FiveIntMessage;
import happy.socket.StructCodec.HugeConfigPacket;
import happy.socket.StructCodec.IntPairBlob;
import happy.socket.StructCodec.KickAllUserInfo;
import happy.socket.StructCodec.MultiKickRoomUserInfo;
import happy.socket.StructCodec.SingleIntHolder;
import happy.util.Utility;
import happy.util.ZlibUtils;
import org.json.JSONArray;
import rxhttp.wrapper.utils.GsonUtil;
import happy.entity.GuardBeanSocket;
import happy.entity.GuardSuccessInfo;
import happy.entity.PkInitInfo;
import happy.event.ParamsEvent;
import happy.util.EmptyUtil;
import happy.util.DensityUtil;
import happy.util.ParamMap;
import java.io.UnsupportedEncodingException;
import com.google.gson.reflect.TypeToken;
import happy.entity.ColorEgg;
import happy.entity.FansGroupInfo;
import happy.entity.GiftItemEntity;
import happy.entity.RedRobListInfo;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.SimpleGiftInfo;
import happy.event.CountedEvent;
import happy.util.prefs.LevelEffectPrefs;
import happy.entity.FansGroupAddInfo;
import happy.entity.SocketAttentionData;
import happy.event.ActionEvent;
import happy.event.BaseIntEvent;
import happy.util.AppConfigManager;
import happy.util.StringUtils;
import happy.util.prefs.UserPrefs;
import happy.entity.ForbiddenUser;
import happy.entity.GameMsg;
import happy.entity.LoveData;
import happy.entity.ShowSticker;
import happy.entity.SpareBean;
import happy.event.ExtraEvent;
import happy.socket.StructCodec.IntQuad;
import happy.socket.StructCodec.IntTripleBlob;
import happy.socket.StructCodec.LargeListPacket;
import happy.socket.StructCodec.LargeSessionInfo;
import happy.socket.StructCodec.LongPair;
import happy.socket.StructCodec.LongQuad;
import happy.ui.live.controller.PrivateTalkController;
import happy.util.GiftUtils;
import java.lang.reflect.Type;
import happy.entity.LuckyBroadcast;
import happy.entity.RedInfo;
import happy.entity.RedResultInfo;
import happy.entity.RedRobResultInfo;
import happy.entity.SVGInfo;
import happy.entity.UserEffect;
import happy.event.ChatEvent;
import happy.socket.StructCodec.ConfigBlock;
import happy.socket.StructCodec.FiveLongs;
import happy.socket.StructCodec.IntPair;
import happy.socket.StructCodec.IntTriple;
import happy.socket.StructCodec.KeyedHeader;
import happy.socket.StructCodec.RedBagInfo;
import happy.socket.StructCodec.SixBlockPacket;
import happy.view.redPackRain.RedPacketRainDialog;
import happy.util.UserSession;
import happy.util.FaceTable;


public class RoomMessageHandler {
    private static final String TAG = "p";

    /**
     * The single instance, created when the class loads. The constructor is private, so every
     * caller of getInstance shares the same selfInfo, roomInfo, mic list and serial counters.
     */
    private static final RoomMessageHandler instance = new RoomMessageHandler();
    private boolean m_bEnterRoom;
    /**
     * The timer and task for the mic timeout sweep. startMicTimeoutCheck always creates both
     * together, and clearState always cancels and nulls both together, so either both are set or
     * both are null.
     */
    private TimerTask micCheckTask;
    private Timer micCheckTimer;
    /**
     * running is set to true after handleAnchorList has processed an anchor list, and also when
     * anchor-list or RTMP-anchor parsing throws; reset clears it. micCheckScheduled is true while
     * the sweep is scheduled and keeps startMicTimeoutCheck from scheduling it twice.
     */
    private boolean running, micCheckScheduled;
    /**
     * The local user's record. handleUserList can replace this reference with the parsed list
     * entry, after copying the id, password, cash, score and box count into that entry. Callers
     * should therefore read it through getSelfInfo each time instead of keeping an old reference.
     */
    public UserInfo selfInfo = new UserInfo();       // 自己信息
    /**
     * The anchor's record. handleUserList sets it when a list entry's id equals RoomConfig.peerid.
     * reset clears it, getHostInfo returns it, and handleWelcome uses it as the speaker of the
     * welcome line.
     */
    public UserInfo otherUserInfo = new UserInfo();
    /**
     * The room's users, anchors, guards and flags. It is filled by the login result, room info,
     * user list, enter and leave handlers, and emptied by reset.
     */
    public RoomInfo roomInfo = new RoomInfo();       // 房间信息
    /**
     * serialCounter supplies serial numbers to many outgoing headers. Each use is a
     * post-increment, so the first packet built carries 0, the next 1, and so on. The header-only
     * packet with command 286331153 draws from heartbeatSerialCounter instead, so the two
     * sequences advance independently.
     */
    private int serialCounter = 0;
    private int heartbeatSerialCounter = 0;
    /**
     * The monitor held around roomInfo.DeleteUser in handleUserLeave and roomInfo.AddRoomUser in
     * handleEnterRoom. Because the field is public, outside code can hold the same monitor while
     * reading the user list.
     */
    public final Object lock = new Object();         // 同步锁
    /**
     * Set to false once handleUserList posts the local user's own enter line, and set back to true
     * by reset.
     */
    private boolean enabled = true;

    /**
     * The users currently asking for or holding a mic link. It is wrapped with
     * Collections.synchronizedList, so single calls are atomic; the sweep task still locks the
     * list itself while it iterates, because iteration over a synchronized list is not atomic.
     */
    public List<MicUserInfo> micUserList = Collections.synchronizedList(new ArrayList<MicUserInfo>()); // 房间上麦人员
    private int counter = 0;
    private int firstCount = 0;
    private int secondCount = 0;

    private RoomMessageHandler() {}

    /**
     * Handles commands 34669320 and 34669321. The decoded label is JSON, and a missing nRet counts
     * as 1. For 1, only a reply whose zbidx equals the current peer is used: it is parsed into
     * RedPacketInfo and posted as ListEvent 12288. For -1 a balance message and the refresh event
     * are posted, and -10 posts the sensitive-word notice. Any other code shows the server's error
     * text, or a generic failure when that text is empty. Malformed JSON is only printed.
     */
    private void handleRedPacketReply(PacketBuffer body) {
        StructCodec.IntArrayPacket yinYuPacket = decodeResponse(body);

        Logger.error(TAG, "红包收到红包" + yinYuPacket.values);
        Logger.error(TAG, "红包收到红包" + yinYuPacket.label);
        try {
            JSONObject object = new JSONObject(yinYuPacket.label);
            int ret = 1;
            if (object.has("nRet")) {
                ret = object.optInt("nRet");
            }
            switch (ret) {
                case 1:
                    if (object.optInt("zbidx") != RoomConfig.peerid) {
                        return;
                    }
                    // excludeFieldsWithModifiers(128) passes java.lang.reflect.Modifier.TRANSIENT,
                    // so transient fields of RedPacketInfo are neither read from nor written to
                    // JSON. Static fields are then included, because this call replaces Gson's
                    // default exclusion set.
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
        // Accepts only a packet of exactly HeaderPacket.SIZE + ThirteenFieldPacket.SIZE bytes.
        // Here the body's roomId field carries the result code, the same slot into which
        // buildRoomFlagPacket writes the send count. On 1 with the local user as sender, any
        // positive reserved2 is added to AppStatus.currentUser's box count and a box update is
        // posted, then a room refresh follows. Every other code goes to handleGiftSendFail.
        Logger.info(TAG, "收到普通礼物");
        if (result.getCapacity() != HeaderPacket.SIZE + ThirteenFieldPacket.SIZE)
            return;

        ThirteenFieldPacket packet = new ThirteenFieldPacket();
        packet.fromBytes(result.data, HeaderPacket.SIZE, ThirteenFieldPacket.SIZE);
        int nRetVal = packet.roomId;
        Logger.info(TAG, "nRetVal==" + packet.roomId);

        if (nRetVal == 1) {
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
        // Builds command -1861119406 from a header and a NineIntArrayPacket. sendType goes into
        // cmd, count into serial, gift into amount, the local id into time, 1 into openType and
        // actID into indexes[0]. handleGiftPackageSend reads the reply with the same struct and
        // field names. Integer.valueOf throws NumberFormatException when the local id is not a
        // decimal string.
        Logger.info("发送背包礼物");
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildGiftPacket(actID, sendType, count, gift);
        }

        Calendar calendar = Calendar.getInstance();
        final int packetSize = HeaderPacket.SIZE + NineIntArrayPacket.SIZE;
        HeaderPacket header = new HeaderPacket();
        header.commandId = -1861119406;
        // Header time is Unix seconds narrowed to int. Every builder in this class fills time this
        // way; for example, 1700000000123 ms becomes 1700000000.
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.messageLength = packetSize;
        header.serialNumber = serialCounter++;
        NineIntArrayPacket packet = new NineIntArrayPacket();
        packet.cmd = sendType;
        packet.serial = count;
        packet.amount = gift;
        packet.time = Integer.valueOf(selfInfo.GetID());
        packet.openType = 1;
        packet.indexes[0] = actID;
        byte[] bytes = new byte[packetSize];
        System.arraycopy(header.toBytes(), 0, bytes, 0, HeaderPacket.SIZE);
        System.arraycopy(packet.toBytes(), 0, bytes, HeaderPacket.SIZE, NineIntArrayPacket.SIZE);
        return bytes;
    }

    /**
     * 完成任务 返回包   ---------
     */
    private void handleTaskComplete(PacketBuffer result) {
        // Handles 34669334. The decoded text is only logged, and DataEvent2 131074 is posted
        // without any payload, so listeners learn only that the packet arrived.
        StructCodec.IntArrayPacket packet = decodeResponse(result);
        Logger.error(TAG, "收到的任务 完成 " + packet.label);
        EventBus.getDefault().post(new DataEvent2(131074));
    }

    /**
     * 粉丝团任务完成 返回包: the JSON payload is only logged.
     */
    private void handleFansTaskComplete(PacketBuffer result) {
        StructCodec.IntArrayPacket packet = decodeResponse(result);
        Logger.info(TAG, "粉丝团任务完成 " + packet.label);
    }

    /**
     * Handles 2228244. IntArrayPacket.extra gives the JSON length. The payload is read only when
     * that length is between 1 and 100000 and fits in the bytes after the body. The Base64 names
     * are decoded as UTF-8 only when present, so absent names stay at the GiftItem defaults. The
     * item is posted as ObjectTypedEvent 1128, followed by a treasure-box update. Any exception is
     * printed and nothing is posted.
     */
    private void handleGiftItem(PacketBuffer result) {
        // 处理新礼物
        Logger.info(TAG, "进入_receiveGiftItemNew");

        IntArrayPacket yinYuPacket = new IntArrayPacket();
        yinYuPacket.parseBytes(result.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);

        int giftInfoSize = yinYuPacket.extra;
        if (giftInfoSize > 0 && giftInfoSize <= 100000
                && giftInfoSize <= result.data.length - HeaderPacket.SIZE - IntArrayPacket.SIZE) {
            // The buffer is one byte longer than the payload, so the string ends in a zero char.
            // String.trim removes it, because trim strips every char up to U+0020, NUL included.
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
                gift.anchorId = jsonObject.optInt("zbidx");
                String fName = jsonObject.optString("szFromName");
                if (!TextUtils.isEmpty(fName)) {
                    // szFromName and szToName are Base64 text decoded with Base64Codec and then
                    // read as UTF-8. An empty field keeps the GiftItem's own default name.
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
        // Handles both login result commands, -2147483104 and 536871495; dispatchEvent passes the
        // command id in as currentLoginTime. A body the size of an ArrayMessage carries the
        // result. Results 0 and 1 fill roomInfo, known failure codes post IntValueEvent 301/1135
        // with a reason string, and 255 is silent apart from the extra step below. A body the size
        // of a HeaderByteBlock is read only for its kind; kind 10 posts 301/1153.
        Logger.info(TAG, "获取登陆房间返回包");
        if (result.getCapacity() == HeaderPacket.SIZE + ArrayMessage.SIZE) {
            ArrayMessage message = new ArrayMessage();
            message.fromBytes(result.data, HeaderPacket.SIZE);
            // Masking with 0xFF maps the signed byte to 0..255, so a stored byte of -1 arrives as
            // 255 and is matched by the 255 case and the final 255 test.
            int nLoginResult = message.kind & 0xFF;
            Logger.info(TAG, "登入结果值nLoginResult==" + nLoginResult);

            switch (nLoginResult) {
                case 0:
                case 1:
                    Logger.info(TAG, "登入成功");
                    // nameA holds ASCII digit flags, where 48 is '0' and 49 is '1', and any value
                    // other than '0' turns the first four on. Position 4 packs two flags: '1'
                    // hides both enter and leave notices, '3' hides only enter notices, and '2'
                    // hides only leave notices.
                    roomInfo.m_bAutoGetPhone = message.nameA[0] != 48;
                    roomInfo.m_bBlockSysInfo = message.nameA[1] != 48;
                    roomInfo.m_bCloseRoom = message.nameA[2] != 48;
                    roomInfo.m_bAllowVirtualCamera = message.nameA[3] != 48;
                    roomInfo.m_bBlockEnterRoomInfo = message.nameA[4] == 49 || message.nameA[4] == 51;
                    roomInfo.m_bBlockLeaveRoomInfo = message.nameA[4] == 49 || message.nameA[4] == 50;
                    roomInfo.m_bAutoGetPrivatePhone = message.nameA[5] == 49;
                    roomInfo.m_nIsVipRoom = message.nameA[15];
                    // The platform id replaces RoomConfig.platid only when it is positive. A zero
                    // or negative value keeps the configured one; for example, 0 leaves platid
                    // unchanged.
                    int tempPlatid = message.numbers[5];
                    Logger.info(TAG, "平台id：" + tempPlatid);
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

                    // The data flag is true only when the result came through command 536871495.
                    // Listeners of 301/1134 can use it to tell the two login paths apart.
                    BaseEvent privateLiveEvent = new IntValueEvent(301, 1134);
                    privateLiveEvent.setData(536871495 == currentLoginTime);
                    EventBus.getDefault().post(privateLiveEvent);

                    // Only the -2147483104 login path posts the welcome broadcast, the
                    // secret-entry tip when RoomConfig.isSecret is set, and the outgoing
                    // level-effect configuration from sendLevelEffectConfig.
                    if (currentLoginTime == -2147483104) {
                        postChatContent(new ChatContentReceived()
                                .setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING)
                                .setContentType(2)
                                .setContent(BaseConfigManager.getWelcomeInfo())
                                .setGift(false)
                                .build());
                        if (RoomConfig.isSecret) {
                            postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_INT)
                                    .setStringId(R.string.secret_enter_tip)
                                    .setGift(false).build());
                        }
                        sendLevelEffectConfig();
                    }
                    break;
                case 2:
                    Logger.error(TAG, "房间密码错误");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail2));
                    break;
                case 5:
                    Logger.error(TAG, "该房间只有VIP可以进入");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail5));
                    break;
                case 6:
                    Logger.error(TAG, "被列入房间黑名单，不能进入");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail6));
                    break;
                case 8:
                    Logger.error(TAG, "房间人满，不能进入");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail8));
                    break;
                case 9:
                    Logger.error(TAG, "房间关闭不能进房间");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail9));
                    break;
                case 10:
                    Logger.error(TAG, "账号在另一地点重复登录");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail10));
                    if (null != AppStatus.attribute) {
                        if (AppStatus.roomStateFlag) {
                            AppStatus.roomStateFlag = false;
                        }
                    }
                    break;
                case 11:
                    Logger.error(TAG, "被踢出房，还差N分钟才能进入，N的值为nParam[3]");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail11));
                    break;
                case 15:
                    Logger.error(TAG, "该房间只有VIP可以进入");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail5));
                    break;
                case 16:
                    Logger.error(TAG, "该房间只有大亨，主持以上级别可以进入");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail16));
                    break;
                case 20:
                    Logger.error(TAG, "房间人数已达到上限，稍后再进");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail20));
                    break;
                case 21:
                    Logger.error(TAG, "等级不够，努力升级，2级以后自由进出高级区");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail21));
                    break;
                case 22:
                    Logger.error(TAG, "客户端版本太低");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail22));
                    break;
                case 100:
                    Logger.error(TAG, "账号密码错误");
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail100));
                    break;
                case -1:
                case 255:
                    break;
                default://其他登入失败
                    EventBus.getDefault().post(new IntValueEvent(301, 1135, R.string.enter_room_fail));
                    break;
            }
            // After a 255 result on the 536871495 path, an outgoing event with subType 582 is
            // posted, which buildPacketForEvent turns into a login packet for command 582.
            if (nLoginResult == -1 || nLoginResult == 255) {
                if (currentLoginTime == 536871495) {
                    EventBus.getDefault().post(new BaseIntEvent(100, 582));
                }
            }
        } else {
            Logger.info(TAG, "普通登入...");
            // A packet of any other size is ignored unless it is exactly HeaderPacket.SIZE +
            // HeaderByteBlock.SIZE bytes long.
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

    /**
     * Handles 1127449. Reads the length-checked UTF-8 JSON and cuts it at the first NUL; empty
     * text stops here. It then posts a float whose avatar and name come from HeadUrl and UserName.
     * touseridx is copied into both colorFromUser and fontWeight, and the title and body are the
     * fixed official_message and charm_congratulations strings, not text from the payload.
     */
    private void handleOfficialMessage(PacketBuffer result) {
        IntArrayPacket yinYuPacket = new IntArrayPacket();
        yinYuPacket.parseBytes(result.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int giftInfoSize = yinYuPacket.extra;
        if (giftInfoSize > 0 && giftInfoSize <= 100000
                && giftInfoSize <= result.data.length - HeaderPacket.SIZE - IntArrayPacket.SIZE) {
            byte[] giftInfoBytes = new byte[giftInfoSize + 1];
            System.arraycopy(result.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, giftInfoBytes, 0, giftInfoSize);
            JSONObject jsonObject;
            try {
                String info = new String(giftInfoBytes, "UTF-8");
                // trimAtNul drops the zero byte added by the one-byte-longer buffer, and anything
                // after it, before the text is checked for emptiness.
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
     * Builds command 34669313 with JSON holding the buyer's id, the current peer id and the guard
     * id, each as a string. The reply comes back as 34669313 to handleGuardBuyResult, or as
     * 34669314 to handleGuardBuySuccess.
     */
    private byte[] buildBuyGuardPacket(int guardId) {
        HeaderPacket header = createHeader(34669313);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fID", String.valueOf(UserInformation.getInstance().getUserId()));
            jsonObject.put("tID", String.valueOf(RoomConfig.peerid));
            jsonObject.put("guardid", String.valueOf(guardId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        Logger.debug(TAG, "发送购买守护的包json" + json);
        StructCodec.IntArrayPacket packet = new StructCodec.IntArrayPacket();
        int length = json.length();
        packet.extra = length;
        // encryptPacket overwrites extra and messageLength from the encoded byte count. The values
        // set here therefore never reach the wire; the sent lengths always match the bytes
        // written.
        header.messageLength = HeaderPacket.SIZE + IntArrayPacket.SIZE + length;
        return encryptPacket(header, packet, json);
    }

    /**
     * 处理房间事件
     */
    private void handleRoomEvent(PacketBuffer result, int roomEvent) {
        // Reads a BigRecord after the header. dispatchEvent calls this only with 35754617.
        // DataEvent 1624 is posted when mode is the current peer, or when sequence is the peer and
        // version is -1, -2, -3, -5 or -6; every other record is dropped. For example, sequence
        // equal to the peer with version -4 posts nothing.
        BigRecord roomRecord = new BigRecord();
        roomRecord.fromBytes(result.data, HeaderPacket.SIZE);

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
     * Fills the command id, the time in Unix seconds and the next serialCounter value.
     * messageLength is left unset; each caller in this class hands the header to encryptPacket,
     * which sets it from the final size.
     */
    private HeaderPacket createHeader(int commandId) {
        HeaderPacket header = new HeaderPacket();
        header.commandId = commandId;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.serialNumber = serialCounter++;
        return header;
    }

    /**
     * Handles 35754777. Gson maps the decoded label onto PkReply, and DataEvent 1625 is posted
     * only when the current peer is either the inviter (dwFUseridx) or the invitee (dwTUseridx).
     */
    private void handlePkReply(PacketBuffer result) {
        IntArrayPacket yinYuPacket = decodeResponse(result);
        Logger.error(" PK返回 :收到新的 pk邀请 包", "收到pk 邀请返回包 " + yinYuPacket.label);
        PkReply pkReply = new Gson().fromJson(yinYuPacket.label, PkReply.class);
        if (pkReply.dwFUseridx == RoomConfig.peerid || pkReply.dwTUseridx == RoomConfig.peerid) {
            EventBus.getDefault().post(new DataEvent(1625, pkReply));
        }
    }

    /**
     * This header takes no serial from serialCounter, unlike createHeader. The fourth and fifth
     * fields keep their defaults.
     */
    private byte[] buildRoomQueryPacket(int mType) {
        // Builds command 35754756 with the current peer id, the room id and mType in the first
        // three ints of a FiveIntPacket. buildPacketForEvent reaches this with the first element
        // of the event's data.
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
     * The shared decoder for IntArrayPacket replies. It parses values and extra after the header,
     * then clamps extra to the bytes present, so a bad length never throws. For example, extra 500
     * with only 120 bytes after the body gives a 120-byte label, and extra -4 gives an empty one.
     * The copy is one byte longer, so the bytes handed to bytesToTrimmedString always end in a
     * zero byte.
     */
    private IntArrayPacket decodeResponse(PacketBuffer msg) {
        StructCodec.IntArrayPacket packet = new StructCodec.IntArrayPacket();
        packet.parseBytes(msg.data, HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        int available = msg.data.length - HeaderPacket.SIZE - StructCodec.IntArrayPacket.SIZE;
        // The clamp keeps length in 0..available, which keeps both the allocation and the
        // arraycopy inside bounds.
        int length = Math.max(0, Math.min(packet.extra, available));
        byte[] temp = new byte[length + 1];
        System.arraycopy(msg.data, HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, temp, 0, length);
        packet.label = GeneralUtils.bytesToTrimmedString(temp);
        return packet;
    }

    public static RoomMessageHandler getInstance() {
        return instance;
    }

    /**
     * True when length bytes starting at offset lie inside data. The comparison is written as
     * length <= data.length - offset, and offset is checked first, so no sum can overflow an int;
     * for example, offset 40 with length Integer.MAX_VALUE fails instead of wrapping to a negative
     * total.
     */
    private static boolean fitsInPacket(PacketBuffer packet, int offset, int length) {
        return length >= 0 && packet.data != null && offset <= packet.data.length
                && length <= packet.data.length - offset;
    }

    /**
     * Handles 1057568. After the 1..100000 and in-buffer length checks, the text is cut at NUL and
     * parsed. nHide > 0 marks the gift hidden. The sender, receiver and room names are Base64
     * fields, decoded and read in the platform default charset. The GiftItem is posted as
     * ObjectTypedEvent 1284. An empty payload or a parse error posts nothing.
     */
    private void receiveHotInfo(PacketBuffer packet) {
        IntArrayPacket info = new IntArrayPacket();
        info.parseBytes(packet.data, HeaderPacket.SIZE,
                IntArrayPacket.SIZE);
        int length = info.extra;
        if (info.extra > 100000 || info.extra <= 0
                || !fitsInPacket(packet, HeaderPacket.SIZE + IntArrayPacket.SIZE, length))
            return;
        byte[] content = new byte[length + 1];
        System.arraycopy(packet.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, content, 0, length);
        try {
            String szInfo = new String(content, StandardCharsets.UTF_8);
            szInfo = GeneralUtils.trimAtNul(szInfo);
            if (TextUtils.isEmpty(szInfo))
                return;
            Logger.debug(TAG + " 上热一", szInfo);
            JSONObject jsonObject = new JSONObject(szInfo);
            GiftItem giftItem = new GiftItem();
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

    /**
     * Handles 5256225. After the length guard, the second range test always passes, so every
     * accepted payload reaches the post. LargeGiftRunEntity is built from the JSON. If parsing or
     * construction throws, the entity is null and ObjectTypedEvent 1209 is still posted carrying
     * null.
     */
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
                Logger.verbose(TAG + "大礼物跑道:" + str);
                largeGiftEntity = new LargeGiftRunEntity(new JSONObject(str));
            } catch (Exception e) {
                e.printStackTrace();
                largeGiftEntity = null;
            }
            //EventBus 发大礼物消息通知
            EventBus.getDefault().post(new ObjectTypedEvent(1209, largeGiftEntity));
        }
    }

    /**
     * Handles 34669184. Gson maps the NUL-trimmed UTF-8 JSON onto LuckyBean, and the bean is
     * posted as ObjectTypedEvent 9 to every listener without any room filtering.
     */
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
            Logger.debug(TAG, "新中奖跑道===" + luckyBeanString);
            LuckyBean bean = new Gson().fromJson(luckyBeanString, LuckyBean.class);
            EventBus.getDefault().post(new ObjectTypedEvent(9, bean));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds command 34669206, reached through that event subType. The content is zlib-deflated
     * first. The header and an ExtendedHeaderPacket come before the compressed bytes, and checksum
     * carries the uncompressed length. For example, 4000 raw bytes deflated to 900 give
     * messageLength HeaderPacket.SIZE + ExtendedHeaderPacket.SIZE + 900, with checksum 4000.
     */
    private byte[] buildChatPacket(int code, int peerId, int roomId, byte[] contentBuffer) {
        byte[] compressed = ZlibUtils.deflate(contentBuffer);
        // The isLantaRen path receives both the compressed bytes and the original length, so
        // deflation happens on both paths.
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildGiftWithBytes(code, peerId, roomId, compressed, contentBuffer.length);
        }
        Calendar calendar = Calendar.getInstance();
        int len = HeaderPacket.SIZE + ExtendedHeaderPacket.SIZE + compressed.length;
        HeaderPacket header = new HeaderPacket();
        header.commandId = 34669206;
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.messageLength = len;
        header.serialNumber = serialCounter++;

        ExtendedHeaderPacket chatPacket = new ExtendedHeaderPacket();
        chatPacket.roomId = 0;
        chatPacket.sequence = code;
        chatPacket.roleId = peerId;
        chatPacket.ticket = roomId;
        chatPacket.reserved1 = 0;
        chatPacket.flag = 1;
        chatPacket.checksum = contentBuffer.length;

        byte[] packet = new byte[len];
        System.arraycopy(header.toBytes(), 0, packet, 0, HeaderPacket.SIZE);
        System.arraycopy(chatPacket.toBytesWithPayload(compressed), 0, packet, HeaderPacket.SIZE,
                ExtendedHeaderPacket.SIZE + compressed.length);

        return packet;
    }

    /**
     * Wraps json as {"code":code,"msg":json} and sends it as command 38797826 through
     * encryptPacket. sendLevelEffectConfig posts the event that reaches this builder. Returns null
     * only when building the JSON throws.
     */
    private byte[] buildJsonPacket(int code, JSONObject json) {
        byte[] buffer = null;
        try {
            JSONObject jsonContent = new JSONObject();
            jsonContent.put("code", code);
            jsonContent.put("msg", json);
            buffer = encryptPacket(createHeader(38797826), new IntArrayPacket(), jsonContent.toString());

        } catch (JSONException e) {
        }
        return buffer;
    }

    /**
     * 构造带包类型和 peerId 的房间包
     */
    private byte[] buildRoomPacket(int pkgType) {
        // Builds command 34669158 from a header and an IntPairBlob holding pkgType and the current
        // peer id. onRoomStatus decodes incoming 34669158 packets with the same IntPairBlob and
        // compares second with the peer id.
        Calendar calendar = Calendar.getInstance();
        HeaderPacket header = new HeaderPacket();
        IntPairBlob body = new IntPairBlob();

        byte[] buffer = new byte[HeaderPacket.SIZE + IntPairBlob.SIZE];
        header.messageLength = HeaderPacket.SIZE + IntPairBlob.SIZE;
        header.commandId = 34669158;
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        // This packet always carries serial number 1 and does not use serialCounter.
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
        // Builds command 8467 with the peer id written into keyA as GB2312 digit bytes. The header
        // keeps its default serial number. buildPacketForEvent calls reset before this builder, so
        // room state is already cleared when the packet is made.
        int len = HeaderPacket.SIZE + DualKeyPacket.SIZE;
        byte[] buffer = new byte[len];
        HeaderPacket header = new HeaderPacket();
        header.commandId = 8467;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.messageLength = len;
        DualKeyPacket peerIdPacket = new DualKeyPacket();
        try {
            // Digits encode as one byte each in GB2312, so a peer id of 123456 takes 6 bytes of
            // keyA. An encoding failure is swallowed and leaves keyA all zero.
            byte[] peerIdBytes = (RoomConfig.peerid + "").getBytes("GB2312");
            System.arraycopy(peerIdBytes, 0, peerIdPacket.keyA, 0, peerIdBytes.length);
        } catch (Exception e) {

        }

        System.arraycopy(header.toBytes(), 0, buffer, 0, HeaderPacket.SIZE);
        System.arraycopy(peerIdPacket.toBytes(), 0, buffer, HeaderPacket.SIZE,
                DualKeyPacket.SIZE);
        return buffer;
    }


    /**
     * Returns only the decoded text of an IntArrayPacket reply. dispatchEvent uses it for the
     * barrage, send-result, love-data, game-hall and forward commands, whose handlers take a JSON
     * string.
     */
    private String parseString(PacketBuffer packet) {
        return decodeResponse(packet).label;
    }

    /**
     * Builds command 35754633. Before writing, it fills the caller's BigRecord in place: mode
     * becomes the peer id, total the room id, and sig the local photo URL bytes. The caller's
     * object stays changed after the call.
     */
    private byte[] buildUserPhotoPacket(BigRecord record) {
        int len = HeaderPacket.SIZE + BigRecord.SIZE;
        byte[] buffer = new byte[len];
        HeaderPacket header = new HeaderPacket();
        header.commandId = 35754633;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.messageLength = len;

        record.mode = RoomConfig.peerid;
        record.total = RoomConfig.roomID;
        record.sig = selfInfo.getM_sUserPhoto().getBytes();

        System.arraycopy(header.toBytes(), 0, buffer, 0, HeaderPacket.SIZE);
        System.arraycopy(record.toBytes(), 0, buffer, HeaderPacket.SIZE, BigRecord.SIZE);
        return buffer;
    }

    /*
    * 发送礼物
    * */
    private byte[] buildSendGiftPacket(int nItemIndex, int nRecverID, int nSendNumber, int itemlx) {
        // Builds command 1057545 for event 9217. The FiveIntMessage carries the item in second,
        // the count in third, the local id in fourth and the receiver in fifth; onRoomResult reads
        // the 1057545 reply with the same struct, fourth as the sender. When the receiver is not
        // in roomInfo, send-fail is posted and null returned, after serialCounter has already
        // advanced.
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildGiftPacket2(1, 0, nRecverID, nItemIndex, nSendNumber);
        }
        Calendar calendar = Calendar.getInstance();
        int len = HeaderPacket.SIZE + FiveIntMessage.SIZE;
        HeaderPacket header = new HeaderPacket();
        header.commandId = 1057545;
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.messageLength = len;
        header.serialNumber = serialCounter++;

        // The receiver must be present in roomInfo. Gifts to users missing from the room list are
        // refused here, before any bytes are built.
        UserInfo userInfo = roomInfo.getUser(String.valueOf(nRecverID));
        if (userInfo == null) {
            postCodeEvent(R.string.room_msg_sendgift_fail);
            return null;
        }

        byte[] buffer = new byte[len];
        FiveIntMessage packet = new FiveIntMessage();
        packet.second = nItemIndex;
        packet.fifth = nRecverID;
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
        // Builds command 9217 for event 1057545. onGiftBigItem decodes 9217 replies through the
        // same HugeConfigPacket. The receiver must be in roomInfo, as in buildSendGiftPacket. Both
        // nicknames are cut to 20 chars, encoded as UTF-8 and Base64, and written into fixed
        // fields. The packet is built only when both encodings are at most 49 chars; otherwise
        // null is returned without any event.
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
        header.serialNumber = serialCounter++;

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

        if (szPostSend.length() <= 49 && szPostRecv.length() <= 49) {
            //Java的Calendar.MONTH是从0-11
            String timeLabel = String.format("%02d.%02d %02d:%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            Logger.info(TAG, "strTMP==" + timeLabel);
            HugeConfigPacket packet = new HugeConfigPacket();

            packet.version = nItemIndex;
            packet.left = nRecverID;
            packet.flagsB = Integer.parseInt(selfInfo.GetID());
            packet.nameA = szPostSend.getBytes();
            packet.nameB = szPostRecv.getBytes();
            packet.tag = timeLabel.getBytes();
            packet.type = 1;
            packet.flag = 0;

            buffer = new byte[len];
            System.arraycopy(header.toBytes(), 0, buffer, 0, HeaderPacket.SIZE);
            System.arraycopy(packet.toBytes(), 0, buffer, HeaderPacket.SIZE, HugeConfigPacket.SIZE);
        }
        return buffer;
    }

    /**
     * Builds command 1057537. nSendNumber goes into roomId, nSendID into sequence, nRecvID into
     * roleId and nItemID into ticket, with flag 1. handleNormalGift reads the reply through the
     * same ThirteenFieldPacket and treats roomId as the result code.
     */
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
        header.serialNumber = serialCounter++;
        ThirteenFieldPacket packet = new ThirteenFieldPacket();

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

    /**
     * Handles 34669176. Every element of data writes into the same GiftItem, so only the last one
     * counts. For example, [{"nItemIdx":"5","nSendNum":"1"},{"nItemIdx":"8","nSendNum":"3"}] posts
     * item 8 with count 3. An empty array posts a default GiftItem, and a missing data key or
     * non-numeric strings throw, so nothing is posted.
     */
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
            Logger.info(TAG, "截胡json====" + szInfo);
            if (TextUtils.isEmpty(szInfo))
                return;

            GiftItem giftItem = new GiftItem();
            JSONObject jsonObject = new JSONObject(szInfo);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray.length() > 0) {
                // getString and parseInt are strict: a numeric JSON value is accepted as its text,
                // but a missing key throws JSONException.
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


    /**
     * Builds command 35754617. photoUrls must be a decimal int string, because it is parsed into
     * total; anything else throws NumberFormatException out of this builder. nickName bytes go
     * into sig as they are, while RoomConfig.NikeName and the sig argument are Base64-encoded
     * without line wraps into title and sub.
     */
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
        packet.total = Integer.valueOf(photoUrls);
        packet.body = selfInfo.getM_sUserPhoto().getBytes();
        packet.sig = nickName.getBytes();
        packet.title = Base64.encode(RoomConfig.NikeName.getBytes(), Base64.NO_WRAP);
        //base64 加密
        packet.sub = Base64.encode(sig.getBytes(), Base64.NO_WRAP);


        System.arraycopy(header.toBytes(), 0, buffer, 0, HeaderPacket.SIZE);
        System.arraycopy(packet.toBytes(), 0, buffer, HeaderPacket.SIZE, BigRecord.SIZE);

        return buffer;
    }

    /**
     * 踢出房间或封号, type 为 0 时带有时长
     */
    private void receiveKickUser(PacketBuffer packet, int type) {
        // type is 0 for command -2147483019 (kick, with a duration) and 1 for 135274837 (kick and
        // blacklist), and selects the label from the two-entry array. ret 1 posts kick_one_fail.
        // Otherwise the target id is digit text, and the reason and both names are Base64 fields;
        // the built KickUser goes to handleKick. Any parse failure is logged and no notice
        // appears.
        Logger.info(TAG, "踢出房间 receiveKickUser type: " + type);

        if (packet.getCapacity() != HeaderPacket.SIZE + MultiKickRoomUserInfo.SIZE)
            return;
        MultiKickRoomUserInfo multiKickRoomUserInfo = new MultiKickRoomUserInfo();
        multiKickRoomUserInfo.fromBytes(packet.data, HeaderPacket.SIZE);
        try {
            Logger.info(TAG, "踢出房间 AVMULTIKickRoomUser.nRet: " + (int) multiKickRoomUserInfo.ret);
            if (multiKickRoomUserInfo.ret == 1) {
                postCodeEvent(R.string.kick_one_fail);
            } else {
                KickUser kickUser = new KickUser();
                kickUser.toUserId = Integer.valueOf(
                        new String(multiKickRoomUserInfo.userId).trim());
                String reason = GeneralUtils.bytesToTrimmedString(multiKickRoomUserInfo.reason).trim();
                kickUser.reason = new String(Base64.decode(reason.getBytes(), Base64.NO_WRAP));
                if (type == 0)
                    kickUser.time = multiKickRoomUserInfo.time;
                // The array has exactly two entries, so only types 0 and 1 are accepted;
                // dispatchEvent passes no other value.
                kickUser.type = new String[]{
                        AppStatus.instance.getString(R.string.authority_kick_out_room),
                        AppStatus.instance.getString(R.string.authority_account_banned)
                }[type];
                // adminId is read as UTF-8 text and parsed as a decimal int; non-digit content
                // throws and is caught below.
                kickUser.fromUserId = Integer.valueOf(Utility.bytesToString(multiKickRoomUserInfo.adminId, "UTF-8"));
                Logger.info(TAG, "kickUser: " + kickUser.toString());

                String fromUserNameBase64 = GeneralUtils.bytesToTrimmedString(multiKickRoomUserInfo.adminName);
                kickUser.fromUserName = new String(Base64.decode(fromUserNameBase64.getBytes(), Base64.NO_WRAP));
                Logger.info(TAG, "fromUserName: " + kickUser.fromUserName);

                String toUserNameBase64 = GeneralUtils.bytesToTrimmedString(multiKickRoomUserInfo.reserver);
                kickUser.toUserName = new String(Base64.decode(toUserNameBase64.getBytes(), Base64.NO_WRAP));
                Logger.info(TAG, "toUserName: " + kickUser.toUserName);

                Logger.info(TAG, "reason: " + kickUser.reason);
                handleKick(kickUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, e.toString());
        }
    }

    /**
     * 踢人并封号
     */
    private void receiveKillUser(PacketBuffer packet) {
        // Handles command 4160. Only a packet of exactly HeaderPacket.SIZE + KickAllUserInfo.SIZE
        // bytes is read. ret 1 posts kick_one_fail. Otherwise the ids are binary ints, the reason
        // and target name are Base64 text, and the type label is fixed. The KickUser then goes to
        // handleKick.
        Logger.info(TAG, "踢人并封号 receiveKillUser");
        if (packet.getCapacity() != HeaderPacket.SIZE + KickAllUserInfo.SIZE)
            return;

        KickAllUserInfo kickAllUser = new KickAllUserInfo();
        kickAllUser.fromBytes(packet.data, HeaderPacket.SIZE, KickAllUserInfo.SIZE);
        try {

            if (kickAllUser.ret == 1) {
                postCodeEvent(R.string.kick_one_fail);
            } else {
                KickUser kickUser = new KickUser();
                kickUser.fromUserId = kickAllUser.adminId;
                kickUser.toUserId = kickAllUser.userId;

                String reasonBase64 = new String(kickAllUser.reason, "UTF-8").trim();
                byte[] reasonBytes = reasonBase64.getBytes();
                byte[] decodedReason = Base64.decode(reasonBytes, Base64.NO_WRAP);

                kickUser.reason = new String(decodedReason);
                kickUser.type = "踢出大厅并封号";


                String toUserNameBase64 = GeneralUtils.bytesToTrimmedString(kickAllUser.reserver);
                byte[] toUserNameBytes = toUserNameBase64.getBytes();
                byte[] decodedToUserName = Base64.decode(toUserNameBytes, Base64.NO_WRAP);
                kickUser.toUserName = new String(decodedToUserName);

                // The operator's name comes from roomInfo. When the admin is not in the room list,
                // getUser gives no user, the dereference throws, the exception is logged and
                // handleKick is not called.
                kickUser.fromUserName = roomInfo.getUser(kickUser.fromUserId + "").m_sName;
                handleKick(kickUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, e.toString());
        }
    }

    /**
     * 官方提示消息
     */
    private void receiveOfficialTip(PacketBuffer packet) {
        // Handles 51483252. The NUL-trimmed JSON must contain sinfo; its value is formatted into
        // official_tip and posted as a broadcast line. JSON without sinfo, or an empty payload,
        // posts nothing.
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
            if (jsonObject.has("sinfo")) {
                sInfo = jsonObject.getString("sinfo");
            } else {
                return;
            }
            postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING)
                    .setContent(R.string.official_tip, sInfo).setGift(false).build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rtmp 主播下麦包返回
     */
    private void receiveAnchorRelease(PacketBuffer packet) {
        // Handles 131095. A non-positive user index is ignored. Another anchor is removed from
        // roomInfo and the remaining anchor count is posted as PairEvent 1286. When the index is
        // the current peer, IntValueEvent 1138 is posted instead and the anchor list is left
        // unchanged.
        SingleIntHolder userIdxPacket = new SingleIntHolder();
        userIdxPacket.fromBytes(packet.data, HeaderPacket.SIZE);
        Logger.info(TAG, "Rtmp主播开播下麦包返回 nUserIdx: " + userIdxPacket.value);
        if (userIdxPacket.value <= 0)
            return;
        // The current peer is never deleted from the anchor list here; only other anchors leaving
        // change the count.
        if (userIdxPacket.value != RoomConfig.peerid) { //主播不是主持人本人
            roomInfo.deleteAnchor(userIdxPacket.value); //房间信息 里删除掉
            Logger.verbose(TAG + "-Rtmp主播还剩：" + roomInfo.anchorIDList.size());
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
        // Handles 17891909. Only the bounds check is applied here; there is no 100000 cap. The
        // text is decoded in the default charset, cut at NUL and mapped to UpLevel. The matching
        // room user is upgraded. For the local id, selfInfo and UserInformation are upgraded too.
        // TypedEvent 1127 is posted when either record matched, and isfloat 1 adds a float of kind
        // 6.
        IntArrayPacket info = new IntArrayPacket();
        info.parseBytes(packet.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int length = info.extra;
        if (!fitsInPacket(packet, HeaderPacket.SIZE + IntArrayPacket.SIZE, length))
            return;
        byte[] content = new byte[length + 1];
        System.arraycopy(packet.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, content, 0, length);
        String szInfo = new String(content);
        szInfo = GeneralUtils.trimAtNul(szInfo);
        Log.e(TAG, "等级升级json: " + szInfo);
        UpLevel upLevel = GsonUtil.buildGson().fromJson(szInfo, UpLevel.class);
        if (upLevel != null) {
            UserInfo user = roomInfo.getUser(upLevel.useridx + "");
            if (user != null) {
                user.upLevel(upLevel);
            }

            if (selfInfo != null && upLevel.useridx == selfInfo.getIntID()) {
                selfInfo.upLevel(upLevel);

                UserInformation.getInstance().upLevel(upLevel);

                // The chat line needs the id to also equal AppStatus.userId. Type 1 selects
                // noble_up, type 2 anchor_up, and any other type comsuption_up.
                if (upLevel.useridx == AppStatus.userId) {
                    int stringId = R.string.comsuption_up;
                    if (upLevel.type == 1) {
                        stringId = R.string.noble_up;
                    } else if (upLevel.type == 2) {
                        stringId = R.string.anchor_up;
                    }
                    String levelUpText = AppStatus.instance.getString(stringId, AppStatus.instance.getString(R.string.you), upLevel.level);
                    postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).setContent(levelUpText).setGift(false).build());
                }
            }
            // If upLevel names neither a room user nor the local user, no list refresh is posted;
            // the float below can still appear.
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
     * Returns the platform of a room user, or 11 when the id is not in roomInfo. buildChatMessage
     * uses it for the Toplat and Fromplat fields.
     */
    private int getUserPlat(int userId) {
        UserInfo userInfo = roomInfo.getUser(String.valueOf(userId));
        if (userInfo != null) {
            return userInfo.plat;
        }
        return 11;
    }

    /**
     * Handles 269492569. Only a packet of exactly HeaderPacket.SIZE + LongArrayBlock.SIZE bytes is
     * read. values[0], [1] and [2] are cash, score and treasure boxes. Negative cash and score are
     * clamped to 0, and a positive score posts ParamsEvent 12291. Any exception is logged.
     */
    private void parseMySelfInfo(PacketBuffer nodePacket) {
        try {
            if (nodePacket.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.LongArrayBlock.SIZE) {
                System.out.println("yu------buffer");
                return;
            }
            StructCodec.LongArrayBlock userValues = new StructCodec.LongArrayBlock();
            userValues.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE, StructCodec.LongArrayBlock.SIZE);
            selfInfo.m_nUserCash = userValues.values[0];
            if (selfInfo.m_nUserCash < 0)
                selfInfo.m_nUserCash = 0;

            selfInfo.m_nUserScore = userValues.values[1];
            Logger.verbose(TAG, "initMySelfInfo 积分值:" + selfInfo.m_nUserScore);
            if (selfInfo.m_nUserScore < 0)
                selfInfo.m_nUserScore = 0;
            else if (selfInfo.m_nUserScore > 0) {
                EventBus.getDefault().post(new ParamsEvent(12291));
            }

            selfInfo.m_nUserTreasureBox = userValues.values[2];
            // The box count is copied to AppStatus.currentUser before the clamp, so for example -3
            // reaches currentUser while selfInfo ends at 0.
            AppStatus.currentUser.m_nUserTreasureBox = selfInfo.m_nUserTreasureBox;
            if (selfInfo.m_nUserTreasureBox < 0)
                selfInfo.m_nUserTreasureBox = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.info(TAG, "解析房间自己的个人信息出异常，用户币值可能出现不正常");
        }

    }

    /**
     * Handles 2229015. Returns -1 when the size is not HeaderPacket.SIZE +
     * SevenFieldBlobPacket.SIZE, and 0 otherwise; dispatchEvent ignores the result. first 1 posts
     * TypedEvent 1294 only when third equals AppStatus.boxOwnerId. 0 and -100 post their failure
     * strings. Any other value posts nothing.
     */
    private int handleOpenBoxResult(PacketBuffer nodePacket) {
        if (nodePacket.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.SevenFieldBlobPacket.SIZE) {
            return -1;
        }
        StructCodec.HeaderPacket header;
        header = new StructCodec.HeaderPacket();
        header.fromBytes(nodePacket.data);

        StructCodec.SevenFieldBlobPacket pkt = new StructCodec.SevenFieldBlobPacket();
        pkt.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE, StructCodec.SevenFieldBlobPacket.SIZE);

        if (pkt.first == 1) {
            Logger.error("开宝箱返回成功");
            if (pkt.third == AppStatus.boxOwnerId) {
                EventBus.getDefault().post(new TypedEvent(1294, pkt));
            }
        } else if (pkt.first == 0) {
            postCodeEvent(R.string.box_open_fail_tip1);
        } else if (pkt.first == -100) {
            postCodeEvent(R.string.box_open_fail_tip2);
        }

        return 0;

    }

    /**
     * A generic JSON builder for commands 34669330, 34669345 and 34669346. The command id comes
     * from the event, the JSON text becomes the payload, and encryptPacket sets the lengths.
     */
    private byte[] buildJsonPacket2(int commandId, JSONObject json) {
        StructCodec.HeaderPacket head = createHeader(commandId);
        String data = json.toString();
        Logger.info(TAG, "sendJson:" + data);
        StructCodec.IntArrayPacket body = new StructCodec.IntArrayPacket();
        return encryptPacket(head, body, data);
    }

    /**
     * Handles 1049217 and returns -1 on rejection, 0 otherwise. The SmallIntHolder gives the XML
     * length. A TJZB node's IDX sets recommendAnchor. The RI node's RNUTF, RDUTF and PW attributes
     * are Base64 UTF-8 text for the room name, description and password, followed by TypedEvent
     * 1176. An RI parse error is logged and the event is not posted.
     */
    private int handleRoomInfo(PacketBuffer nodePacket) {
        Logger.info(TAG, "进入_初始化房间信息");
        StructCodec.HeaderPacket packet = new StructCodec.HeaderPacket();
        packet.fromBytes(nodePacket.data);
        int nLenSize = packet.messageLength;

        StructCodec.SmallIntHolder dlen = new StructCodec.SmallIntHolder();
        dlen.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE, StructCodec.SmallIntHolder.SIZE);
        int nLen = dlen.value;
        if (nLen < 0 || nLen > nodePacket.data.length - StructCodec.HeaderPacket.SIZE - StructCodec.SmallIntHolder.SIZE) {
            return -1;
        }
        byte[] szContent = new byte[nLen + 1];
        System.arraycopy(nodePacket.data, StructCodec.HeaderPacket.SIZE + StructCodec.SmallIntHolder.SIZE, szContent, 0, nLen);
        // messageLength must equal the three parts exactly. For example, a 300-byte XML needs
        // HeaderPacket.SIZE + SmallIntHolder.SIZE + 300, so a header with trailing bytes is
        // rejected.
        if (nLenSize != StructCodec.HeaderPacket.SIZE + StructCodec.SmallIntHolder.SIZE + nLen) {
            return -1;
        }
        Logger.info(TAG, "房间信息：" + new String(szContent));

        ParamMap xml = new ParamMap();
        if (!xml.loadXml(szContent)) {
            Logger.info(TAG, "加载房间信息XML Failed");
            return -1;
        }

        // A missing TJZB node or IDX attribute keeps the previous recommendAnchor. A non-numeric
        // IDX throws NumberFormatException out of this method.
        xml.selectNodeToList("//TJZB");
        if (xml.nextNode(false) != null) {
            if (xml.getAttribute("IDX") != null) {
                this.roomInfo.recommendAnchor = Integer.parseInt(xml.getAttribute("IDX"));
                Logger.info(TAG, "有推荐麦 " + this.roomInfo.recommendAnchor);
            }
        }

        xml.selectNodeToList("//RI");
        if (xml.nextNode(false) != null) {
            try {
                String info = xml.getAttribute("RNUTF");
                if (!TextUtils.isEmpty(info)) {
                    byte[] b = Base64Codec.decode(info);
                    roomInfo.SetName(new String(b, StandardCharsets.UTF_8));
                }
                Logger.info(TAG, "房间名称：" + roomInfo.m_sRoomName);

                info = xml.getAttribute("RDUTF");
                if (!TextUtils.isEmpty(info)) {
                    byte[] b = Base64Codec.decode(info);
                    roomInfo.setRoomDes(new String(b, StandardCharsets.UTF_8));
                }
                Logger.info(TAG, "房间介绍：" + roomInfo.m_sRoomDes);

                info = xml.getAttribute("PW");
                if (!TextUtils.isEmpty(info)) {
                    byte[] b = Base64Codec.decode(info);
                    roomInfo.setRoomPWD(new String(b, StandardCharsets.UTF_8));
                }
                Logger.info(TAG, "房间密码：" + (TextUtils.isEmpty(roomInfo.m_sRoomPWD) ? "" : "******"));

                EventBus.getDefault().post(new TypedEvent(1176));

            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.info(TAG, "解析房间信息出异常...");
            }
        }
        return 0;
    }

    /**
     * Handles 35754755. When first is the local id and value is positive, value is added to cash,
     * the first-win line carrying the amount is posted, and ObjectTypedEvent 1233 follows. For
     * example, cash 100 with value 20 becomes 120.
     */
    private void handlePkWinCash(PacketBuffer nodePacket) {
        StructCodec.LongRecord winPacket = new StructCodec.LongRecord();
        winPacket.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE);

        if (winPacket.first == selfInfo.getIntID() && winPacket.value > 0) {
            selfInfo.SetUserCash(selfInfo.m_nUserCash + winPacket.value);

            ChatContentReceived bean = new ChatContentReceived()
                    .setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING)
                    .setContent(R.string.sysinfo_tip_pk_first_win, winPacket.value)
                    .setGift(false)
                    .build();

            postChatContent(bean);

            EventBus.getDefault().post(new ObjectTypedEvent(1233));
        }
    }

    /**
     * Builds command 549, a header-only packet whose messageLength equals HeaderPacket.SIZE.
     * buildPacketForEvent calls reset first, which clears the room and mic state and stops the
     * sweep.
     */
    private byte[] buildExitRoomPacket() {
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildVoiceLeavePacket();
        }

        Logger.info(TAG, "退出房间包");
        Calendar calendar = Calendar.getInstance();

        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.messageLength = StructCodec.HeaderPacket.SIZE;
        header.commandId = 549;
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.serialNumber = serialCounter++;

        byte[] bytes = new byte[StructCodec.HeaderPacket.SIZE];
        System.arraycopy(header.toBytes(), 0, bytes, 0, StructCodec.HeaderPacket.SIZE);

        return bytes;
    }

    /**
     * Handles 641. The SmallIntHolder after the header holds the expected inflated size, and every
     * byte after it is zlib data. Only when the inflated length equals that size is a new buffer
     * built from the original header and holder plus the inflated bytes, and handed to
     * handleUserList. For example, holder 5000 requires exactly 5000 inflated bytes; 4999 drops
     * the packet silently.
     */
    private void decompressAndDispatch(PacketBuffer data) {
        StructCodec.SmallIntHolder dlen = new StructCodec.SmallIntHolder();
        dlen.fromBytes(data.data, StructCodec.HeaderPacket.SIZE, StructCodec.SmallIntHolder.SIZE);
        int nLenSize = dlen.value;
        int nHandleSize = data.getCapacity() - StructCodec.HeaderPacket.SIZE - StructCodec.SmallIntHolder.SIZE;

        byte[] szContent = new byte[nHandleSize];
        System.arraycopy(data.data, StructCodec.HeaderPacket.SIZE + StructCodec.SmallIntHolder.SIZE, szContent, 0, nHandleSize);
        if (nHandleSize > 0) {
            szContent = ZlibUtils.inflate(szContent);
            // The rebuilt packet keeps the holder value, which now equals the inflated length, so
            // handleUserList's own length check sees consistent data.
            if (szContent.length == nLenSize) {
                // rebuild the packet with the original header and the inflated user list
                PacketBuffer unpacked = new PacketBuffer(StructCodec.HeaderPacket.SIZE + StructCodec.SmallIntHolder.SIZE + szContent.length);
                System.arraycopy(data.data, 0, unpacked.data, 0, StructCodec.HeaderPacket.SIZE + StructCodec.SmallIntHolder.SIZE);
                System.arraycopy(szContent, 0, unpacked.data, StructCodec.HeaderPacket.SIZE + StructCodec.SmallIntHolder.SIZE, szContent.length);

                handleUserList(unpacked);
            }
        } else {
            Logger.warn(TAG, "-------nHandleSize<0");
        }
    }

    /**
     * Handles 35754753. DataEvent 1628 carries the MixedRecord when its first or third field is
     * the current peer; records for other rooms are dropped.
     */
    private void handleAnchorEvent1628(PacketBuffer body) {
        StructCodec.MixedRecord packet = new StructCodec.MixedRecord();
        packet.fromBytes(body.data, StructCodec.HeaderPacket.SIZE);
        if (packet.first == RoomConfig.peerid || packet.third == RoomConfig.peerid) {
            EventBus.getDefault().post(new DataEvent(1628, packet));
        }
    }

    /**
     * Builds the login packet for commands 582, 150995526 and 536871494. In the isLantaRen branch
     * both paths call buildUserEnterRoom(983041), so the command has no effect there. Otherwise a
     * FullSessionPacket is filled with ids, passwords, flags, version, channel, device id and
     * engine type. Each text must fit its fixed field, or arraycopy throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte[] buildLoginRoomPacket(int command) {
        if (RoomConfig.isLantaRen) {
            if (command != 582 && command != 150995526) {
                return RoomMessageParser.getInstance().buildUserEnterRoom(983041);
            }
            return RoomMessageParser.getInstance().buildUserEnterRoom(983041);
        }

        Logger.info(TAG, "发送登陆房间包 commend： " + Integer.toHexString(command));

        StructCodec.HeaderPacket tHead = new StructCodec.HeaderPacket();
        StructCodec.FullSessionPacket pkt = new StructCodec.FullSessionPacket();

        byte[] bytes = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.FullSessionPacket.SIZE];

        tHead.messageLength = StructCodec.HeaderPacket.SIZE + StructCodec.FullSessionPacket.SIZE;
        Calendar calendar = Calendar.getInstance();
        tHead.time = (int) (calendar.getTimeInMillis() / 1000);
        tHead.serialNumber = serialCounter++;
        tHead.commandId = command;

        // The id is copied with its char count as the byte count, which matches only while the id
        // is single-byte text such as decimal digits.
        System.arraycopy(selfInfo.GetID().getBytes(), 0, pkt.key, 0, selfInfo.GetID().length());
        System.arraycopy(selfInfo.GetPassword().getBytes(), 0, pkt.token, 0, selfInfo.GetPassword().getBytes().length);
        String roomID = String.valueOf(RoomConfig.roomID);
        String password = RoomConfig.userInputPassword;
        System.arraycopy(roomID.getBytes(), 0, pkt.saltA, 0, roomID.length());
        Logger.info(TAG, "房间  anchorId： " + RoomConfig.peerid + "");
        Logger.info(TAG, "房间  RoomID： " + roomID);
        Logger.info(TAG, "房间密码 roomPassword： " + (TextUtils.isEmpty(password) ? "" : "******"));
        if (password != null && password.length() > 0)
            System.arraycopy(password.getBytes(), 0, pkt.saltB, 0, password.getBytes().length);

        // level is 1 in secret mode and 0 otherwise; version carries the peer id and userId is the
        // constant 7.
        pkt.level = RoomConfig.isSecret ? 1 : 0;
        pkt.version = RoomConfig.peerid;
        pkt.userId = 7;
        pkt.roomId = AppStatus.roomId;

        StructCodec.putInt(AppStatus.versionCode, pkt.sig, 0);

        pkt.mode = 1;
        pkt.stamp = (int) AppStatus.timestamp;
        pkt.slots[0] = 300;

        try {
            // A non-numeric channel string leaves slots[1] at its default.
            pkt.slots[1] = Integer.parseInt(AppStatus.appChannel);
        } catch (NumberFormatException ignored) {
        }

        pkt.slots[2] = Utility.languageType;

        // A device id longer than 20 chars is cut to its first 20, and an empty one leaves extraA
        // untouched.
        String uniqueId = DensityUtil.getDeviceUniqueId(AppStatus.instance);
        Log.i(TAG, "UniqueID: " + uniqueId);
        if (!EmptyUtil.isEmpty(uniqueId)) {
            if (uniqueId.length() > 20) {
                uniqueId = uniqueId.substring(0, 20);
            }
            Log.i(TAG, "UniqueID: " + uniqueId);
            pkt.extraA = uniqueId.getBytes();
        }
        pkt.slots[4] = RoomConfig.engineType;
        System.arraycopy(tHead.toBytes(), 0, bytes, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(pkt.toBytes(), 0, bytes, StructCodec.HeaderPacket.SIZE, StructCodec.FullSessionPacket.SIZE);
        return bytes;
    }

    /**
     * Parses the user-list XML: each //RU/UI node becomes a UserInfo. Users whose anchor is this
     * room or 0 are added to roomInfo. The anchor's own entry becomes otherUserInfo and sets
     * isAnchorOnline. A node that throws ends the loop. TypedEvent 1127 and IntValueEvent 312 are
     * posted once, after at least one node was handled.
     */
    private void handleUserList(PacketBuffer nodePacket) {
        StructCodec.SmallIntHolder dlen = new StructCodec.SmallIntHolder();
        dlen.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE, StructCodec.SmallIntHolder.SIZE);
        int nLen = dlen.value;
        if (nLen < 0 || nLen > nodePacket.data.length - StructCodec.HeaderPacket.SIZE - StructCodec.SmallIntHolder.SIZE) {
            Logger.warn(TAG, "user list length out of range: " + nLen);
            return;
        }
        byte[] szContent = new byte[nLen + 1];
        System.arraycopy(nodePacket.data, StructCodec.HeaderPacket.SIZE + StructCodec.SmallIntHolder.SIZE, szContent, 0, nLen);

        ParamMap xml = new ParamMap();
        if (!xml.loadXml(szContent)) {
            Logger.warn(TAG, "xml.loadXML(szContent) Failed");
            return;
        }

        Logger.info(TAG, "用户列表");

        if (!xml.selectNodeToList("//RU/UI")) {
            Logger.warn(TAG, "SelectNodeToList(//RU/UI) Failed");
        }

        // the events are posted once at least one user entry has been handled
        boolean isAddUser = false;
        try {
            while (xml.nextNode(false) != null) {
                try {
                    UserInfo userInfo = GeneralUtils.parseUserInfo(xml);
                    Logger.info(TAG, "---userInfo---" + userInfo);
                    // Ids are compared ignoring case. The local user's entry keeps the id,
                    // password, cash, score and boxes from the old selfInfo and then becomes
                    // selfInfo. An empty name returns at once, skipping the list events.
                    if (userInfo.GetID().equalsIgnoreCase(selfInfo.GetID())) {
                        Logger.info(TAG, "---我自己---");
                        userInfo.SetID(selfInfo.GetID());
                        userInfo.SetPassword(selfInfo.GetPassword());
                        userInfo.m_nUserCash = selfInfo.m_nUserCash;
                        userInfo.m_nUserScore = selfInfo.m_nUserScore;
                        userInfo.m_nUserTreasureBox = selfInfo.m_nUserTreasureBox;
                        selfInfo = userInfo;
                        String selfName = selfInfo.GetName();
                        Logger.verbose(TAG, "我的昵称，币值:" + selfName + "; " + userInfo.m_nUserCash);
                        Logger.verbose(TAG, "我的积分值:" + userInfo.m_nUserScore);
                        if (selfName.equals("")) {
                            return;
                        }

                        // Only a local user who is not the anchor gets an enter line. userInfo and
                        // selfInfo are now the same object, so their ids always match and
                        // user_enter_tip is always chosen. Levels below 11 use event type 1,
                        // others 0. After posting, enabled is cleared and the user's SVGA effect
                        // is shown.
                        if (selfInfo.getIntID() != RoomConfig.peerid) {
                            int stringId = R.string.enter_room;
                            if (selfInfo.getIntID() == userInfo.getIntID()) {
                                stringId = R.string.user_enter_tip;
                            }
                            ChatContentReceived bean = new ChatContentReceived()
                                    .setContent(stringId, selfName)
                                    .setUserInfo(userInfo)
                                    .setContentType(1)
                                    .setEventType(userInfo.GetLevel() < 11 ? 1 : 0)
                                    .build();

                            postChatContent(bean);
                            this.enabled = false;
                            showSvgaEffect(selfInfo);
                        }
                    }

                    // If AddRoomUser fails for a user of this room, the entry is not used as the
                    // anchor record even when its id is the peer's.
                    if (isAnchorUser(userInfo.belongAnchor) && !roomInfo.AddRoomUser(userInfo)) {
                        Logger.info(TAG, "用户列表添加用户出错");
                    } else if (userInfo.GetID().equalsIgnoreCase(RoomConfig.peerid + "")) {
                        Logger.info(TAG, "--这是主播信息--");
                        otherUserInfo = userInfo;
                        AppStatus.isAnchorOnline = true;
                    }
                    isAddUser = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isAddUser = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isAddUser) {
            EventBus.getDefault().post(new TypedEvent(1127));
            EventBus.getDefault().post(new IntValueEvent(312));
        }

    }

    /**
     * Handles 35754756. DataEvent 1629 carries the FiveIntPacket when its first or third field is
     * the current peer.
     */
    private void handleAnchorEvent1629(PacketBuffer nodePacket) {
        StructCodec.FiveIntPacket stContribution = new StructCodec.FiveIntPacket();
        stContribution.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE);
        if (stContribution.first == RoomConfig.peerid || stContribution.third == RoomConfig.peerid) {
            EventBus.getDefault().post(new DataEvent(1629, stContribution));
        }
    }


    /**
     * Builds command 34669168. The buffer and messageLength are sized by IntQuadMessage, but a
     * LongPair holding dwSrcIdx in first is what gets written. handleRedPacketReceive reads
     * incoming 34669168 packets as a LongPair too.
     */
    private byte[] buildRoomQueryPacket2(int dwSrcIdx) {
        byte[] buffer = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE];

        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669168;
        Calendar calendar = Calendar.getInstance();
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.messageLength = StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE;
        StructCodec.LongPair body = new StructCodec.LongPair();
        body.first = dwSrcIdx;
        System.arraycopy(header.toBytes(), 0, buffer, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, buffer, StructCodec.HeaderPacket.SIZE, StructCodec.LongPair.SIZE);

        return buffer;
    }

    /**
     * Sets shLevel on the first guard whose nIdx equals the buyer and returns true. Returns false
     * when guardList is empty or has no match; handleGuardBuySuccess then appends a new guard.
     */
    private boolean updateGuardLevel(GuardSuccessInfo info) {
        if (!EmptyUtil.isEmptyCollection(roomInfo.guardList)) {
            for (int i = 0; i < roomInfo.guardList.size(); i++) {
                GuardBeanSocket bean = roomInfo.guardList.get(i);
                if (info.nFidx == bean.nIdx) {
                    bean.nGuardType = info.shLevel;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles 35754784. Gson maps the decoded label onto PkInitInfo, and DataEvent 1631 is posted
     * only when the current peer is either PK side.
     */
    private void handlePkInit(PacketBuffer body) {
        StructCodec.IntArrayPacket packet = decodeResponse(body);
        Logger.error("PK返回 : 收到新的 pk 初始化包 " + packet.label);

        Gson gson = new Gson();

        PkInitInfo pkInfo = gson.fromJson(packet.label, PkInitInfo.class);

        if (pkInfo.dwFUseridx == RoomConfig.peerid || pkInfo.dwTUseridx == RoomConfig.peerid) {
            EventBus.getDefault().post(new DataEvent(1631, pkInfo));
        }
    }

    /**
     * 获取用户网络信息包
     */
    private byte[] buildLookUserPacket(String strName, int nID, int nIdx, int nType) {
        // Builds command 34669160. It writes an IntQuadMessage of a mode flag (0 when nType is 0,
        // else 1), nID, nIdx and the name's GB2312 byte count, then those bytes. For example, a
        // three-char Chinese name takes 6 GB2312 bytes, so messageLength grows by 6. Returns null
        // when GB2312 is unsupported.
        Logger.info(TAG, "sendLookUserNetInfo " + strName);
        byte[] bytes = null;
        try {
            bytes = strName.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
            return null;
        }
        int nLen = bytes.length;
        // buffer size
        byte[] buffer = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE + nLen];

        StructCodec.HeaderPacket tHead = new StructCodec.HeaderPacket();
        tHead.commandId = 34669160;
        Calendar calendar = Calendar.getInstance();
        tHead.time = (int) (calendar.getTimeInMillis() / 1000);
        tHead.messageLength = StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE + nLen;

        StructCodec.IntQuadMessage body = new StructCodec.IntQuadMessage();
        // Only nType 0 maps to 0. Every other value, negatives included, sends 1.
        if (nType == 0) {
            body.first = 0;
        } else {
            body.first = 1;
        }

        body.second = nID;
        body.third = nIdx;
        body.fourth = nLen;

        System.arraycopy(tHead.toBytes(), 0, buffer, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, buffer, StructCodec.HeaderPacket.SIZE, StructCodec.IntQuadMessage.SIZE);
        System.arraycopy(bytes, 0, buffer, StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE, nLen);
        return buffer;
    }

    /**
     * A user counts as part of this room when their anchor id is the current peer or 0. The check
     * filters list entries, entering users, public chat and lucky broadcasts.
     */
    private boolean isAnchorUser(int anchorId) {
        return anchorId == RoomConfig.peerid || anchorId == 0;
    }


    /**
     * Posts DataEvent 1626 for 35754752 or 1627 for 35754754 when the LargeRecord's type or flags
     * is the current peer. dispatchEvent routes only 35754754 here.
     */
    private void handleGiftEvent(PacketBuffer body, int netCommand) {
        StructCodec.LargeRecord stSendGift = new StructCodec.LargeRecord();
        stSendGift.fromBytes(body.data, StructCodec.HeaderPacket.SIZE);
        if (stSendGift.type == RoomConfig.peerid || stSendGift.flags == RoomConfig.peerid) {
            if (netCommand == 35754752) {
                EventBus.getDefault().post(new DataEvent(1626, stSendGift));
            } else if (netCommand == 35754754) {
                EventBus.getDefault().post(new DataEvent(1627, stSendGift));
            }
        }
    }


    /**
     * Builds command 34669353 with {"toidx":toIndex} as the payload, using a serial number from
     * createHeader.
     */
    private byte[] buildLovePacket(int toIndex) {
        Logger.error(TAG, "发送爱心");
        JSONObject object = new JSONObject();
        try {
            object.put("toidx", toIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StructCodec.HeaderPacket head = createHeader(34669353);
        StructCodec.IntArrayPacket body = new StructCodec.IntArrayPacket();
        return encryptPacket(head, body, object.toString());
    }

    /**
     * mode 0 sends -2147483019 and any other mode sends 135274837; receiveKickUser decodes these
     * same two commands as type 0 and 1. The user id goes in as UTF-8 digits, the reason as
     * Base64, and time is fixed at 5. The encoded reason must fit body.reason, or arraycopy
     * throws.
     */
    private byte[] buildKickUserPacket(int mode, int userID, String reason) {
        Logger.info(TAG, "kickUser reason: " + reason);
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildKickReasonPacket(983092, userID, reason);
        }

        byte[] buffer = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.MultiKickRoomUserInfo.SIZE];

        StructCodec.HeaderPacket tHead = new StructCodec.HeaderPacket();
        // Only mode 0 selects the plain kick command, so for example mode 2 also sends 135274837.
        tHead.commandId = mode == 0 ? -2147483019 : 135274837;
        Calendar calendar = Calendar.getInstance();
        tHead.time = (int) (calendar.getTimeInMillis() / 1000);
        tHead.messageLength = StructCodec.HeaderPacket.SIZE + StructCodec.MultiKickRoomUserInfo.SIZE;

        StructCodec.MultiKickRoomUserInfo body = new StructCodec.MultiKickRoomUserInfo();
        byte[] userNumberByte = String.valueOf(userID).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(userNumberByte, 0, body.userId, 0, userNumberByte.length);
        byte[] encodedReason = Base64.encode(reason.getBytes(), Base64.NO_WRAP);
        System.arraycopy(encodedReason, 0, body.reason, 0, encodedReason.length);
        body.time = 5;
        System.arraycopy(tHead.toBytes(), 0, buffer, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, buffer, StructCodec.HeaderPacket.SIZE, StructCodec.MultiKickRoomUserInfo.SIZE);

        return buffer;
    }

    /**
     * 解析 RTMP 主播列表 JSON，更新房间的主播信息并发布相关事件。
     */
    private void handleAnchorList(PacketBuffer buffer) {
        // Handles 131096. Each data entry's useridx string is added to the anchor list, and its
        // RoomUserSimpleInfo is stored. For the current peer, the GIF tip is checked,
        // IntValueEvent 1136 is posted, and nLineType 2 also posts CountedEvent 771 with a
        // MicUserInfo whose unparsable numbers default to 0. running is set afterwards, and
        // PairEvent 1286 reports a non-empty anchor count.
        StructCodec.IntArrayPacket intArrayPacket = new StructCodec.IntArrayPacket();
        intArrayPacket.parseBytes(buffer.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        Logger.info(TAG, "RTMP主播列表 nMessageLength = " + intArrayPacket.extra);
        if (intArrayPacket.extra <= 0) {
            Logger.error(TAG, "RTMP主播列表 nMessageLength <= 0");
            return;
        }
        if (intArrayPacket.extra > buffer.data.length - (StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE)) {
            Logger.error(TAG, "RTMP主播列表 nMessageLength 超出包长度");
            return;
        }
        byte[] jsonBytes = new byte[intArrayPacket.extra];
        System.arraycopy(buffer.data, StructCodec.HeaderPacket.SIZE+StructCodec.IntArrayPacket.SIZE, jsonBytes, 0, intArrayPacket.extra);
        try {
            String json = new String(jsonBytes,StandardCharsets.UTF_8).trim();
            if (TextUtils.isEmpty(json)) {
                return;
            }
            Logger.info(TAG, "RTMP主播主播列表 json=" + json);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray roleInfoList = jsonObject.optJSONArray("data");
            if (roleInfoList == null || roleInfoList.length() <= 0) {
                return;
            }

            for (int i = 0; i < roleInfoList.length(); i++) {
                JSONObject jUserObject = roleInfoList.optJSONObject(i);
                // A missing or non-numeric useridx makes Integer.valueOf throw. The catch below
                // then stops the whole list, and entries already read stay added.
                int useridx = Integer.valueOf(jUserObject.optString("useridx"));
                roomInfo.addAnchor(useridx);
                if (useridx == RoomConfig.peerid) {
                    Logger.error(TAG, "有当前主播");
                    handleGifTip(jUserObject);
                    EventBus.getDefault().post(new IntValueEvent(1136));
                }
                RoomUserSimpleInfo rUserInfo = new RoomUserSimpleInfo(jUserObject, true);
                roomInfo.anchorUserInfos.put(useridx, rUserInfo);
                Logger.info(TAG, "receivePrivatePhoneInfoRTMP: "+rUserInfo.nLineType);
                Logger.info(TAG, "receivePrivatePhoneInfoRTMP: "+rUserInfo.nLineIdx);
                // Compared with ==, so only the int line type 2 of the current anchor starts the
                // mic event.
                if (rUserInfo.nLineType==2&&useridx==RoomConfig.peerid){
                    EventBus.getDefault().post(new CountedEvent(771, -1, new MicUserInfo(GiftUtils.parseIntOrDefault(rUserInfo.nLineIdx, 0),GiftUtils.parseIntOrDefault(rUserInfo.nLineHead, 0),rUserInfo.nsdk)));

                }
            }
            running = true;
            Logger.info(TAG + "-RTMP主播： " + roomInfo.anchorIDList.size());
            if (EmptyUtil.isNotEmpty(roomInfo)&&EmptyUtil.isNotEmptyList(roomInfo.anchorIDList)){
                EventBus.getDefault().post(new PairEvent(1286,roomInfo.anchorIDList.size()));
            }

        } catch (Exception e) {
            running = true;
            Logger.logException(e);
        }
    }


    /**
     * 构建带 Base64 编码文本字段的用户操作包；语音房交给 RoomMessageParser 构建。
     */
    private byte[] buildUserPacket(int userid, String nickname, String reason) {
        // Builds command 4160. It writes a KickAllUserInfo with the admin and target ids as ints,
        // the nickname and the reason as Base64 in fixed fields, and time fixed at 5.
        // receiveKillUser reads 4160 packets through the same struct.
        if (RoomConfig.isLantaRen) {
            // The voice-room packet ignores nickname and passes reason as its text.
            return RoomMessageParser.getInstance().buildKickReasonPacket(983093,userid,reason);
        }
        int totalSize = StructCodec.HeaderPacket.SIZE + StructCodec.KickAllUserInfo.SIZE;
        byte[] packet = new byte[totalSize];

        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 4160;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.messageLength = totalSize;

        StructCodec.KickAllUserInfo body = new StructCodec.KickAllUserInfo();
        body.adminId = UserInformation.getInstance().getUserId();
        body.userId = userid;
        try {
            int nameLength = 0;
            byte[] encodedName = Base64.encode(nickname.getBytes(), Base64.NO_WRAP);
            nameLength = encodedName.length;
            // If the encoded text is longer than the fixed field, arraycopy throws and the method
            // returns null. A null nickname or reason does the same, so callers must accept null.
            System.arraycopy(encodedName, 0, body.reserver, 0, nameLength);
            byte[] encodedReason = Base64.encode(reason.getBytes(), Base64.NO_WRAP);
            nameLength = encodedReason.length;
            System.arraycopy(encodedReason, 0, body.reason, 0, nameLength);
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
        body.time = 5;
        System.arraycopy(header.toBytes(), 0, packet, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, packet, StructCodec.HeaderPacket.SIZE, StructCodec.KickAllUserInfo.SIZE);
        return packet;
    }




    /**
     * 用户离开房间：非自己时发布事件并移除该用户，再从房间用户表与主播表中删除。
     */
    private void handleUserLeave(PacketBuffer buffer) {
        // Handles 581. blockA holds the leaving user's id as trimmed text. For anyone but the
        // local user it posts TypedEvent 1127 and drops them from micUserList. Every leave then
        // removes the user from roomInfo under lock and from the anchor list, clearing
        // isAnchorOnline when the id is the peer.
        StructCodec.TwoBlockHolder twoBlockHolder = new StructCodec.TwoBlockHolder();
        twoBlockHolder.fromBytes(buffer.data, StructCodec.HeaderPacket.SIZE, StructCodec.TwoBlockHolder.SIZE);
        String userid = new String(twoBlockHolder.blockA).trim();

        if (!selfInfo.GetID().equals(userid)) {
            EventBus.getDefault().post(new TypedEvent(1127));

            removeMicUser(userid);
        }
        synchronized (lock) {
            roomInfo.DeleteUser(userid);
        }
        try {
            // A non-numeric id throws in Integer.valueOf, after the user has already been removed
            // from roomInfo; the exception is only logged.
            roomInfo.deleteAnchor(Integer.valueOf(userid));
            if (userid.equals(String.valueOf(RoomConfig.peerid))) AppStatus.isAnchorOnline = false;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "用户离开房间时，管理员MAP表或主播MAP表、主持人数组删除出异常!");
        }
    }


    /**
     * 构建聊天消息包（JSON 内容附在包头与消息头之后）；语音房交给 RoomMessageParser 构建。
     */
    private byte[] buildChatMessage(ChatMessage chatMessage, String content, boolean isPrivate) {
        // Builds command 4665, whose JSON uses the short keys handleChatMessage reads back. Fr, To
        // and Tx are Base64, while CF and CT are ids as strings. HaveIdent is the sender's guard
        // type, or 0 when there is none. kind is 1 for private messages, value is the UTF-8 byte
        // length, and key holds the target id text when it is under 20 chars.
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildChatMessagePacket(chatMessage,content,isPrivate);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            Logger.info(TAG, "sendMessage tFont.sFromUser:" + chatMessage.fromUserName);
            jsonObject.put("Fr", Base64.encodeToString(chatMessage.fromUserName.getBytes(),Base64.NO_WRAP)); // 发言者
            jsonObject.put("Fa", chatMessage.fromUserTag);
            jsonObject.put("Ta", chatMessage.toUserTag);
            jsonObject.put("B", chatMessage.isPrivate ? "1" : "0");
            jsonObject.put("I", chatMessage.isSystem ? "1" : "0");
            jsonObject.put("U", chatMessage.isRecalled ? "1" : "0");
            jsonObject.put("FC", "0");
            jsonObject.put("TxColor", String.valueOf(chatMessage.messageType));
            jsonObject.put("Tx", Base64.encodeToString(content.getBytes(),Base64.NO_WRAP));
            jsonObject.put("TP", "");
            jsonObject.put("To", Base64.encodeToString(chatMessage.toUserName.getBytes(),Base64.NO_WRAP)); // 接受者
            jsonObject.put("CF", String.valueOf(chatMessage.colorFromUser));
            jsonObject.put("CT", String.valueOf(chatMessage.colorToUser));
            jsonObject.put("Ft", chatMessage.memo);
            jsonObject.put("Fs", String.valueOf(chatMessage.priority));
            jsonObject.put("Rp", chatMessage.isVisible ? "1" : "0");
            jsonObject.put("nHide", chatMessage.isSilenced ? "1" : "0");
            GuardBeanSocket guard = Utility.findGuardById(chatMessage.colorFromUser);
            if (!EmptyUtil.isEmpty(guard)){
                jsonObject.put("HaveIdent", String.valueOf(guard.nGuardType));
            }else{
                jsonObject.put("HaveIdent", "0");
            }
            FansGroupInfo fansInfo = RoomConfig.fansGroupInfo;
            if (fansInfo != null) {
                jsonObject.put("FansName", fansInfo.FansName);
                jsonObject.put("nFanGroupLevel", RoomConfig.fansGroupInfo.nFanGroupLevel);
                // Fan fields are sent only when RoomConfig.fansGroupInfo exists. A negative nRet
                // is sent in place of nFansLevel, so for example nRet -2 sends nFansLevel -2.
                jsonObject.put("nFansLevel", RoomConfig.fansGroupInfo.nRet >= 0 ? RoomConfig.fansGroupInfo.nFansLevel : RoomConfig.fansGroupInfo.nRet);
            }
            int toUserId = chatMessage.colorToUser;
            // A colorToUser of -1 means no specific target, so the receiver platform is looked up
            // for the current peer instead.
            jsonObject.put("Toplat", getUserPlat(toUserId == -1 ? RoomConfig.peerid : toUserId));
            jsonObject.put("Fromplat", getUserPlat(chatMessage.colorFromUser));
            jsonObject.put("Bubble", LevelEffectPrefs.Companion.getInstance().currentChatFlags());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sSrcData = jsonObject.toString();
        Logger.info(TAG, "sendMessage sSendData:" + sSrcData);

        final Calendar now = Calendar.getInstance();
        byte[] srcData = sSrcData.getBytes(StandardCharsets.UTF_8);
        int totalSize = StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE + srcData.length;
        byte[] packet = new byte[totalSize];

        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 4665;
        header.time = (int) (now.getTimeInMillis() / 1000);
        header.messageLength = totalSize;

        StructCodec.ShortHeaderPacket body = new StructCodec.ShortHeaderPacket();
        if (isPrivate) {
            body.kind = 1;
        } else {
            body.kind = 0;
        }
        body.value = srcData.length;

        String toUserIdText = String.valueOf(chatMessage.colorToUser);
        int nLen = toUserIdText.length();
        // A target id text of 20 chars or more leaves key at its default; an int's decimal text is
        // at most 11 chars, so this branch always runs.
        if (nLen < 20) {
            body.key = toUserIdText.getBytes();
        }

        System.arraycopy(header.toBytes(), 0, packet, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, packet, StructCodec.HeaderPacket.SIZE, StructCodec.ShortHeaderPacket.SIZE);
        System.arraycopy(sSrcData.getBytes(StandardCharsets.UTF_8), 0, packet, StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE, srcData.length);

        return packet;
    }


    /**
     * 解析红包领取列表并发布事件。
     */
    private void handleRedRobList(JSONObject json) {
        // Maps the data text to a list of RedRobListInfo and posts ListEvent 12292 with nRedMax,
        // which is 0 when absent. It runs only after handleResponse accepts the nRet in
        // onRedBagReceived.
        String redList = json.optString("data");
        long nRedMax = json.optLong("nRedMax");

        EventBus.getDefault().post(new ListEvent(12292, new Gson().fromJson(redList, new TypeToken<ArrayList<RedRobListInfo>>() {}.getType()), Long.valueOf(nRedMax)));
    }


    /**
     * 按类型刷新自己的余额和/或积分，并发布对应的刷新事件。
     */
    private void handleCashRefresh(PacketBuffer buffer) {
        // Handles 17928772. first chooses what changes: 1 or 5 set cash, 2 or 6 set score, and 4
        // or 7 set both. A cash update also sets UserInformation's crystal and posts
        // ObjectTypedEvent 1233. A score update posts ParamsEvent 12291. Any other value, for
        // example 3, changes nothing.
        if (buffer.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.LongArrayPacket.SIZE) {
            return;
        }
        Logger.info(TAG + " 刷新币包", buffer.getCapacity() + "");

        StructCodec.LongArrayPacket cashPacket = new StructCodec.LongArrayPacket();
        cashPacket.fromBytes(buffer.data, StructCodec.HeaderPacket.SIZE ,StructCodec.LongArrayPacket.SIZE);
        Logger.info(TAG, "刷新币和积分cash:" + cashPacket.second + ", " + cashPacket.third + ", " + cashPacket.first);
        if (cashPacket.first == 1 || cashPacket.first == 5) {
            selfInfo.SetUserCash(cashPacket.second);
            UserInformation.getInstance().setCrystal(cashPacket.second);
            EventBus.getDefault().post(new ObjectTypedEvent(1233));
        } else if (cashPacket.first == 2 || cashPacket.first == 6) {
            selfInfo.setM_nUserScore(cashPacket.third);
            EventBus.getDefault().post(new ParamsEvent(12291));
        } else if (cashPacket.first == 4 || cashPacket.first == 7) {
            selfInfo.SetUserCash(cashPacket.second);
            UserInformation.getInstance().setCrystal(cashPacket.second);
            selfInfo.setM_nUserScore(cashPacket.third);
            EventBus.getDefault().post(new ObjectTypedEvent(1233));
            EventBus.getDefault().post(new ParamsEvent(12291));
        }
    }


    /**
     * 构建针对当前主播与指定用户的请求包。
     */
    private byte[] buildPeerRequest(int userid) {
        // Builds command 34669187 for the event logged as the mic close packet, with the peer id
        // in second and userid in third. onRedPacketEnd decodes incoming 34669187 packets through
        // the same ConfigBlock.
        Calendar now = Calendar.getInstance();
        int totalSize = StructCodec.HeaderPacket.SIZE + StructCodec.ConfigBlock.SIZE;
        byte[] packet = new byte[totalSize];

        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669187;
        header.time = (int) (now.getTimeInMillis() / 1000);
        header.messageLength = totalSize;
        // serialCounter is shared by all request builders, so each built packet gets the next serial
        // number, starting at 0.
        header.serialNumber = serialCounter++;

        StructCodec.ConfigBlock body = new StructCodec.ConfigBlock();
        body.second = RoomConfig.peerid;
        body.third = userid;
        System.arraycopy(header.toBytes(), 0, packet, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, packet, StructCodec.HeaderPacket.SIZE, StructCodec.ConfigBlock.SIZE);
        return packet;
    }


    /**
     * 解析红包列表并发布事件。
     */
    private void handleRedPacketList(JSONObject json) {
        // Maps the data text to a list of RedPacketInfo and posts ListEvent 12293 with the list as
        // the single element of an Object array.
        String redList = json.optString("data");

        EventBus.getDefault().post(new ListEvent(12293, new Object[]{new Gson().fromJson(redList, new TypeToken<ArrayList<RedPacketInfo>>() {
        }.getType())}));
    }


    /**
     * 解析彩蛋 XML：自己中奖或任一礼物数量达到 1000000 时，向聊天区发送彩蛋消息。
     */
    private void handleColorEgg(PacketBuffer buffer) {
        // Handles 1061924. values[0] is looked up by sIndex in AppStatus.allGiftList to name the
        // egg. The Info node gives the winner's id, name and hide flag. Each gif node needs a
        // numeric item found in the gift list and a numeric num, or it is skipped.
        StructCodec.IntArrayPacket intArrayPacket = new StructCodec.IntArrayPacket();
        intArrayPacket.parseBytes(buffer.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        int dataOffset = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE;
        if (intArrayPacket.extra <= 100000 && intArrayPacket.extra > 0
                && intArrayPacket.extra <= buffer.data.length - dataOffset) {
            byte[] xmlBytes = new byte[intArrayPacket.extra + 1];
            System.arraycopy(buffer.data, dataOffset, xmlBytes, 0, intArrayPacket.extra);
            ParamMap xml = new ParamMap();
            if (!xml.load(xmlBytes)) {
                Logger.info(TAG, "加载彩蛋XML Failed");
                return;
            }
            ColorEgg channelEgg = new ColorEgg();
            // If no gift's sIndex matches values[0], eggName keeps its default.
            for (GiftItemEntity tempItem : AppStatus.allGiftList) {
                if (TextUtils.equals(tempItem.sIndex, "" + intArrayPacket.values[0])) {
                    channelEgg.eggName = tempItem.sItemname;
                    break;
                }
            }
            xml.enter("Info");
            if (xml.next(false) != null) {
                String idx = xml.get("idx");
                if (!TextUtils.isEmpty(idx) && TextUtils.isDigitsOnly(idx)) {
                    channelEgg.userId = Integer.valueOf(idx);
                }

                String name = xml.get("name");
                if (!TextUtils.isEmpty(name)) {
                    channelEgg.userName = name;
                }

                String hide = xml.get("hide");
                if (!TextUtils.isEmpty(hide))
                    channelEgg.isHide = true;
            }

            // The egg is shown when the local user won; otherwise canShow turns true only when
            // some kept gift has a count of at least 1000000.
            boolean canShow = channelEgg.userId == UserInformation.getInstance().getUserId();
            xml.enter("gif");

            while ((xml.next(false)) != null) {
                String item = xml.get("item");
                if (TextUtils.isEmpty(item) || !TextUtils.isDigitsOnly(item)) continue;

                SimpleGiftInfo simpleGiftInfo = new SimpleGiftInfo();
                GiftItemEntity giftItem = null;
                for (GiftItemEntity tempItem : AppStatus.allGiftList) {
                    if (!TextUtils.equals(tempItem.sIndex, item)) continue;
                    giftItem = tempItem;
                    break;
                }
                if (giftItem == null)
                    continue;

                simpleGiftInfo.idx = Integer.valueOf(item);
                simpleGiftInfo.name = giftItem.sItemname;

                String num = xml.get("num");
                if (TextUtils.isEmpty(num) || !TextUtils.isDigitsOnly(num)) continue;
                simpleGiftInfo.numer = Integer.valueOf(num);
                channelEgg.gifts.add(simpleGiftInfo);
                simpleGiftInfo.unit = giftItem.sUnitname;

                // For example, a stranger's egg with counts 500 and 2000000 is shown because of
                // the second gift, while counts 500 and 999999 are not.
                if (!canShow && simpleGiftInfo.numer >= 1000000)
                    canShow = true;
            }

            // The line joins each gift as count, unit and name with ", "; for example, gifts 3 and
            // 2 give "3<unit><name>, 2<unit><name>".
            if (channelEgg.gifts.size() <= 0 || !canShow) {
                return;
            }

            Logger.info(TAG, "colorEggInfoShow " + channelEgg);
            String userNick = channelEgg.userId == UserInformation.getInstance().getUserId() ? AppStatus.instance.getString(R.string.lucky_award_you) : channelEgg.userName;
            StringBuffer values = new StringBuffer();
            for (int i = 0; i < channelEgg.gifts.size(); i++) {
                if (i > 0)
                    values.append(", ");
                SimpleGiftInfo tempInfo = channelEgg.gifts.get(i);
                values.append(tempInfo.numer + tempInfo.unit);
                values.append(tempInfo.name);
            }
            String eggText = AppStatus.instance.getString(R.string.color_egg_send_msg, userNick, channelEgg.eggName, values.toString());
            postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).setContent(eggText).setGift(true).build());
        }
    }


    /**
     * 构建查询自己在当前主播房间信息的请求包。
     */
    private byte[] buildUserInfoRequest() {
        // Builds command 34669185 with a ConfigBlock holding the peer id, the local id and fifth
        // 2. handleMicUserPacket decodes incoming 34669185 packets through the same struct and
        // matches second against the peer id.
        Calendar now = Calendar.getInstance();
        int totalSize = StructCodec.HeaderPacket.SIZE + StructCodec.ConfigBlock.SIZE;
        byte[] packet = new byte[totalSize];

        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669185;
        header.time = (int) (now.getTimeInMillis() / 1000);
        header.messageLength = totalSize;
        header.serialNumber = serialCounter++;

        StructCodec.ConfigBlock body = new StructCodec.ConfigBlock();
        body.second = RoomConfig.peerid;
        body.third = selfInfo.getIntID();
        body.fifth = 2;
        System.arraycopy(header.toBytes(), 0, packet, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, packet, StructCodec.HeaderPacket.SIZE, StructCodec.ConfigBlock.SIZE);
        return packet;
    }


    /**
     * 包长度正确时，解析出更新值并发布事件。
     */
    private void handleUpdateEvent(PacketBuffer buffer) {
        // Handles 34669160. Only a packet of exactly HeaderPacket.SIZE + IntTriple.SIZE bytes is
        // read, and TypedEvent 1297 carries the IntTriple's third field.
        if (buffer.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.IntTriple.SIZE) {
            return;
        }
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.fromBytes(buffer.data);
        StructCodec.IntTriple updatePacket = new StructCodec.IntTriple();
        updatePacket.fromBytes(buffer.data, StructCodec.HeaderPacket.SIZE ,StructCodec.IntTriple.SIZE);
        EventBus.getDefault().post(new TypedEvent(1297, updatePacket.third));
    }


    /**
     * 构建离线礼物消息：礼物与收发双方信息写成 JSON 后打包。
     */
    private byte[] buildOfflineGiftMessage(int itemIdx, int num, int giftType, int giftMode, int userid) {
        // Builds command 34669350. Every value is sent as a string. Names are Base64 of the
        // default-charset bytes, and hide mirrors RoomConfig.isSecret. The target's fields all
        // come from RoomConfig.bean, so that bean must be set before this runs.
        Logger.error(TAG, "发送离线礼物");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nShowType", String.valueOf(giftMode));
            jsonObject.put("itemidx", String.valueOf(itemIdx));
            jsonObject.put("itemnum", String.valueOf(num));
            jsonObject.put("hostid", String.valueOf(RoomConfig.peerid));
            jsonObject.put("gifttype", String.valueOf(giftType));
            jsonObject.put("hide", RoomConfig.isSecret ? "1" : "0");

            jsonObject.put("roomname", RoomConfig.bean.roomName);
            jsonObject.put("fidx", String.valueOf(UserInformation.getInstance().getUserId()));
            jsonObject.put("flevel", String.valueOf(UserInformation.getInstance().getBaseLevel()));
            jsonObject.put("fconlv", String.valueOf(UserInformation.getInstance().getConsumptionLevel()));
            jsonObject.put("fhead", UserInformation.getInstance().getHeadImage());
            jsonObject.put("fname", new String(Base64.encode(UserInformation.getInstance().getNickName().getBytes(), Base64.NO_WRAP)));
            jsonObject.put("fcity", "");
            jsonObject.put("tidx", String.valueOf(RoomConfig.bean.userID));
            jsonObject.put("tlevel", String.valueOf(RoomConfig.bean.baseLevel));
            jsonObject.put("tconlv", String.valueOf(RoomConfig.bean.consumptionLevel));
            jsonObject.put("thead", RoomConfig.bean.getImgHeadUrl());
            jsonObject.put("tname", new String(Base64.encode(RoomConfig.bean.getNick().getBytes(), Base64.NO_WRAP)));
            jsonObject.put("tcity", RoomConfig.bean.location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encryptPacket(createHeader(34669350), new StructCodec.IntArrayPacket(), jsonObject.toString());
    }


    /**
     * 处理送礼结果：1 为成功，-1 与 0 为失败的两种情况。
     */
    private void handleGiftResult(PacketBuffer buffer) {
        // Handles 1651746, the same command and ExtendedPacket that buildMessagePacket sends. On
        // success, a room refresh is posted only when third is the local id; the other results
        // have no user check.
        StructCodec.ExtendedPacket gift = new StructCodec.ExtendedPacket();
        gift.fromBytes(buffer.data, StructCodec.HeaderPacket.SIZE);

        if (gift.first == 1) {
            if (gift.third == selfInfo.getIntID()) {
                postRoomRefresh();
            }
        } else if (gift.first == -1) {
            postRefreshEvent();
        } else if (gift.first == 0) {
            postCodeEvent(R.string.room_send_gift_fail);
        }
    }


    /**
     * 构建开宝箱请求包。
     */
    private byte[] buildOpenBoxRequest(int nIdx) {
        // Builds command 2228759 with nIdx in third; buildPacketForEvent passes the local user id.
        // handleOpenBoxResult receives the 2229015 reply and checks third against
        // AppStatus.boxOwnerId.
        Logger.error(TAG, "开宝箱");
        Calendar now = Calendar.getInstance();
        int totalSize = StructCodec.HeaderPacket.SIZE + StructCodec.SevenFieldBlobPacket.SIZE;
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 2228759;
        header.time = (int) (now.getTimeInMillis() / 1000);
        header.messageLength = totalSize;
        header.serialNumber = serialCounter++;
        StructCodec.SevenFieldBlobPacket body = new StructCodec.SevenFieldBlobPacket();
        body.third = nIdx;
        byte[] packet = new byte[totalSize];
        System.arraycopy(header.toBytes(), 0, packet, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, packet, StructCodec.HeaderPacket.SIZE, StructCodec.SevenFieldBlobPacket.SIZE);
        return packet;
    }


    /**
     * 解析 JSON 格式的礼物消息，转成 GiftItem 后发布事件。
     */
    private void handleGiftMessage(PacketBuffer buffer) {
        // Handles 2110499. The NUL-trimmed UTF-8 JSON gives the sender, receiver and memo. Names
        // and Adv are Base64 in the platform default charset. The GiftItem is posted as
        // ObjectTypedEvent 1314. Any parse error posts nothing.
        StructCodec.IntArrayPacket intArrayPacket = new StructCodec.IntArrayPacket();
        intArrayPacket.parseBytes(buffer.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        int dataOffset = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE;
        if (intArrayPacket.extra <= 100000 && intArrayPacket.extra > 0
                && intArrayPacket.extra <= buffer.data.length - dataOffset) {
            byte[] jsonBytes = new byte[intArrayPacket.extra + 1];
            System.arraycopy(buffer.data, dataOffset, jsonBytes, 0, intArrayPacket.extra);
            try {
                String jsonText = new String(jsonBytes, "UTF-8");
                jsonText = GeneralUtils.trimAtNul(jsonText);
                JSONObject json = new JSONObject(jsonText);
                GiftItem giftItem = new GiftItem();
                giftItem.fromUserName = new String(Base64.decode(json.optString("FUserName"), Base64.NO_WRAP));
                giftItem.fromUserPhoto = json.optString("szFHead");
                giftItem.fromUserId = json.optInt("nFIdx");
                giftItem.toUserPhoto = json.optString("szTHead");
                giftItem.toUserName = new String(Base64.decode(json.optString("TUserName"), Base64.NO_WRAP));
                giftItem.toUserId = json.optInt("nTIdx");
                giftItem.memo = new String(Base64.decode(json.optString("Adv"), Base64.NO_WRAP));
                // The item index is fixed at 600 and the gift is always visible, whatever the
                // payload says.
                giftItem.itemIndex = 600;
                giftItem.itemNum = json.optInt("itemnum");
                giftItem.hidden = false;
                EventBus.getDefault().post(new ObjectTypedEvent(1314, giftItem));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建发红包协议
     */
    private byte[] buildSendRedPacket(int cash, long index) {

        // Builds command 34669200 with a RedBagInfoPlain. It holds the sender id, the Base64 name
        // and photo (left empty when blank), the peer id, cash, grabCash 1, type 1, index and the
        // Base64 red_tip text. handleSendRedPacketResponse checks replies of the same size.
        Calendar cal = Calendar.getInstance();

        byte[] data = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.RedBagInfoPlain.SIZE];
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669200;
        header.time = (int) (cal.getTimeInMillis() / 1000);
        header.messageLength = data.length;
        // serialCounter is shared by the send, grab and mic builders, so each built packet takes the
        // next serial number. The int wraps after Integer.MAX_VALUE.
        header.serialNumber = serialCounter++;

        StructCodec.RedBagInfoPlain info = new StructCodec.RedBagInfoPlain();

        info.sendUserIdx = selfInfo.getIntID();
        if (!EmptyUtil.isEmpty(selfInfo.GetName())) {
            info.sendUserName = Base64.encode(selfInfo.GetName().getBytes(), Base64.NO_WRAP);
        }

        if (!EmptyUtil.isEmpty(selfInfo.getM_sUserPhoto())) {
            info.reserved = Base64.encode(selfInfo.getM_sUserPhoto().getBytes(), Base64.NO_WRAP);
        }

        info.zbUserIdx = RoomConfig.peerid;
        info.cash = cash;
        info.grabCash = 1;
        info.type = 1;
        info.index = index;

        String tip = AppStatus.instance.getString(R.string.red_tip);

        info.tip = Base64.encode(tip.getBytes(), Base64.NO_WRAP);

        System.arraycopy(header.toBytes(), 0, data, 0,
                StructCodec.HeaderPacket.SIZE);
        System.arraycopy(info.toBytes(), 0, data,
                StructCodec.HeaderPacket.SIZE, StructCodec.RedBagInfoPlain.SIZE);
        return data;
    }

    /**
     * 构建抢红包协议
     */
    private byte[] buildGrabRedPacket(long nIndex, int grabCash) {
        // Builds command 34669204. It fills a RedBagInfo with type 2 and the grabbed amount, but
        // sizes the packet by RedBagInfoPlain and copies that many bytes from info.toBytes().
        // handleGrabResponse accepts only replies of HeaderPacket.SIZE + RedBagInfo.SIZE bytes.
        Logger.info(TAG, "nIndex: " + nIndex + "， nGrabCash：" + grabCash);
        Calendar cal = Calendar.getInstance();
        // 包长按发红包结构体计算
        byte[] data = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.RedBagInfoPlain.SIZE];
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669204;
        header.time = (int) (cal.getTimeInMillis() / 1000);
        header.messageLength = data.length;
        header.serialNumber = serialCounter++;

        // The tip is a fixed greeting, Base64-encoded from default-charset bytes; unlike the send
        // packet it does not come from resources.
        StructCodec.RedBagInfo info = new StructCodec.RedBagInfo();
        info.sendUserIdx = selfInfo.getIntID();
        if (!EmptyUtil.isEmpty(selfInfo.GetName())) {
            info.sendUserName = Base64.encode(selfInfo.GetName().getBytes(), Base64.NO_WRAP);
        }

        if (!EmptyUtil.isEmpty(selfInfo.getM_sUserPhoto())) {
            info.reserved = Base64.encode(selfInfo.getM_sUserPhoto().getBytes(), Base64.NO_WRAP);
        }

        info.zbUserIdx = RoomConfig.peerid;
        info.index = nIndex;
        info.type = 2;
        info.grabCash = grabCash;

        info.tip = Base64.encode("恭喜发财".getBytes(), Base64.NO_WRAP);

        System.arraycopy(header.toBytes(), 0, data, 0,
                StructCodec.HeaderPacket.SIZE);
        System.arraycopy(info.toBytes(), 0, data,
                StructCodec.HeaderPacket.SIZE, StructCodec.RedBagInfoPlain.SIZE);
        return data;
    }

    /**
     * 处理抢红包响应包
     */
    private void handleGrabResponse(PacketBuffer msg) {

        // Handles 34669204. Packets of another size or for another anchor are dropped. Any ret
        // other than 1 posts get_red_fail, and success posts nothing.
        if (msg.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.RedBagInfo.SIZE) {
            return;
        }

        StructCodec.RedBagInfo info = new StructCodec.RedBagInfo();
        try {
            info.fromBytes(msg.data, StructCodec.HeaderPacket.SIZE);
            if (info.zbUserIdx != RoomConfig.peerid) {
                return;
            }
            Logger.info(TAG, "抢红包红包nret: " + info.ret);
            if (info.ret != 1) {
                postCodeEvent(R.string.get_red_fail);
            }
        } catch (Exception e) {
            Logger.error("返回包解包错误===>" + e.getMessage());
        }
    }

    /**
     * 构建发送抢红包协议
     */
    private byte[] buildRedPacketSendRequest(int nIndex, int nType, String nTip) {
        // Builds command 34669328. A null tip becomes empty before Base64 encoding. The user's
        // name, id and head URL come from UserInformation, and the 34669328 reply goes to
        // onRedBagReceived.
        JSONObject obj = new JSONObject();
        if (nTip == null) {
            nTip = "";
        }
        try {
            obj.put("nIndex", String.valueOf(nIndex));
            obj.put("nType", String.valueOf(nType));
            obj.put("nTip", Base64.encodeToString(nTip.getBytes(), Base64.NO_WRAP));

            UserInformation userInformation = UserInformation.getInstance();

            obj.put("nUserName", Base64.encodeToString(userInformation.getNickName().getBytes(), Base64.NO_WRAP));

            obj.put("nUserIdx", String.valueOf(userInformation.getUserId()));

            obj.put("nUeadurl", userInformation.getHeadImage());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.error(TAG, "红包 发送抢红包" + obj);

        return encryptPacket(createHeader(34669328),
                new StructCodec.IntArrayPacket(), obj.toString());
    }

    /**
     * 构建发送红包领取详情协议
     */
    private byte[] buildRedPacketDetailRequest(int index) {
        // Builds command 34669331 with the index as a string; onRedBagGrabbed handles the 34669331
        // reply.
        JSONObject obj = new JSONObject();

        try {
            obj.put("nIndex", String.valueOf(index));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.error(TAG, "红包 发送红包领取详情" + obj);

        return encryptPacket(createHeader(34669331),
                new StructCodec.IntArrayPacket(), obj.toString());
    }

    /**
     * 构建发送弹幕协议
     */
    private byte[] buildDanmakuRequest(String danmakuText) {
        // Builds command 34669351 with the text under contentUTF8. String.valueOf turns a null
        // text into "null". onBarrageReceived shows incoming 34669351 packets as floats.
        Logger.error(TAG, "发送房间弹幕");
        JSONObject object = new JSONObject();
        try {
            object.put("contentUTF8", String.valueOf(danmakuText));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encryptPacket(createHeader(34669351),
                new StructCodec.IntArrayPacket(), object.toString());
    }

    /**
     * Builds command 34706021 with an IntQuadMessage of first 1, both ids and the GB2312 byte
     * count, then those bytes. Returns null when GB2312 is unsupported. dispatchEvent does nothing
     * for incoming 34706021.
     */
    private byte[] buildTextPacket(String text, int user, int peerUser) {
        int dataLen = 0;
        byte[] textBytes;
        try {
            textBytes = text.getBytes("GB2312");
            dataLen = textBytes.length;
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
            return null;
        }
        byte[] data = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE + dataLen];
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34706021;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.messageLength = data.length;

        StructCodec.IntQuadMessage textHeader = new StructCodec.IntQuadMessage();
        textHeader.first = 1;
        textHeader.second = user;
        textHeader.third = peerUser;
        textHeader.fourth = dataLen;	//len

        System.arraycopy(header.toBytes(), 0, data, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(textHeader.toBytes(), 0, data, StructCodec.HeaderPacket.SIZE, StructCodec.IntQuadMessage.SIZE);
        System.arraycopy(textBytes, 0, data, StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE, dataLen);
        return data;
    }

    /**
     * 处理文字包，带有内容时返回 1
     */
    private int handleTextMessage(PacketBuffer recv) {
        // first 0 posts BaseIntEvent 1278 with the two ids and returns 0. Otherwise fourth is the
        // GB2312 text length. When the text fits and is not blank, TypedEvent 1279 with both ids
        // and the text is posted and 1 is returned; every other case returns 0.
        StructCodec.IntQuadMessage textHeader = new StructCodec.IntQuadMessage();
        textHeader.fromBytes(recv.data, StructCodec.HeaderPacket.SIZE);
        if (textHeader.first == 0) {
            BaseEvent event = new BaseIntEvent(1278);
            event.setInts(textHeader.second, textHeader.third);
            EventBus.getDefault().post(event);
            return 0;
        }
        int dataLen = textHeader.fourth;
        if (!payloadFits(recv, StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE, dataLen)) {
            return 0;
        }
        byte[] textBytes = new byte[dataLen];
        System.arraycopy(recv.data, StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE, textBytes, 0, dataLen);
        try {
            String jsonString = new String(textBytes, "GB2312").trim();
            if (!TextUtils.isEmpty(jsonString)) {
                Logger.info(TAG, "jsonString ===============>" + jsonString);
                EventBus.getDefault().post(new TypedEvent(1279, textHeader.second, textHeader.third, jsonString));
                return 1;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Handles 1061925. Lengths outside 1..100000 or beyond the buffer are dropped. The UTF-8 text
     * is cut at NUL and, unless empty, posted as a broadcast line.
     */
    private void handleRoomTextMessage(PacketBuffer recv) {
        StructCodec.IntArrayPacket recvPacket = new StructCodec.IntArrayPacket();	//帧头信息
        recvPacket.parseBytes(recv.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);

        if (recvPacket.extra > 100000 || recvPacket.extra <= 0) {
            return;
        }
        if (!payloadFits(recv, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, recvPacket.extra)) {
            return;
        }
        byte[] b = new byte[recvPacket.extra + 1];
        System.arraycopy(recv.data, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, b, 0, recvPacket.extra);
        String tip = GeneralUtils.trimAtNul(new String(b, StandardCharsets.UTF_8));
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).setContent(tip).setGift(false).build());
    }

    /**
     * 构建连麦请求协议
     */
    private byte[] buildReplyMicRequest(int peerid, int userid) {
        // Builds command 34669186 with a ConfigBlock: the peerid argument goes into first, the
        // current peer into second, userid into third, and fifth is 2. The mic timeout sweep posts
        // this event with 2 and the removed user's id. onMicReplyRtmp reads the reply, with first
        // as the result.
        Logger.info(TAG, "sendReplyMicRtmp: " + peerid + " " + userid);
        Calendar cal = Calendar.getInstance();
        byte[] data = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.ConfigBlock.SIZE];
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669186;
        header.time = (int) (cal.getTimeInMillis() / 1000);
        header.messageLength = data.length;
        header.serialNumber = serialCounter++;
        StructCodec.ConfigBlock info = new StructCodec.ConfigBlock();
        info.second = RoomConfig.peerid;
        info.third = userid;
        info.fifth = 2;
        info.first = peerid;
        System.arraycopy(header.toBytes(), 0, data, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(info.toBytes(), 0, data, StructCodec.HeaderPacket.SIZE, StructCodec.ConfigBlock.SIZE);
        return data;
    }

    /**
     * 处理连麦用户协议
     */
    private void handleMicUserPacket(PacketBuffer msg) {

        // Handles 34669185. Only a packet of exactly HeaderPacket.SIZE + ConfigBlock.SIZE bytes
        // for the current peer is read, and only while RoomConfig.isLive. The name is
        // Base64-decoded and cut at NUL, and third, sixth and seventh give the id and levels.
        // Parse errors are logged and nothing changes.
        if (msg.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.ConfigBlock.SIZE) {
            Logger.error(TAG, "包体长度出现问题");
            return;
        }
        StructCodec.ConfigBlock micPacket = new StructCodec.ConfigBlock();
        try {
            MicUserInfo userInfo = new MicUserInfo();
            micPacket.fromBytes(msg.data, StructCodec.HeaderPacket.SIZE);
            Logger.debug("连麦包来自====>" + micPacket.third);
            Logger.debug("连麦包发给====>" + micPacket.second);
            // 非当前房间连麦包 or 已下播
            if (micPacket.second != RoomConfig.peerid || !RoomConfig.isLive) {
                Logger.info(TAG,"不再当前房间，并且不是主播");
                return;
            }
            String userHead = GeneralUtils.bytesToTrimmedString(micPacket.descBytes);
            Logger.error("用户头像======>"+userHead);
            String userName = GeneralUtils.bytesToTrimmedString(micPacket.nameBytes);
            userName = new String(Base64.decode(userName, Base64.NO_WRAP));
            userName = GeneralUtils.trimAtNul(userName);
            userInfo.userId = String.valueOf(micPacket.third);
            userInfo.consumptionLevel = micPacket.seventh;
            userInfo.userLevel = micPacket.sixth;
            userInfo.userName = userName;
            userInfo.userHead = userHead;
            // indexOf uses MicUserInfo.equals. A known user is replaced with a fresh stayTime,
            // which restarts their three-minute limit. A new user is appended, CountedEvent
            // 34669185 is posted and the sweep is started when not already scheduled.
            int index = micUserList.indexOf(userInfo);
            userInfo.stayTime = System.currentTimeMillis();
            if (index != -1) {
                micUserList.set(index, userInfo);
            } else {
                micUserList.add(userInfo);
                EventBus.getDefault().post(new CountedEvent(34669185));
                startMicTimeoutCheck();
            }

        }catch (Exception e) {
            Logger.error("解包异常"+e.getMessage());
        }
    }

    /**
     * Handles 102663. Lengths outside 1..100000 or beyond the buffer are dropped. kind 1 carries
     * JSON for a float message. Every other kind is a result code passed to handleTrumpetResult,
     * with key as the user id and isBigTrumpet false.
     */
    private void handleSpeakerMessage(PacketBuffer recv) {
        StructCodec.ShortHeaderPacket recvPacket = new StructCodec.ShortHeaderPacket();	//帧头信息
        recvPacket.fromBytes(recv.data, StructCodec.HeaderPacket.SIZE, StructCodec.ShortHeaderPacket.SIZE);
        byte type;
        if (recvPacket.value > 100000 || recvPacket.value <= 0) {
            return;
        }
        if (!payloadFits(recv, StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE, recvPacket.value)) {
            return;
        }
        byte[] b = new byte[recvPacket.value + 1];
        System.arraycopy(recv.data, StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE, b, 0, recvPacket.value);
        type = recvPacket.kind;
        String key = new String(recvPacket.key);
        Logger.info(TAG, "***小喇叭类型：：" + type);
        // CF and LJ must be decimal strings, or Integer.valueOf throws. An empty or undecodable Fr
        // gives an empty name with isRead true. PW, when present, replaces Fa as the head.
        if (type == 1) {
            JSONObject jsonObj = null;
            String jsonStr = new String(b, StandardCharsets.UTF_8);
            try {
                jsonObj = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.info(TAG, "***小喇叭类型json " + jsonObj);
            happy.socket.ChatMessage msg = new happy.socket.ChatMessage();
            if (TextUtils.isEmpty(jsonObj.optString("Fr"))) {
                msg.fromName = "";
                msg.isRead = true;
            } else {
                try {
                    msg.fromName = new String(Base64.decode(jsonObj.optString("Fr"), Base64.NO_WRAP));
                    msg.isRead = false;
                } catch (Exception e) {
                    msg.fromName = "";
                    msg.isRead = true;
                }
            }
            msg.fromIdx = Integer.valueOf(jsonObj.optString("CF"));
            // The float is posted only when Mo is "1", with LH as fontSize; other kind-1 messages
            // are parsed but not shown.
            if (jsonObj.has("PW")) {	//background
                msg.fromHead = jsonObj.optString("PW");
            } else {
                msg.fromHead = jsonObj.optString("Fa");
            }
            msg.linkKey = jsonObj.optString("Rd");
            msg.hornType = jsonObj.optInt("GameID");
            msg.link = jsonObj.optString("URL");
            msg.content = new String(Base64.decode(jsonObj.optString("Tx"), Base64.NO_WRAP));
            msg.fontWeight = Integer.valueOf(jsonObj.optString("LJ"));
            msg.fontName = new String(Base64.decode(jsonObj.optString("NH"), Base64.NO_WRAP));
            msg.colorIndex = jsonObj.optInt("TxColor");
            if (jsonObj.optString("Mo") != null && jsonObj.optString("Mo").equals("1")) {
                if (jsonObj.optString("LH") != null) {
                    msg.fontSize = jsonObj.optInt("LH");
                    postFloatGeneric(msg);
                }
            }
        } else {
            handleTrumpetResult(key, type, false);
        }
    }

    /**
     * 处理礼物类小喇叭消息
     */
    private void handleGiftSpeakerMessage(PacketBuffer recv) {
        // Handles 168198. Any packet of at least HeaderPacket.SIZE + ShortHeaderPacket.SIZE bytes
        // is read, with no 100000 cap. kind 1 JSON gives the name, sender id, text and color for a
        // float, and unparsable JSON returns quietly. Other kinds are reported through
        // handleTrumpetResult as the large trumpet.
        if (recv.getCapacity() < StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE) {
            return;
        }
        StructCodec.ShortHeaderPacket recvPacket = new StructCodec.ShortHeaderPacket();
        recvPacket.fromBytes(recv.data, StructCodec.HeaderPacket.SIZE, StructCodec.ShortHeaderPacket.SIZE);
        String key = new String(recvPacket.key);
        byte type = recvPacket.kind;
        if (type == 1) {
            int length = recvPacket.value;
            if (!payloadFits(recv, StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE, length)) {
                return;
            }
            byte[] b = new byte[length + 1];
            System.arraycopy(recv.data, StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE, b, 0, length);
            String jsonStr = new String(b, StandardCharsets.UTF_8);
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObj == null) {
                return;
            }
            ChatMessage msg = new ChatMessage();
            msg.fromName = new String(Base64.decode(jsonObj.optString("Fr"), Base64.NO_WRAP));
            msg.fromIdx = Integer.valueOf(jsonObj.optString("CF"));
            msg.content = new String(Base64.decode(jsonObj.optString("Tx"), Base64.NO_WRAP));
            msg.colorIndex = jsonObj.optInt("TxColor");
            postFloatGeneric(msg);
        } else {
            handleTrumpetResult(key, type, true);
        }
    }

    /**
     * The same as handleResponseWithError with no error callback, so a failure without error text
     * does nothing.
     */
    private void handleResponse(JSONObject jsonObj, final Runnable onSuccess) {
        handleResponseWithError(jsonObj, onSuccess, null);
    }

    /**
     * nRet defaults to 1 when absent. Below 1, the error text is shown if present, otherwise
     * onError runs when given; 1 and above run onSuccess. For example, {"nRet":0} with no error
     * and a null onError does nothing.
     */
    private void handleResponseWithError(JSONObject jsonObj, final Runnable onSuccess, final Runnable onError) {
        int nRet = jsonObj.has("nRet") ? jsonObj.optInt("nRet") : 1;
        if (nRet < 1) {
            String errorStr = jsonObj.optString("error");
            if (EmptyUtil.isNotEmpty(errorStr)) {
                postMessageEvent(errorStr);
            } else if (onError != null) {
                onError.run();
            }
        } else {
            onSuccess.run();
        }
    }

    /**
     * Handles 16879879. Only a packet of exactly HeaderPacket.SIZE + LargeFrame.SIZE bytes is
     * read. height selects the type: only 13 acts, setting the room voice state from checksum.
     * Types 1, 2, 4, 6, 7 and 8 are logged, and the rest are ignored.
     */
    private void handleNotifyCode(PacketBuffer recv) {
        if (recv.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.LargeFrame.SIZE) {
            return;
        }
        StructCodec.LargeFrame frame = new StructCodec.LargeFrame();
        int type;
        frame.fromBytes(recv.data, StructCodec.HeaderPacket.SIZE, StructCodec.LargeFrame.SIZE);
        type = frame.height;
        switch (type) {
            case 1:
            case 2:
                Logger.info(TAG, "弹窗");
                break;
            case 4:
                Logger.info(TAG, "浮窗");
                break;
            case 6:
            case 7:
                Logger.info(TAG, "刷新个人信息");
                break;
            case 13:
                roomInfo.m_RoomVoice.setState(frame.checksum);
                break;
            case 8:
                Logger.info(TAG, "小喇叭发来的系统广播");
                break;
        }


    }

    /**
     * 处理发红包返回
     */
    private void handleSendRedPacketResponse(PacketBuffer msg) {

        // Handles 34669200, the reply to buildSendRedPacket. Only a packet of the same size whose
        // sender is the local user is read. ret 1 is silent. 0, -1, -2 and -3 pick their failure
        // strings. Any other value posts code 0.
        if (msg.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.RedBagInfoPlain.SIZE) {
            return;
        }

        StructCodec.RedBagInfoPlain info = new StructCodec.RedBagInfoPlain();
        try {
            info.fromBytes(msg.data, StructCodec.HeaderPacket.SIZE);
            if (info.sendUserIdx != selfInfo.getIntID()) {
                return;
            }
            Logger.info(TAG, "发送红包nret: " + info.ret);
            if (info.ret == 1) {
                return;
            }
            int strId = 0;
            switch (info.ret) {
                case 0:
                    strId = R.string.send_red_fail1;
                    break;
                case -1:
                    strId = R.string.send_red_fail2;
                    break;
                case -2:
                    strId = R.string.send_red_fail3;
                    break;
                case -3:
                    strId = R.string.red_send_fail4;
                    break;
            }
            // strId stays 0 for unlisted results, and postCodeEvent sends 0 as the value.
            postCodeEvent(strId);
        } catch (Exception e) {
            Logger.error("返回包解包错误===>" + e.getMessage());
        }
    }

    /**
     * Handles 34669175. JsonDialogInfo parses the UTF-8 text. type 1 posts dialog event 1331, with
     * onOk parsed as an int. Any other type posts a URL chat line.
     */
    private void handleUrlMessage(PacketBuffer recv) {
        StructCodec.IntArrayPacket recvPacket = new StructCodec.IntArrayPacket();	//帧头信息
        recvPacket.parseBytes(recv.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);

        if (!payloadFits(recv, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, recvPacket.extra)) {
            return;
        }
        byte[] b = new byte[recvPacket.extra + 1];
        System.arraycopy(recv.data, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, b, 0, recvPacket.extra);
        String msg = new String(b, StandardCharsets.UTF_8);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        StructCodec.JsonDialogInfo info = new StructCodec.JsonDialogInfo(msg);
        if (!TextUtils.isEmpty(info.url)) {
            info.url = info.url.trim();
            // roomid is appended with "&" when the url already has a query, else with "?". For
            // example, "page?a=1" becomes "page?a=1&roomid=123" and "page" becomes
            // "page?roomid=123".
            if (info.url.contains("?")) {
                info.url = info.url + "&";
            } else {
                info.url = info.url + "?";
            }
            info.url += "roomid=" + RoomConfig.roomID;
        }
        if (info.type == 1) {
            EventBus.getDefault().post(new IntValueEvent(1331, Integer.valueOf(info.onOk), info.content, info.btnText, info.url));
        } else {
            postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_URL)
                    .setContent(info.content).setUrl(info.url).build());
        }
    }

    /**
     * Stricter than fitsInPacket: the range must lie inside both the buffer's capacity and its
     * data array. The test uses subtractions, so large lengths cannot overflow.
     */
    private static boolean payloadFits(PacketBuffer recv, int offset, int length) {
        return recv.data != null && length >= 0
                && offset <= recv.getCapacity() && length <= recv.getCapacity() - offset
                && offset <= recv.data.length && length <= recv.data.length - offset;
    }

    private byte[] buildRedPacketRequest(String json) {
        Logger.error(TAG, "发送红包的 json" + json);
        return encryptPacket(createHeader(34669320),
                new StructCodec.IntArrayPacket(), json);
    }

    /**
     * Acts only while the mic check is scheduled. It cancels and drops both the mic check task and
     * the timer, then clears the flag so a second call does nothing.
     */
    private synchronized void clearState() {
        // Synchronized like startMicTimeoutCheck, so clearing cannot interleave with scheduling.
        // The sweep task calls this itself when it finds the mic list empty.
        if (micCheckScheduled) {
            if (micCheckTask != null) {
                micCheckTask.cancel();
                micCheckTask = null;
            }
            if (micCheckTimer != null) {
                micCheckTimer.cancel();
                micCheckTimer = null;
            }
            micCheckScheduled = false;
        }
    }

    /**
     * Handles 86278. Only a packet of exactly HeaderPacket.SIZE + BigBlobMessage.SIZE bytes is
     * read. The content must parse and match //TempLog. A found section's Tx is Base64 text
     * decoded as GB2312, and an empty Tx returns. With no section, the sysinfo line is still
     * posted, carrying null content.
     */
    private void handleTempNotice(PacketBuffer recv) {

        if (recv.getCapacity() != StructCodec.HeaderPacket.SIZE
                + StructCodec.BigBlobMessage.SIZE) {
            return;
        }

        int sequenceId;
        String broadCastContent = null;

        StructCodec.BigBlobMessage msg = new StructCodec.BigBlobMessage();
        msg.fromBytes(recv.data, StructCodec.HeaderPacket.SIZE,
                StructCodec.BigBlobMessage.SIZE);
        sequenceId = msg.sequence;
        Logger.info(TAG, "szContent:" + msg.content);

        ParamMap paramMap = new ParamMap();
        if (!paramMap.parse(msg.content)) {
            return;
        }
        if (!paramMap.matchesPrefix("//TempLog")) {
            return;
        }
        try {
            // 没有找到节点时仍以空内容继续下发
            if (paramMap.findSection(false) != null) {
                broadCastContent = paramMap.getValue("Tx");
                if (TextUtils.isEmpty(broadCastContent)) {
                    return;
                }
                try {
                    byte[] txBuff = Base64Codec.decode(broadCastContent);
                    broadCastContent = new String(txBuff, "gb2312");
                    Logger.info(TAG, "临时公告内容:" + broadCastContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "解析临时公告XML异常");
        }

        // payload.type takes the message's sequence but only payload.content reaches the chat
        // line.
        SocketPayload payload = new SocketPayload();
        payload.type = sequenceId;
        payload.content = broadCastContent;

        postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING)
                .setContent(R.string.sysinfo_tip, payload.content)
                .setGift(false)
                .build());
    }

    /**
     * Handles 34669414. When the IntPairBlob's second field is the current peer, IntValueEvent
     * 1306 with that id and the anchor-leave string are posted; other rooms post nothing.
     */
    private void handleAnchorLeave(PacketBuffer msg) {
        StructCodec.IntPairBlob data = new StructCodec.IntPairBlob();
        data.fromBytes(msg.data, StructCodec.HeaderPacket.SIZE,
                StructCodec.IntPairBlob.SIZE);
        if (data.second != RoomConfig.peerid) {
            return;
        }
        EventBus.getDefault().post(new IntValueEvent(1306, 0,
                data.second));
        postCodeEvent(R.string.string_anchor_leave);
    }

    /**
     * 处理中奖信息广播
     */
    private void handleLuckyBroadcast(PacketBuffer pb) {
        // Handles 1057367. The trimmed UTF-8 JSON becomes a LuckyBean, posted as ObjectTypedEvent
        // 1139 when its anchor belongs to this room or the sender is the stored user index.
        StructCodec.IntArrayPacket packet = new StructCodec.IntArrayPacket();
        packet.parseBytes(pb.data, StructCodec.HeaderPacket.SIZE,
                StructCodec.IntArrayPacket.SIZE);
        int offset = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE;
        String json;
        if (packet.extra <= 100000 && packet.extra > 0 && packet.extra <= pb.data.length - offset) {
            byte[] temp = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, temp, 0, packet.extra);
            try {
                json = new String(temp, StandardCharsets.UTF_8).trim();
                Logger.info(TAG, "中奖json--" + json);
                Gson gson = new Gson();
                LuckyBean luckyBean = gson.fromJson(json, LuckyBean.class);
                Logger.info(TAG, "中奖luckyBean--" + luckyBean);
                // isAnchorUser also accepts zIdx 0, so broadcasts with no anchor set are shown in
                // every room.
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
        // Builds command 1651746. The text is Base64-encoded into ExtendedPacket.data, and length
        // is sent in fourth exactly as the caller passes it, not recomputed from the encoded text.
        byte[] tempData = Base64.encode(data.getBytes(), Base64.NO_WRAP);
        final int packetLength = StructCodec.HeaderPacket.SIZE + StructCodec.ExtendedPacket.SIZE;
        byte[] downData = new byte[packetLength];

        final StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 1651746;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        // messageLength holds the whole packet length, header included, as in the other builders.
        header.messageLength = packetLength;

        StructCodec.ExtendedPacket body = new StructCodec.ExtendedPacket();
        body.first = sendClientID;
        body.second = recvClientID;
        body.third = m_nPicID;
        body.data = tempData;
        body.fourth = length;

        // 将header放到downData中
        System.arraycopy(header.toBytes(), 0, downData, 0, StructCodec.HeaderPacket.SIZE);

        System.arraycopy(body.toBytes(), 0, downData, StructCodec.HeaderPacket.SIZE, StructCodec.ExtendedPacket.SIZE);
        return downData;
    }
    /**
     * 依次拼接包头、包体和字符串数据
     */
    private byte[] encryptPacket(StructCodec.HeaderPacket header, StructCodec.IntArrayPacket body, String packetBody) {
        // Writes header, body and payload in that order, with no change to the bytes. The payload
        // uses the platform default charset. extra and messageLength are overwritten from the byte
        // count, so values set earlier by callers are replaced.
        byte[] tempData = packetBody.getBytes();
        body.extra = tempData.length;
        // The total size covers header, body and payload. For example, a 10-byte string gives
        // HeaderPacket.SIZE + IntArrayPacket.SIZE + 10, and the same total is written into
        // messageLength.
        final int packetLength = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE + body.extra;
        byte[] downData = new byte[packetLength];
        header.messageLength = packetLength;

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
        // Handles 34669346. nFanGroupLevel is written into RoomConfig.fansGroupInfo first, so that
        // object must already exist. For the local user, a positive nRet sets fans level 1, cash
        // comes from owncash, and "you" plus the error text is posted. For others, only a
        // successful join to this anchor posts their decoded name plus the text.
        StructCodec.IntArrayPacket packetIntArray = decodeResponse(pb);
        try {
            JSONObject json = new JSONObject(packetIntArray.label);
            Logger.info(TAG, "json: " + json);
            Gson gson = new Gson();
            FansGroupAddInfo fansGroupAddInfo = gson.fromJson(json.toString(), FansGroupAddInfo.class);
            // This update runs before the user check, so any user joining any anchor's group
            // changes the stored group level.
            RoomConfig.fansGroupInfo.nFanGroupLevel = fansGroupAddInfo.nFansGroupLevel;
            if (fansGroupAddInfo.useridx == UserPrefs.getIndexInt()) {
                if (fansGroupAddInfo.nRet > 0) {
                    FansGroupInfo fansGroupInfo = RoomConfig.fansGroupInfo;
                    fansGroupInfo.nRet = 1;
                    fansGroupInfo.nFansLevel = 1;
                }
                selfInfo.m_nUserCash = fansGroupAddInfo.owncash;
                postChatContent(new ChatContentReceived()
                        .setContent(AppStatus.instance.getString(R.string.you) + fansGroupAddInfo.error)
                        .setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).setContentType(2).setEventType(0).build());
            } else if (fansGroupAddInfo.nRet > 0 && fansGroupAddInfo.zbidx == RoomConfig.peerid) {
                fansGroupAddInfo.username = new String(Base64.decode(fansGroupAddInfo.username, Base64.NO_WRAP));
                postChatContent(new ChatContentReceived()
                        .setContent(fansGroupAddInfo.username + fansGroupAddInfo.error)
                        .setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).setContentType(2).setEventType(0).build());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理喊话结果
     */
    private void handleTrumpetResult(String userid, int sRet, boolean isBigTrumpet) {
        // sRet 2 is only logged. 3 and 4 post their failure text only to the user whose id matches
        // userid. 5 posts the closed text to everyone. Other values do nothing. isBigTrumpet picks
        // the trumpet name inserted into the text.
        String trumpetName = AppStatus.instance.getString(isBigTrumpet ? R.string.string_large_trumpet : R.string.string_small_trumpet);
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
        // Handles 576. The IntHolder gives the XML length, and the first //UI node becomes the
        // user. A user of this room is added to roomInfo under lock, and a failed add returns
        // before any notice. TypedEvent 1127 follows for users of this room.
        StructCodec.HeaderPacket response = new StructCodec.HeaderPacket();
        response.fromBytes(pb.data);
        StructCodec.IntHolder holder = new StructCodec.IntHolder();
        holder.fromBytes(pb.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntHolder.SIZE);
        if (holder.value < 0
                || holder.value > pb.data.length - StructCodec.HeaderPacket.SIZE - StructCodec.IntHolder.SIZE) {
            return;
        }
        byte[] temp = new byte[holder.value + 1];
        System.arraycopy(pb.data, StructCodec.HeaderPacket.SIZE
                + StructCodec.IntHolder.SIZE, temp, 0, holder.value);

        ParamMap xml = new ParamMap();
        if (!xml.parse(temp)) {
            return;
        }

        if (!xml.selectNodeToList("//UI")) {
            Logger.warn(TAG, "SelectNodeToList(//UI) Failed");
            return;
        }
        try {
            if (xml.getNode(false) != null) {
                UserInfo userInfo = GeneralUtils.parseUserInfo(xml);
                if (EmptyUtil.isEmpty(userInfo)) {
                    return;
                }

                Logger.info(TAG, "用户进入房间 userInfo: " + userInfo);

                synchronized (lock) {
                    if (isAnchorUser(userInfo.belongAnchor)) {
                        if (!roomInfo.AddRoomUser(userInfo)) {
                            Logger.info(TAG, "addRoomUser()用户列表添加用户出错");
                            return;
                        }
                    }
                }

                Logger.info(TAG, "用户进入房间 userInfo.getHostidx(): " + userInfo.getHostidx());
                // The enter line and SVGA effect appear only when the user's host index is the
                // current peer. The line shows a cloned copy of the user, and levels 11 and up use
                // event type 0.
                if (userInfo.getHostidx() > 0 && userInfo.getHostidx() == RoomConfig.peerid) {
                    UserInfo tempUserInfo = userInfo.clone();
                    String nickname = tempUserInfo.m_sName;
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
        // Handles the 34669352 reply text. ret -1 to -4 pick specific strings. Any other value,
        // including a missing ret read as 0, picks send_fail1. Empty text posts nothing.
        if (EmptyUtil.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int ret = jsonObject.optInt(
                        "ret");
                switch (ret) {
                    case -1:
                        postCodeEvent(R.string.no_money);
                        break;
                    case -2:
                        postCodeEvent(R.string.send_close);
                        break;
                    case -3:
                        postCodeEvent(R.string.no_permissions);
                        break;
                    case -4:
                        postCodeEvent(R.string.send_fail_other);
                        break;
                    default:
                        postCodeEvent(R.string.send_fail1);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts an outgoing event for command 38797826 with code 1 and JSON holding the anchor id, the
     * user index, and enter and chat types of 17. buildPacketForEvent turns it into a
     * buildJsonPacket call.
     */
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

    /**
     * Handles 34669313. values[0] is the result code, and each listed code maps to a fixed
     * message. -2 also posts ActionEvent 8195. Unlisted codes give the generic failure.
     */
    private void handleGuardBuyResult(PacketBuffer pb) {
        StructCodec.IntArrayPacket packetIntArray = decodeResponse(pb);
        int code = packetIntArray.values[0];
        String message;
        switch (code) {
            case -1:
                message = "没有对应的守护等级";
                break;
            case -2:
                message = "币不足";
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

    /**
     * Handles 34669348. RoomConfig.fansGroupInfo is replaced with the parsed object, which
     * handleFansGroupAdd and buildChatMessage read later. Its fans level is copied to selfInfo,
     * and ParamsEvent 12289 is posted when nRet is -2.
     */
    private void handleFansGroupInfo(PacketBuffer pb) {
        StructCodec.IntArrayPacket packetIntArray = decodeResponse(pb);
        try {
            JSONObject json = new JSONObject(packetIntArray.label);
            Logger.info(TAG, "json: " + json);
            Gson gson = new Gson();
            FansGroupInfo fansGroupInfo = gson.fromJson(json.toString(), FansGroupInfo.class);

            RoomConfig.fansGroupInfo = fansGroupInfo;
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

    /**
     * Handles 34669314. For a purchase toward this anchor, an existing guard's level is updated or
     * a new guard appended. ActionEvent 8193 is posted for every purchase, including ones in other
     * rooms.
     */
    private void handleGuardBuySuccess(PacketBuffer pb) {
        StructCodec.IntArrayPacket packetIntArray = decodeResponse(pb);
        Logger.error(TAG, "守护购买成功" + packetIntArray.values[0] + "nRet " + packetIntArray.label + " json ");
        Gson gson = new Gson();
        GuardSuccessInfo guardSuccessInfo = gson.fromJson(packetIntArray.label, GuardSuccessInfo.class);

        if (guardSuccessInfo.nTidx == RoomConfig.peerid) {
            boolean isUpdateUserGuardInfo = updateGuardLevel(guardSuccessInfo);
            if (!isUpdateUserGuardInfo) {
                GuardBeanSocket guardBeanSocket = new GuardBeanSocket();
                guardBeanSocket.nGuardType = guardSuccessInfo.shLevel;
                guardBeanSocket.nIdx = guardSuccessInfo.nFidx;
                roomInfo.guardList.add(guardBeanSocket);
            }
        }
        EventBus.getDefault().post(new ActionEvent(8193, guardSuccessInfo));
    }

    /**
     * Handles 571540071. Only a follow of the current anchor is shown, and only when the follower
     * is in roomInfo's user map and is not the local user. It appears as an attention line while
     * RoomConfig.isLive; otherwise ParamsEvent 12290 carries the room user.
     */
    private void handleAttentionMessage(PacketBuffer pb) {
        StructCodec.IntArrayPacket packet = new StructCodec.IntArrayPacket();
        packet.parseBytes(pb.data, StructCodec.HeaderPacket.SIZE,
                StructCodec.IntArrayPacket.SIZE);
        int offset = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE;
        String json;
        if (packet.extra <= 100000 && packet.extra > 0 && packet.extra <= pb.data.length - offset) {
            byte[] temp = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, temp, 0, packet.extra);
            json = new String(temp, StandardCharsets.UTF_8).trim();
            Logger.info(TAG, "收到关注 = " + json);
            Gson gson = new Gson();
            SocketAttentionData socketAttentionData = gson.fromJson(json,
                    SocketAttentionData.class);
            if (socketAttentionData.getTUserIdx() == RoomConfig.peerid) {
                // The map is checked with the raw nFUserIdx field, while the chat line uses the
                // getter values.
                if (roomInfo.m_mapUserList.containsKey(socketAttentionData.nFUserIdx)) {
                    if (socketAttentionData.getFUserIdx() != selfInfo.getIntID()) {
                        if (RoomConfig.isLive) {
                            postChatContent(
                                    new ChatContentReceived()
                                            .setActionType(ChatContentReceived.ACTION_TYPE_ATTENTION)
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

    /**
     * Parses the 38797826 reply and reads code without acting on it. Text that is not JSON becomes
     * a RuntimeException, which leaves dispatchEvent.
     */
    private void checkResponseCode(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.optInt("code");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Handles 4665, the counterpart of buildChatMessage. Lengths outside 1..100000 or beyond the
     * buffer are dropped. Refusal kinds post a notice and stop. Otherwise the short JSON keys are
     * decoded onto a ChatMessage; CF and CT must be decimal strings. Routing then depends on kind
     * and on whether the local user is involved.
     */
    private void handleChatMessage(PacketBuffer pb) {
        StructCodec.ShortHeaderPacket packet = new StructCodec.ShortHeaderPacket();
        packet.fromBytes(pb.data, StructCodec.HeaderPacket.SIZE, StructCodec.ShortHeaderPacket.SIZE);
        int offset = StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE;
        String json;
        if (packet.value <= 100000 && packet.value > 0 && packet.value <= pb.data.length - offset) {
            byte[] temp = new byte[packet.value + 1];
            System.arraycopy(pb.data, offset, temp, 0, packet.value);
            String label = new String(packet.tag).trim();
            // kind 20 is the visitor limit and kind 10 is a mute. kind 1 with tag "1" means public
            // chat is off. Each posts its notice and returns.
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
        // Integer.valueOf throws on an empty or non-numeric CF or CT, and the exception leaves
        // this handler.
        chatMsg.colorFromUser = Integer.valueOf(obj.optString("CF"));

        chatMsg.colorToUser = Integer.valueOf(obj.optString("CT"));
        chatMsg.messageType = obj.optInt("TxColor");
        chatMsg.toUserName = new String(Base64.decode(
                obj.optString("To"), Base64.NO_WRAP));
        Logger.info(TAG, "聊天昵称1： "+obj.optString("To"));
        Logger.info(TAG, "聊天昵称2： "+chatMsg.toUserName);
        // For messages addressed to the local user, the receiver name becomes "you", except for
        // private (kind 1) ones.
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
            // A private message is kept only when the local user is its sender or receiver.
            if (chatMsg.colorFromUser != selfInfo.getIntID()
                    && chatMsg.colorToUser != selfInfo.getIntID()) {
                return;
            }
        }
        // key holds the target id text. Messages to or from the local user go to onPrivateMessage
        // (kind 1) or dispatchChatMessage. Others post notices for kind 4 and 5, or are shown when
        // belongAnchor belongs to this room.
        String targetId = new String(packet.key).trim();
        if (packet.kind == 1
                || targetId.equals(selfInfo.GetID())
                || String.valueOf(chatMsg.colorFromUser).equals(
                selfInfo.GetID())) {
            Logger.verbose(TAG, "私聊或悄悄话nType,UserID=="
                    + packet.kind + "; "
                    + targetId);
            if (packet.kind == 1) {
                onPrivateMessage(chatMsg);
            } else {
                dispatchChatMessage(chatMsg);
            }
        } else {
            // kind 4 and kind 5 replies post the rate and private-chat notices instead of showing
            // a message.
            if (packet.kind == 4) {
                postCodeEvent(R.string.string_chat_too_fast);
            } else if (packet.kind == 5) {
                postCodeEvent(R.string.string_chat_sheild_prive_chat);
            } else if (isAnchorUser(chatMsg.bubbleType)) {
                dispatchChatMessage(chatMsg);
            }
        }
    }

    /**
     * Builds command 168198 with the same short-key JSON as buildChatMessage plus font fields, and
     * kind is always 1. The key is the target id text when under 20 chars.
     */
    private byte[] buildChatPacket(ChatMessage chatMessage, String chatContent) {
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
            // Mo "1" with LH, LJ and NH carries the float flag, font size, weight and Base64 font
            // name, the fields handleSpeakerMessage reads.
            jsonObject.put("Mo", "1");
            jsonObject.put("LH", String.valueOf(chatMessage.fontSize));
            jsonObject.put("LJ", String.valueOf(chatMessage.fontWeight));
            jsonObject.put("NH", Base64.encodeToString(
                    chatMessage.fontName.getBytes(), Base64.NO_WRAP));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String packetBody = jsonObject.toString();
        Calendar calendar = Calendar.getInstance();
        byte[] bodyBytes = packetBody.getBytes(StandardCharsets.UTF_8);
        int bodyLength = bodyBytes.length;
        final int packetLength = StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE + bodyLength;
        byte[] downData = new byte[packetLength];
        final StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 168198;
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.messageLength = packetLength;

        StructCodec.ShortHeaderPacket body = new StructCodec.ShortHeaderPacket();
        body.kind = 1;
        body.value = bodyBytes.length;

        String toUserIdText = String.valueOf(chatMessage.colorToUser);
        if (toUserIdText.length() < 20) {
            body.key = toUserIdText.getBytes();
        }
        // 将header放到downData中
        System.arraycopy(header.toBytes(), 0, downData, 0,
                StructCodec.HeaderPacket.SIZE);

        System.arraycopy(body.toBytes(), 0, downData,
                StructCodec.HeaderPacket.SIZE, StructCodec.ShortHeaderPacket.SIZE);

        System.arraycopy(packetBody.getBytes(
                StandardCharsets.UTF_8), 0,
                downData, StructCodec.HeaderPacket.SIZE
                        + StructCodec.ShortHeaderPacket.SIZE, bodyLength);
        return downData;

    }

    /**
     * Event 536872485 builds command 1573 when enable is true and 1574 otherwise, with the user id
     * as UTF-8 text in key. In the isLantaRen branch the same choice picks 983094 or 983095.
     */
    private byte[] buildSwitchPacket(int value, boolean enable) {
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildKickPacket(enable ? 983094 : 983095, value);
        }
        int packetLength = StructCodec.HeaderPacket.SIZE + StructCodec.HeaderKeyPacket.SIZE;
        final byte[] downData = new byte[packetLength];

        final StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = enable ? 1573 : 1574;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        header.messageLength = packetLength;

        StructCodec.HeaderKeyPacket body = new StructCodec.HeaderKeyPacket();
        body.key = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
        // 将header放到downData中
        System.arraycopy(header.toBytes(), 0, downData, 0,
                StructCodec.HeaderPacket.SIZE);

        System.arraycopy(body.toBytes(), 0, downData,
                StructCodec.HeaderPacket.SIZE, StructCodec.HeaderKeyPacket.SIZE);
        return downData;
    }

    /**
     * Handles 34669332. ListEvent 12294 carries the expired packet's index; a missing or
     * non-positive index posts nothing.
     */
    private void handleRedPacketRemove(PacketBuffer buffer) {
        IntArrayPacket response = decodeResponse(buffer);

        Logger.error(TAG, "红包 收到红包移除" + response.label);
        try {
            JSONObject json = new JSONObject(response.label);
            int index = json.optInt("index");
            if (index > 0) {
                EventBus.getDefault().post(new ListEvent(12294, index));
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Handles 34669168. TypedEvent 1298 is posted with the LongPair's second value and -1 in the
     * other two slots; onLoveValueUpdate posts the same event type with -1 in the first slot.
     */
    private void handleRedPacketReceive(PacketBuffer buffer) {
        LongPair pair = new LongPair();
        pair.fromBytes(buffer.data, HeaderPacket.SIZE);
        EventBus.getDefault().post(new TypedEvent(1298, pair.second, -1l, -1l));
    }

    /**
     * Handles 38797825, skipped entirely when AppStatus.V2 is set. The entry appears as a
     * game-entrance line, and type "1" also posts a game float.
     */
    private void handleGameHall(String label) {
        if (AppStatus.V2) {
            return;
        }

        if (EmptyUtil.isNotEmpty(label)) {
            try {
                Logger.info(TAG, "游戏大厅公聊入口 " + label);

                GameMsg gameMsg = new Gson().fromJson(label, GameMsg.class);

                // 需要判断地区
                String localArea = AppStatus.getUserInfo().userInArea;
                String gameArea = gameMsg.showarea;
                Logger.error("游戏地区", "userInArea " + localArea + " gameArea " + gameArea);
                // showarea is a comma list. When both areas are set, the entry shows only if the
                // user's area is listed; for example, "b" with "a,b" shows and with "a,c" does
                // not. A missing area on either side shows it.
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

                ChatContentReceived contentReceived = new ChatContentReceived().setContent(gameMsg).setActionType(ChatContentReceived.ACTION_TYPE_GAME_ENTRANCE).build();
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

    /**
     * Posts IntValueEvent 1633, the event used by the -1 result paths of the gift, cash and
     * red-packet handlers.
     */
    private void postRefreshEvent() {
        EventBus.getDefault().post(new IntValueEvent(1633));
    }

    /**
     * Handles 34669207. Every byte after the header and the LargeSessionInfo is zlib data. An
     * empty inflate result is dropped. Otherwise a GiftItemEntity built from the session and the
     * inflated bytes is posted as ObjectTypedEvent 34669207.
     */
    private void handleGiftItem2(PacketBuffer buffer) {
        LargeSessionInfo sessionInfo = new LargeSessionInfo();
        sessionInfo.fromBytes(buffer.data, HeaderPacket.SIZE);
        byte[] body = buffer.data;
        byte[] bytes = new byte[body.length - HeaderPacket.SIZE - LargeSessionInfo.SIZE];
        System.arraycopy(body, HeaderPacket.SIZE + LargeSessionInfo.SIZE, bytes, 0, bytes.length);

        byte[] inflated = ZlibUtils.inflate(bytes);

        if (EmptyUtil.isEmpty(inflated)) {
            return;
        }

        GiftItemEntity item = new GiftItemEntity(sessionInfo, inflated);
        if (sessionInfo.version != AppStatus.B && sessionInfo.count != AppStatus.B) {
            boolean isLive = RoomConfig.isLive;
        }

        EventBus.getDefault().post(new ObjectTypedEvent(34669207, item));
    }

    /**
     * Handles 18977619. The four LongQuad values are copied in order into a SpareBean, which is
     * posted as TypedEvent 1274.
     */
    private void handleSpareData(PacketBuffer buffer) {
        LongQuad longQuad = new LongQuad();
        longQuad.fromBytes(buffer.data, HeaderPacket.SIZE);

        SpareBean spareBean = new SpareBean();
        spareBean.setData1(longQuad.first);
        spareBean.setData2(longQuad.second);
        spareBean.setData3(longQuad.third);
        spareBean.setData4(longQuad.fourth);
        EventBus.getDefault().post(new TypedEvent(1274, spareBean));
    }

    /**
     * Handles 34669172. The decoded label is parsed and logged; nothing else changes.
     */
    private void handleJsonMessage(PacketBuffer buffer) {
        IntArrayPacket response = decodeResponse(buffer);
        try {
            JSONObject jsonObject = new JSONObject(response.label);
            Logger.info(TAG, "json: " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到守护列表
     */
    private void handleGuardList(PacketBuffer buffer) {
        // Handles 34669315. When the packet has bytes beyond the IntArrayPacket, the
        // length-checked JSON replaces roomInfo.guardList. A packet of only header and body clears
        // the list. ActionEvent 8194 is posted either way, except when the length check returns
        // early.
        IntArrayPacket packet = new IntArrayPacket();
        int capacity = buffer.capacity;
        if (capacity > HeaderPacket.SIZE + IntArrayPacket.SIZE) {
            packet.parseBytes(buffer.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);

            int length = packet.extra;
            if (length < 0 || length > buffer.data.length - HeaderPacket.SIZE - IntArrayPacket.SIZE) {
                return;
            }
            byte[] bytes = new byte[length + 1];
            System.arraycopy(buffer.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, bytes, 0, length);
            String json = GeneralUtils.trimAtNul(new String(bytes, StandardCharsets.UTF_8));
            Logger.info(TAG, "守护json" + json);

            Gson gson = new Gson();
            Type type = new TypeToken<List<GuardBeanSocket>>() {}.getType();
            roomInfo.guardList = gson.fromJson(json, type);
        } else {
            roomInfo.guardList.clear();
        }

        // 更新守护列表
        EventBus.getDefault().post(new ActionEvent(8194));
    }

    /**
     * 礼物包裹发送结果handler
     */
    private void handleGiftPackageSend(PacketBuffer buffer) {
        // Handles -1861119406, the reply to buildBagGiftPacket. Only a packet of exactly
        // HeaderPacket.SIZE + NineIntArrayPacket.SIZE bytes is read. The fields become JSON
        // strings: ret from type, bagid from cmd, num from amount, fromid from time, toid from
        // serial, type from openType and index from indexes[0]. The JSON text is posted as
        // ObjectTypedEvent 1328.
        if (buffer.getCapacity() != HeaderPacket.SIZE + NineIntArrayPacket.SIZE) {
            Logger.info("包裹礼物赠送下发包", "包体长度出现问题");
            return;
        }


        NineIntArrayPacket packet = new NineIntArrayPacket();

        packet.fromBytes(buffer.data, HeaderPacket.SIZE, NineIntArrayPacket.SIZE);

        JSONObject object = new JSONObject();
        try {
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


        EventBus.getDefault().post(new ObjectTypedEvent(1328, object.toString()));
        Logger.info("礼物包裹========>发送handler");
    }

    /**
     * Handles 38797571. Gson maps the text onto LoveData, which is stored in PrivateTalkController
     * only when useridx is the local user; empty text does nothing.
     */
    private void handleLoveData(String label) {
        if (EmptyUtil.isNotEmpty(label)) {
            Logger.info(TAG, "小爱心初始信息或者有变化" + label);

            Gson gson = new Gson();
            LoveData loveData = gson.fromJson(label, LoveData.class);

            if (loveData.useridx == selfInfo.getIntID()) {
                PrivateTalkController.Companion.setCurrentLoveData(loveData);
            }
        }
    }

    /**
     * Handles 17895697 by posting the outgoing event 286331153. buildPacketForEvent answers that
     * event with a header-only packet numbered from heartbeatSerialCounter.
     */
    private void handleInitEvent(PacketBuffer buffer) {
        EventBus.getDefault().post(new BaseIntEvent(100, 286331153));
    }

    /**
     * 处理禁言和解禁言结果
     */
    private boolean handleForbidden(PacketBuffer buffer, boolean isForbidden) {
        // Handles 536872485 (isForbidden true) and 536872486 (false). Returns true when the length
        // check fails or parsing throws, and false otherwise. nRes "1" posts a line naming the
        // target and the operator. Any other nRes posts the matching failure string.
        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(buffer.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);

        int length = packet.extra;
        if (packet.extra > 100000 || packet.extra <= 0
                || length > buffer.data.length - HeaderPacket.SIZE - IntArrayPacket.SIZE) {
            return true;
        }

        byte[] bytes = new byte[length + 1];
        System.arraycopy(buffer.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, bytes, 0, length);

        try {
            String json = GeneralUtils.trimAtNul(new String(bytes, StandardCharsets.UTF_8));
            Logger.info(TAG, "禁言json====" + json);
            if (TextUtils.isEmpty(json)) {
                return false;
            }

            JSONObject jsonObject = new JSONObject(json);
            final String code = jsonObject.getString("nRes");
            if (code.equals("1")) {
                // 处理被设置用户信息
                String toNameBase64 = jsonObject.getString("toName");       //被禁言的name
                String toName = new String(Base64.decode(toNameBase64.getBytes(), Base64.NO_WRAP));
                String myNameBase64 = jsonObject.getString("myName");     //禁言人的name
                String myName = new String(Base64.decode(myNameBase64.getBytes(), Base64.NO_WRAP));

                String toUseridx = jsonObject.getString("toUseridx");
                String myUseridx = jsonObject.getString("myUseridx");
                ForbiddenUser forbiddenUser = new ForbiddenUser(Integer.parseInt(code));
                forbiddenUser.toUserId = Integer.parseInt(toUseridx);     //被禁言用户ID
                forbiddenUser.toUserName = toName;                           //被禁言用户名字
                forbiddenUser.fromUserName = myName;                                //禁言者的名字
                forbiddenUser.fromUserId = Integer.parseInt(myUseridx);          //禁言者的ID

                String remark; // 操作者
                // While live, the operator shows as name(id), for example "Ann(1001)"; viewers see
                // only the manager label.
                if (RoomConfig.isLive) {
                    remark = forbiddenUser.fromUserName + "(" + forbiddenUser.fromUserId + ")";
                } else {
                    remark = (AppStatus.instance.getString(R.string.authority_manager));
                }
                String msg = AppStatus.instance.getString(isForbidden ? R.string.authority_forbidden : R.string.authority_forbidden_resume,
                        toName, remark);     //也公聊一下
                postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).setContent(msg).setGift(false).build());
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
        // Handles 34669349. For the current anchor, ParamsEvent 12295 carries scoreWeek as a
        // double, defaulting to 0 when missing.
        IntArrayPacket packet = decodeResponse(buffer);
        try {
            JSONObject object = new JSONObject(packet.label);
            Logger.info(TAG, "积分json: " + object);

            int id = object.optInt("idx");
            if (RoomConfig.peerid == id) {
                double scoreWeek = object.optDouble("scoreWeek", 0);

                EventBus.getDefault().post(new ParamsEvent(12295, scoreWeek));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户被踢，显示原因
     */
    private void handleKick(KickUser kickUser) {
        // Builds the kick notice. For the local user, the message has the reason (skipped when it
        // equals the type label), the type and a positive duration, and goes to onEnterRoomResult
        // with code 11, which posts it and IntValueEvent 1634. For anyone else, a broadcast line
        // names target, operator and type, plus a nonzero duration.
        Logger.info(TAG, "kickUser ==" + kickUser);

        if (kickUser.toUserId == UserInformation.getInstance().getUserId()) { // 自己被踢
            Logger.info(TAG, "被踢");
            StringBuilder builder = new StringBuilder();
            // receiveKillUser's fixed type label matches its reason only if the server sent the
            // same text, in which case the reason part is left out.
            if (!kickUser.reason.equals(kickUser.type)) {
                builder.append(AppStatus.instance.getString(R.string.be_kicked_tip1, kickUser.reason));//被踢原因
            }
            builder.append(AppStatus.instance.getString(R.string.be_kicked_tip2, kickUser.type));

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
            builder.append(AppStatus.instance.getString(R.string.be_kicked_msg1, kickUser.toUserName, remark, kickUser.type));
            //  时长
            if (kickUser.time != 0) {
                builder.append(AppStatus.instance.getString(R.string.be_kicked_msg2, kickUser.time));
            }
            postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).setContent(builder.toString()).setGift(false).build());//房间里面公聊一下
        }
    }

    /**
     * 充值（通知更新）
     */
    private void handleCashUpdate(PacketBuffer buffer) {
        // Handles 104467. Only a packet of exactly HeaderPacket.SIZE + LargeListPacket.SIZE bytes
        // is read. width is the result. On 1, local cash is set from level when depth is the local
        // id. -1 posts the refresh event, and any other result posts send_fail.
        Logger.info(TAG, "buffer.GetBufferLen():" + buffer.getCapacity());
        if (buffer.getCapacity() != HeaderPacket.SIZE + LargeListPacket.SIZE) return;
        HeaderPacket header = new HeaderPacket();
        header.fromBytes(buffer.data);

        LargeListPacket largeListPack = new LargeListPacket();
        largeListPack.fromBytes(buffer.data, HeaderPacket.SIZE, LargeListPacket.SIZE);
        int nRetVal = largeListPack.width;
        Logger.info(TAG, "nRetVal:" + nRetVal);
        int nItemIndex = largeListPack.height;
        Logger.info(TAG, "nItemIndex:" + nItemIndex);

        if (nRetVal == 1) {
            int nFromeUserID = largeListPack.depth;
            Logger.info(TAG, "nFromeUserID:" + nFromeUserID);
            int nClientID = header.serialNumber;
            int nSocketID = largeListPack.height;
            // A success whose header serial number is 10 returns before any cash change.
            if (nClientID == 10) {
                return;
            }
            int userCash = largeListPack.level;

            if (nFromeUserID == selfInfo.getIntID()) {
                selfInfo.SetUserCash(userCash);
                Logger.info(TAG, "更新后的币值:" + selfInfo.m_nUserCash);
            }

        } else if (nRetVal == -1) {
            EventBus.getDefault().post(new IntValueEvent(1633));
        } else {
            postCodeEvent(R.string.send_fail);
        }

    }

    /**
     * 视频贴纸
     */
    private void handleVideoSticker(PacketBuffer packet) {
        // Handles 34669330, in viewer mode only (RoomConfig.isLive false). For the current anchor,
        // the pasterArray entry whose id equals operation_id is posted in IntValueEvent 310. With
        // no match, an empty 310 is posted. Other anchors post nothing.
        if (RoomConfig.isLive) {
            return;
        }

        IntArrayPacket response = decodeResponse(packet);
        try {
            JSONObject json = new JSONObject(response.label);
            Logger.error(TAG, "VideoSticker 收到贴纸" + response.label);

            int fromId = json.optInt("fromid");
            if (fromId == RoomConfig.peerid) {
                int operationId = json.optInt("operation_id");
                JSONArray jsonArray = json.optJSONArray("pasterArray");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject stickerJson = jsonArray.optJSONObject(i);
                        if (stickerJson != null) {
                            Gson gson = new Gson();
                            ShowSticker showSticker = gson.fromJson(stickerJson.toString(), ShowSticker.class);
                            if (showSticker != null) {
                                if (showSticker.id == operationId) {
                                    EventBus.getDefault().post(new IntValueEvent(310, new Object[]{showSticker}));
                                    return;
                                }
                            }
                        }
                    }
                }

                // 没有匹配的贴纸
                EventBus.getDefault().post(new IntValueEvent(310));
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Handles 35754769. When first is the current peer, ExtraEvent 1537 carries third, the same
     * event handleGifTip posts with the GIF count.
     */
    private void handlePkGiftAdd(PacketBuffer pkGiftAddPacket) {
        Log.e(TAG, " pk礼物添加");
        IntQuad intQuad = new IntQuad();
        intQuad.fromBytes(pkGiftAddPacket.data, HeaderPacket.SIZE);
        if (intQuad.first == RoomConfig.peerid) {//收到当前主播贴纸
            Logger.error(TAG, " 当前主播 " + intQuad.first + " 添加贴纸 " + intQuad.third);
            EventBus.getDefault().post(new ExtraEvent(1537, intQuad.third));
        }
    }

    /**
     * 收到rtmp主播消息
     */
    private void handleRtmpAnchor(PacketBuffer packet) {
        // Handles 131097. A non-positive length or one beyond the buffer is logged and dropped.
        // Another anchor is added to the anchor list and map, and PairEvent 1286 carries
        // m_nAnchorNum. For the current peer, only the GIF tip is checked, and IntValueEvent 311
        // is posted when RoomConfig.isOffLineGoRoom.
        IntArrayPacket textMsgPacket = new IntArrayPacket();
        textMsgPacket.parseBytes(packet.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);

        Logger.info(TAG, "Rtmp主播开播上麦包返回 nMessageLength = " + textMsgPacket.extra);
        int nMsgLength = textMsgPacket.extra;
        if (nMsgLength <= 0) {
            Logger.error(TAG, "RTMP主播开播上麦包 nMessageLength <= 0");
            return;
        }
        if (nMsgLength > packet.data.length - HeaderPacket.SIZE - IntArrayPacket.SIZE) {
            Logger.error(TAG, "RTMP主播开播上麦包 nMessageLength = " + nMsgLength);
            return;
        }

        byte[] bytMsgData = new byte[nMsgLength];
        System.arraycopy(packet.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, bytMsgData, 0, bytMsgData.length);

        try {
            String szMsgData = new String(bytMsgData, StandardCharsets.UTF_8);
            szMsgData = szMsgData.trim();
            if (!TextUtils.isEmpty(szMsgData)) {
                Logger.info(TAG, "Rtmp主播开播上麦包 json=" + szMsgData);
                JSONObject object = new JSONObject(szMsgData);

                RoomUserSimpleInfo simpleInfo = new RoomUserSimpleInfo(object, true);
                final int uid = simpleInfo.uid;

                // running is set only in the catch here; a successful parse leaves it as it was.
                if (uid != RoomConfig.peerid) {
                    roomInfo.addAnchor(uid);
                    roomInfo.anchorUserInfos.put(simpleInfo.uid, simpleInfo);

                    Logger.info(TAG, "Rtmp主播数量：" + roomInfo.m_nAnchorNum);

                    if (EmptyUtil.isNotEmpty(roomInfo) && EmptyUtil.isNotEmptyList(roomInfo.anchorIDList)) {
                        EventBus.getDefault().post(new PairEvent(1286, roomInfo.m_nAnchorNum));
                    }


                    int recommendAnchor = roomInfo.recommendAnchor;
                } else {
                    handleGifTip(object);

                    if (RoomConfig.isOffLineGoRoom) {
                        EventBus.getDefault().post(new IntValueEvent(311));
                    }
                }
            }
        } catch (Exception e) {
            running = true;
            Logger.logException(e);
        }
    }

    private void handleWelcome(PacketBuffer packet) {
        // Handles 34669345 in viewer mode only. A welcome value becomes a multi-user line,
        // "anchor:@self, text", with both user records attached.
        IntArrayPacket response = decodeResponse(packet);

        try {
            JSONObject jsonObject = new JSONObject(response.label);
            Logger.info(TAG, "json: " + jsonObject);

            if (jsonObject.has("welcome") && !RoomConfig.isLive) {
                String msg = jsonObject.getString("welcome");
                ChatContentReceived received = new ChatContentReceived().setContent(otherUserInfo.m_sName + ":@"
                        + selfInfo.m_sName + ", " + msg)//房间里面公聊一下
                        .setActionType(ChatContentReceived.ACTION_TYPE_MULTI_USER).setUserInfos(otherUserInfo, selfInfo)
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
        // Handles 1179671 for the current peer. first 0 posts ExtraEvent 1538 with true and the
        // Base64-decoded fourth text. first 1 posts 1538 with false. Any other first value posts
        // nothing.
        IntTripleBlob msgPacket = new IntTripleBlob();
        msgPacket.fromBytes(cleanMsgPacket.data, HeaderPacket.SIZE);
        Log.e(TAG, " pk贴纸清除socket" + msgPacket.first + "  " + msgPacket.second + "  " + RoomConfig.peerid);
        if (msgPacket.second == RoomConfig.peerid) {
            ExtraEvent event = new ExtraEvent(1538);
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
        // Handles 268444048. The length-checked JSON is parsed and logged only, so no room state
        // changes.
        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(buffer.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int length = packet.extra;
        int nMessageLength = packet.extra;

        if (nMessageLength > 100000 || nMessageLength <= 0
                || length > buffer.data.length - HeaderPacket.SIZE - IntArrayPacket.SIZE) {
            return;
        }

        byte[] bytes = new byte[length + 1];
        System.arraycopy(buffer.data, HeaderPacket.SIZE + IntArrayPacket.SIZE, bytes, 0, length);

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
        // Handles 1061927. zbidx must be a decimal string equal to the current peer. An all-digit
        // Itemidx is looked up through GiftUtils; otherwise the entity is null. DataEvent2 131077
        // carries the entity either way.
        IntArrayPacket response = decodeResponse(packet);
        try {
            JSONObject jsonObject = new JSONObject(response.label);
            Logger.info(TAG, "完成主播心愿" + response.label);
            String zbid = jsonObject.optString("zbidx");
            if (Integer.parseInt(zbid) == RoomConfig.peerid) {
                GiftItemEntity entity;
                String itemidx = jsonObject.optString("Itemidx");
                if (TextUtils.isEmpty(itemidx) || !TextUtils.isDigitsOnly(itemidx)) {
                    entity = null;
                } else {
                    entity = GiftUtils.getGiftItem(Integer.parseInt(itemidx));
                }
                EventBus.getDefault().post(new DataEvent2(131077, entity));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动计时器，每分钟移除上麦超过3分钟的用户
     */
    private synchronized void startMicTimeoutCheck() {
        if (micCheckScheduled) return;
        // Scheduling happens only when no timer exists. After clearState nulls the timer, a later
        // call can start a new one.
        if (micCheckTimer == null) {
            micCheckTimer = new Timer();
            micCheckTask = new TimerTask() {
                @Override
                public void run() {
                    if (EmptyUtil.isEmptyCollection(micUserList)) {
                        clearState();
                        return;
                    }

                    boolean hasKick = false; // 判断是否有踢人
                    synchronized (micUserList) {
                    for (int i = 0; i < micUserList.size(); i++) {
                        MicUserInfo userInfo = micUserList.get(i);
                        long stayTime = System.currentTimeMillis() - userInfo.stayTime;
                        if (stayTime >= 180 * 1000L) {
                            // Removing shifts later entries left, so i is decremented to read the
                            // same index again. For example, removing index 1 of three entries
                            // moves the third entry to index 1.
                            micUserList.remove(userInfo); // 移除用户
                            i--;
                            int userId = Integer.parseInt(userInfo.userId);

                            EventBus.getDefault().post(new BaseIntEvent(100, 34669186, 2, userId));
                            EventBus.getDefault().post(new CountedEvent(768, 2, userId));
                            hasKick = true;
                        }
                    }
                    }

                    if (hasKick) {
                        EventBus.getDefault().post(new CountedEvent(34669185));

                    }
                }
            };
            // The first sweep runs one minute after scheduling, then once a minute. A user last
            // refreshed at t=0 is removed at the sweep near t=180 s or the next one.
            micCheckTimer.schedule(micCheckTask, 1 * 60 * 1000, 1 * 60 * 1000);
            micCheckScheduled = true;
        }
    }

    /**
     * Posts ExtraEvent 1537 with the GIF count only when both GIF and nTime are positive; either
     * at 0 posts nothing.
     */
    private void handleGifTip(JSONObject json) {
        int num = json.optInt("GIF");
        int time = json.optInt("nTime");
        if (num > 0 && time > 0) {
            EventBus.getDefault().post(new ExtraEvent(1537, num));
        }
    }
    /**
     * Handles 1879048960. A packet shorter than HeaderPacket.SIZE + SixBlockPacket.SIZE is
     * dropped. blockC, trimmed, is posted as a sysinfo broadcast line.
     */
    private void handleSystemMessage(PacketBuffer pb) {
        if (pb.getCapacity() < HeaderPacket.SIZE + SixBlockPacket.SIZE)
            return;

        SixBlockPacket packet = new SixBlockPacket();
        packet.fromBytes(pb.data, HeaderPacket.SIZE);
        byte[] rawContent = packet.blockC;
        if (rawContent != null) {
            String sysMessage = GeneralUtils.bytesToTrimmedString(rawContent);
            Logger.info(TAG + " 系统消息", sysMessage);

            ChatContentReceived chat = new ChatContentReceived()
                    .setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING)
                    .setContent(R.string.sysinfo_tip, sysMessage)
                    .setGift(false)
                    .build();

            postChatContent(chat);
        }
    }
    //日魅力值更新
    private void onLoveValueUpdate(PacketBuffer pb) {
        // Handles 18977635. When third is the current peer, TypedEvent 1298 is posted with -1,
        // fourth and fifth.
        HeaderPacket pkt = new HeaderPacket();
        pkt.fromBytes(pb.data);

        FiveLongs body = new FiveLongs();
        body.fromBytes(pb.data, HeaderPacket.SIZE, FiveLongs.SIZE);

        Logger.info(TAG, "日魅力值更新 AVLoveLiness.hostID: " + body.third + " 魅力值：" + body.fifth);
        Logger.info(TAG, "peerID: " + RoomConfig.peerid);

        if (body.third == RoomConfig.peerid) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new TypedEvent(
                    1298, -1L, body.fourth, body.fifth));
        }
    }

    /**
     * Returns the instance to its state before entering a room: it clears roomInfo, otherUserInfo,
     * the mic list and both flags and stops the sweep. selfInfo and both serial counters are kept.
     * buildPacketForEvent calls it before the 549 and 8467 packets.
     */
    public void reset() {
        roomInfo.clear();
        otherUserInfo.clear();
        enabled = true;
        running = false;
        if (!EmptyUtil.isEmptyCollection(micUserList)) {
            micUserList.clear();
        }
        clearState();
    }

    /**
     * Handles 34669328. When nRet is accepted, the JSON goes to handleRedRobList; error text or
     * failure is handled by handleResponse.
     */
    private void onRedBagReceived(PacketBuffer pb) {
        IntArrayPacket packet = decodeResponse(pb);
        Logger.error(TAG, "红包 收到红包领取详情" + packet.values[0]);
        Logger.error(TAG, "红包 收到红包领取详情" + packet.label);
        try {
            final JSONObject object = new JSONObject(packet.label);
            handleResponse(object, () -> handleRedRobList(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //中奖广播
    private void onLuckyBroadcast(PacketBuffer pb) {
        // Handles 38801409. The trimmed UTF-8 JSON becomes a LuckyBroadcast, posted as
        // ObjectTypedEvent 1140 with no room filter.
        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(pb.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int offset = HeaderPacket.SIZE + IntArrayPacket.SIZE;
        if (packet.extra <= 100000 && packet.extra > 0
                && packet.extra <= pb.data.length - offset) {
            byte[] jsonData = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, jsonData, 0, packet.extra);
            try {
                String result = new String(jsonData, StandardCharsets.UTF_8).trim();
                Logger.info(TAG, "中奖广播 json--" + result);
                LuckyBroadcast luckyBroadcast = new Gson().fromJson(result, LuckyBroadcast.class);
                Logger.info(TAG, "中奖广播 LuckyBroadcast--" + luckyBroadcast);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(1140, luckyBroadcast));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Handles 1057120. Returns -1 unless the packet is exactly HeaderPacket.SIZE +
     * KeyedHeader.SIZE bytes. Otherwise it posts TypedEvent 1211 with the KeyedHeader and returns
     * 0; a parse exception also returns -1.
     */
    private int onTreasureBoxUpdate(PacketBuffer pb) {
        try {
            if (pb.getCapacity() != HeaderPacket.SIZE + KeyedHeader.SIZE)
                return -1;
            KeyedHeader pkt = new KeyedHeader(pb.data, HeaderPacket.SIZE);
            org.greenrobot.eventbus.EventBus.getDefault().post(new TypedEvent(1211, pkt));
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "更新宝箱币值异常");
        }
        return -1;
    }

    /**
     * Handles 34669329. When nRet is accepted, the JSON goes to handleRedPacketList to post the
     * current packets.
     */
    private void onRedBagGrabInit(PacketBuffer pb) {
        IntArrayPacket packet = decodeResponse(pb);
        Logger.error(TAG, "红包 收到初始化抢红包" + packet.label);
        try {
            final JSONObject object = new JSONObject(packet.label);
            handleResponse(object, () -> handleRedPacketList(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every chat-area line from this class is posted through here, wrapped in a ChatEvent.
     */
    public void postChatContent(ChatContentReceived chatContentReceived) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ChatEvent(chatContentReceived));
    }

    public UserInfo getHostInfo() {
        return otherUserInfo;
    }

    /**
     * Handles 9217, read through the HugeConfigPacket that buildLuxuryItemPacket writes. flagsA is
     * the result. On 1, a local receiver (flagsB) posts a refresh, sets cash from right and adds
     * any positive slots[0] boxes. A local sender (left) sets cash from right. Any other result
     * goes to handleGiftSendFail.
     */
    private void onGiftBigItem(PacketBuffer pb) {
        Logger.info(TAG, "receiveGiftBigItem");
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
        if (nResult == 1) {
            //送礼，成功
            if (nToUser == Integer.valueOf(selfInfo.GetID())) {
                //刷新房间信息
                postRoomRefresh();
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

    /**
     * Handles 34669331. Gson maps the label onto RedRobResultInfo, posted as ListEvent 12290.
     */
    private void onRedBagGrabbed(PacketBuffer pb) {
        IntArrayPacket packet = decodeResponse(pb);
        Logger.error(TAG, "红包 收到抢红包" + packet.values[0]);
        Logger.error(TAG, "红包 收到抢红包" + packet.label);
        Gson gson = new Gson();
        org.greenrobot.eventbus.EventBus.getDefault().post(new ListEvent(12290, gson.fromJson(packet.label, RedRobResultInfo.class)));
    }

    /**
     * Handles 536880129 with the same fields as handleGiftItem plus nPlatId. It posts
     * ObjectTypedEvent 1129 without a treasure-box update.
     */
    private void onGiftBigItemUtf(PacketBuffer pb) {
        Logger.info(TAG, "receiveGiftBigItemUTF");
        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(pb.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int offset = HeaderPacket.SIZE + IntArrayPacket.SIZE;
        if (packet.extra <= 100000 && packet.extra > 0
                && packet.extra <= pb.data.length - offset) {
            byte[] jsonData = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, jsonData, 0, packet.extra);
            try {
                String result = GeneralUtils.trimAtNul(
                        new String(jsonData, StandardCharsets.UTF_8));
                Logger.info(TAG, "json: " + result);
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
                item.anchorId = json.optInt("zbidx");
                item.platId = json.optInt("nPlatId");
                String fromName = json.optString("szFromName");
                if (!TextUtils.isEmpty(fromName)) {
                    byte[] value = Base64Codec.decode(fromName);
                    item.fromUserName = new String(value, StandardCharsets.UTF_8);
                }
                String toName = json.optString("szToName");
                if (!TextUtils.isEmpty(toName)) {
                    byte[] value = Base64Codec.decode(toName);
                    item.toUserName = new String(value, StandardCharsets.UTF_8);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(1129, item));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds command 34669159 with the serial fixed at 1, like buildRoomPacket.
     * buildPacketForEvent passes AppStatus.roomId and the peer id.
     */
    private byte[] buildPacket(int first, int second) {
        Calendar calendar = Calendar.getInstance();
        HeaderPacket header = new HeaderPacket();
        IntPair body = new IntPair();
        byte[] packet = new byte[HeaderPacket.SIZE + IntPair.SIZE];
        header.messageLength = HeaderPacket.SIZE + IntPair.SIZE;
        header.commandId = 34669159;
        header.time = (int) (calendar.getTimeInMillis() / 1000);
        header.serialNumber = 1;
        body.first = first;
        body.second = second;
        System.arraycopy(header.toBytes(), 0, packet, 0, HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, packet, HeaderPacket.SIZE, IntPair.SIZE);
        return packet;
    }

    /**
     * Handles 1057545, read through the FiveIntMessage that buildSendGiftPacket writes. first is
     * the result and fourth the sender. On 1 with the local sender, a room refresh is posted;
     * other results go to handleGiftSendFail.
     */
    private void onRoomResult(PacketBuffer pb) {
        if (pb.getCapacity() != HeaderPacket.SIZE + FiveIntMessage.SIZE)
            return;
        FiveIntMessage packet = new FiveIntMessage();
        packet.fromBytes(pb.data, HeaderPacket.SIZE, FiveIntMessage.SIZE);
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

    /**
     * Returns the current selfInfo. handleUserList may replace the field, so read it through this
     * method each time.
     */
    public UserInfo getSelfInfo() {
        return selfInfo;
    }

    /**
     * Posts ObjectTypedEvent 10 for the first effect that has a non-empty SvgaUrl only. A user
     * with no such effect posts nothing.
     */
    public void showSvgaEffect(UserInfo userInfo) {
        List<UserEffect> list = userInfo.getUserEffectList();
        for (int i = 0, size = list.size(); i < size; i++) {
            UserEffect effect = list.get(i);
            if (EmptyUtil.isNotEmpty(effect.SvgaUrl)) {
                SVGInfo svgInfo = new SVGInfo(userInfo, effect);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(10, svgInfo));
                break;
            }
        }
    }

    /**
     * Builds command 34669361 from buildGiftJson's text. Returns null when that text is empty or
     * null.
     */
    private byte[] buildGiftPacket(int userid, String gifId, int giftCount) {
        String json = buildGiftJson(userid, gifId, giftCount);
        if (EmptyUtil.isEmpty(json))
            return null;
        HeaderPacket header = createHeader(34669361);
        return encryptPacket(header, new IntArrayPacket(), json);
    }

    /**
     * Builds command 38797572 with the local user id and the freeAnchor id in the JSON payload.
     */
    public byte[] buildLoveMessage(int id) {
        Logger.error(TAG, "发送聊天爱心");
        JSONObject object = new JSONObject();
        try {
            object.put("useridx", UserInformation.getInstance().getUserId());
            object.put("freeAnchor", id);
            Logger.error(TAG, "发送聊天爱心" + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HeaderPacket header = createHeader(38797572);
        return encryptPacket(header, new IntArrayPacket(), object.toString());
    }

    /**
     * gifId must parse as an int. parseInt's NumberFormatException is not a JSONException, so it
     * leaves this method.
     */
    public String buildGiftJson(int userID, String gifId, int giftCount) {
        try {
            JSONObject object = new JSONObject();
            object.put("toidx", userID);
            object.put("iid", Integer.parseInt(gifId));
            object.put("num", giftCount);

            object.put("nShowType", RoomConfig.isShowGiftType);
            Logger.debug(TAG, "发送包裹 " + object);
            return object.toString();
        } catch (JSONException ignore) {
        }
        return null;
    }

    /**
     * Code 2 shows the generic enter_room_fail string, and any other code shows msg. IntValueEvent
     * 1634 follows in every case. handleKick passes code 11.
     */
    public void onEnterRoomResult(int resultCode, String msg) {
        if (resultCode != 2) {
            postMessageEvent(msg);
        } else {
            postCodeEvent(R.string.enter_room_fail);
        }
        //发送进房间失败消息
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueEvent(1634));
    }

    /**
     * Posts TypedEvent 3 so listeners re-read the treasure-box count.
     */
    public void postTreasureBoxUpdate() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new TypedEvent(3));
    }

    /**
     * Handles 34669187. Only a packet of exactly HeaderPacket.SIZE + ConfigBlock.SIZE bytes for
     * the current peer is read. CountedEvent 34669187 with first and third is posted only when
     * first is 0.
     */
    public void onRedPacketEnd(PacketBuffer pb) {
        if (pb.getCapacity() != HeaderPacket.SIZE + ConfigBlock.SIZE)
            return;
        ConfigBlock configBlock = new ConfigBlock();
        try {
            configBlock.fromBytes(pb.data, HeaderPacket.SIZE);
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

    /**
     * Handles 34669158. When second is the current peer and the peer is not RoomConfig.m_nUserID,
     * ExtraEvent 1277 carries first.
     */
    public void onRoomStatus(PacketBuffer pb) {
        IntPairBlob blob = new IntPairBlob();
        blob.fromBytes(pb.data, HeaderPacket.SIZE, IntPairBlob.SIZE);

        if (blob.second == RoomConfig.peerid && RoomConfig.peerid != RoomConfig.m_nUserID) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ExtraEvent(1277, blob.first));
        }
    }

    /**
     * Posts an IntValueEvent with the given code and value, as the login-elsewhere branch does
     * with 301 and 1153.
     */
    public void postEvent(int commandCode, int value) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueEvent(commandCode, value));
    }

    /**
     * Handles 34669201. The text must pass Utility.isJsonObject. The sender and anchor names and
     * the tip are Base64 in the platform default charset. The RedInfo is posted as a float of kind
     * 3.
     */
    public void onRedBagBulletin(PacketBuffer pb) {
        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(pb.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int offset = HeaderPacket.SIZE + IntArrayPacket.SIZE;
        if (packet.extra <= 100000 && packet.extra > 0
                && packet.extra <= pb.data.length - offset) {
            byte[] jsonData = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, jsonData, 0, packet.extra);
            try {
                String jsonStr = new String(jsonData, "UTF-8").trim();
                Logger.info(TAG, "receivRedBagBullten: " + jsonStr);
                if (!Utility.isJsonObject(jsonStr))
                    return;
                JSONObject jsonObject = new JSONObject(jsonStr);
                RedInfo redInfo = new RedInfo();
                redInfo.nSendUserIdx = jsonObject.optInt("userid");
                byte[] sendname = Base64.decode(jsonObject.optString("userNick"), Base64.NO_WRAP);
                redInfo.sSendUserName = new String(sendname);
                redInfo.anchorId = jsonObject.optInt("zbuserid");
                byte[] anchorNick = Base64.decode(jsonObject.optString("zbuserNick"), Base64.NO_WRAP);
                redInfo.anchorNick = new String(anchorNick);
                redInfo.sSendHeadurl = jsonObject.optString("Headurl");
                redInfo.sSendnHide = jsonObject.optInt("nHide");
                byte[] tip = Base64.decode(jsonObject.optString("Tip"), Base64.NO_WRAP);
                redInfo.Tip = new String(tip);
                postFloatBean(new FloatBean<>(3, redInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles 34669203. Only a packet of exactly HeaderPacket.SIZE + RedBagInfo.SIZE bytes for the
     * current peer is read. Sender id, decoded name, cash and index go into a RedInfo, posted as
     * IntValueEvent 34669203.
     */
    public void onRedBagInfo(PacketBuffer pb) {

        if (pb.getCapacity() != HeaderPacket.SIZE + RedBagInfo.SIZE)
            return;
        RedBagInfo info = new RedBagInfo();
        try {
            info.fromBytes(pb.data, HeaderPacket.SIZE);
            Logger.info(TAG, "receivRedBagInfo: " + info);
            if (info.zbUserIdx != RoomConfig.peerid) return;
            RedInfo redInfo = new RedInfo();
            redInfo.nSendUserIdx = info.sendUserIdx;

            byte[] sendUserName = Base64.decode(
                    GeneralUtils.bytesToTrimmedString(info.sendUserName), Base64.NO_WRAP);
            redInfo.sSendUserName = new String(sendUserName);
            redInfo.nCash = info.cash;
            redInfo.nIndex = info.index;
            org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueEvent(
                    34669203, new Object[]{redInfo}));
        } catch (Exception e) {
            Logger.error("返回包解包错误===>" + e.getMessage());
        }
    }

    /**
     * Handles 34669205. The text must pass Utility.isJsonObject. A RedResultInfo gets the sender
     * and the local coin total from RedPacketRainDialog.coinTotal. One UserInfo is added per data
     * entry. IntValueEvent 34669205 is posted only when data is non-empty.
     */
    public void onRedBagResults(PacketBuffer pb) {

        IntArrayPacket packet = new IntArrayPacket();
        packet.parseBytes(pb.data, HeaderPacket.SIZE, IntArrayPacket.SIZE);
        int offset = HeaderPacket.SIZE + IntArrayPacket.SIZE;
        if (packet.extra <= 100000 && packet.extra > 0
                && packet.extra <= pb.data.length - offset) {
            byte[] jsonData = new byte[packet.extra + 1];
            System.arraycopy(pb.data, offset, jsonData, 0, packet.extra);
            try {
                String jsonStr = new String(jsonData, "UTF-8").trim();
                Logger.info(TAG, "receivRedBagResults: " + jsonStr);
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
                info.setMyCoin(RedPacketRainDialog.coinTotal);


                JSONArray array = object.optJSONArray("data");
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

    /**
     * Every float in this class is posted as ObjectTypedEvent 4. postFloatGeneric wraps a
     * ChatMessage as kind 1.
     */
    public void postFloatBean(FloatBean fb) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(4, fb));
    }

    /**
     * Wraps chatMessage in a kind 1 FloatBean and posts it as ObjectTypedEvent 4.
     */
    public void postFloatGeneric(ChatMessage chatMessage) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ObjectTypedEvent(4, new FloatBean<>(1,
                chatMessage)));
    }

    /**
     * Handles 34669186. Only a packet of exactly HeaderPacket.SIZE + ConfigBlock.SIZE bytes for
     * the current peer is read. first 0 stores entries[2] as RoomConfig.engineType and posts
     * CountedEvent 771. Any other result posts CountedEvent 768 only when the local user is the
     * anchor or the requester.
     */
    public void onMicReplyRtmp(PacketBuffer pb) {
        if (pb.getCapacity() != HeaderPacket.SIZE + ConfigBlock.SIZE)
            return;
        ConfigBlock packet = new ConfigBlock();

        try {
            packet.fromBytes(pb.data, HeaderPacket.SIZE);

            Logger.error("连麦回复包用户===>" + packet.third);
            Logger.error("连麦回复包主播===>" + packet.second);
            Logger.error("连麦回复包主播===>" + packet.first);

            if (packet.second != RoomConfig.peerid)
                return;

            MicUserInfo micUserInfo = new MicUserInfo();
            micUserInfo.userHead = GeneralUtils.bytesToTrimmedString(packet.descBytes);
            micUserInfo.userId = String.valueOf(packet.third);

            Logger.info(TAG, "receivReplyMicRtmp: " + micUserInfo.userId);
            Logger.info(TAG, "receivReplyMicRtmp: " + packet.entries[2]);

            // entries[2] is written to global RoomConfig, so it also changes the engine type sent
            // in the next login packet.
            if (packet.first == 0) {
                RoomConfig.engineType = packet.entries[2];
                micUserInfo.nsdk = packet.entries[2];
                org.greenrobot.eventbus.EventBus.getDefault().post(new CountedEvent(771, -1, micUserInfo));
            } else if (packet.second == selfInfo.getIntID()
                            || packet.third == selfInfo.getIntID()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new CountedEvent(
                        768, packet.first, Integer.parseInt(micUserInfo.userId)));
            }
        } catch (Exception e) {
            Logger.error("返回包解包错误===>" + e.getMessage());
        }
    }

    /**
     * The entry point for received packets. The caller passes the parsed header and the whole
     * buffer, and each handler reads its body starting at HeaderPacket.SIZE. Nothing is handled
     * while AppStatus.roomMessagesEnabled is false. Unlisted commands, and cases such as 8513,
     * 131081 and 35754633, are only logged. Exceptions a handler does not catch propagate to the
     * caller.
     */
    protected void dispatchEvent(StructCodec.HeaderPacket header, PacketBuffer packet) {
        int commandId = header.commandId;
        Logger.debug(TAG, "receive event.result = " + Integer.toHexString(commandId));
        // The command id is logged before this check, so disabled traffic still appears in the
        // debug log.
        if (!AppStatus.roomMessagesEnabled) return;
        switch (commandId) {
            case -2147483104:
            case 536871495:
                Logger.debug(TAG, "登录房间结果返回包");
                handleEnterRoomResult(packet, commandId);
                break;
            case -2147483019:
                Logger.debug(TAG, "踢出房间");
                receiveKickUser(packet, 0);
                break;
            case -2147409536:
                onAddAdmin(packet);
                Logger.info(TAG, "加管理员utf8");
                break;
            case -2147409533:
                onAddTempAdmin(packet);
                Logger.info(TAG, "加临时管理员utf8");
                break;
            case -1861119406:
                Logger.debug(TAG, "收到背包礼物");
                handleGiftPackageSend(packet);
                break;
            case 576:
                Logger.debug(TAG, "用户进入房间");
                handleEnterRoom(packet);
                break;
            case 581:
                Logger.debug(TAG, "用户离开房间");
                handleUserLeave(packet);
                break;
            case 641:
                Logger.debug(TAG, "用户列表压缩包");
                decompressAndDispatch(packet);
                break;
            case 4160:
                Logger.debug(TAG, "踢出并封号");
                receiveKillUser(packet);
                break;
            case 4665:
                Logger.debug(TAG, "收到聊天消息");
                handleChatMessage(packet);
                break;
            case 8513:
                Logger.debug(TAG, "初始化私麦完成");
                break;
            case 9217:
                Logger.debug(TAG, "大型礼物");
                onGiftBigItem(packet);
                break;
            case 86278:
                Logger.debug(TAG, "临时公告");
                handleTempNotice(packet);
                break;
            case 102663:
                Logger.debug(TAG, "小喇叭发来的系统消息");
                handleSpeakerMessage(packet);
                break;
            case 104467:
                Logger.debug(TAG, "收到烟花财神返回包");
                handleCashUpdate(packet);
                break;
            case 131081:
                Logger.debug(TAG, "私麦返回包");
                break;
            case 131095:
                Logger.info(TAG, "RTMP私麦下麦");
                receiveAnchorRelease(packet);
                break;
            case 131096:
                Logger.info(TAG, "RTMP私麦列表");
                handleAnchorList(packet);
                break;
            case 131097:
                Logger.debug(TAG, "RTMP开播返回包");
                handleRtmpAnchor(packet);
                break;
            case 168198:
                Logger.debug(TAG, "小喇叭（本平台所有房间）");
                handleGiftSpeakerMessage(packet);
                break;
            case 1049217:
            {
                Logger.debug(TAG, "房间信息包");
                handleRoomInfo(packet);
                break;
            }
            case 1057120:
            {
                Logger.debug(TAG, "更新宝箱币值");
                onTreasureBoxUpdate(packet);
                break;
            }
            case 1057367:
                Logger.debug(TAG, "幸运道具中奖消息");
                handleLuckyBroadcast(packet);
                break;
            case 1057537:
                Logger.debug(TAG, "收到普通礼物");
                handleNormalGift(packet);
                break;
            case 1057545:
                Logger.debug(TAG, "收到大型（上热一）礼物");
                onRoomResult(packet);
                break;
            case 1057568:
                Logger.debug(TAG, "大型道具收发推送信息 上热门");
                receiveHotInfo(packet);
                break;
            case 1061924:
                Logger.debug(TAG, "彩蛋信息接收");
                handleColorEgg(packet);
                break;
            case 1061925:
                Logger.debug(TAG, "系统消息");
                handleRoomTextMessage(packet);
                break;
            case 1061927:
                Logger.info(TAG, "完成主播心愿");
                handleFinishWish(packet);
                break;
            case 1127449:
                Logger.debug(TAG, "亲密度破5000W或1亿时出现喇叭飘屏");
                handleOfficialMessage(packet);
                break;
            case 1179671:
                Logger.info(TAG, "pk 礼物贴纸处理");
                handlePkStickerClear(packet);
                break;
            case 1651746:
                Logger.debug(TAG, "手机赠言礼物接收");
                handleGiftResult(packet);
                break;
            case 2110499:
                Logger.debug(TAG, "手机赠言礼物显示");
                handleGiftMessage(packet);
                break;
            case 2228244:
                Logger.debug(TAG, "新的刷花utf8");
                handleGiftItem(packet);
                break;
            case 2229015:
            {
                Logger.debug(TAG, "收到开宝箱的包");
                handleOpenBoxResult(packet);
                break;
            }
            case 5256225:
                Logger.debug(TAG, "大额礼物跑道");
                receiveLargeGiftRun(packet);
                break;
            case 16879879:
                Logger.debug(TAG, "大喇叭(发到所有平台)");
                handleNotifyCode(packet);
                break;
            case 17891908:
            case 34706021:
                break;
            case 17891909:
                Logger.debug(TAG, "等级升级");
                receiveLevelUp(packet);
                break;
            case 17895697:
                Logger.debug(TAG, "心跳包，防止被踢");
                handleInitEvent(packet);
                break;
            case 17928772:
                Logger.debug(TAG, "刷新币");
                handleCashRefresh(packet);
                break;
            case 18977619:
                Logger.debug(TAG, "接收主播的亲密度");
                handleSpareData(packet);
                break;
            case 18977635:
                Logger.debug(TAG, "日魅力值更新");
                onLoveValueUpdate(packet);
                break;
            case 34669158:
                Logger.info(TAG, "主播暂时离开提醒");
                onRoomStatus(packet);
                break;
            case 34669160:
            {
                Logger.debug(TAG, "收到巡管工具箱包");
                handleUpdateEvent(packet);
                break;
            }
            case 34669168:
                Logger.info(TAG, "主动触发接收主播的亲密度");
                handleRedPacketReceive(packet);
                break;
            case 34669172:
                handleJsonMessage(packet);
                break;
            case 34669175:
                Logger.debug(TAG, "系统弹窗提示");
                handleUrlMessage(packet);
                break;
            case 34669176:
                Logger.debug(TAG, "截胡信息");
                receiveGiftSendNum(packet);
                break;
            case 34669184:
                Logger.debug(TAG, "新的礼物跑道");
                receiveLuckyBean(packet);
                break;
            case 34669185:
                Logger.error(TAG, "连麦初始化 用户信息");
                handleMicUserPacket(packet);
                break;
            case 34669186:
                Logger.error(TAG, "new 连麦回复");
                onMicReplyRtmp(packet);
                break;
            case 34669187:
                Logger.info(TAG, "new 关闭连麦");
                onRedPacketEnd(packet);
                break;
            case 34669200:
                Logger.info(TAG, "发送红包结果ret返回");
                handleSendRedPacketResponse(packet);
                break;
            case 34669201:
                Logger.info(TAG, "红包喇叭");
                onRedBagBulletin(packet);
                break;
            case 34669203:
                Logger.info(TAG, "下发红包信息");
                onRedBagInfo(packet);
                break;
            case 34669204:
                Logger.info(TAG, "红包结果ret返回");
                handleGrabResponse(packet);
                break;
            case 34669205:
                Logger.info(TAG, "红包结果");
                onRedBagResults(packet);
                break;
            case 34669207:
                Logger.info(TAG, "收到手绘礼物");
                handleGiftItem2(packet);
                break;
            case 34669313:
                Logger.info(TAG, "收到购买守护错误值");
                handleGuardBuyResult(packet);
                break;
            case 34669314:
                Logger.info(TAG, "收到购买守护成功");
                handleGuardBuySuccess(packet);
                break;
            case 34669315:
                Logger.info(TAG, "收到主播的所有守护者");
                handleGuardList(packet);
                break;
            case 34669316:
                Logger.info(TAG, "收到头条信息");
                break;
            case 34669320:
                Logger.info(TAG, "发送红包成功的反馈");
                handleRedPacketReply(packet);
                break;
            case 34669321:
                Logger.info(TAG, "发送失败的反馈");
                handleRedPacketReply(packet);
                break;
            case 34669328:
                onRedBagReceived(packet);
                break;
            case 34669329:
                Logger.info(TAG, "红包 收到抢红包初始化");
                onRedBagGrabInit(packet);
                break;
            case 34669330:
                Logger.info(TAG, "收到主播动态贴纸");
                handleVideoSticker(packet);
                break;
            case 34669331:
                onRedBagGrabbed(packet);
                break;
            case 34669332:
                Logger.info(TAG, "红包 收到 红包到期");
                handleRedPacketRemove(packet);
                break;
            case 34669334:
                Logger.info(TAG, "任务 完成");
                handleTaskComplete(packet);
                break;
            case 34669345:
                Logger.info(TAG, "主播欢迎语");
                handleWelcome(packet);
                break;
            case 34669346:
                Logger.info(TAG, "加入粉丝团");
                handleFansGroupAdd(packet);
                break;
            case 34669347:
                Logger.info(TAG, "粉丝团任务完成");
                handleFansTaskComplete(packet);
                break;
            case 34669348:
                Logger.info(TAG, "粉丝团等级");
                handleFansGroupInfo(packet);
                break;
            case 34669349:
                Logger.info(TAG, "刷积分");
                handleScoreUpdate(packet);
                break;
            case 34669351:
                Logger.info(TAG, "收到弹幕");
                onBarrageReceived(parseString(packet));
                break;
            case 34669352:
                Logger.info(TAG, "收到弹幕返回值");
                handleSendResult(parseString(packet));
                break;
            case 34669414:
                Logger.info(TAG, "主播异常退出");
                handleAnchorLeave(packet);
                break;
            case 35652160:
                Logger.debug(TAG, "用户隐身进入房间");
                // For this command the header's serialNumber carries the user's anchor id; the
                // secret-entry tip shows only when it is the current peer.
                if (header.serialNumber == RoomConfig.peerid) {
                    postChatContent(new ChatContentReceived().setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_INT).setStringId(R.string.secret_enter_tip2)
                            .setGift(false).build());
                }
                break;
            case 35754617:
                Logger.debug(TAG + " PK", "收到PK邀请");
                handleRoomEvent(packet, 35754617);
                break;
            case 35754633:
                Logger.debug(TAG + " PK", "收到PK邀请处理结果");
                break;
            case 35754753:
                Logger.debug(TAG + " PK", "刷新比分");
                handleAnchorEvent1628(packet);
                break;
            case 35754754:
                Logger.debug(TAG + " PK", "房间PK状态更新");
                handleGiftEvent(packet, 35754754);
                break;
            case 35754755:
                Logger.debug(TAG + " PK", "首胜加币");
                handlePkWinCash(packet);
                break;
            case 35754756:
                Logger.debug(TAG + " PK", "pk 关闭");
                handleAnchorEvent1629(packet);
                break;
            case 35754769:
                Logger.info(TAG, "pk 贴纸添加");
                handlePkGiftAdd(packet);
                break;
            case 35754770:
                Logger.debug(TAG + " PK", "215房间初始化");
                break;
            case 35754777:
                Logger.debug(TAG + " PK", "收到PK邀请处理结果 json");
                handlePkReply(packet);
                break;
            case 35754784:
                Logger.debug(TAG + " PK", "房间初始化json");
                handlePkInit(packet);
                break;
            case 38797571:
                Logger.info(TAG, "小爱心初始信息或者有变化");
                handleLoveData(parseString(packet));
                break;
            case 38797825:
                Logger.info(TAG, "游戏入口");
                handleGameHall(parseString(packet));
                break;
            case 38797826:
                Logger.info(TAG, "转发包");
                checkResponseCode(parseString(packet));
                break;
            case 38801409:
                Logger.debug(TAG, "中奖广播");
                onLuckyBroadcast(packet);
                break;
            case 51483252:
                Logger.debug(TAG, "发送手机进房间官方消息");
                receiveOfficialTip(packet);
                break;
            case 135274837:
                Logger.debug(TAG, "踢出房间并拉入房间黑名单");
                receiveKickUser(packet, 1);
                break;
            case 268444048:
                handleCancelManager(packet);
                Logger.info(TAG, "取消管理员utf8");
                break;
            case 269492569:
                Logger.debug(TAG, "房间自己的个人信息包");
                parseMySelfInfo(packet);
                break;
            case 536872485:
            {
                Logger.debug(TAG, "收到禁言用户 utf8");
                handleForbidden(packet, true);
                break;
            }
            case 536872486:
            {
                Logger.debug(TAG, "取消禁言 utf8");
                handleForbidden(packet, false);
                break;
            }
            case 536880129:
                Logger.debug(TAG, "大型礼物");
                onGiftBigItemUtf(packet);
                break;
            case 571540071:
                Logger.debug(TAG, "收到关注主播并转发主播的提醒");
                handleAttentionMessage(packet);
                break;
            case 1879048960:
                Logger.debug(TAG, "UTF系统消息包");
                handleSystemMessage(packet);
                break;
            default:
                Logger.info(TAG, "其他");
                break;
        }
    }

    /**
     * Builds the packet that sends the given URL for the current user.
     */
    public byte[] buildUrlPacket(String url) {
        // Builds command 131094 with the local id and the URL's UTF-8 bytes in a BlobPacket. A URL
        // longer than payload keeps only its first payload.length bytes, which can split a
        // multi-byte char.
        Logger.info(TAG, "url = " + url);
        byte[] bytes = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.BlobPacket.SIZE];
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 131094;
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000L);
        header.messageLength = bytes.length;
        StructCodec.BlobPacket blob = new StructCodec.BlobPacket();
        blob.id = selfInfo.getIntID();
        byte[] src = url.getBytes(StandardCharsets.UTF_8);
        int dataLen = src.length;
        Logger.info(TAG, "dataLen = " + dataLen);
        Logger.info(TAG, "struct.szReserver.length = " + blob.payload.length);
        System.arraycopy(src, 0, blob.payload, 0, dataLen > blob.payload.length ? blob.payload.length : dataLen);
        Logger.info(TAG, "createLiving  url1 = " + new String(src, StandardCharsets.UTF_8));
        Logger.info(TAG, "createLiving  url2 = " + new String(blob.payload, StandardCharsets.UTF_8));
        System.arraycopy(header.toBytes(), 0, bytes, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(blob.toBytes(), 0, bytes, StructCodec.HeaderPacket.SIZE, StructCodec.BlobPacket.SIZE);
        return bytes;
    }

    /**
     * Handles -2147409536. The length-checked JSON is parsed and logged; nothing else changes.
     */
    public void onAddAdmin(PacketBuffer packet){
        StructCodec.IntArrayPacket textPacket = new StructCodec.IntArrayPacket();
        textPacket.parseBytes(packet.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        if (textPacket.extra <= 100000 && textPacket.extra > 0
                && textPacket.extra <= packet.data.length - StructCodec.HeaderPacket.SIZE - StructCodec.IntArrayPacket.SIZE) {
            byte[] bResult = new byte[textPacket.extra + 1];
            System.arraycopy(packet.data, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, bResult, 0, textPacket.extra);
            try {
                String result = GeneralUtils.trimAtNul(new String(bResult, StandardCharsets.UTF_8));
                Logger.error(TAG, "添加管理员返回===" + result);
                new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the 34669351 text. fromlevel, mobLevel, fromphoto, fromidx, fromnameUTF8 and
     * contentUTF8 fill a ChatMessage, fontSize is set to 1, and it is posted as a kind 1 float.
     * Empty text does nothing.
     */
    public void onBarrageReceived(String stringData) {
        if (EmptyUtil.isNotEmpty(stringData)) {
            try {
                JSONObject jsonObject = new JSONObject(stringData);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.toPlatId = jsonObject.optInt("fromlevel");
                chatMessage.sendLevel = jsonObject.optInt("mobLevel");
                chatMessage.fromUserTag = jsonObject.optString("fromphoto");
                chatMessage.colorFromUser = jsonObject.optInt("fromidx");
                chatMessage.fromUserName = jsonObject.optString("fromnameUTF8");
                chatMessage.content = jsonObject.optString("contentUTF8");
                chatMessage.fontSize = 1;
                FloatBean floatBean = new FloatBean<>(1, chatMessage);
                EventBus.getDefault().post(new ObjectTypedEvent(4, floatBean));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles -2147409533 the same way as onAddAdmin: the JSON is only parsed and logged.
     */
    public void onAddTempAdmin(PacketBuffer packet){
        StructCodec.IntArrayPacket textPacket = new StructCodec.IntArrayPacket();
        textPacket.parseBytes(packet.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        if (textPacket.extra <= 100000 && textPacket.extra > 0
                && textPacket.extra <= packet.data.length - StructCodec.HeaderPacket.SIZE - StructCodec.IntArrayPacket.SIZE) {
            byte[] bResult = new byte[textPacket.extra + 1];
            System.arraycopy(packet.data, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, bResult, 0, textPacket.extra);
            try {
                String result = GeneralUtils.trimAtNul(new String(bResult, StandardCharsets.UTF_8));
                Logger.error(TAG, "添加临时管理员返回===" + result);
                new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the id and password from targetUser. Guests also take its name, with an empty photo
     * and levels 0. Secret mode takes the name, photo and levels from UserInformation. Otherwise
     * the other fields stay. A null argument changes nothing.
     */
    public void updateSelfInfo(UserInfo targetUser) {
        if (targetUser != null) {
            selfInfo.SetID(targetUser.GetID());
            selfInfo.SetPassword(targetUser.GetPassword());
            if (UserSession.isGuest()) {
                selfInfo.SetName(targetUser.m_sName);
                selfInfo.setM_sUserPhoto("");
                selfInfo.SetLevel(0);
                selfInfo.setSependLevel(0);
            } else if (RoomConfig.isSecret) {
                selfInfo.SetName(UserInformation.getInstance().getNickName());
                selfInfo.setM_sUserPhoto(UserInformation.getInstance().getHeadImage());
                selfInfo.SetLevel(UserInformation.getInstance().getBaseLevel());
                selfInfo.setSependLevel(UserInformation.getInstance().getConsumptionLevel());
            }
        }
    }

    /**
     * Drops private messages that neither come from nor go to the local user, and empty ones; the
     * rest go to dispatchChatMessage.
     */
    public void onPrivateMessage(ChatMessage msg) {
        if (msg.colorFromUser != selfInfo.getIntID() && msg.colorToUser != selfInfo.getIntID())
            return;
        Logger.info("私聊下发包", msg.colorFromUser + "--->" + msg.colorToUser);
        if (!TextUtils.isEmpty(msg.content)) {
            dispatchChatMessage(msg);
        }
    }

	/**
	 * A linear scan of roomInfo's m_userList by int id. Returns null when the list is empty or has
	 * no match; the scan does not take lock.
	 */
	public UserInfo findUserById(int userId) {
		List<UserInfo> userList = getRoomInfo().m_userList;
		if (EmptyUtil.isEmptyCollection(userList)) {
			return null;
		}
		for (int i = 0; i < userList.size(); i++) {
			final UserInfo user = userList.get(i);
			if (userId == user.getIntID()) {
				return user;
			}
		}
		return null;
	}

	/**
	 * Turns a ChatMessage into a chat line; empty content is dropped. Face tags in the text are
	 * replaced through FaceTable before posting.
	 */
	public void dispatchChatMessage(ChatMessage roomMessage) {
		if (TextUtils.isEmpty(roomMessage.content)) {
			return;
		}

		// When canSpeak() is false the real sender is shown; when it is true the line shows an
		// anonymous secret_user with id 0.
		UserInfo fromUser = !roomMessage.canSpeak() ? new UserInfo(roomMessage.colorFromUser, roomMessage.fromUserName, roomMessage.getSendLevelInfo(), roomMessage.fromPlatId, roomMessage.fromUserPhoto,roomMessage.bubbleId)
				: new UserInfo(0, AppStatus.instance.getString(R.string.secret_user), 0, 0);
		fromUser.fansLevel = roomMessage.roomId;

		// sendAll is true only when the anchor speaks with no target or to themselves. That posts
		// "name:text"; otherwise a two-user line "name:@to, text" is posted, for example "A:@B,
		// hi".
		boolean sendAll = roomMessage.colorFromUser == RoomConfig.peerid
				&& (roomMessage.colorToUser <= 0 || roomMessage.colorToUser == RoomConfig.peerid);

		String text = fromUser.GetName() + ":" + (sendAll ? "" : "@" + roomMessage.toUserName + ", ") + FaceTable.replaceFaceTags(roomMessage.content);
		if (sendAll) {
			postChatContent(new ChatContentReceived().setContent(text).setContentType(1).setUserInfo(fromUser)
					.setFontColor(roomMessage.messageType).setEventType(0).setFont(roomMessage).build());
		} else {
			postChatContent(new ChatContentReceived().setContent(text).setActionType(ChatContentReceived.ACTION_TYPE_MULTI_USER).setContentType(1)
					.setFontColor(roomMessage.messageType).setFont(roomMessage)
					.setUserInfos(fromUser, new UserInfo(roomMessage.colorToUser, roomMessage.toUserName, roomMessage.toPlatform, roomMessage.toUserPhoto)).build());
		}
	}

	public void postRoomRefresh() {
		EventBus.getDefault().post(new ObjectTypedEvent(7));

	}

	/**
	 * Posts IntValueEvent 1632 with a string resource id in value. postMessageEvent uses the same
	 * event type with ready text in data instead.
	 */
	public void postCodeEvent(int type) {
		IntValueEvent event = new IntValueEvent(1632);
		event.value = type;
		EventBus.getDefault().post(event);
	}

	/**
	 * Posts IntValueEvent 1632 carrying ready text in data rather than a resource id.
	 */
	void postMessageEvent(String message) {
		BaseEvent baseEvent = new IntValueEvent(1632);
		baseEvent.setData(message);
		EventBus.getDefault().post(baseEvent);
	}

	/**
	 * Builds a probe MicUserInfo and removes the first entry that MicUserInfo.equals matches.
	 * handleUserLeave passes the leaving user's id. CountedEvent 34669185 is posted only when an
	 * entry was removed.
	 */
	public void removeMicUser(String micName) {
		if (EmptyUtil.isEmptyCollection(micUserList))
			return;

		MicUserInfo info = new MicUserInfo(micName, null);
		int index = micUserList.indexOf(info);
		if (index != -1) {

			Logger.info(TAG, "removeMicUserList: " + micName);
			micUserList.remove(index);
			EventBus.getDefault().post(new CountedEvent(34669185));
		}
	}

	/**
	 * Only events with type 100 build packets; null, other types and unknown sub-types return
	 * null. Each case casts event.data entries by position, so a wrong type or short array throws,
	 * and only some cases check the array first. Cases 549 and 8467 call reset before building.
	 */
	protected byte[] buildPacketForEvent(BaseIntEvent event) {
		if (event==null || event.type != 100) {
			return null;
		}
		int eventType = event.subType;

		Logger.info(TAG, "send event.result = " + Integer.toHexString(eventType));

			// Sub-types 0x000F0000 through 0x000FFFFF all go to RoomMessageParser. For example,
			// 983041 is 0xF0001 and takes this path.
			if (eventType>=0x000F0000 &&eventType<=0x000FFFFF){
				new StructCodec.HeaderNewPacket();

				return RoomMessageParser.getInstance().buildPacketForEvent(event);
			}
		switch (eventType) {

		case 34669159:
			return buildPacket(AppStatus.roomId, RoomConfig.peerid);

		case 34669158:
			return buildRoomPacket((Integer) event.data[0]);

		case 34669353:
			return buildLovePacket((Integer) event.data[0]);

		case 34669168:
			Object[] roomObj = event.data;
			if (roomObj == null) {
				return null;
			}
			return buildRoomQueryPacket2((Integer) roomObj[0]);

		case 35754633:
			Object[] photoObj = event.data;
			if (photoObj == null) {
				return null;
			}
			return buildUserPhotoPacket((StructCodec.BigRecord) photoObj[0]);

		// Leaving clears room state before the exit packet is built, so handlers see an empty room
		// afterwards.
		case 549:
			reset();
			return buildExitRoomPacket();

		case 582:
		case 150995526:
		case 536871494:
			return buildLoginRoomPacket(eventType);

		// The peer-id packet also starts from a reset room state.
		case 8467:
			reset();
			return buildPeerIdPacket();

		case 536872485:
			Logger.error("发送禁言包");
			Object[] switchObj = event.data;

			return buildSwitchPacket((Integer) switchObj[0], (Boolean) switchObj[1]);

		case -2147483019:
			Logger.error("发送踢出房间包");
			Object[] kickObj = event.data;
			return buildKickUserPacket((Integer) kickObj[0], (Integer) kickObj[1], (String) kickObj[2]);

		/* 封号包 */
		case 4160:
			Logger.error("发送封号包");
			Object[] objs = event.data;
			int userId = (Integer) objs[0];
			String manName = (String) objs[1];
			String reason = (String) objs[2];
			return buildUserPacket(userId, manName, reason);

		/* 普通礼物 */
		case 1057537:
			Logger.info(TAG, "发送普通礼物");
			Object[] flag = event.data;
			return buildRoomFlagPacket((Integer) flag[0], (Integer) flag[1], (Integer) flag[2], (Integer) flag[3]);

		case 1057545:
			Object[] obj = event.data;
			return buildLuxuryItemPacket((Integer) obj[0], (Integer) obj[1], (Integer) obj[2], (Integer) obj[3]);

		case 9217:
			Object[] options = event.data;
			return buildSendGiftPacket((Integer) options[0], (Integer) options[1], (Integer) options[2], (Integer) options[3]);

		case -1861119406:
			Object[]  options_bag2= event.data;
			return buildBagGiftPacket((Integer) options_bag2[0], (Integer) options_bag2[1], (Integer) options_bag2[2], (Integer) options_bag2[3]);

		case 1651746:
			Object[] msgArray = event.data;
			int fromId = (Integer) msgArray[0];
			int toId = (Integer) msgArray[1];
			int attr = (Integer) msgArray[2];
			String content = (String) msgArray[3];
			int messageType = (Integer) msgArray[4];
			return buildMessagePacket(fromId, toId, attr, content, messageType);

		case 168198:
			if (event.data ==null || event.data.length<2)
				return null;
			Object[] msg = event.data;
			return buildChatPacket((ChatMessage) msg[0], (String) msg[1]);

		case 4665:
			Object[] chatMsgObj = event.data;
			if (chatMsgObj == null || chatMsgObj.length < 3) {
				return null;
			}
			return buildChatMessage((ChatMessage) chatMsgObj[0], (String) chatMsgObj[1], (Boolean) chatMsgObj[2]);

		case 35754756:
				Object[] love=event.data;
				if (love == null || love.length < 1) {
					return null;
				}

 				return buildRoomQueryPacket((Integer) love[0]);

		case 38797826:
			Object[] chatMsg=event.data;
			return buildJsonPacket((Integer)chatMsg[0],(JSONObject)chatMsg[1]);

		case 34706021:
			Logger.error("发送切换视频ip包");
			Object[] ip = event.data;
			return buildTextPacket((String) ip[0], (Integer) ip[1], (Integer) event.data[2]);

		case 34669160:
			int[] array = event.ints;
			// 下面会读取 array[0..2]
			if (array == null || array.length < 3) {
				return null;
			}

			Logger.debug(TAG, "发送巡管工具箱包 " + event.data);
			if (event.data == null) {
				return buildLookUserPacket("",array[0],array[1],array[2]);
			} else {
				String adminName = (String) event.data[0];
				return buildLookUserPacket(adminName, array[0], array[1],array[2]);
			}

		case 34669206:
			Logger.error("发送手绘礼物");
			Object[] objects = event.data;
			int imageId = (Integer) objects[0];
			int imgRow = (Integer) objects[1];
			int imgCol = (Integer) objects[2];
			byte[] imageBuffer = (byte[]) objects[3];
			return buildChatPacket(imageId, imgRow, imgCol, imageBuffer);

		case 35754617:
			Object[] userinfoObj = event.data;
			if (userinfoObj == null || userinfoObj.length < 4) {
				return null;
			}
			return buildUserInfoPacket((Integer) userinfoObj[0], (String) userinfoObj[1], (String) userinfoObj[2], (String) userinfoObj[3]);

		case 34669351:
			return buildDanmakuRequest((String) event.data[0]);

		case 34669204:
			Logger.error("发送抢红包的信息");
			return buildGrabRedPacket((Long) event.data[0], (Integer) event.data[1]);

		case 34669200:
			Logger.error("发送红包");
			return buildSendRedPacket((Integer) event.data[0], (Long) event.data[1]);

		case 34669328:
			return buildRedPacketSendRequest((Integer) event.data[0], (Integer) event.data[1], (String) event.data[2]);

		case 34669331:
			return buildRedPacketDetailRequest((Integer) event.data[0]);

		case 131094:
			return buildUrlPacket((String) event.data[0]);

		case 34669350:
			return buildOfflineGiftMessage((Integer) event.data[0], (Integer) event.data[1], (Integer) event.data[2], (Integer) event.data[3], (Integer) event.data[4]);

		case 34669185:
			Logger.error("连麦用户信息");
			return buildUserInfoRequest();

		case 34669186:
			Logger.error("连麦回复包");
			return buildReplyMicRequest((Integer) event.data[0], (Integer) event.data[1]);

		case 34669187:
			Logger.error("连麦关闭包");
			return buildPeerRequest((Integer) event.data[0]);

		case 34669320:
			return buildRedPacketRequest((String) event.data[0]);

		case 34669361:
			Object[] textObj = event.data;
			int textId = (Integer) textObj[0];
			return buildGiftPacket(textId, (String) textObj[1], (Integer) textObj[2]);

		case 38797572:
			return buildLoveMessage((Integer) event.data[0]);

		case 2228759:
			return buildOpenBoxRequest(UserInformation.getInstance().getUserId());

		/* 只含包头的数据包 */
		case 286331153:
			// A header-only packet: messageLength is HeaderPacket.SIZE, and the serial comes from
			// heartbeatSerialCounter, so serialCounter is left unchanged.
			StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
			int size = StructCodec.HeaderPacket.SIZE;
			Calendar now = Calendar.getInstance();
			header.messageLength = size;
			header.commandId = 286331153;
			header.time = (int) (now.getTimeInMillis() / 1000);
			header.serialNumber = heartbeatSerialCounter++;
			byte[] headerBuffer = new byte[size];
			byte[] sendBuffer = header.toBytes();
			System.arraycopy(sendBuffer, 0, headerBuffer, 0, StructCodec.HeaderPacket.SIZE);
			return headerBuffer;

		case 34669330:
		case 34669345:
		case 34669346:
			return buildJsonPacket2(eventType, (JSONObject) event.data[0]);

			case 34669313:
				Logger.error("发送购买守护pk包");
				return buildBuyGuardPacket((Integer) event.data[0]);

		default:
			return null;

		}

	}

	/**
	 * 处理礼物的结果
	 */
	public void handleGiftSendFail(int result) {

		// -1 posts the refresh event instead of a string. -2 and unlisted codes such as -5 give
		// room_send_gift_fail. The other listed codes, 10000 included, pick their own strings.
		Logger.info(TAG, "doSendGiftFail nRetVal : " + result);
		if (result == -1) {
			postRefreshEvent();
			return;
		}

		int stringId = R.string.room_send_gift_fail;
		switch (result) {

		case -2:
			stringId = R.string.room_send_gift_fail;
			break;
		case -3:
			stringId = R.string.room_send_gift_noperson;
			break;
		case -4:
			stringId = R.string.room_send_gift_noligin;
			break;
		case -6:
			stringId = R.string.room_send_toup;
			break;
		case -7:
			stringId = R.string.room_send_no_gift;
			break;
		case -10:
			stringId = R.string.send_fail_guard;
			break;
		case -11:
			Logger.info(TAG, "");
			stringId = R.string.gift_send_fail11;
			break;
		case 10000:
			Logger.info(TAG, "关闭了礼物显示");
			stringId = R.string.room_send_gift_close;
			break;
		}
		postCodeEvent(stringId);
	}
}
