/*
 * Plain holder for details of a room that is already open.
 */
package happy.entity;

public class AlreadOpenRoomInfo {
	public int roomid;

	public int zbidx;

	public int mikenum;

	public int roomtype;

}
