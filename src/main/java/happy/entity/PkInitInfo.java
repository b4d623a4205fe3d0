/*
 * Public-field record describing two sides, prefixed F and T, plus push and play URLs, with a
 * helper that picks one side's flv.
 */
package happy.entity;

public class PkInitInfo {
    public int dwStats;
    public int nsdk = 0;                                // sdk适配标志
    public String szPKIdx;
    public int nTime;
    public int dwFUseridx;
    public String szFUserName;
    public String szFflv;
    public int dwFCash;
    public String szFHead;
    public int dwTUseridx;
    public String szTUserName;
    public String szTflv;
    public int dwTCash;
    public String szTHead;
    public String szPushURL;
    public String szURL;

    /**
     * Returns the flv of the side whose user index equals RoomConfig.peerid, checking F first, or
     * an empty string when neither side matches.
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
}
