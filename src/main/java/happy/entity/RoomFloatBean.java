/*
 * Data for one floating notice; the constructor sets name and avatar, and other fields are
 * assigned directly.
 */
package happy.entity;

public class RoomFloatBean {
    public String userName;
    public String userImage;
    public String text;
    public int floatWinType;
    public String giftIcon;
    public int zPlatfrom;
    public int userId;
    public int zbIdx;
    public long winCoin;
    public long winMulti;

    public RoomFloatBean(String userName, String userImage) {
        this.userName = userName;
        this.userImage = userImage;
    }
}
