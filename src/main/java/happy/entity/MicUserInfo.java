/*
 * Holds one entry of the mic queue. equals and hashCode look only at userId, so entries with the
 * same userId count as one in hash sets, contains and remove, whatever their seat, line or level.
 */
package happy.entity;

import android.text.TextUtils;

/**
 * A user in the mic queue. Two entries are the same user when their userId is the same.
 */
public class MicUserInfo {
    public String userId;
    public String userName;
    public String userHead;
    public int userLevel;
    public int consumptionLevel;
    public long stayTime;
    public int nsdk;
    public int lineIdx;
    public int lineHead;
    public int seat;

    public MicUserInfo() {
    }

    public MicUserInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Leaves userId null; TextUtils.equals treats two nulls as equal, so all entries built this
     * way are equal to each other.
     */
    public MicUserInfo(int lineIdx, int lineHead, int nsdk) {
        this.lineIdx = lineIdx;
        this.lineHead = lineHead;
        this.nsdk = nsdk;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MicUserInfo)) return false;
        return TextUtils.equals(userId, ((MicUserInfo) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
