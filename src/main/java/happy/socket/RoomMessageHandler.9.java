package happy.socket;

import android.text.TextUtils;
import com.zalveren.crystal.R;
import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.FloatBean;
import happy.entity.RoomConfig;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.ObjectTypedEvent;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.Logger;
import happy.util.UserSession;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Timer;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessageHandler {
    private static final String TAG;
    private static final RoomMessageHandler instance;
    private Timer heartbeatTimer;

    public UserInfo selfInfo = new UserInfo();
    public UserInfo otherUserInfo = new UserInfo();
    public RoomInfo roomInfo = new RoomInfo();

    private int retryCount = 0;
    private int retryCount2 = 0;

    public final Object lock = new Object();

    protected void dispatchEvent(StructCodec.HeaderPacket structBase, PacketBuffer packet) {
        int result = structBase.commandId;
        Logger.debug(TAG, "receive event.result = " + Integer.toHexString(result));
        // Nothing is dispatched while room messages are disabled; the command id is still logged
        // first, so dropped packets still show up in the debug log.
        if (!AppStatus.roomMessagesEnabled) return;
        // Command ids are compared as signed ints, so ids with the high bit set appear here as
        // negative case labels.
        switch (result) {
            // Both ids share one handler, and the id is passed on so the handler can tell which of
            // the two arrived.
            case -2147483104:
            case 536871495:
                Logger.debug(TAG, "登录房间结果返回包");
                handleEnterRoomResult(packet, result);
                break;
            case -2147483019:
                Logger.debug(TAG, "踢出房间");
                // The same handler serves the plain kick (flag 0) and the kick that also
                // blacklists from the room (flag 1, see 135274837).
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
                handleBackpackGift(packet);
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
                // This id, 131081, 35754633, 35754770 and 34669316 are only logged; they are
                // matched here so they do not fall into the default branch.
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
                handleFireworksResult(packet);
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
                handlePlatformSpeaker(packet);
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
                onHotBigGift(packet);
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
                handleIntimacyBroadcast(packet);
                break;
            case 1179671:
                Logger.info(TAG, "pk 礼物贴纸处理");
                handlePkGiftSticker(packet);
                break;
            case 1651746:
                Logger.debug(TAG, "手机赠言礼物接收");
                handlePhoneWordGiftReceive(packet);
                break;
            case 2110499:
                Logger.debug(TAG, "手机赠言礼物显示");
                handlePhoneWordGiftShow(packet);
                break;
            case 2228244:
                Logger.debug(TAG, "新的刷花utf8");
                handleNewFlower(packet);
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
                handleBigSpeaker(packet);
                break;
            // These two ids are dropped without logging.
            case 17891908:
            case 34706021:
                break;
            case 17891909:
                Logger.debug(TAG, "等级升级");
                receiveLevelUp(packet);
                break;
            case 17895697:
                Logger.debug(TAG, "心跳包，防止被踢");
                handleHeartbeat(packet);
                break;
            case 17928772:
                Logger.debug(TAG, "刷新币");
                handleCashRefresh(packet);
                break;
            case 18977619:
                Logger.debug(TAG, "接收主播的亲密度");
                handleIntimacy(packet);
                break;
            case 18977635:
                Logger.debug(TAG, "日魅力值更新");
                onLoveValueUpdate(packet);
                break;
            case 34669158:
                Logger.info(TAG, "主播暂时离开提醒");
                onAnchorTempLeave(packet);
                break;
            case 34669160:
            {
                Logger.debug(TAG, "收到巡管工具箱包");
                handlePatrolToolbox(packet);
                break;
            }
            case 34669168:
                Logger.info(TAG, "主动触发接收主播的亲密度");
                handleIntimacyRefresh(packet);
                break;
            case 34669172:
                handleRoomPush(packet);
                break;
            case 34669175:
                Logger.debug(TAG, "系统弹窗提示");
                handlePopupTip(packet);
                break;
            case 34669176:
                Logger.debug(TAG, "截胡信息");
                handleInterceptInfo(packet);
                break;
            case 34669184:
                Logger.debug(TAG, "新的礼物跑道");
                handleNewGiftRunway(packet);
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
                onMicClose(packet);
                break;
            case 34669200:
                Logger.info(TAG, "发送红包结果ret返回");
                handleRedPacketSendResult(packet);
                break;
            case 34669201:
                Logger.info(TAG, "红包喇叭");
                handleRedPacketSpeaker(packet);
                break;
            case 34669203:
                Logger.info(TAG, "下发红包信息");
                onRedBagInfo(packet);
                break;
            case 34669204:
                Logger.info(TAG, "红包结果ret返回");
                handleRedPacketResultRet(packet);
                break;
            case 34669205:
                Logger.info(TAG, "红包结果");
                onRedBagResults(packet);
                break;
            case 34669207:
                Logger.info(TAG, "收到手绘礼物");
                handleHandDrawnGift(packet);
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
            // The success and failure replies share one handler, which must read the outcome from
            // the packet itself.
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
                // For this id and the next, the packet body is decoded to a string here before the
                // handler is called, so those handlers take text instead of the buffer.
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
                // The hidden-entry tip is posted only when the packet's peer id matches the
                // current room's peerid.
                if (structBase.peerId == RoomConfig.peerid) {
                    postChatContent(new ChatContentReceived().setActionType(4627).setStringId(R.string.secret_enter_tip2)
                            .setGift(false).build());
                }
                break;
            case 35754617:
                Logger.debug(TAG + " PK", "收到PK邀请");
                handlePkInvite(packet, 35754617);
                break;
            case 35754633:
                Logger.debug(TAG + " PK", "收到PK邀请处理结果");
                break;
            case 35754753:
                Logger.debug(TAG + " PK", "刷新比分");
                handlePkScore(packet);
                break;
            case 35754754:
                Logger.debug(TAG + " PK", "房间PK状态更新");
                handlePkStatus(packet, 35754754);
                break;
            case 35754755:
                Logger.debug(TAG + " PK", "首胜加币");
                handlePkWinCash(packet);
                break;
            case 35754756:
                Logger.debug(TAG + " PK", "pk 关闭");
                handlePkClose(packet);
                break;
            case 35754769:
                Logger.info(TAG, "pk 贴纸添加");
                handlePkStickerAdd(packet);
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
                handleForward(parseString(packet));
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
                onSystemMessage(packet);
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
        Logger.info(TAG, "url = " + url);
        // The buffer is exactly one header followed by one blob, and messageLength is set to this
        // total.
        byte[] bytes = new byte[StructCodec.HeaderPacket.SIZE + StructCodec.BlobPacket.SIZE];
        StructCodec.HeaderPacket struct = new StructCodec.HeaderPacket();
        struct.commandId = 131094;
        // Seconds since the epoch, narrowed to int.
        struct.time = (int) (Calendar.getInstance().getTimeInMillis() / 1000L);
        struct.messageLength = bytes.length;
        StructCodec.BlobPacket struct1 = new StructCodec.BlobPacket();
        struct1.id = selfInfo.getIntID();
        byte[] src = url.getBytes(StandardCharsets.UTF_8);
        int dataLen = src.length;
        Logger.info(TAG, "dataLen = " + dataLen);
        Logger.info(TAG, "struct.szReserver.length = " + struct1.payload.length);
        // A URL longer than the payload is cut at the payload length; a cut can fall inside a
        // multi-byte UTF-8 character. A shorter URL fills only the first dataLen bytes.
        System.arraycopy(src, 0, struct1.payload, 0, dataLen > struct1.payload.length ? struct1.payload.length : dataLen);
        Logger.info(TAG, "createLiving  url1 = " + new String(src, StandardCharsets.UTF_8));
        // This decodes the whole payload, so anything after the URL bytes shows up in this log
        // line as well.
        Logger.info(TAG, "createLiving  url2 = " + new String(struct1.payload, StandardCharsets.UTF_8));
        // The header goes at offset 0 and the blob right after it, at HeaderPacket.SIZE.
        System.arraycopy(struct.toBytes(), 0, bytes, 0, StructCodec.HeaderPacket.SIZE);
        System.arraycopy(struct1.toBytes(), 0, bytes, StructCodec.HeaderPacket.SIZE, StructCodec.BlobPacket.SIZE);
        return bytes;
    }

    public void onAddAdmin(PacketBuffer packet){
        StructCodec.IntArrayPacket dalviTec = new StructCodec.IntArrayPacket();
        dalviTec.parseBytes(packet.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        // The declared text length must be between 1 and 100000 and must fit in the bytes after
        // the two fixed structs. Any other value, including zero or a negative one, makes the
        // packet be ignored without logging.
        if (dalviTec.extra <= 100000 && dalviTec.extra > 0
                && dalviTec.extra <= packet.data.length - StructCodec.HeaderPacket.SIZE - StructCodec.IntArrayPacket.SIZE) {
            // One spare byte past the copied text, so trimAtNul always finds a NUL to stop at.
            // Example: extra = 10 gives an 11-byte array with the text in bytes 0 to 9.
            byte[] bResult = new byte[dalviTec.extra + 1];
            System.arraycopy(packet.data, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, bResult, 0, dalviTec.extra);
            try {
                // The text ends at its first NUL, so padding after the JSON is dropped before
                // parsing.
                String result = GeneralUtils.trimAtNul(new String(bResult, StandardCharsets.UTF_8));
                Logger.error(TAG, "添加管理员返回===" + result);
                new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null or empty text is ignored, and malformed JSON only prints the stack trace. Keys missing
     * from the JSON become 0 or an empty string through optInt and optString.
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
                // Barrage messages always use font size 1.
                chatMessage.fontSize = 1;
                FloatBean floatBean = new FloatBean<>(1, chatMessage);
                // The barrage is posted as a FloatBean of kind 1 inside an event of type 4;
                // subscribers pick it out by these two numbers.
                EventBus.getDefault().post(new ObjectTypedEvent(4, floatBean));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onAddTempAdmin(PacketBuffer packet){
        StructCodec.IntArrayPacket dalviTec = new StructCodec.IntArrayPacket();
        dalviTec.parseBytes(packet.data, StructCodec.HeaderPacket.SIZE, StructCodec.IntArrayPacket.SIZE);
        // The same length checks as onAddAdmin: 1 to 100000 bytes, and no more than the packet
        // holds after the two fixed structs.
        if (dalviTec.extra <= 100000 && dalviTec.extra > 0
                && dalviTec.extra <= packet.data.length - StructCodec.HeaderPacket.SIZE - StructCodec.IntArrayPacket.SIZE) {
            // The extra byte gives trimAtNul a terminator, as in onAddAdmin.
            byte[] bResult = new byte[dalviTec.extra + 1];
            System.arraycopy(packet.data, StructCodec.HeaderPacket.SIZE + StructCodec.IntArrayPacket.SIZE, bResult, 0, dalviTec.extra);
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
     * A null user is ignored. Otherwise the ID and password are always copied from the given user.
     */
    public void updateSelfInfo(UserInfo tagetUser) {
        if (tagetUser != null) {
            selfInfo.SetID(tagetUser.GetID());
            selfInfo.SetPassword(tagetUser.GetPassword());
            // A guest keeps the given user's name, but the photo is cleared and both levels are
            // set to 0. In secret mode, name, photo and levels come from UserInformation. In any
            // other case only the ID and password change, and the earlier name, photo and levels
            // stay.
            if (UserSession.isGuest()) {
                selfInfo.SetName(tagetUser.m_sName);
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

    public void onPrivateMessage(ChatMessage msg) {
        // The message is handled only when the current user is its sender or its recipient.
        if (msg.colorFromUser != selfInfo.getIntID() && msg.colorToUser != selfInfo.getIntID())
            return;
        Logger.info("私聊下发包", msg.colorFromUser + "--->" + msg.colorToUser);
        TextUtils.isEmpty(msg.content);
    }
}
