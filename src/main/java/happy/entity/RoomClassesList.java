/*
 * Wraps a list of room categories plus a total count, either parsed from a JSON response or
 * assembled in code. The JSON constructor reads totalNumber, then turns each entry of the results
 * array into a RoomClass, dropping entries that RoomClass rejects. getData builds a fixed
 * five-entry list through the setters.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间分区列表
 */
public class RoomClassesList {
	
	private ArrayList<RoomClass> m_classesList;	//分区列表
	
	/**
	 * Taken from the server's totalNumber rather than the list size, so it can differ from
	 * m_classesList.size() when entries are skipped.
	 */
	private int	m_nTotalNumber;	//分区总数
	
	public RoomClassesList() {
		m_nTotalNumber = 0;
		this.m_classesList = new ArrayList<RoomClass>();
	}
	
	/**
	 * If results is absent or JSON null, m_classesList stays null rather than empty, unlike the
	 * no-argument constructor.
	 */
	public  RoomClassesList(JSONObject jsonobject) throws NetAPIException{
		m_nTotalNumber = 0;
		try {
			m_nTotalNumber = jsonobject.getInt("totalNumber");
			if( jsonobject.isNull("results") == false ) {
				JSONArray rooms = jsonobject.getJSONArray("results");
				m_classesList = new ArrayList<RoomClass>();
				
				for( int i = 0; i < rooms.length(); i++ ) {
					// Only NetAPIException is caught per item, so an entry that RoomClass cannot
					// parse is logged and skipped. With three entries and one bad, the list holds
					// two. A non-object entry instead throws JSONException to the outer handler,
					// which fails the whole parse.
					try {
						JSONObject roomobject = rooms.getJSONObject(i);
						RoomClass rc = new RoomClass(roomobject);
						m_classesList.add(rc);
					} catch( NetAPIException nete) {
						nete.printStackTrace();
					}
				}
			}
			
		} catch (JSONException ex) {
			ex.printStackTrace();
			throw new NetAPIException(ex.getMessage() + ":" + jsonobject.toString(), ex);
		}
	}
	
	/**
	 * Builds five categories with cid 1 to 5, titles 第1区 to 第5区, an icon address built from the
	 * index and classNumber 500 each, then sets the total to 5 to match.
	 */
	public static RoomClassesList getData(){
		
		RoomClassesList list = new RoomClassesList();
		ArrayList<RoomClass> classesList = new ArrayList<RoomClass>();
		
		for (int i = 1;i <=5;i++) {
			RoomClass rc = new RoomClass();
			rc.setCid(i);
			rc.setIconUrl("http://www." + i +"com");
			rc.setTitle("第"+ i + "区");
			rc.setClassNumber(500);
			classesList.add(rc);
		}
		
		list.setM_nTotalNumber(5);
		list.setM_classesList(classesList);
		
		return list;
	}
	
	
	public ArrayList<RoomClass> getM_classesList() {
		return m_classesList;
	}

	public int getM_nTotalNumber() {
		return m_nTotalNumber;
	}

	public void setM_classesList(ArrayList<RoomClass> m_classesList) {
		this.m_classesList = m_classesList;
	}

	public void setM_nTotalNumber(int m_nTotalNumber) {
		this.m_nTotalNumber = m_nTotalNumber;
	}

}
