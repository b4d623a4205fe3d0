/*
 * Holds a total count and a list of Room objects, filled either from a JSON response or by two
 * fixed sample builders. The JSON constructor keeps only rooms with a non-zero rid. For type 2 it
 * also reorders them by state through compareBickerList.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsList implements Serializable {

	private static final long serialVersionUID = 1244533037944152190L;
	private int m_nTotalNumber;
	private ArrayList<Room> m_roomsList;

	public RoomsList() {
		m_nTotalNumber = 0;
		m_roomsList = new ArrayList<Room>();
	}
	
	/**
	 * Builds six sample rooms with rid 0 through 5 in rising order. The total is set to 5
	 * separately, not taken from the list size.
	 */
	public static RoomsList getData() {
		RoomsList roomsList = new RoomsList();
		ArrayList<Room> rooms = new ArrayList<Room>();
		for (int i = 0; i <= 5; i++) {
			Room room = new Room();
			room.rid = i;
			room.title = "第" + i + "号房间";
			room.iconUrl = "http://www." + i + ".com";
			room.ip = "192.168.0.0";
			room.port = "80";
			room.memberCount = 350L;
			rooms.add(room);
		}
		roomsList.setM_nTotalNumber(5);
		roomsList.setM_roomsList(rooms);

		return roomsList;
	}
	
	/**
	 * Same sample rooms as getData, in falling rid order from 5 down to 0.
	 */
	public static RoomsList getDataOther() {
		RoomsList roomsList = new RoomsList();
		ArrayList<Room> rooms = new ArrayList<Room>();
		for (int i = 5; i >= 0; i--) {
			Room room = new Room();
			room.rid = i;
			room.title = "第" + i + "号房间";
			room.iconUrl = "http://www." + i + ".com";
			room.ip = "192.168.0.0";
			room.port = "80";
			room.memberCount = 350L;
			rooms.add(room);
		}
		roomsList.setM_nTotalNumber(5);
		roomsList.setM_roomsList(rooms);

		return roomsList;
	}

	/**
	 * 排序：state为2的房间排在最前，其次为state为5的房间
	 */
	public void compareBickerList(List<Room> mBickerList) {
		// Ranks state 2 before state 5 before all others, and returns 0 within a rank.
		// Collections.sort is stable, so states [1, 5, 2, 5] become [2, 5, 5, 1] with the two 5s
		// kept in their old order.
		Collections.sort(mBickerList, new Comparator<Room>() {
			@Override
			public int compare(Room fistUser, Room secUser) {

				int fistType = fistUser.state;
				int secType = secUser.state;
				if (fistType == 2) {
					if (secType != 2) {
						return -1;
					}
				} else if (fistType == 5) {
					if (secType == 2) {
						return 1;
					}
					if (secType != 5) {
						return -1;
					}
				} else if (secType == 2 || secType == 5) {
					return 1;
				}
				return 0;
			}
		});
	}

	public int getM_nTotalNumber() {
		return m_nTotalNumber;
	}

	public ArrayList<Room> getM_roomsList() {
		return m_roomsList;
	}

	public void setM_nTotalNumber(int nTotalNumber) {
		m_nTotalNumber = nTotalNumber;
	}

	public void setM_roomsList(ArrayList<Room> roomsList) {
		m_roomsList = roomsList;
	}

	public RoomsList(JSONObject data, int type) throws NetAPIException{
		m_nTotalNumber = 0;
		try {
			// "totalNumber" is required: if it is missing, the JSONException is rethrown below as
			// NetAPIException with the JSON text appended.
			m_nTotalNumber = data.getInt("totalNumber");
			// If "results" is missing or null, m_roomsList is never assigned here and
			// getM_roomsList returns null.
			if (!data.isNull("results")) {
				JSONArray jArray = data.getJSONArray("results");
				m_roomsList = new ArrayList<Room>();

				for (int i = 0; i < jArray.length(); i++) {
					// A Room whose constructor throws NetAPIException is skipped and the rest are
					// still read. A JSONException from getJSONObject goes to the outer catch and
					// ends the whole parse.
					try {
						JSONObject jObject = jArray.getJSONObject(i);
						Room thisRoom = new Room(jObject, type);
						if (thisRoom.getRid() != 0L) {
							m_roomsList.add(thisRoom);
						}
					} catch (NetAPIException e) {
						e.printStackTrace();
					}
				}

				if (type == 2) {
					if (m_roomsList.size() > 1) {
						compareBickerList(m_roomsList);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new NetAPIException(e.getMessage()+":"+data.toString(),e);
		}
	}
}
