/*
 * Serializable game room entry: link, icon, rate, name and id.
 */
package happy.entity;

import java.io.Serializable;

public class GameRoomInfo implements Serializable {
	public String link;
	public String icon;
	public double rate;
	public String name;
	public int id;
}
