package happy.entity;

/**
 * A kick notice: who kicked whom, why, for how long and the kind of kick.
 */
public class KickUser {
    public int fromUserId;
    public String fromUserName;
    public int toUserId;
    public String toUserName;
    public String reason;
    public int time;
    public String type;

    @Override
    public String toString() {
        return "KickUser{fromUserId=" + fromUserId + ", fromUserName=" + fromUserName + ", toUserId=" + toUserId
                + ", toUserName=" + toUserName + ", reason=" + reason + ", time=" + time + ", type=" + type + "}";
    }
}
