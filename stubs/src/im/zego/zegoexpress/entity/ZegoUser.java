// Stand-in for ZEGO Express SDK 3.x (im.zego:express-video; not served by any registry here, and its native engine cannot run here): only the members this app calls, written from its callers.
package im.zego.zegoexpress.entity;

/** A user of a room. */
public class ZegoUser {
    public String userID;
    public String userName;

    public ZegoUser(String userID) {
        this(userID, userID);
    }

    public ZegoUser(String userID, String userName) {
        this.userID = userID;
        this.userName = userName;
    }
}
