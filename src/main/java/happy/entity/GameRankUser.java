/*
 * Game ranking row; useridx is read from the capitalised JSON key "Useridx".
 */
package happy.entity;

import com.google.gson.annotations.SerializedName;

public class GameRankUser {
	@SerializedName(value="Useridx")
	public int useridx;
	public int id;
	public int rounds;
	public int sumcoin;
	public String photo_web;
	public String myname;
}
