package happy.socket;
import android.text.TextUtils;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.MicUserInfo;
import happy.entity.RoomConfig;
import happy.entity.RoomInfo;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.event.BaseEvent;
import happy.event.BaseIntEvent;
import happy.event.CountedEvent;
import happy.event.IntValueEvent;
import happy.event.ObjectTypedEvent;
import happy.util.EmptyUtil;
import happy.util.FaceTable;
import happy.util.Logger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RoomMessageHandler {

	public UserInfo selfInfo = new UserInfo();
	public UserInfo otherUserInfo = new UserInfo();
	public RoomInfo roomInfo = new RoomInfo();
	private Timer heartbeatTimer;
	private boolean running;
	private int retryCount2 = 0;
	public final Object lock = new Object();
	private boolean enabled = true;
	public List<MicUserInfo> micUserList = Collections.synchronizedList(new ArrayList<MicUserInfo>());
	private static final String LOG_TAG;
	private static final RoomMessageHandler instance;

	private int retryCount = 0;

	/**
	 * Linear scan that returns the first user with a matching id, or null when the list is empty
	 * or has no match.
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

	public void dispatchChatMessage(ChatMessage roomMessage) {
		// Messages with null or empty content are dropped without posting anything.
		if (TextUtils.isEmpty(roomMessage.content)) {
			return;
		}

		// When canSpeak() is true the real sender is replaced by an anonymous user named by
		// secret_user; the sender's own name, level and photo are used only when it is false.
		UserInfo fromUser = !roomMessage.canSpeak() ? new UserInfo(roomMessage.colorFromUser, roomMessage.fromUserName, roomMessage.getSendLevelInfo(), roomMessage.fromUserFlag, roomMessage.fromUserPhoto,roomMessage.bubbleId)
				: new UserInfo(0, AppStatus.instance.getString(R.string.secret_user), 0, 0);
		fromUser.fansLevel = roomMessage.roomId;

		// The message is public when the sender id is RoomConfig.peerid and the target is unset
		// (<= 0) or also peerid; otherwise it is shown as directed at toUserName.
		boolean sendAll = roomMessage.colorFromUser == RoomConfig.peerid
				&& (roomMessage.colorToUser <= 0 || roomMessage.colorToUser == RoomConfig.peerid);

		// For sender "Tom", target "Ann" and content "hi", this gives "Tom:hi" when public and
		// "Tom:@Ann, hi" when directed.
		String text = fromUser.GetName() + ":" + (sendAll ? "" : "@" + roomMessage.toUserName + ", ") + FaceTable.replaceFaceTags(roomMessage.content);
		if (sendAll) {
			postChatContent(new ChatContentReceived().setContent(text).setContentType(1).setUserInfo(fromUser)
					.setFontColor(roomMessage.messageType).setEventType(0).setFont(roomMessage).build());
		} else {
			postChatContent(new ChatContentReceived().setContent(text).setActionType(4631).setContentType(1)
					.setFontColor(roomMessage.messageType).setFont(roomMessage)
					.setUserInfos(fromUser, new UserInfo(roomMessage.colorToUser, roomMessage.toUserName, roomMessage.toPlatform, roomMessage.toUserPhoto)).build());
		}
	}

	public void postRefreshEvent() {
		EventBus.getDefault().post(new ObjectTypedEvent(7));

	}

	/**
	 * Shares event id 1632 with postMessageEvent; this one carries an int value, the other a
	 * string in its data.
	 */
	public void postCodeEvent(int type) {
		IntValueEvent event = new IntValueEvent(1632);
		event.value = type;
		EventBus.getDefault().post(event);
	}

	void postMessageEvent(String message) {
		BaseEvent baseEvent = new IntValueEvent(1632);
		baseEvent.setData(message);
		EventBus.getDefault().post(baseEvent);
	}

	public void removeMicUser(String micName) {
		if (EmptyUtil.isEmptyCollection(micUserList))
			return;

		// The probe holds only the name, so indexOf finds an entry only if MicUserInfo equality is
		// decided by that name; only the first match is removed.
		MicUserInfo info = new MicUserInfo(micName, null);
		int index = micUserList.indexOf(info);
		if (index != -1) {

			Logger.info(LOG_TAG, "removeMicUserList: " + micName);
			micUserList.remove(index);
			// Posted only when an entry was actually removed.
			EventBus.getDefault().post(new CountedEvent(34669185));
		}
	}

	protected byte[] buildPacketForEvent(BaseIntEvent event) {
		// Only events of type 100 are encoded; a null return means there is nothing to send.
		if (event==null || event.type != 100) {
			return null;
		}
		int eventType = event.subType;

		Logger.info(LOG_TAG, "send event.result = " + Integer.toHexString(eventType));

			// Ids from 0x000F0000 to 0x000FFFFF are encoded by RoomMessageParser and never reach
			// the switch below, so a case added in that range here would never run.
			if (eventType>=0x000F0000 &&eventType<=0x000FFFFF){
				new StructCodec.HeaderNewPacket();

				return RoomMessageParser.getInstance().buildPacketForEvent(event);
			}
		switch (eventType) {

		case 34669159:
			return buildPacket((int) AppStatus.roomId, RoomConfig.peerid);

		case 34669158:
			return buildRoomPacket((Integer) event.data[0]);

		case 34669353:
			return buildRoomQueryPacket((Integer) event.data[0]);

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

		// State is reset before the exit packet is built, so the reset happens even if the packet
		// is never sent.
		case 549:
			reset();
			return buildExitRoomPacket();

		// All three login ids share one builder, which receives the id to tell them apart.
		case 582:
		case 150995526:
		case 536871494:
			return buildLoginRoomPacket(eventType);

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
			return buildKickOutPacket((Integer) kickObj[0], (Integer) kickObj[1], (String) kickObj[2]);

		/* 封号包 */
		case 4160:
			Logger.error("发送封号包");
			Object[] objs = event.data;
			int userId = (Integer) objs[0];
			String manName = (String) objs[1];
			String logid = (String) objs[2];
			return buildUserPacket(userId, manName, logid);

		/* 普通礼物 */
		case 1057537:
			Logger.info(LOG_TAG, "发送普通礼物");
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
			// This case and the few others that check the array return null on short data; the
			// remaining cases cast event.data entries directly and expect them to be present and
			// of the cast type.
			if (event.data ==null || event.data.length<2)
				return null;
			Object[] msg = event.data;
			return buildChatPacket((ChatMessage) msg[0], (String) msg[1]);

		case 4665:
			Object[] chatMsgObj = event.data;
			if (chatMsgObj == null || chatMsgObj.length < 3) {
				return null;
			}
			return buildChatMessagePacket((ChatMessage) chatMsgObj[0], (String) chatMsgObj[1], (Boolean) chatMsgObj[2]);

		case 35754756:
				Object[] love=event.data;
				if (love == null || love.length < 1) {
					return null;
				}

 				return buildLoveMessage((Integer) love[0]);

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

			Logger.debug(LOG_TAG, "发送巡管工具箱包 " + event.data);
			if (event.data == null) {
				// With no data the packet is built with an empty admin name.
				return buildLookUserPacket("",(int)array[0],(int)array[1],(int)array[2]);
			} else {
				String adminName = (String) event.data[0];
				return buildLookUserPacket(adminName, (int) array[0], (int) array[1],(int)array[2]);
			}

		case 34669206:
			Logger.error("发送手绘礼物");
			Object[] objects = event.data;
			int imageId = (Integer) objects[0];
			int imgRow = (Integer) objects[1];
			int imgCol = (Integer) objects[2];
			byte[] imageBuffer = (byte[]) objects[3];
			return buildHandDrawnGiftPacket(imageId, imgRow, imgCol, imageBuffer);

		case 35754617:
			Object[] userinfoObj = event.data;
			if (userinfoObj == null || userinfoObj.length < 4) {
				return null;
			}
			return buildUserInfoPacket((Integer) userinfoObj[0], (String) userinfoObj[1], (String) userinfoObj[2], (String) userinfoObj[3]);

		case 34669351:
			return buildRedPacketRequest((String) event.data[0]);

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
			return buildDanmakuRequest((String) event.data[0]);

		case 34669361:
			Object[] textObj = event.data;
			int textId = (Integer) textObj[0];
			return buildUserTextPacket(textId, (String) textObj[1], (Integer) textObj[2]);

		case 38797572:
			return buildIdRequestPacket((Integer) event.data[0]);

		case 2228759:
			return buildOpenBoxRequest(UserInformation.getInstance().getUserId());

		/* 只含包头的数据包 */
		case 286331153:
			StructCodec.HeaderPacket header = new StructCodec.HeaderPacket();
			int size = StructCodec.HeaderPacket.SIZE;
			Calendar now = Calendar.getInstance();
			header.messageLength = size;
			header.commandId = 286331153;
			// Whole seconds since the epoch, truncated to an int.
			header.time = (int) (now.getTimeInMillis() / 1000);
			// Post-increment, so the first header-only packet carries serial 0 and each later one
			// carries the next number; after Integer.MAX_VALUE it wraps to negative.
			header.serialNumber = retryCount2++;
			byte[] headerBuffer = new byte[size];
			byte[] sendBuffer = header.toBytes();
			// header.toBytes() must return at least HeaderPacket.SIZE bytes, or arraycopy throws;
			// any bytes past SIZE are dropped.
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

		Logger.info(LOG_TAG, "doSendGiftFail nRetVal : " + result);
		if (result == -1) {
			handleGiftSendDenied();
			return;
		}

		int rIdS = R.string.room_send_gift_fail;
		switch (result) {

		case -2:
			rIdS = R.string.room_send_gift_fail;
			break;
		case -3:
			rIdS = R.string.room_send_gift_noperson;
			break;
		case -4:
			rIdS = R.string.room_send_gift_noligin;
			break;
		case -6:
			rIdS = R.string.room_send_toup;
			break;
		case -7:
			rIdS = R.string.room_send_no_gift;
			break;
		case -10:
			rIdS = R.string.send_fail_guard;
			break;
		case -11:
			Logger.info(LOG_TAG, "");
			rIdS = R.string.gift_send_fail11;
			break;
		case 10000:
			Logger.info(LOG_TAG, "关闭了礼物显示");
			rIdS = R.string.room_send_gift_close;
			break;
		}
		// The posted value is a string resource id, not the server result code.
		postCodeEvent(rIdS);
	}

}
