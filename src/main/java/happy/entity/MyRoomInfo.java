/*
 * Room settings holder whose only private field, roomid, is read through a defaulting getter.
 */
package happy.entity;

public class MyRoomInfo {
    public String Title;
    private int roomid;
    public int mikenum;
    public int zbidx;
    public String bgImage;
    public int zegoMode;
    public String convert;
    public int roomtype;

    public int getRoomid()
    {
        // A zero roomid, the int default when never set, reads as 132.
        return roomid == 0 ? 132 : roomid;
    }
}
