/*
 * Pairs a seat count with a seat icon value and a room type, which stays 0 when the two-argument
 * constructor is used.
 */
package happy.entity;

public class VoiceSeatNum {
    public VoiceSeatNum(int seatNum,int seatIcon) {
        this.seatNum = seatNum;
        this.seatIcon = seatIcon;
    }
    public VoiceSeatNum(int seatNum, int seatIcon, int roomType) {
        this.seatNum = seatNum;
        this.seatIcon = seatIcon;
        this.roomType=roomType;
    }
    public int seatNum;
    public int seatIcon;
    public int roomType;

}
