/*
 * Builds a voice room list from a response object: "totalNumber" is required, and each entry in
 * "results" becomes a RoomVoiceInfo built with the selected tab id. A JSON error on the outer
 * object is rethrown as NetAPIException carrying the message and the full JSON text. A bad single
 * entry is logged and skipped, so it does not stop the rest of the list.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音房间列表
 */
public class VoiceList {

    private int m_nTotalNumber;//总数
    private ArrayList<RoomVoiceInfo> m_classesList;

    /**
     * 构造函数
     *
     * @param jsonObject
     * @param selectTabId
     * @throws NetAPIException
     */
    public VoiceList(JSONObject jsonObject, int selectTabId) throws NetAPIException {
        try {
            m_nTotalNumber = jsonObject.getInt("totalNumber");
            // When "results" is absent or null, m_classesList stays null for this constructor,
            // whereas the no-argument constructor gives an empty list.
            if (!jsonObject.isNull("results")) {
                JSONArray m_classesJsonArr = jsonObject.getJSONArray("results");
                m_classesList = new ArrayList<RoomVoiceInfo>();
                for (int nIndex = 0; nIndex < m_classesJsonArr.length(); nIndex++) {
                    // Errors are caught per entry; for example, five results with one that fails
                    // to parse yield a list of four.
                    try {
                        JSONObject results = m_classesJsonArr.getJSONObject(nIndex);
                        RoomVoiceInfo classes = new RoomVoiceInfo(results, selectTabId);
                        m_classesList.add(classes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The whole JSON text is added to the message so the failing response can be seen.
            throw new NetAPIException(e.getMessage() + ":"
                    + jsonObject.toString(), e);
        }
    }

    /**
     * 构造函数
     */
    public VoiceList() {
        this.m_classesList = new ArrayList<RoomVoiceInfo>();
    }

    public ArrayList<RoomVoiceInfo> getM_classesList() {
        return m_classesList;
    }

    public int getM_nTotalNumber() {
        return m_nTotalNumber;
    }

    public void setM_classesList(ArrayList<RoomVoiceInfo> m_classesList) {
        this.m_classesList = m_classesList;
    }

    public void setM_nTotalNumber(int m_nTotalNumber) {
        this.m_nTotalNumber = m_nTotalNumber;
    }

}
