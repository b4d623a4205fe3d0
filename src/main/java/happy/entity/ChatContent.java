/*
 * Holds one chat record: text, a timestamp, and the sender's and receiver's name, head, levels,
 * index and sex. The message constructor fills most fields from a ChatMessage and stamps the
 * current time. The setters fill or override the rest. Two getters replace a null sender name or
 * head with an empty string and keep it.
 */
package happy.entity;

import happy.socket.ChatMessage;

import java.util.Date;

public class ChatContent {
	private String content ;
	private int fromGrandLevel ;
	private String fromHead ;
	private int fromLevel ;
	private int fromSex ;
	private int fromUserIdx ;
	private String fromUserName ;
	private int tab_time ;
	private Date time ;
	private String fromChannel;
	private int toLevel ;
	private int toGrandLevel ;
	private String toHead ;
	private int toSex ;
	private int toUserIdx ;
	private String toUserName ;

	public ChatContent() {
	}

	/**
	 * Copies sender and receiver fields from the message and sets time to the moment of
	 * construction. fromSex, toSex, tab_time, fromChannel and toGrandLevel are not touched here,
	 * so they stay 0 or null until a setter runs.
	 */
	public ChatContent(ChatMessage message) {
		time = new Date();
		this.content = message.getContent();
		this.fromUserIdx = message.colorFromUser;
		this.fromHead = message.fromUserTag;
		this.fromLevel = message.toPlatId;
		this.fromGrandLevel = message.sendLevel;
		this.fromUserName = message.fromUserName;
		this.toUserIdx = message.colorToUser;
		this.toUserName = message.toUserName;
		this.toHead = message.toUserTag;
		this.toLevel = message.chatType;
	}


	public String getContent() {
		return content;
	}

	public String getFromChannel() {
		return fromChannel;
	}

	public int getFromGrandLevel() {
		return fromGrandLevel;
	}

	/**
	 * Stores "" back into fromHead when it is null, so later reads see the empty string. getToHead
	 * has no such guard and can return null.
	 */
	public String getFromHead() {
		if (fromHead == null){
			fromHead = "";
		}
		return fromHead;
	}

	public int getFromLevel() {
		return fromLevel;
	}

	public int getFromSex() {
		return fromSex;
	}

	public int getFromUserIdx() {
		return fromUserIdx;
	}

	/**
	 * Same null-to-empty rule as getFromHead, applied to the sender name.
	 */
	public String getFromUserName() {
		if (fromUserName == null){
			fromUserName = "";
		}
		return fromUserName;
	}

	public int getTab_time() {
		return tab_time;
	}

	public Date getTime() {
		return time;
	}

	public int getToGrandLevel() {
		return toGrandLevel;
	}

	public String getToHead() {
		return toHead;
	}

	public int getToLevel() {
		return toLevel;
	}

	public int getToSex() {
		return toSex;
	}

	public int getToUserIdx() {
		return toUserIdx;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setContent(String string) {
		content = string;
	}

	public void setFromChannel(String fromChannel) {
		this.fromChannel = fromChannel;
	}

	public void setFromGrandLevel(int i) {
		fromGrandLevel = i;
	}

	public void setFromHead(String string) {
		fromHead = string;
	}

	public void setFromLevel(int i) {
		fromLevel = i;
	}

	public void setFromSex(int i) {
		fromSex = i;
	}

	public void setFromUserIdx(int i) {
		fromUserIdx = i;
	}

	public void setFromUserName(String string) {
		fromUserName = string;
	}

	public void setTab_time(int i) {
		tab_time = i;
	}

	public void setTime(Date date) {
		time = date;
	}

	public void setToGrandLevel(int i) {
		toGrandLevel = i;
	}

	public void setToHead(String string) {
		toHead = string;
	}

	public void setToLevel(int i) {
		toLevel = i;
	}

	public void setToSex(int i) {
		toSex = i;
	}

	public void setToUserIdx(int i) {
		toUserIdx = i;
	}

	public void setToUserName(String string) {
		toUserName = string;
	}

}
