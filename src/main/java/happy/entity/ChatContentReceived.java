/*
 * Builder-style holder for a received chat item. Each setter stores one value and returns this, so
 * calls can be chained, and build copies every field into a fresh instance. The copy is shallow:
 * the content and userInfos arrays and the object references are shared with the builder, so
 * changing an array element after build shows in both.
 */
package happy.entity;

import happy.socket.ChatMessage;

/**
 *  接受到聊天信息后用来保存实体的类对象
 * */
public class ChatContentReceived {
	private int contentType;
	private Object[] content;
	private int eventType;
	private UserInfo[] userInfos;
	private int stringId;
	private UserInfo userInfo;
	private String url;
	private int actionType;
	private boolean isGift;
	private int fontColor;
	private ChatMessage font;
	/**
	 * Action codes for setActionType. Each constant has a different value, so an equality test on
	 * actionType tells them apart.
	 */
	public static final int ACTION_TYPE_ATTENTION = 0x1216;//关注
	public static final int ACTION_TYPE_BROADCAST_INT = 0x1213;//全服通知
	public static final int ACTION_TYPE_BROADCAST_STRING = 0x1214;
	public static final int ACTION_TYPE_NORMAL = 0x1215;
	public static final int ACTION_TYPE_MULTI_USER = 0x1217;
	public static final int ACTION_TYPE_URL = 0x1218;
	public static final int ACTION_TYPE_FANS_LEAVE = 0x1219;
	public static final int ACTION_TYPE_GAME_ENTRANCE = 0x121A;
	private static final int ACTION_CHAT = 0x1212;
	
	

	public ChatContentReceived() {
	}

	
	public int getContentType() {
		return contentType;
	}

	public Object[] getContent() {
		return content;
	}

	public int getEventType() {
		return eventType;
	}

	public UserInfo[] getUserInfos() {
		return userInfos;
	}

	public int getStringId() {
		return stringId;
	}

	public int getActionType() {
		return actionType;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	

	public String getUrl() {
		return url;
	}


	public boolean isGift() {
		return isGift;
	}
	
	

	public ChatContentReceived setContentType(int contentType) {
		this.contentType = contentType;
		return this;
	}

	/**
	 * Passing an existing Object[] stores that same array rather than wrapping it. A call with no
	 * arguments stores an empty array.
	 */
	public ChatContentReceived setContent(Object...objects) {
		this.content = objects;
		return this;
	}

	public ChatContentReceived setEventType(int eventType) {
		this.eventType = eventType;
		return this;
	}

	/**
	 * Same varargs rule as setContent: a UserInfo[] argument is stored directly.
	 */
	public ChatContentReceived setUserInfos(UserInfo...users) {
		this.userInfos = users;
		return this;
	}

	public ChatContentReceived setStringId(int stringId) {
		this.stringId = stringId;
		return this;
	}

	public ChatContentReceived setActionType(int actionType) {
		this.actionType = actionType;
		return this;
	}

	public ChatContentReceived setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		return this;
	}

	

	public ChatContentReceived setUrl(String url) {
		this.url = url;
		return this;
	}


	public ChatContentReceived setGift(boolean isGift) {
		this.isGift = isGift;
		return this;
	}
	
	


	public int getFontColor() {
		return fontColor;
	}


	public ChatContentReceived setFontColor(int fontColor) {
		this.fontColor = fontColor;
		return this;
	}
	
	

	public ChatMessage getFont() {
		return font;
	}


	/**
	 * font holds a ChatMessage reference, not a colour; the colour is the separate fontColor int.
	 */
	public ChatContentReceived setFont(ChatMessage font) {
		this.font = font;
		return this;
	}


	/**
	 * Copies field by field. A field added to the class must also be copied here, or the built
	 * instance keeps that field's default value.
	 */
	public ChatContentReceived build() {
		ChatContentReceived receivedBean = new ChatContentReceived();
		receivedBean.setActionType(this.actionType);
		receivedBean.setContent(this.content);
		receivedBean.setContentType(this.contentType);
		receivedBean.setEventType(this.eventType);
		receivedBean.setGift(this.isGift);
		receivedBean.setStringId(this.stringId);
		receivedBean.setUserInfo(this.userInfo);
		receivedBean.setUserInfos(this.userInfos);
		receivedBean.setUrl(url);
		receivedBean.setFontColor(fontColor);
		receivedBean.setFont(font);
		return receivedBean;
	}
	




	
	
}
