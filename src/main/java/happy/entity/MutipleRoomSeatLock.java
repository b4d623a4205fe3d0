/*
 * Seat-lock record pairing a seat position with a status code.
 */
package happy.entity;

public class MutipleRoomSeatLock {
    public int pos;
    public int status;

    /**
     * Arguments come status first, then pos, the reverse of the field order.
     */
    public MutipleRoomSeatLock(int status, int pos) {
        this.status = status;
        this.pos = pos;
    }

    public MutipleRoomSeatLock() {
    }
}
