package happy.socket;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.ColorEgg;
import happy.entity.FansGroupInfo;
import happy.entity.GiftItemEntity;
import happy.entity.GuardBeanSocket;
import happy.entity.MicUserInfo;
import happy.entity.RedPacketInfo;
import happy.entity.RedRobListInfo;
import happy.entity.RoomConfig;
import happy.entity.RoomInfo;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.SimpleGiftInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.CountedEvent;
import happy.event.IntValueEvent;
import happy.event.ListEvent;
import happy.event.ObjectTypedEvent;
import happy.event.PairEvent;
import happy.event.ParamsEvent;
import happy.event.TypedEvent;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.Logger;
import happy.util.ParamMap;
import happy.util.Utility;
import happy.util.prefs.LevelEffectPrefs;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessageHandler {
    private static final String TAG;
    private static final RoomMessageHandler instance;
    private boolean running;
    private TimerTask heartbeatTask;
    public UserInfo selfInfo = new UserInfo();
    public UserInfo peerInfo = new UserInfo();
    public RoomInfo roomInfo = new RoomInfo();
    /**
     * Serial number source for outgoing requests. Each request builder takes the current value and
     * then increments it.
     */
    private int retryCount = 0;
    private int counter = 0;
    /**
     * Guards roomInfo's user table while a user is removed.
     */
    public final Object lock = new Object();
    private boolean enabled = true;

    /**
     * 解析 RTMP 主播列表 JSON，更新房间的主播信息并发布相关事件。
     */
    private void handleAnchorList(PacketBuffer buffer) {
        StructCodec.IntArrayPacket intArrayPacket = new StructCodec.IntArrayPacket();
        intArrayPacket.parseBytes(buffer.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        Logger.info(TAG, "RTMP主播列表 nMessageLength = " + intArrayPacket.extra);
        if (intArrayPacket.extra <= 0) {
            Logger.error(TAG, "RTMP主播列表 nMessageLength <= 0");
            return;
        }
        // extra is read from the packet itself. If it claimed more bytes than follow the two fixed
        // structs, the arraycopy below would throw. With 120 bytes after them, extra = 121 is
        // rejected here.
        if (intArrayPacket.extra > buffer.data.length - (StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE)) {
            Logger.error(TAG, "RTMP主播列表 nMessageLength 超出包长度");
            return;
        }
        byte[] byteWrapper = new byte[intArrayPacket.extra];
        System.arraycopy(buffer.data, StructCodec.HeaderPacket.SIZE+StructCodec.IntArrayPacket.SIZE, byteWrapper, 0, intArrayPacket.extra);
        try {
            String json = new String(byteWrapper,StandardCharsets.UTF_8).trim();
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
                // A non-numeric useridx throws here, and the catch below ends the loop at that
                // entry. Anchors added before it stay in roomInfo.
                int useridx = Integer.valueOf(jUserObject.optString("useridx"));
                roomInfo.addAnchor(useridx);
                // For the current anchor, the gif tip and event 1136 are posted before its
                // RoomUserSimpleInfo is stored below.
                if (useridx == RoomConfig.peerid) {
                    Logger.error(TAG, "有当前主播");
                    handleGifTip(jUserObject);
                    EventBus.getDefault().post(new IntValueEvent(1136));
                }
                RoomUserSimpleInfo rUserInfo = new RoomUserSimpleInfo(jUserObject, true);
                roomInfo.anchorUserInfos.put(useridx, rUserInfo);
                Logger.info(TAG, "receivePrivatePhoneInfoRTMP: "+rUserInfo.nLineType);
                Logger.info(TAG, "receivePrivatePhoneInfoRTMP: "+rUserInfo.nLineIdx);
                // The mic event is posted only when the current anchor is on line type 2. Other
                // anchors are only recorded.
                if (rUserInfo.nLineType==2&&useridx==RoomConfig.peerid){
                    EventBus.getDefault().post(new CountedEvent(771, -1, new MicUserInfo(rUserInfo.nLineIdx,rUserInfo.nLineHead,rUserInfo.nsdk)));

                }
            }
            running = true;
            Logger.info(TAG + "-RTMP主播： " + roomInfo.anchorIDList.size());
            // Event 1286 carries the anchor count and is skipped when the list stayed empty.
            if (EmptyUtil.isNotEmpty(roomInfo)&&EmptyUtil.isNotEmptyList(roomInfo.anchorIDList)){
                EventBus.getDefault().post(new PairEvent(1286,roomInfo.anchorIDList.size()));
            }

        } catch (Exception e) {
            // running is set on a parse failure too, so a malformed list still counts as received.
            // The empty-text and empty-data returns above leave running unchanged.
            running = true;
            Logger.logException(e);
        }
    }


    /**
     * 构建带 Base64 编码文本字段的用户操作包；语音房交给 RoomMessageParser 构建。
     */
    private byte[] buildUserPacket(int userid, String nickname, String photo) {
        if (RoomConfig.isLantaRen) {
            // The voice-room packet ignores nickname and passes photo as its text.
            return RoomMessageParser.getInstance().buildKickReasonPacket(983093,userid,photo);
        }
        // Fixed-size packet: header plus one KickAllUserInfo, with no variable tail.
        int totalSize = StructCodec.HeaderPacket.SIZE + StructCodec.KickAllUserInfo.SIZE;
        byte[] packet = new byte[totalSize];

        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 4160;
        // Seconds since the epoch, truncated. 1700000000123 ms gives 1700000000.
        header.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
        // messageLength counts the whole packet, header included.
        header.messageLength = totalSize;

        StructCodec.KickAllUserInfo body = new StructCodec.KickAllUserInfo();
        body.adminId = UserInformation.getInstance().getUserId();
        body.userId = userid;
        try {
            int nameLength = 0;
            // NO_WRAP keeps the Base64 text free of line breaks. Base64 of n bytes takes
            // 4*ceil(n/3) bytes, so a 10-byte name fills 16 bytes of reserver.
            byte[] encodedName = Base64.encode(nickname.getBytes(), Base64.NO_WRAP);
            nameLength = encodedName.length;
            // If the encoded text is longer than the fixed field, arraycopy throws and the method
            // returns null. A null nickname or photo does the same, so callers must accept null.
            System.arraycopy(encodedName, 0, body.reserver, 0, nameLength);
            byte[] encodedNick = Base64.encode(photo.getBytes(), Base64.NO_WRAP);
            nameLength = encodedNick.length;
            System.arraycopy(encodedNick, 0, body.reason, 0, nameLength);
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
        StructCodec.TwoBlockHolder twoBlockHolder = new StructCodec.TwoBlockHolder();
        twoBlockHolder.fromBytes(buffer.data, StructCodec.HeaderPacket.SIZE, StructCodec.TwoBlockHolder.SIZE);
        // String.trim strips leading and trailing chars up to U+0020, which includes the zero
        // padding of the fixed block.
        String userid = new String(twoBlockHolder.blockA).trim();

        // A leaving user other than self triggers the event and mic removal. Self is still removed
        // from the tables below.
        if (!selfInfo.GetID().equals(userid)) {
            EventBus.getDefault().post(new TypedEvent(1127));

            removeMicUser(userid);
        }
        // The user table changes under lock. The anchor removal below happens outside it.
        synchronized (lock) {
            roomInfo.DeleteUser(userid);
        }
        try {
            // A non-numeric id throws here and is only logged. By then the user is already gone
            // from the user table.
            roomInfo.deleteAnchor(Integer.valueOf(userid));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "用户离开房间时，管理员MAP表或主播MAP表、主持人数组删除出异常!");
        }
    }


    /**
     * 构建聊天消息包（JSON 内容附在包头与消息头之后）；语音房交给 RoomMessageParser 构建。
     */
    private byte[] buildChatMessage(ChatMessage chatMessage, String content, boolean isPrivate) {
        if (RoomConfig.isLantaRen) {
            return RoomMessageParser.getInstance().buildPrivateChatPacket(chatMessage,content,isPrivate);
        }
        JSONObject jsonObject = new JSONObject();
        // On a JSONException the packet is still built, carrying only the fields put before the
        // failure.
        try {
            Logger.info(TAG, "sendMessage tFont.sFromUser:" + chatMessage.fromUserName);
            jsonObject.put("Fr", Base64.encodeToString(chatMessage.fromUserName.getBytes(),Base64.NO_WRAP)); // 发言者
            jsonObject.put("Fa", chatMessage.fromUserTag);
            jsonObject.put("Ta", chatMessage.toUserTag);
            // "B" follows chatMessage.isPrivate, while body.kind below follows the isPrivate
            // argument. The two are set independently.
            jsonObject.put("B", chatMessage.isPrivate ? "1" : "0");
            jsonObject.put("I", chatMessage.isSystem ? "1" : "0");
            jsonObject.put("U", chatMessage.isRecalled ? "1" : "0");
            jsonObject.put("FC", "0");
            jsonObject.put("TxColor", String.valueOf(chatMessage.messageType));
            jsonObject.put("Tx", Base64.encodeToString(content.getBytes(),Base64.NO_WRAP));
            jsonObject.put("TP", "");
            jsonObject.put("To", Base64.encodeToString(chatMessage.toUserName.getBytes(),Base64.NO_WRAP)); // 接受者
            jsonObject.put("CF", String.valueOf(chatMessage.fromUserId));
            jsonObject.put("CT", String.valueOf(chatMessage.toUserId));
            jsonObject.put("Ft", chatMessage.memo);
            jsonObject.put("Fs", String.valueOf(chatMessage.priority));
            jsonObject.put("Rp", chatMessage.isVisible ? "1" : "0");
            jsonObject.put("nHide", chatMessage.isSilenced ? "1" : "0");
            GuardBeanSocket guard = Utility.findGuardById(chatMessage.fromUserId);
            if (!EmptyUtil.isEmpty(guard)){
                jsonObject.put("HaveIdent", String.valueOf(guard.nGuardType));
            }else{
                jsonObject.put("HaveIdent", "0");
            }
            FansGroupInfo fansInfo = RoomConfig.fansGroupInfo;
            if (fansInfo != null) {
                jsonObject.put("FansName", fansInfo.FansName);
                jsonObject.put("nFanGroupLevel", RoomConfig.fansGroupInfo.nFanGroupLevel);
                // When nRet is negative, nRet itself is sent in place of the fans level.
                jsonObject.put("nFansLevel", RoomConfig.fansGroupInfo.nRet >= 0 ? RoomConfig.fansGroupInfo.nFansLevel : RoomConfig.fansGroupInfo.nRet);
            }
            int toUserId = chatMessage.toUserId;
            // A toUserId of -1 sends the platform of the current anchor instead.
            jsonObject.put("Toplat", getUserPlat(toUserId == -1 ? RoomConfig.peerid : toUserId));
            jsonObject.put("Fromplat", getUserPlat(chatMessage.fromUserId));
            jsonObject.put("Bubble", LevelEffectPrefs.Companion.getInstance().getBubbleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sSrcData = jsonObject.toString();
        Logger.info(TAG, "sendMessage sSendData:" + sSrcData);

        final Calendar now = Calendar.getInstance();
        // Lengths count UTF-8 bytes, not chars, so any non-ASCII text left unencoded in the JSON
        // counts 2 to 4 bytes per char.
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

        String test_toUserIdx = String.valueOf(chatMessage.toUserId);
        int nLen = test_toUserIdx.length();
        // The decimal form of an int is at most 11 chars ("-2147483648"), so this branch always
        // runs and key is always set.
        if (nLen < 20) {
            String hints = test_toUserIdx;
            body.key = hints.getBytes();
        }

        System.arraycopy(header.toBytes(), 0, packet, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(body.toBytes(), 0, packet, StructCodec.HeaderPacket.SIZE, StructCodec.ShortHeaderPacket.SIZE);
        // Re-encoding yields the same bytes as srcData, so exactly srcData.length bytes fill the
        // tail.
        System.arraycopy(sSrcData.getBytes(StandardCharsets.UTF_8), 0, packet, StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE, srcData.length);

        return packet;
    }


    /**
     * 解析红包领取列表并发布事件。
     */
    private void handleRedRobList(JSONObject json) {
        String redList = json.optString("data");
        // optLong gives 0 when nRedMax is missing.
        long nRedMax = json.optLong("nRedMax");

        EventBus.getDefault().post(new ListEvent(12292, new Gson().fromJson(redList, new TypeToken<ArrayList<RedRobListInfo>>() {}.getType()), Long.valueOf(nRedMax)));
    }


    /**
     * 按类型刷新自己的余额和/或积分，并发布对应的刷新事件。
     */
    private void handleCashRefresh(PacketBuffer buffer) {
        // Only an exact-size packet is accepted. Shorter or longer ones are ignored.
        if (buffer.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.LongArrayPacket.SIZE) {
            return;
        }
        Logger.info(TAG + " 刷新币包", buffer.getCapacity() + "");

        StructCodec.LongArrayPacket longOne = new StructCodec.LongArrayPacket();
        longOne.fromBytes(buffer.data, StructCodec.HeaderPacket.SIZE ,StructCodec.LongArrayPacket.SIZE);
        Logger.info(TAG, "刷新币和积分cash:" + longOne.second + ", " + longOne.third + ", " + longOne.first);
        // first selects what changed: 1 or 5 is cash only, 2 or 6 is score only, 4 or 7 is both.
        // Any other value changes nothing.
        if (longOne.first == 1 || longOne.first == 5) {
            selfInfo.SetUserCash(longOne.second);
            UserInformation.getInstance().setCrystal(longOne.second);
            EventBus.getDefault().post(new ObjectTypedEvent(1233));
        } else if (longOne.first == 2 || longOne.first == 6) {
            selfInfo.setM_nUserScore(longOne.third);
            EventBus.getDefault().post(new ParamsEvent(12291));
        } else if (longOne.first == 4 || longOne.first == 7) {
            selfInfo.SetUserCash(longOne.second);
            UserInformation.getInstance().setCrystal(longOne.second);
            selfInfo.setM_nUserScore(longOne.third);
            EventBus.getDefault().post(new ObjectTypedEvent(1233));
            EventBus.getDefault().post(new ParamsEvent(12291));
        }
    }


    /**
     * 构建针对当前主播与指定用户的请求包。
     */
    private byte[] buildPeerRequest(int userid) {
        Calendar now = Calendar.getInstance();
        int totalSize = StructCodec.HeaderPacket.SIZE + StructCodec.ConfigBlock.SIZE;
        byte[] packet = new byte[totalSize];

        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669187;
        header.time = (int) (now.getTimeInMillis() / 1000);
        header.messageLength = totalSize;
        // retryCount is shared by all request builders, so each built packet gets the next serial
        // number, starting at 0.
        header.serialNumber = retryCount++;

        StructCodec.ConfigBlock ser = new StructCodec.ConfigBlock();
        ser.second = RoomConfig.peerid;
        ser.third = userid;
        System.arraycopy(header.toBytes(), 0, packet, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(ser.toBytes(), 0, packet, StructCodec.HeaderPacket.SIZE, StructCodec.ConfigBlock.SIZE);
        return packet;
    }


    /**
     * 解析红包列表并发布事件。
     */
    private void handleRedPacketList(JSONObject json) {
        String redList = json.optString("data");

        EventBus.getDefault().post(new ListEvent(12293, new Object[]{new Gson().fromJson(redList, new TypeToken<ArrayList<RedPacketInfo>>() {
        }.getType())}));
    }


    /**
     * 解析彩蛋 XML：自己中奖或任一礼物数量达到 1000000 时，向聊天区发送彩蛋消息。
     */
    private void handleColorEgg(PacketBuffer buffer) {
        StructCodec.IntArrayPacket intArrayPacket = new StructCodec.IntArrayPacket();
        intArrayPacket.parseBytes(buffer.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        int dataOffset = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE;
        // The declared length must be 1 to 100000 and fit in the bytes after the two fixed
        // structs. Anything else is dropped without a log, and the check also keeps the arraycopy
        // below in bounds.
        if (intArrayPacket.extra <= 100000 && intArrayPacket.extra > 0
                && intArrayPacket.extra <= buffer.data.length - dataOffset) {
            // One byte longer than the payload, so the XML handed to load() always ends with a
            // zero byte, even when the sender did not terminate it.
            byte[] byteWrapper = new byte[intArrayPacket.extra + 1];
            System.arraycopy(buffer.data, dataOffset, byteWrapper, 0, intArrayPacket.extra);
            ParamMap xml = new ParamMap();
            if (!xml.load(byteWrapper)) {
                Logger.info(TAG, "加载彩蛋XML Failed");
                return;
            }
            ColorEgg channelEgg = new ColorEgg();
            for (GiftItemEntity tempItem : AppStatus.giftItems) {
                // eggName stays unset when values[0] matches no known gift.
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

            // canShow starts true when self is the winner. Otherwise a single gift of 1000000 or
            // more turns it on.
            boolean canShow = channelEgg.userId == UserInformation.getInstance().getUserId();
            xml.enter("gif");

            while ((xml.next(false)) != null) {
                String item = xml.get("item");
                // Entries with a non-numeric item, an unknown gift or a non-numeric num are
                // skipped and never count toward canShow.
                if (TextUtils.isEmpty(item) || !TextUtils.isDigitsOnly(item)) continue;

                SimpleGiftInfo simpleGiftInfo = new SimpleGiftInfo();
                GiftItemEntity giftItem = null;
                for (GiftItemEntity tempItem : AppStatus.giftItems) {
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

                if (!canShow && simpleGiftInfo.numer >= 1000000)
                    canShow = true;
            }

            // Nothing is shown when no gift survived parsing, even for the winner.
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
                // int plus String concatenates, so numer 3 with unit "x" gives "3x", followed by
                // the gift name.
                values.append(tempInfo.numer + tempInfo.unit);
                values.append(tempInfo.name);
            }
            String eggText = AppStatus.instance.getString(R.string.color_egg_send_msg, userNick, channelEgg.eggName, values.toString());
            postChatContent(new ChatContentReceived().setActionType(4628).setContent(eggText).setGift(true).build());
        }
    }


    /**
     * 构建查询自己在当前主播房间信息的请求包。
     */
    private byte[] buildUserInfoRequest() {
        Calendar now = Calendar.getInstance();
        int totalSize = StructCodec.HeaderPacket.SIZE + StructCodec.ConfigBlock.SIZE;
        byte[] packet = new byte[totalSize];

        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669185;
        header.time = (int) (now.getTimeInMillis() / 1000);
        header.messageLength = totalSize;
        header.serialNumber = retryCount++;

        StructCodec.ConfigBlock ser = new StructCodec.ConfigBlock();
        ser.second = RoomConfig.peerid;
        ser.third = selfInfo.getIntID();
        ser.fifth = 2;
        System.arraycopy(header.toBytes(), 0, packet, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(ser.toBytes(), 0, packet, StructCodec.HeaderPacket.SIZE, StructCodec.ConfigBlock.SIZE);
        return packet;
    }


    /**
     * 包长度正确时，解析出更新值并发布事件。
     */
    private void handleUpdateEvent(PacketBuffer buffer) {
        // Only an exact-size packet is handled. The event carries the third field.
        if (buffer.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.IntTriple.SIZE) {
            return;
        }
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.fromBytes(buffer.data);
        StructCodec.IntTriple longOne = new StructCodec.IntTriple();
        longOne.fromBytes(buffer.data, StructCodec.HeaderPacket.SIZE ,StructCodec.IntTriple.SIZE);
        EventBus.getDefault().post(new TypedEvent(1297, longOne.third));
    }


    /**
     * 构建离线礼物消息：礼物与收发双方信息写成 JSON 后打包。
     */
    private byte[] buildOfflineGiftMessage(int itemIdx, int num, int giftType, int giftMode, int userid) {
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
        // Still sent after a JSONException, carrying the fields put so far.
        return encryptPacket(createHeader(34669350), new StructCodec.IntArrayPacket(), jsonObject.toString());
    }


    /**
     * 处理送礼结果：1 为成功，-1 与 0 为失败的两种情况。
     */
    private void handleGiftResult(PacketBuffer buffer) {
        StructCodec.ExtendedPacket gift = new StructCodec.ExtendedPacket();
        gift.fromBytes(buffer.data, StructCodec.HeaderPacket.SIZE);

        // Result 1 refreshes the room only when third is self. Values other than 1, -1 and 0 are
        // ignored.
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
        Logger.error(TAG, "开宝箱");
        Calendar now = Calendar.getInstance();
        int totalSize = StructCodec.HeaderPacket.SIZE + StructCodec.SevenFieldBlobPacket.SIZE;
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 2228759;
        header.time = (int) (now.getTimeInMillis() / 1000);
        header.messageLength = totalSize;
        header.serialNumber = retryCount++;
        StructCodec.SevenFieldBlobPacket longOne = new StructCodec.SevenFieldBlobPacket();
        // Only third is set. The remaining fields keep their defaults.
        longOne.third = nIdx;
        byte[] packet = new byte[totalSize];
        System.arraycopy(header.toBytes(), 0, packet, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(longOne.toBytes(), 0, packet, StructCodec.HeaderPacket.SIZE, StructCodec.SevenFieldBlobPacket.SIZE);
        return packet;
    }


    /**
     * 解析 JSON 格式的礼物消息，转成 GiftItem 后发布事件。
     */
    private void handleGiftMessage(PacketBuffer buffer) {
        StructCodec.IntArrayPacket intArrayPacket = new StructCodec.IntArrayPacket();
        intArrayPacket.parseBytes(buffer.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        int dataOffset = StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE;
        if (intArrayPacket.extra <= 100000 && intArrayPacket.extra > 0
                && intArrayPacket.extra <= buffer.data.length - dataOffset) {
            // The array is one byte longer than the payload, so the decoded string always ends in
            // a NUL char. That char is cut off before the JSON is parsed.
            byte[] byteWrapper = new byte[intArrayPacket.extra + 1];
            System.arraycopy(buffer.data, dataOffset, byteWrapper, 0, intArrayPacket.extra);
            try {
                String output = new String(byteWrapper, "UTF-8");
                output = GeneralUtils.trimAtNul(output);
                JSONObject rt = new JSONObject(output);
                GiftItem giftItem = new GiftItem();
                // Missing keys decode to empty strings, and optInt gives 0. Text that is not valid
                // Base64 throws, and the catch drops the whole message.
                giftItem.fromUserName = new String(Base64.decode(rt.optString("FUserName"), Base64.NO_WRAP));
                giftItem.fromUserPhoto = rt.optString("szFHead");
                giftItem.fromUserId = rt.optInt("nFIdx");
                giftItem.toUserPhoto = rt.optString("szFHead");
                giftItem.toUserName = new String(Base64.decode(rt.optString("TUserName"), Base64.NO_WRAP));
                giftItem.toUserId = rt.optInt("nTIdx");
                giftItem.memo = new String(Base64.decode(rt.optString("Adv"), Base64.NO_WRAP));
                giftItem.itemIndex = 600;
                giftItem.itemNum = rt.optInt("itemnum");
                giftItem.hidden = false;
                EventBus.getDefault().post(new ObjectTypedEvent(1314, giftItem));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




}
