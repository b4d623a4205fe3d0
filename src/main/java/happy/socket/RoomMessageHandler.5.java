package happy.socket;
import android.text.TextUtils;
import android.util.Base64;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.MicUserInfo;
import happy.entity.RoomConfig;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.BaseEvent;
import happy.event.CommandEvent;
import happy.event.CountedEvent;
import happy.event.HandlerEvent;
import happy.event.TypedEvent;
import happy.util.Base64Codec;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.Logger;
import happy.util.ParamMap;

import java.io.UnsupportedEncodingException;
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
 * Builds outgoing room packets as a header followed by a fixed struct, and parses incoming ones.
 * Results are posted on the default EventBus. The fields are public and shared across threads.
 */
public class RoomMessageHandler {

    private static final String LOG_TAG = "RoomMessageHandler";

    public UserInfo selfInfo = new UserInfo();
    public UserInfo otherUserInfo = new UserInfo();
    public RoomInfo roomInfo = new RoomInfo();
    public List<MicUserInfo> micUserList = Collections.synchronizedList(new ArrayList<MicUserInfo>());
    public final Object lock = new Object();
    private boolean paused, enabled = true, running;
    private TimerTask heartbeatTask;
    private Timer heartbeatTimer;
    private int retryCount = 0;
    private int retryCount2 = 0;

    /**
     * 构建发红包协议
     */
    private byte[] buildSendRedPacket(int num, long num2) {

        Calendar cal = Calendar.getInstance();

        byte[] data = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.RedBagInfoPlain.SIZE];
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669200;
        // The header time is whole seconds since the epoch, cast to int.
        header.time = (int) (cal.getTimeInMillis() / 1000);
        header.messageLength = data.length;
        // retryCount is shared by the send, grab and mic builders, so each built packet takes the
        // next serial number. The int wraps after Integer.MAX_VALUE.
        header.serialNumber = retryCount++;

        StructCodec.RedBagInfoPlain info = new StructCodec.RedBagInfoPlain();

        info.sendUserIdx = selfInfo.getIntID();
        if (!EmptyUtil.isEmpty(selfInfo.GetName())) {
            info.sendUserName = Base64.encode(selfInfo.GetName().getBytes(), Base64.NO_WRAP);
        }

        if (!EmptyUtil.isEmpty(selfInfo.getM_sUserPhoto())) {
            info.reserved = Base64.encode(selfInfo.getM_sUserPhoto().getBytes(), Base64.NO_WRAP);
        }

        info.zbUserIdx = RoomConfig.peerid;
        info.cash = num;
        info.grabCash = 1;
        info.type = 1;
        info.index = num2;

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
        Logger.info(LOG_TAG, "nIndex: " + nIndex + "， nGrabCash：" + grabCash);
        Calendar cal = Calendar.getInstance();
        // 包长按发红包结构体计算
        byte[] data = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.RedBagInfoPlain.SIZE];
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669204;
        header.time = (int) (cal.getTimeInMillis() / 1000);
        header.messageLength = data.length;
        header.serialNumber = retryCount++;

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

        // Only a reply of exactly header plus RedBagInfo is parsed. Any other size is dropped
        // without a message.
        if (msg.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.RedBagInfo.SIZE) {
            return;
        }

        StructCodec.RedBagInfo info = new StructCodec.RedBagInfo();
        try {
            info.fromBytes(msg.data, StructCodec.HeaderPacket.SIZE);
            // Replies for a different anchor than the current room are ignored.
            if (info.zbUserIdx != RoomConfig.peerid) {
                return;
            }
            Logger.info(LOG_TAG, "抢红包红包nret: " + info.ret);
            // ret 1 is success. Any other value shows the generic grab-failure text.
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
        JSONObject obj = new JSONObject();
        // A null tip is sent as an empty Base64 string rather than failing.
        if (nTip == null) {
            nTip = "";
        }
        try {
            // Numeric fields are sent as JSON strings, not numbers.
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

        Logger.error(LOG_TAG, "红包 发送抢红包" + obj);

        return encryptPacket(createHeader(34669328),
                new StructCodec.IntArrayPacket(), obj.toString());
    }

    /**
     * 构建发送红包领取详情协议
     */
    private byte[] buildRedPacketDetailRequest(int index) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("nIndex", String.valueOf(index));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.error(LOG_TAG, "红包 发送红包领取详情" + obj);

        return encryptPacket(createHeader(34669331),
                new StructCodec.IntArrayPacket(), obj.toString());
    }

    /**
     * 构建发送弹幕协议
     */
    private byte[] buildDanmakuRequest(String danmakuText) {
        Logger.error(LOG_TAG, "发送房间弹幕");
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
     * The text is encoded as GB2312, and its byte count goes into the fourth field. Example: a
     * 2-character Chinese string is 4 bytes, so messageLength is header + quad + 4. Returns null
     * if the charset is unavailable.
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
        // first = 1 marks a packet that carries text. The receiver treats first == 0 as a bare
        // command with no text.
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
        StructCodec.IntQuadMessage textHeader = new StructCodec.IntQuadMessage();
        textHeader.fromBytes(recv.data, StructCodec.HeaderPacket.SIZE);
        if (textHeader.first == 0) {
            BaseEvent event = new CommandEvent(1278);
            event.setParams(textHeader.second, textHeader.third);
            EventBus.getDefault().post(event);
            return 0;
        }
        int dataLen = textHeader.fourth;
        // A negative or oversized length from the peer stops here, before allocation.
        if (!payloadFits(recv, StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE, dataLen)) {
            return 0;
        }
        byte[] textBytes = new byte[dataLen];
        System.arraycopy(recv.data, StructCodec.HeaderPacket.SIZE + StructCodec.IntQuadMessage.SIZE, textBytes, 0, dataLen);
        try {
            String jsonString = new String(textBytes, "GB2312").trim();
            if (!TextUtils.isEmpty(jsonString)) {
                Logger.info(LOG_TAG, "jsonString ===============>" + jsonString);
                TypedEvent event = new TypedEvent(1279, textHeader.second, textHeader.third, jsonString);
                EventBus.getDefault().post(event);
                return 1;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void handleRoomTextMessage(PacketBuffer recv) {
        StructCodec.IntArrayPacket recvPacket = new StructCodec.IntArrayPacket();	//帧头信息
        recvPacket.parseBytes(recv.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);

        // The declared length must be in 1..100000 before any buffer is allocated.
        if (recvPacket.extra > 100000 || recvPacket.extra <= 0) {
            return;
        }
        if (!payloadFits(recv, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, recvPacket.extra)) {
            return;
        }
        // The extra trailing byte stays zero. trimAtNul cuts at the first NUL, so text also ends
        // at any NUL inside the payload.
        byte[] b = new byte[recvPacket.extra + 1];
        System.arraycopy(recv.data, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, b, 0, recvPacket.extra);
        String tip = GeneralUtils.trimAtNul(new String(b, StandardCharsets.UTF_8));
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        postChatContent(new ChatContentReceived().setActionType(4628).setContent(tip).setGift(false).build());
    }

    /**
     * 构建连麦请求协议
     */
    private byte[] buildReplyMicRequest(int peerid, int userid) {
        Logger.info(LOG_TAG, "sendReplyMicRtmp: " + peerid + " " + userid);
        Calendar cal = Calendar.getInstance();
        byte[] data = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.ConfigBlock.SIZE];
        StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
        header.commandId = 34669186;
        header.time = (int) (cal.getTimeInMillis() / 1000);
        header.messageLength = data.length;
        header.serialNumber = retryCount++;
        StructCodec.ConfigBlock info = new StructCodec.ConfigBlock();
        // second is always the current room's peer id. first is the peer id passed in.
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

        // The mic packet must be exactly header plus ConfigBlock.
        if (msg.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.ConfigBlock.SIZE) {
            Logger.error(LOG_TAG, "包体长度出现问题");
            return;
        }
        StructCodec.ConfigBlock icon = new StructCodec.ConfigBlock();
        try {
            MicUserInfo userInfo = new MicUserInfo();
            icon.fromBytes(msg.data, StructCodec.HeaderPacket.SIZE);
            Logger.debug("连麦包来自====>" + icon.third);
            Logger.debug("连麦包发给====>" + icon.second);
            // 非当前房间连麦包 or 已下播
            if (icon.second != RoomConfig.peerid || !RoomConfig.isLive) {
                Logger.info(LOG_TAG,"不再当前房间，并且不是主播");
                return;
            }
            String userHead = GeneralUtils.bytesToTrimmedString(icon.descBytes);
            Logger.error("用户头像======>"+userHead);
            String nbmstr = GeneralUtils.bytesToTrimmedString(icon.nameBytes);
            // The name field is trimmed, then Base64-decoded with the platform default charset,
            // then cut at the first NUL.
            nbmstr = new String(Base64.decode(nbmstr, Base64.NO_WRAP));
            nbmstr = GeneralUtils.trimAtNul(nbmstr);
            userInfo.userId = String.valueOf(icon.third);
            userInfo.consumptionLevel = icon.seventh;
            userInfo.userLevel = icon.sixth;
            userInfo.userName = nbmstr;
            userInfo.userHead = userHead;
            // An existing entry is replaced, which refreshes stayTime. Only a new user is
            // appended, posts the count event and starts the timeout check.
            int inx = micUserList.indexOf(userInfo);
            userInfo.stayTime = System.currentTimeMillis();
            if (inx != -1) {
                micUserList.set(inx, userInfo);
            } else {
                micUserList.add(userInfo);
                EventBus.getDefault().post(new CountedEvent(34669185));
                startMicTimeoutCheck();
            }

        }catch (Exception e) {
            Logger.error("解包异常"+e.getMessage());
        }
    }

    private void handleSpeakerMessage(PacketBuffer recv) {
        StructCodec.ShortHeaderPacket recvPacket = new StructCodec.ShortHeaderPacket();	//帧头信息
        recvPacket.fromBytes(recv.data, StructCodec.HeaderPacket.SIZE, StructCodec.ShortHeaderPacket.SIZE);
        byte type;
        // Same 1..100000 length bound as the room text handler.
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
        Logger.info(LOG_TAG, "***小喇叭类型：：" + type);
        if (type == 1) {
            JSONObject jsonObj = null;
            String jsonStr = new String(b, StandardCharsets.UTF_8);
            try {
                jsonObj = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.info(LOG_TAG, "***小喇叭类型json " + jsonObj);
            happy.socket.ChatMessage msg = new happy.socket.ChatMessage();
            // An empty "Fr" means no sender. The message is then marked read, and a sender that
            // fails to decode is treated the same way.
            if (TextUtils.isEmpty(jsonObj.optString("Fr"))) {
                msg.userName = "";
                msg.read = true;
            } else {
                try {
                    msg.userName = new String(Base64.decode(jsonObj.optString("Fr"), Base64.NO_WRAP));
                    msg.read = false;
                } catch (Exception e) {
                    msg.userName = "";
                    msg.read = true;
                }
            }
            // "CF" and "LJ" must be decimal strings. Integer.valueOf throws otherwise, and the
            // message is not posted.
            msg.colorName = Integer.valueOf(jsonObj.optString("CF"));
            // "PW" is used as the background when present, otherwise "Fa".
            if (jsonObj.has("PW")) {	//background
                msg.backPhoto = jsonObj.optString("PW");
            } else {
                msg.backPhoto = jsonObj.optString("Fa");
            }
            msg.residual = jsonObj.optString("Rd");
            msg.type = jsonObj.optInt("GameID");
            msg.roomString = jsonObj.optString("URL");
            msg.content = new String(Base64.decode(jsonObj.optString("Tx"), Base64.NO_WRAP));
            msg.sex = Integer.valueOf(jsonObj.optString("LJ"));
            msg.fontName = new String(Base64.decode(jsonObj.optString("NH"), Base64.NO_WRAP));
            msg.fontColor = jsonObj.optInt("TxColor");
            // The float message is posted only when "Mo" equals "1".
            if (jsonObj.optString("Mo") != null && jsonObj.optString("Mo").equals("1")) {
                if (jsonObj.optString("LH") != null) {
                    msg.fontSize = jsonObj.optInt("LH");
                    postFloatGeneric(msg);
                }
            }
        } else {
            // Every type other than 1 goes to the trumpet result handler with the gift flag false.
            handleTrumpetResult(key, type, false);
        }
    }

    /**
     * 处理礼物类小喇叭消息
     */
    private void handleGiftSpeakerMessage(PacketBuffer recv) {
        if (recv.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.ShortHeaderPacket.SIZE) {
            return;
        }
        StructCodec.ShortHeaderPacket recvPacket = new StructCodec.ShortHeaderPacket();
        recvPacket.fromBytes(recv.data, StructCodec.HeaderPacket.SIZE, StructCodec.ShortHeaderPacket.SIZE);
        String key = new String(recvPacket.key);
        byte type = recvPacket.kind;
        // Type 1 carries a JSON body after the struct. Other types go to the trumpet result
        // handler with the gift flag true.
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
            ChatMessage msg = new ChatMessage();
            msg.userName = new String(Base64.decode(jsonObj.optString("Fr"), Base64.NO_WRAP));
            // "CF" must be a decimal string, as in the plain speaker handler.
            msg.colorName = Integer.valueOf(jsonObj.optString("CF"));
            msg.content = new String(Base64.decode(jsonObj.optString("Tx"), Base64.NO_WRAP));
            msg.fontColor = jsonObj.optInt("TxColor");
            postFloatGeneric(msg);
        } else {
            handleTrumpetResult(key, type, true);
        }
    }

    private void handleResponse(JSONObject jsonObj, final Runnable onSuccess) {
        handleResponseWithError(jsonObj, onSuccess, null);
    }

    /**
     * A reply without "nRet" counts as success. nRet below 1 is a failure: the server's "error"
     * text is shown if present, otherwise onError runs if given. onSuccess must not be null.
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

    private void handleNotifyCode(PacketBuffer recv) {
        // Only an exact header plus LargeFrame packet is handled.
        if (recv.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.LargeFrame.SIZE) {
            return;
        }
        StructCodec.LargeFrame frame = new StructCodec.LargeFrame();
        int type;
        frame.fromBytes(recv.data, StructCodec.HeaderPacket.SIZE, StructCodec.ShortHeaderPacket.SIZE);
        type = frame.height;
        switch (type) {
            case 1:
            case 2:
                Logger.info(LOG_TAG, "弹窗");
                break;
            case 4:
                Logger.info(LOG_TAG, "浮窗");
                break;
            case 6:
            case 7:
                Logger.info(LOG_TAG, "刷新个人信息");
                break;
            // Type 13 is the only case that changes state: it sets the room voice state from
            // checksum. Other listed types only log, and unknown types are ignored.
            case 13:
                roomInfo.m_RoomVoice.setState(frame.checksum);
                break;
            case 8:
                Logger.info(LOG_TAG, "小喇叭发来的系统广播");
                break;
        }


    }

    /**
     * 处理发红包返回
     */
    private void handleSendRedPacketResponse(PacketBuffer msg) {

        if (msg.getCapacity() != StructCodec.HeaderPacket.SIZE + StructCodec.RedBagInfoPlain.SIZE) {
            return;
        }

        StructCodec.RedBagInfoPlain info = new StructCodec.RedBagInfoPlain();
        try {
            info.fromBytes(msg.data, StructCodec.HeaderPacket.SIZE);
            // Only replies to packets this user sent are reported.
            if (info.sendUserIdx != selfInfo.getIntID()) {
                return;
            }
            Logger.info(LOG_TAG, "发送红包nret: " + info.ret);
            // ret 1 is success and shows nothing.
            if (info.ret == 1) {
                return;
            }
            int strId = 0;
            // Codes 0, -1, -2 and -3 each map to their own failure text.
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
            postCodeEvent(strId);
        } catch (Exception e) {
            Logger.error("返回包解包错误===>" + e.getMessage());
        }
    }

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
            // roomid is appended with "?" or "&" depending on whether the URL already has a query.
            // Example: "page?a=1" with room 7 becomes "page?a=1&roomid=7".
            if (info.url.contains("?")) {
                info.url = info.url + "&";
            } else {
                info.url = info.url + "?";
            }
            info.url += "roomid=" + RoomConfig.roomID;
        }
        // Type 1 opens a dialog, and onOk must parse as an integer. Every other type becomes a
        // chat line with the link.
        if (info.type == 1) {
            HandlerEvent event = new HandlerEvent(1331, Integer.valueOf(info.onOk), info.content, info.btnText, info.url);
            EventBus.getDefault().post(event);
        } else {
            postChatContent(new ChatContentReceived().setActionType(4632)
                    .setContent(info.content).setUrl(info.url).build());
        }
    }

    /**
     * Checks the length against both the declared capacity and the real array length. It subtracts
     * instead of adding, so a huge length cannot overflow. Example: offset 20 and length
     * Integer.MAX_VALUE would wrap negative as a sum, but fail here as 2147483647 > capacity - 20.
     */
    private static boolean payloadFits(PacketBuffer recv, int offset, int length) {
        return recv.data != null && length >= 0
                && offset <= recv.getCapacity() && length <= recv.getCapacity() - offset
                && offset <= recv.data.length && length <= recv.data.length - offset;
    }

    private byte[] buildRedPacketRequest(String json) {
        Logger.error(LOG_TAG, "发送红包的 json" + json);
        return encryptPacket(createHeader(34669320),
                new StructCodec.IntArrayPacket(), json);
    }

    /**
     * Acts only while paused. It cancels and drops both the heartbeat task and the timer, then
     * clears the flag so a second call does nothing.
     */
    private void clearState() {
        if (paused) {
            if (heartbeatTask != null) {
                heartbeatTask.cancel();
                heartbeatTask = null;
            }
            if (heartbeatTimer != null) {
                heartbeatTimer.cancel();
                heartbeatTimer = null;
            }
            paused = false;
        }
    }

    private void handleTempNotice(PacketBuffer recv) {

        // The notice must be exactly header plus BigBlobMessage.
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
        Logger.info(LOG_TAG, "szContent:" + msg.content);

        ParamMap paramMap = new ParamMap();
        // The content must parse and start with "//TempLog", or the notice is dropped.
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
                // When a section exists but its "Tx" is empty, nothing is posted.
                if (TextUtils.isEmpty(broadCastContent)) {
                    return;
                }
                try {
                    // "Tx" is Base64 of GB2312 text. If decoding fails, the Base64 text itself is
                    // shown.
                    byte[] txBuff = Base64Codec.decode(broadCastContent);
                    broadCastContent = new String(txBuff, "gb2312");
                    Logger.info(LOG_TAG, "临时公告内容:" + broadCastContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(LOG_TAG, "解析临时公告XML异常");
        }

        // Only the content reaches the chat line. The sequence id is stored in the payload but not
        // shown.
        SocketPayload payload = new SocketPayload();
        payload.type = sequenceId;
        payload.content = broadCastContent;

        postChatContent(new ChatContentReceived().setActionType(4628)
                .setContent(R.string.sysinfo_tip, payload.content)
                .setGift(false)
                .build());
    }

    private void handleAnchorLeave(PacketBuffer msg) {
        StructCodec.IntPairBlob data = new StructCodec.IntPairBlob();
        data.fromBytes(msg.data, StructCodec.HeaderPacket.SIZE,
                StructCodec.IntPairBlob.SIZE);
        // Only a leave notice for the current room's anchor is acted on.
        if (data.second != RoomConfig.peerid) {
            return;
        }
        EventBus.getDefault().post(new HandlerEvent(1306, 0,
                data.second));
        postCodeEvent(R.string.string_anchor_leave);
    }

}
