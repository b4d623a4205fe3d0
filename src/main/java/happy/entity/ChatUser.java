package happy.entity;

import happy.socket.ChatMessage;
import happy.util.EmptyUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * 用户消息的实体类
 *
 * */
public class ChatUser implements Serializable{
	/** 用于区别是否是系统消息 **/
	public static final int SYSTEN_CHAT = 1;
	public int userId;
	public int fromUserId;
	public String fromname;
	public int fromSex;
	public int fromPlat;
	public int unreadCount;
	public String recentContent;
	public String fromhead;
	@Deprecated
	public int frombaseLevel;
	@Deprecated
	public int fromconsumeLevel;
	public Date chatTime;
	public int chatType;
	public ImInteraction interaction;
	private LevelInfo fLevelInfo;
	public String fLevel_json;

	public ChatUser() {
		super();
	}


	/**
	 * Arguments go positionally to the four-argument constructor, so fromHead becomes
	 * recentContent and unreadCount becomes userId.
	 */
	public static ChatUser bulidSystemChatUser(int userId,String fromName,String fromHead,int unreadCount){
		ChatUser chatUser = new ChatUser(userId,fromName,fromHead,unreadCount);
		chatUser.chatType = SYSTEN_CHAT;
		return  chatUser;
	}

	/**
	 * A message-centre conversation (office, interaction, activity centre) as a chat row.
	 */
	public ChatUser(MessageCenterType type) {
		this.userId = type.getUser_id();
		this.fromUserId = type.getFrom_id();
		this.fromname = type.getFrom_name();
		this.fromhead = type.getFrom_head();
		this.recentContent = type.getContent();
		this.unreadCount = type.getUnread();
		this.chatTime = type.getRecvtime();
	}

	/**
	 * userId takes chatId and fromUserId takes userIdx, the reverse of the argument order.
	 */
	public ChatUser(int userIdx, String userName, String titleContent, int chatId) {
		this.userId = chatId;
		this.fromUserId = userIdx;
		this.fromname = userName;
		this.recentContent = titleContent;
	}
	
	 /**
	  * userId is always the logged-in user, and the from fields describe the other party. If that
	  * user sent the message, the recipient's fields and receive level info are used; otherwise
	  * the sender's are.
	  */
	 public ChatUser(ChatContent chatContent,ChatMessage chatMessage){
		 this.userId = UserInformation.getInstance().getUserId();
		 int mChatId = UserInformation.getInstance().getUserId();
		 if (chatContent.getFromUserIdx()==mChatId) {
			this.fromname = chatContent.getToUserName();
			this.fromUserId = chatContent.getToUserIdx();
			this.fromhead = chatContent.getToHead();
			// fLevel_json stays null when the level info is absent, and getfLevelInfo then returns
			// null.
			if (chatMessage.getReceiveLevelInfo()!=null){
				this.fLevel_json =GsonUtil.toJson(chatMessage.getReceiveLevelInfo());
			}
			this.fromSex = chatContent.getToSex();
		}else {
			this.fromname = chatContent.getFromUserName();
			this.fromUserId = chatContent.getFromUserIdx();
			this.fromhead = chatContent.getFromHead();
			this.fromSex = chatContent.getFromSex();
			if (chatMessage.getSendLevelInfo()!=null){
				this.fLevel_json = GsonUtil.toJson(chatMessage.getSendLevelInfo());
			}
		}
		 this.recentContent = chatContent.getContent();
		 this.chatTime = chatContent.getTime();
	}

	public Date getChatTime() {
		return chatTime;
	}

	public int getFromPlat() {
		return fromPlat;
	}

	public int getFromSex() {
		return fromSex;
	}

	public int getFromUserId() {
		return fromUserId;
	}

	public int getFrombaseLevel() {
		return frombaseLevel;
	}

	public int getFromconsumeLevel() {
		return fromconsumeLevel;
	}


	public String getFromhead() {
		if (fromhead== null){
			fromhead = "";
		}
		return fromhead;
	}

	public String getFromname() {
		if (fromname == null) {
			// The fallback is the id as text, e.g. fromUserId 1024 gives "1024". It is stored so
			// later calls reuse it.
			fromname = ""+fromUserId;
		}
		return fromname;
	}

	public String getRecentContent() {
		return recentContent;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public int getUserId() {
		return userId;
	}

	public void setChatTime(Date chatTime) {
		this.chatTime = chatTime;
	}

	public void setFromPlat(int fromPlat) {
		this.fromPlat = fromPlat;
	}

	public void setFromSex(int fromSex) {
		this.fromSex = fromSex;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setFrombaseLevel(int frombaseLevel) {
		this.frombaseLevel = frombaseLevel;
	}

	public void setFromconsumeLevel(int fromconsumeLevel) {
		this.fromconsumeLevel = fromconsumeLevel;
	}

	public void setFromhead(String fromhead) {
		this.fromhead = fromhead;
	}

	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public void setRecentContent(String recentContent) {
		this.recentContent = recentContent;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}


	/**
	 * Parsed once and cached. Changes to fLevel_json after a successful parse are not seen.
	 */
	public LevelInfo getfLevelInfo() {
		if (fLevelInfo!=null) {
			return fLevelInfo;
		}
		if (EmptyUtil.isNotEmpty(fLevel_json)){
			fLevelInfo = GsonUtil.buildGson().fromJson(fLevel_json,LevelInfo.class);
		}
		return fLevelInfo;
	}

	/**
	 * Entries match on owner and other party only; content, time and unread count are ignored.
	 * hashCode uses the same two fields, so keep them in step.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		ChatUser chatUser = (ChatUser) o;
		return userId == chatUser.userId && fromUserId == chatUser.fromUserId;
	}



	@Override
	public int hashCode() {
		return Objects.hash(userId, fromUserId);
	}
}
