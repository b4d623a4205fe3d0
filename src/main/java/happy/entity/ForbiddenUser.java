package happy.entity;

/**
 * A room mute notice: who muted whom; code is the status of the notice.
 */
public class ForbiddenUser {
    public int code;
    public int fromUserId;
    public String fromUserName;
    public int toUserId;
    public String toUserName;

    public ForbiddenUser(int code) {
        this.code = code;
    }
}
