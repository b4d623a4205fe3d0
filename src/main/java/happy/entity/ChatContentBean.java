/*
 * Chat-line model that adds text, users, font colour, extra info and clickable spans to
 * RoomChatBean. The three content constructors record in the inherited type field how many users
 * they were given: 1 for none, 2 for one user wrapped in a new array, 3 for an array stored as
 * passed.
 */
package happy.entity;

import android.text.style.ClickableSpan;

import java.util.ArrayList;
import java.util.Arrays;

public class ChatContentBean extends RoomChatBean {
	private String content;
	private Object[] otherInfo;
	public boolean isSetImage;
	public boolean isGetGuardInfo;
	public LevelGradle levelGradle;
	private int fontColor;
	private UserInfo[] users;
	private ArrayList<ClickableSpan> clickSpans;
	private int contentType;

	public ArrayList<ClickableSpan> getClickSpans() {
		return clickSpans;
	}


	/**
	 * Creates the list on first use, then inserts at the given position and shifts later spans.
	 * ArrayList.add throws IndexOutOfBoundsException when location is above the current size, so
	 * on an empty list only 0 is accepted.
	 */
	public void addClickableSpan(int location,ClickableSpan spans) {
		if(clickSpans==null){
			clickSpans = new ArrayList<>();
		}
		clickSpans.add(location, spans);
	}

	public void setClickSpans(ArrayList<ClickableSpan> clickSpans) {
		this.clickSpans = clickSpans;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	public Object[] getOtherInfo() {
		return otherInfo;
	}

	/**
	 * Varargs: a call with no arguments stores an empty array, not null.
	 */
	public void setOtherInfo(Object...otherInfo) {
		this.otherInfo = otherInfo;
	}

	public ChatContentBean() {
		super();
	}

	public ChatContentBean(String mContent) {
		super();
		this.content = mContent;
		this.type = 1;
		
	}
	public ChatContentBean(String mContent,UserInfo user) {
		super();
		this.content = mContent;
		this.users = new UserInfo[]{user};
		this.type = 2;
	}
	
	public ChatContentBean(String mContent,UserInfo user[]) {
		super();
		this.content = mContent;
		this.users = user;
		this.type = 3;
	}



	public String getContent() {
		return content;
	}
	
	public UserInfo[] getUsers() {
		return users;
	}

	public void setUsers(UserInfo[] users) {
		this.users = users;
	}


	public void setContent(String content) {
		this.content = content;
	}

	

	@Override
	public String toString() {
		// Arrays.toString prints "null" when users is unset.
		return "ChatContentBean [content=" + content + ", type=" + type
				+ ", contentType=" + contentType + ", event="
				+event+ ", users=" + Arrays.toString(users) + "]";
	}
	
	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}


	public boolean isGetGuardInfo() {
		return isGetGuardInfo;
	}

	public void setGetGuardInfo(boolean isGetGuardInfo) {
		this.isGetGuardInfo = isGetGuardInfo;
	}
}
