/*
 * Records a heart gift from a user to an anchor. isSendToUser reports whether the gift's anchor id
 * matches the given id.
 */
package happy.entity;

public class LoveData {
    /**
     * 用户ID
     */
    public int useridx;
    /**
     * 主播ID
     */
    public int freeAnchor;
    /**
     * 赠送的爱心数量
     */
    public int freenum;

    public boolean isSendToUser(int anchorid) {
        return freeAnchor == anchorid;
    }
}
