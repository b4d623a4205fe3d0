/*
 * Public-field reply record for two sides, F and T, filled by Gson with both user names decoded
 * through Base64Deserializer. Two helpers pick a side's URL by comparing user indexes.
 */
package happy.entity;

import com.google.gson.annotations.JsonAdapter;

import happy.util.Base64Deserializer;
import happy.util.prefs.UserPrefs;

public class PkReply {
    public int nRet;
    /**
     * dwStats starts at 1, so it stays 1 when the JSON lacks it.
     */
    public int dwStats = 1;
    public String szPKIdx;
    public int nPKIdx;
    public int nsdk = 0;                                // sdk适配标志

    public int dwFUseridx;
    @JsonAdapter(Base64Deserializer.class)
    public String szFUserName;
    public String szFPKUrl;
    public String szFflv;
    public String szFHead;
    public int dwFLevel;
    public int dwFRoomIdx;
    public String szFRoomName;

    public int dwTUseridx;
    @JsonAdapter(Base64Deserializer.class)
    public String szTUserName;
    public String szTPKUrl;
    public String szTflv;
    public String szTHead;
    public int dwTLevel;
    public int dwTRoomIdx;
    public String szTRoomName;

    /**
     * Picks the side whose user index equals RoomConfig.peerid; F wins when both match, and ""
     * means neither side matches.
     */
    public String getFlv() {
        if (dwFUseridx == RoomConfig.peerid) {
            return szFflv;
        } else if (dwTUseridx == RoomConfig.peerid) {
            return szTflv;
        } else {
            return "";
        }
    }

    /**
     * Compares both sides against the index stored in UserPrefs, F first; e.g. if only dwTUseridx
     * equals that index, szTPKUrl is returned.
     */
    public String getPushUrl() {
        if (dwFUseridx == UserPrefs.getIndexInt()) {
            return szFPKUrl;
        }

        if (dwTUseridx == UserPrefs.getIndexInt()) {
            return szTPKUrl;
        }

        return "";
    }
}
