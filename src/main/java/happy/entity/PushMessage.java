/*
 * Turns server JSON into push-message objects. constructMessageList walks the "results" array and
 * hands each element to the JSON constructor, which copies the keys mid, uid, title, content, time
 * and type into fields. Both paths wrap JSONException in NetAPIException with the offending JSON
 * text attached, so callers deal with one exception type. The other constructors and the setters
 * fill the same fields directly, without any parsing.
 */
package happy.entity;

import happy.exception.NetAPIException;
import happy.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage implements Serializable
{
	private static final long serialVersionUID = -700234574034187426L;
	
	private long mid;
	private String title;
	private String content;
	private Date timeStamp;
	private int messageType;
	private long uid;
	
	/**
	 * Returns a list sized to the array, so an empty "results" array gives an empty list, while a
	 * missing key throws. A NetAPIException thrown by an element's constructor passes straight
	 * through, so one bad element aborts the whole list.
	 */
	public static List<PushMessage> constructMessageList(JSONObject messages)
		throws NetAPIException
	{
		int pos = 0;
		 
		try {
			 JSONArray results = messages.getJSONArray("results");
			 int length = results.length();
			 List<PushMessage> messageList = new ArrayList<PushMessage>(length);
			
			 for(pos=0; pos<length; pos++){
				 PushMessage msg = new PushMessage(results.getJSONObject(pos));
				 messageList.add(msg);
			 }
			
			 return messageList;
		} catch (JSONException e) {
			e.printStackTrace();
			// The whole input object is appended to the message, so the failing payload appears
			// with the error.
			throw new NetAPIException(e.getMessage()+":"+messages.toString(), e);
		}
	}

	public PushMessage() {
		super();
	}

	public PushMessage(long mid, String title, String content,
			Date timeStamp, int messageType, long uid) {
		super();
		this.mid = mid;
		this.title = title;
		this.content = content;
		this.timeStamp = timeStamp;
		this.messageType = messageType;
		this.uid = uid;
	}

	/**
	 * Every key is required; a missing or mistyped one aborts construction with NetAPIException.
	 */
	public PushMessage(JSONObject result) throws NetAPIException{
		
		try {
			mid = result.getLong("mid");
			uid = result.getLong("uid");
			title = result.getString("title");
			content = result.getString("content");
			// The "time" string is handed to Utility.parseDate with a 24-hour year-month-day
			// pattern; the JSON key is "time" even though the field is timeStamp.
			timeStamp = Utility.parseDate(result.getString("time"),"yyyy-MM-dd HH:mm:ss");
			// The JSON key "type" fills messageType.
			messageType = result.getInt("type");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new NetAPIException(e.getMessage()+":"+result.toString(), e);
		}
	}
	
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the messageType
	 */
	public int getMessageType() {
		return messageType;
	}

	/**
	 * @return the mid
	 */
	public long getMid() {
		return mid;
	}

	/**
	 * @return the timeStamp
	 */
	public Date getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the uid
	 */
	public long getUid() {
		return uid;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param messageType the messageType to set
	 */
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	/**
	 * @param mid the mid to set
	 */
	public void setMid(long mid) {
		this.mid = mid;
	}

	/**
	 * @param timeStamp the timeStamp to set
	 */
	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param uid the uid to set
	 */
	public void setUid(long uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		return "PushMessage [ mid=" + mid + ", title="
				+ title + ", content=" + content + ", timeStamp=" + timeStamp
				+ ", messageType=" + messageType + ", uid=" + uid + "\t]";
	}

}
