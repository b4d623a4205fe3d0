/*
 * Holds one room category (id, title, icon address and number), filled from constructor arguments,
 * from a JSON object or through setters. The room list is set by no constructor and stays null
 * until setRoomList is called.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间分区
 */
public class RoomClass implements Serializable {

	private static final long serialVersionUID = -6461971180304506614L;
	
	public long cid;
	
	public long classNumber;
	
	public String iconUrl;
	
	public String title;
	
	/**
	 * Null until setRoomList runs, so callers of getRoomList must handle null.
	 */
	private List<Room> roomList = null;

	public RoomClass(long cid, String title, String iconUrl,
			long classNumber) {
		super();
		this.cid = cid;
		this.title = title;
		this.iconUrl = iconUrl;
		this.classNumber = classNumber;
	}

	public long getCid() {
		return cid;
	}

	public long getClassNumber() {
		return classNumber;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public  List<Room> getRoomList() {
		return roomList;
	}

	public String getTitle() {
		return title;
	}

	public  void setCid(int cid) {
		this.cid = cid;
	}

	public  void setClassNumber(int classNumber) {
		this.classNumber = classNumber;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public  void setRoomList(List<Room> roomList) {
		this.roomList = roomList;
	}

	public  void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "RoomClass [ cid=" + cid + ", title=" + 
				 title + ", iconUrl=" + iconUrl + ", classNumber="
				+ classNumber + "\t]";
	}

	/**
	 * Reads the keys cid, title, icon and number. A missing key or wrong type raises
	 * JSONException, which is rethrown as NetAPIException with the message and the full JSON text
	 * appended.
	 */
	public RoomClass(JSONObject json) throws NetAPIException {
		try {
			this.cid = json.getInt("cid");
			this.title = json.getString("title");
			this.iconUrl = json.getString("icon");
			this.classNumber = json.getInt("number");
		} catch (JSONException ex) {
			ex.printStackTrace();
			throw new NetAPIException(ex.getMessage() + ":" + json.toString(), ex);
		}
		
	} 
	
	/**
	 * Leaves every field at its default (0 or null); RoomClassesList.getData fills such instances
	 * through the setters.
	 */
	public RoomClass(){
		
	}

}
