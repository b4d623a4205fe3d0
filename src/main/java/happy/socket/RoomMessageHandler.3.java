package happy.socket;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.GuardBeanSocket;
import happy.entity.GuardSuccessInfo;
import happy.entity.PkInitInfo;
import happy.entity.RoomConfig;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.event.DataEvent;
import happy.event.IntValueEvent;
import happy.event.ParamsEvent;
import happy.event.TypedEvent;
import happy.event.ObjectTypedEvent;
import happy.util.Logger;
import happy.util.EmptyUtil;
import happy.util.Base64Codec;
import happy.util.DensityUtil;
import happy.util.GeneralUtils;
import happy.util.ParamMap;
import happy.util.Utility;
import happy.util.ZlibUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decodes room packets into selfInfo, roomInfo and otherUserInfo and posts EventBus events for the
 * UI. It also builds outgoing packets as a HeaderPacket followed by a body. retryCount is the
 * header serial number shared by the login and exit packets.
 */
public class RoomMessageHandler {
    private static final String TAG;
    private static final RoomMessageHandler instance;
    public UserInfo selfInfo = new UserInfo();
    public UserInfo otherUserInfo = new UserInfo();
    public RoomInfo roomInfo = new RoomInfo();
    private int retryCount = 0;
    private int retryCount2 = 0;
    public final Object lock = new Object();
    private boolean running;
    private boolean paused;
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    private boolean enabled = true;

    private void parseMySelfInfo(PacketBuffer nodePacket) {
        try {
            // Only a packet of exactly header plus LongArrayBlock is accepted. Any other size
            // leaves selfInfo untouched.
            if (nodePacket.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.LongArrayBlock.SIZE) {
                System.out.println("yu------buffer");
                return;
            }
            StructCodec.LongArrayBlock STT = new StructCodec.LongArrayBlock();
            STT.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE, StructCodec.ArrayMessage.SIZE);
            // values[0], [1] and [2] are cash, score and treasure box. A negative cash value is
            // stored as 0.
            selfInfo.m_nUserCash = STT.values[0];
            if (selfInfo.m_nUserCash < 0)
                selfInfo.m_nUserCash = 0;

            selfInfo.m_nUserScore = STT.values[1];
            Logger.verbose(TAG, "initMySelfInfo 积分值:" + selfInfo.m_nUserScore);
            // 12291 is posted only for a score above zero. Zero, or a negative score clamped to
            // zero, posts nothing.
            if (selfInfo.m_nUserScore < 0)
                selfInfo.m_nUserScore = 0;
            else if (selfInfo.m_nUserScore > 0) {
                EventBus.getDefault().post(new ParamsEvent(12291));
            }

            selfInfo.m_nUserTreasureBox = STT.values[2];
            AppStatus.currentUser.m_nUserTreasureBox = selfInfo.m_nUserTreasureBox;
            if (selfInfo.m_nUserTreasureBox < 0)
                selfInfo.m_nUserTreasureBox = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.info(TAG, "解析房间自己的个人信息出异常，用户币值可能出现不正常");
        }

    }

    private int handleOpenBoxResult(PacketBuffer nodePacket) {
        // Any length other than header plus SevenFieldBlobPacket returns -1. Every accepted packet
        // returns 0, even when first has an unlisted value and no event is posted.
        if (nodePacket.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.SevenFieldBlobPacket.SIZE) {
            return -1;
        }
        StructCodec.HeaderPacket header;
        header = new StructCodec.HeaderPacket();
        header.fromBytes(nodePacket.data);

        StructCodec.SevenFieldBlobPacket pkt = new StructCodec.SevenFieldBlobPacket();
        pkt.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE, StructCodec.SevenFieldBlobPacket.SIZE);

        // When first is 1 the open succeeded, but the event is posted only when third equals
        // AppStatus.boxOwnerId. The values 0 and -100 show different failure tips.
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
     * The int argument is used as the header command id.
     */
    private byte[] buildJsonPacket2(int buffer, JSONObject json) {
        StructCodec.HeaderPacket head = createHeader(buffer);
        String data = json.toString();
        Logger.info(TAG, "sendJson:" + data);
        StructCodec.IntArrayPacket body = new StructCodec.IntArrayPacket();
        byte[] resp = encryptPacket(head, body, data);
        return resp;
    }

    private int handleRoomInfo(PacketBuffer nodePacket) {
        Logger.info(TAG, "进入_初始化房间信息");
        StructCodec.HeaderPacket packet = new StructCodec.HeaderPacket();
        packet.fromBytes(nodePacket.data);
        int nLenSize = packet.messageLength;

        StructCodec.SmallIntHolder dlen = new StructCodec.SmallIntHolder();
        dlen.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE, StructCodec.SmallIntHolder.SIZE);
        int nLen = dlen.value;
        // nLen comes from the packet and is bounded by the bytes after the header and length
        // field, so the copy below cannot read past data. For example, with 100 bytes of data,
        // nLen may be at most 100 - HeaderPacket.SIZE - SmallIntHolder.SIZE.
        if (nLen < 0 || nLen > nodePacket.data.length - StructCodec.HeaderPacket.SIZE - StructCodec.SmallIntHolder.SIZE) {
            return -1;
        }
        // One extra byte is left after the content. New arrays are zero-filled, so the XML text is
        // followed by a 0 byte.
        byte[] szContent = new byte[nLen + 1];
        System.arraycopy(nodePacket.data, StructCodec.HeaderPacket.SIZE + StructCodec.SmallIntHolder.SIZE, szContent, 0, nLen);
        // The header's messageLength must equal header + length field + nLen exactly. Packets with
        // bytes missing or extra bytes are rejected after the copy.
        if (nLenSize != StructCodec.HeaderPacket.SIZE + StructCodec.SmallIntHolder.SIZE + nLen) {
            return -1;
        }
        Logger.info(TAG, "房间信息：" + new String(szContent));

        ParamMap xml = new ParamMap();
        if (!xml.loadXml(szContent)) {
            Logger.info(TAG, "加载房间信息XML Failed");
            return -1;
        }

        // recommendAnchor is set only when a TJZB node carries IDX; otherwise it keeps its
        // previous value.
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
                // RNUTF, RDUTF and PW hold Base64 of UTF-8 text. A missing or empty attribute
                // keeps the previous value, and the password is only ever logged masked.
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

                // 1176 is posted only when all three attributes are handled without an exception.
                TypedEvent event = new TypedEvent(1176);
                EventBus.getDefault().post(event);

            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.info(TAG, "解析房间信息出异常...");
            }
        }
        return 0;
    }

    private void handlePkWinCash(PacketBuffer nodePacket) {
        StructCodec.LongRecord wp = new StructCodec.LongRecord();
        wp.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE);

        // Cash is credited only when the packet names this user and the amount is positive. The
        // amount is added to the current cash.
        if (wp.first == selfInfo.getIntID() && wp.value > 0) {
            selfInfo.SetUserCash(selfInfo.m_nUserCash + wp.value);

            ChatContentReceived bean = new ChatContentReceived()
                    .setActionType(4628)
                    .setContent(R.string.sysinfo_tip_pk_first_win, wp.value)
                    .setGift(false)
                    .build();

            postChatContent(bean);

            EventBus.getDefault().post(new ObjectTypedEvent(1233));
        }
    }

    private byte[] buildExitRoomPacket() {
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildVoiceLeavePacket();
        }

        Logger.info(TAG, "退出房间包");
        Calendar nSaveTime = Calendar.getInstance();

        StructCodec.HeaderPacket buf = new StructCodec.HeaderPacket();
        // The exit packet is header-only, so messageLength equals the header size.
        buf.messageLength = StructCodec.HeaderPacket.SIZE;
        buf.commandId = 549;
        // Seconds since the epoch, truncated to int.
        buf.time = (int) (nSaveTime.getTimeInMillis() / 1000);
        // Post-increment, so the first packet built carries serial 0.
        buf.serialNumber = retryCount++;

        byte[] buf1 = new byte[StructCodec.HeaderPacket.SIZE];
        System.arraycopy(buf.toBytes(), 0, buf1, 0, StructCodec.HeaderPacket.SIZE);

        return buf1;
    }

    private void decompressAndDispatch(PacketBuffer data) {
        StructCodec.SmallIntHolder dlen = new StructCodec.SmallIntHolder();
        dlen.fromBytes(data.data, StructCodec.HeaderPacket.SIZE, StructCodec.SmallIntHolder.SIZE);
        int nLenSize = dlen.value;
        // nHandleSize is the compressed byte count, which is capacity minus header and length
        // field. nLenSize is the expected inflated size. The result is used only when the inflated
        // length matches exactly; otherwise it is dropped without a log.
        int nHandleSize = data.getCapacity() - StructCodec.HeaderPacket.SIZE - StructCodec.SmallIntHolder.SIZE;

        byte[] szContent = new byte[nHandleSize];
        System.arraycopy(data.data, StructCodec.HeaderPacket.SIZE + StructCodec.SmallIntHolder.SIZE, szContent, 0, nHandleSize);
        if (nHandleSize > 0) {
            szContent = ZlibUtils.inflate(szContent);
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

    private void handleAnchorEvent1628(PacketBuffer body) {
        StructCodec.MixedRecord packet = new StructCodec.MixedRecord();
        packet.fromBytes(body.data, StructCodec.HeaderPacket.SIZE);
        // Forwarded only when the current peer is the first or third party.
        if (packet.first == RoomConfig.peerid || packet.third == RoomConfig.peerid) {
            EventBus.getDefault().post(new DataEvent(1628, packet));
        }
    }

    private byte[] buildLoginRoomPacket(int command) {
        if (RoomConfig.isLantaRen) {
            if (command != 582 && command != 150995526) {
                return RoomMessageParser.getInstance().buildEnterRoomPacket(983041);
            }
            return RoomMessageParser.getInstance().buildEnterRoomPacket(983041);
        }

        Logger.info(TAG, "发送登陆房间包 commend： " + Integer.toHexString(command));

        StructCodec.HeaderPacket tHead = new StructCodec.HeaderPacket();
        StructCodec.FullSessionPacket pkt = new StructCodec.FullSessionPacket();

        byte[] pTemp = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.FullSessionPacket.SIZE];

        tHead.messageLength = StructCodec.HeaderPacket.SIZE + StructCodec.FullSessionPacket.SIZE;
        Calendar nSaveTime = Calendar.getInstance();
        tHead.time = (int) (nSaveTime.getTimeInMillis() / 1000);
        tHead.serialNumber = retryCount++;
        tHead.commandId = command;

        // Each value is copied from index 0 into a fixed array, and the rest of the array stays
        // zero.
        System.arraycopy(selfInfo.GetID().getBytes(), 0, pkt.key, 0, selfInfo.GetID().length());
        System.arraycopy(selfInfo.GetPassword().getBytes(), 0, pkt.token, 0, selfInfo.GetPassword().length());
        String roomID = String.valueOf(RoomConfig.roomID);
        String password = RoomConfig.userInputPassword;
        System.arraycopy(roomID.getBytes(), 0, pkt.saltA, 0, roomID.length());
        Logger.info(TAG, "房间  anchorId： " + RoomConfig.peerid + "");
        Logger.info(TAG, "房间  RoomID： " + roomID);
        Logger.info(TAG, "房间密码 roomPassword： " + (TextUtils.isEmpty(password) ? "" : "******"));
        if (password != null && password.length() > 0)
            System.arraycopy(password.getBytes(), 0, pkt.saltB, 0, password.length());

        // Secret rooms send level 1, all others 0.
        pkt.level = RoomConfig.isSecret ? 1 : 0;
        pkt.version = RoomConfig.peerid;
        pkt.userId = 7;
        pkt.roomId = AppStatus.roomId;

        // The version code is written into sig from offset 0.
        StructCodec.putInt(AppStatus.versionCode, pkt.sig, 0);

        pkt.mode = 1;
        pkt.stamp = AppStatus.timeStamp;
        pkt.slots[0] = 300;

        try {
            // A non-numeric channel leaves slots[1] at its default.
            pkt.slots[1] = Integer.parseInt(AppStatus.appChannel);
        } catch (NumberFormatException ignored) {
        }

        pkt.slots[2] = Utility.languageType;

        String UniqueID = DensityUtil.getDeviceUniqueId(AppStatus.instance);
        Log.i(TAG, "UniqueID: " + UniqueID);
        if (!EmptyUtil.isEmpty(UniqueID)) {
            // The device ID is cut to at most 20 characters. An empty ID leaves extraA as it is.
            if (UniqueID.length() > 20) {
                UniqueID = UniqueID.substring(0, 20);
            }
            Log.i(TAG, "UniqueID: " + UniqueID);
            pkt.extraA = UniqueID.getBytes();
        }
        pkt.slots[4] = RoomConfig.engineType;
        // The header is written first, then the body at offset HeaderPacket.SIZE. Their sum equals
        // messageLength.
        System.arraycopy(tHead.toBytes(), 0, pTemp, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(pkt.toBytes(), 0, pTemp, StructCodec.HeaderPacket.SIZE, StructCodec.FullSessionPacket.SIZE);
        return pTemp;
    }

    private void handleUserList(PacketBuffer nodePacket) {
        StructCodec.SmallIntHolder dlen = new StructCodec.SmallIntHolder();
        dlen.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE, StructCodec.SmallIntHolder.SIZE);
        int nLen = dlen.value;
        // These are the same bounds as in handleRoomInfo, but messageLength is not compared here.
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

        // A failed select is only logged, and the loop below still runs.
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
                    // Your own entry is matched by ID, ignoring case. It replaces selfInfo but
                    // keeps the locally held ID, password, cash, score and treasure box, so the
                    // list never overwrites those.
                    if (userInfo.GetID().equalsIgnoreCase(selfInfo.GetID())) {
                        Logger.info(TAG, "---我自己---");
                        userInfo.SetID(selfInfo.GetID());
                        userInfo.SetPassword(selfInfo.GetPassword());
                        userInfo.m_nUserCash = selfInfo.m_nUserCash;
                        userInfo.m_nUserScore = selfInfo.m_nUserScore;
                        userInfo.m_nUserTreasureBox = selfInfo.m_nUserTreasureBox;
                        selfInfo = userInfo;
                        String captain = selfInfo.GetName();
                        Logger.verbose(TAG, "我的昵称，币值:" + captain + "; " + userInfo.m_nUserCash);
                        Logger.verbose(TAG, "我的积分值:" + userInfo.m_nUserScore);
                        // An empty nickname returns at once. This entry is not added to roomInfo,
                        // and 1127 and 312 are not posted, even if earlier entries were handled.
                        if (captain.equals("")) {
                            return;
                        }

                        if (selfInfo.getIntID() != RoomConfig.peerid) {
                            int userActionString = R.string.enter_room;
                            // selfInfo was just set to userInfo, so this comparison always holds
                            // and user_enter_tip is chosen.
                            if (selfInfo.getIntID() == userInfo.getIntID()) {
                                userActionString = R.string.user_enter_tip;
                            }
                            ChatContentReceived bean = new ChatContentReceived()
                                    .setContent(userActionString, captain)
                                    .setUserInfo(userInfo)
                                    .setContentType(1)
                                    .setEventType(userInfo.GetLevel() < 11 ? 1 : 0)
                                    .build();

                            postChatContent(bean);
                            this.enabled = false;
                            showSvgaEffect(selfInfo);
                        }
                    }

                    // An entry is added to roomInfo only when belongAnchor is the current peer or
                    // 0, and a failed add is only logged. The anchor's entry goes to otherUserInfo
                    // when the add succeeded or the entry belongs to another anchor.
                    if (isAnchorUser(userInfo.belongAnchor) && !roomInfo.AddRoomUser(userInfo)) {
                        Logger.info(TAG, "用户列表添加用户出错");
                    } else if (userInfo.GetID().equalsIgnoreCase(RoomConfig.peerid + "")) {
                        Logger.info(TAG, "--这是主播信息--");
                        otherUserInfo = userInfo;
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

        // The list events are posted only after at least one entry was handled.
        if (isAddUser) {
            TypedEvent event = new TypedEvent(1127);
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new IntValueEvent(312));
        }

    }

    private void handleAnchorEvent1629(PacketBuffer nodePacket) {
        StructCodec.FiveIntPacket stContribution = new StructCodec.FiveIntPacket();
        stContribution.fromBytes(nodePacket.data, StructCodec.HeaderPacket.SIZE);
        if (stContribution.first == RoomConfig.peerid || stContribution.third == RoomConfig.peerid) {
            EventBus.getDefault().post(new DataEvent(1629, stContribution));
        }
    }


    private byte[] buildRoomQueryPacket2(int dwSrcIdx) {
        byte[] buffer = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE];

        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669168;
        Calendar nSaveTime = Calendar.getInstance();
        header.time = (int) (nSaveTime.getTimeInMillis() / 1000);
        header.messageLength = StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE;
        StructCodec.LongPair obj = new StructCodec.LongPair();
        obj.first = dwSrcIdx;
        System.arraycopy(header.toBytes(), 0, buffer, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(obj.toBytes(), 0, buffer, StructCodec.HeaderPacket.SIZE, StructCodec.LongPair.SIZE);

        return buffer;
    }

    private boolean updateGuardLevel(GuardSuccessInfo info) {
        if (!EmptyUtil.isEmptyCollection(roomInfo.guardList)) {
            for (int i = 0; i < roomInfo.guardList.size(); i++) {
                GuardBeanSocket bean = roomInfo.guardList.get(i);
                // Matched by index. The first match is updated and returns true. An empty list or
                // no match returns false.
                if (info.nFidx == bean.nIdx) {
                    bean.nGuardType = info.shLevel;
                    return true;
                }
            }
        }
        return false;
    }

    private void handlePkInit(PacketBuffer body) {
        StructCodec.IntArrayPacket packet = decodeResponse(body);
        Logger.error("PK返回 : 收到新的 pk 初始化包 " + packet.label);

        Gson gson = new Gson();

        PkInitInfo pkInfo2 = gson.fromJson(packet.label, PkInitInfo.class);

        // PK info is forwarded only when the current peer is on either side.
        if (pkInfo2.dwFUseridx == RoomConfig.peerid || pkInfo2.dwTUseridx == RoomConfig.peerid) {
            EventBus.getDefault().post(new DataEvent(1631, pkInfo2));
        }
    }

    /**
     * 获取用户网络信息包
     */
    private byte[] buildLookUserPacket(String strName, int nID, int nIdx, int nType) {
        Logger.info(TAG, "sendLookUserNetInfo " + strName);
        byte[] bytes = null;
        try {
            // The name is sent as GB2312. If that charset is unsupported, null is returned, so
            // callers must handle null.
            bytes = strName.getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
            return null;
        }
        int nLen = bytes.length;
        // buffer size
        byte[] pTemp = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE + nLen];

        StructCodec.HeaderPacket tHead = new StructCodec.HeaderPacket();
        tHead.commandId = 34669160;
        Calendar nSaveTime = Calendar.getInstance();
        tHead.time = (int) (nSaveTime.getTimeInMillis() / 1000);
        // messageLength includes the name bytes, and fourth carries their count. A 4-byte name
        // gives HeaderPacket.SIZE + IntQuadMessage.SIZE + 4.
        tHead.messageLength = StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE + nLen;

        StructCodec.IntQuadMessage rsi = new StructCodec.IntQuadMessage();
        // Any nonzero type is sent as 1.
        if (nType == 0) {
            rsi.first = 0;
        } else {
            rsi.first = 1;
        }

        rsi.second = nID;
        rsi.third = nIdx;
        rsi.fourth = nLen;

        System.arraycopy(tHead.toBytes(), 0, pTemp, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(rsi.toBytes(), 0, pTemp, StructCodec.HeaderPacket.SIZE, StructCodec.IntQuadMessage.SIZE);
        System.arraycopy(bytes, 0, pTemp, StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE, nLen);
        return pTemp;
    }

    private boolean isAnchorUser(int anchorId) {
        // An anchor ID of 0 is treated as belonging to the current anchor.
        return anchorId == RoomConfig.peerid || anchorId == 0;
    }


    private void handleGiftEvent(PacketBuffer body, int netCommand) {
        StructCodec.LargeRecord stSendGift = new StructCodec.LargeRecord();
        stSendGift.fromBytes(body.data, StructCodec.HeaderPacket.SIZE);
        // Forwarded when type or flags equals the peer. Command 35754752 posts 1626 and 35754754
        // posts 1627; other commands post nothing.
        if (stSendGift.type == RoomConfig.peerid || stSendGift.flags == RoomConfig.peerid) {
            if (netCommand == 35754752) {
                EventBus.getDefault().post(new DataEvent(1626, stSendGift));
            } else if (netCommand == 35754754) {
                EventBus.getDefault().post(new DataEvent(1627, stSendGift));
            }
        }
    }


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
        byte[] sendBytes = encryptPacket(head, body, object.toString());
        return sendBytes;
    }

    private byte[] buildKickUserPacket(int mode, int userID, String reason) {
        Logger.info(TAG, "kickUser reason: " + reason);
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildKickReasonPacket(983092, userID, reason);
        }

        byte[] buffer = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.MultiKickRoomUserInfo.SIZE];

        StructCodec.HeaderPacket tHead = new StructCodec.HeaderPacket();
        // Mode 0 selects the first command, and every other mode selects the second.
        tHead.commandId = mode == 0 ? -2147483019 : 135274837;
        Calendar nSaveTime = Calendar.getInstance();
        tHead.time = (int) (nSaveTime.getTimeInMillis() / 1000);
        tHead.messageLength = StructCodec.HeaderPacket.SIZE + StructCodec.MultiKickRoomUserInfo.SIZE;

        StructCodec.MultiKickRoomUserInfo body = new StructCodec.MultiKickRoomUserInfo();
        byte[] userNumberByte = String.valueOf(userID).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(userNumberByte, 0, body.userId, 0, userNumberByte.length);
        // NO_WRAP keeps the Base64 reason as one run without line breaks inside the fixed reason
        // field.
        byte[] rByte = Base64.encode(reason.getBytes(), Base64.NO_WRAP);
        System.arraycopy(rByte, 0, body.reason, 0, rByte.length);
        // body.time is always 5.
        body.time = 5;
        System.arraycopy(tHead.toBytes(), 0, buffer, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, buffer, StructCodec.HeaderPacket.SIZE, StructCodec.MultiKickRoomUserInfo.SIZE);

        return buffer;
    }

}
