/*
 * Parses one ranking row from a JSONObject that can use either of two key sets, such as myname or
 * nickname, num or loveliness, and mob_level or consumptionlevel. The constructor throws
 * JSONException when useridx or level is missing, or when both keys of a required pair are
 * missing. After construction the class is a plain bean; isfollowed and uiType are never read from
 * JSON.
 */
package happy.entity;

import android.text.TextUtils;

import happy.util.EmptyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HallRankInfo {
	private String nickname;
	private int useridx;
	private String headimg;
	/** 魅力值 */
	private long loveliness;
	private String sex;
	private int cutelevel = 0;
	private int cutecolor = 0;

	private boolean isfollowed;

	public int getConsumptionLevel() {
		return ConsumptionLevel;
	}

	public void setConsumptionLevel(int consumptionlevel) {
		ConsumptionLevel = consumptionlevel;
	}

	public boolean isIsfollowed() {
		return isfollowed;
	}

	public void setIsfollowed(boolean isfollowed) {
		this.isfollowed = isfollowed;
	}

	private int rank;

	private int ConsumptionLevel;
	private int level;

	public HallRankInfo(JSONObject obj) throws JSONException {
		// If neither key exists, nickname stays null; the same holds for headimg and, with 0, for
		// rank.
		if (obj.has("myname")) {
			nickname = obj.getString("myname");
		} else if (obj.has("nickname")) {
			nickname = obj.getString("nickname");
		}
		useridx = obj.getInt("useridx");

		if (obj.has("myphoto")) {
			headimg = obj.getString("myphoto");
		} else if (obj.has("headimg")) {
			headimg = obj.getString("headimg");
		}

		// A photo path ending in /default.png becomes "", so callers can treat the default avatar
		// like no avatar.
		if (EmptyUtil.isNotEmpty(headimg) && headimg.endsWith("/default.png")) {
			headimg = "";
		}

		if(obj.has("indexid")){
			rank = obj.getInt("indexid");
		}else if(obj.has("rank")){
			rank = obj.getInt("rank");
		}

		// num takes precedence; without it, loveliness must exist or getLong throws.
		if(obj.has("num"))
			loveliness = obj.getLong("num");
		else
			loveliness = obj.getLong("loveliness");

		if(obj.has("mysex"))
			sex = obj.getString("mysex");
		else
			sex = obj.getString("sex");

		if(obj.has("mob_level"))
			ConsumptionLevel = obj.getInt("mob_level");
		else
			ConsumptionLevel = obj.getInt("consumptionlevel");

		level = obj.getInt("level");

        // 魅力等级
        cutelevel = obj.optInt("NumberLevel");

         // When NumberColor is absent, cutecolor keeps its initial 0.
         if (obj.has("NumberColor")) {
            String color = obj.optString("NumberColor");
            // The value must be bare hex digits, with no leading #. Example: "FF0000" is 16711680,
            // and 16711680 - 16777216 = -65536, the int 0xFFFF0000. The text "null" and empty
            // values give 0.
            if (!TextUtils.isEmpty(color) && !color.equals("null")) {
                // 补上不透明的alpha通道
                cutecolor = Integer.valueOf(color, 16) - 16777216;
            } else {
				cutecolor = 0;
			}
		}      
	}

	public int getLevel() {
		return level;
	}

	public int getCutelevel() {
		return cutelevel;
	}

	public void setCutelevel(int cutelevel) {
		this.cutelevel = cutelevel;
	}

	public int getCutecolor() {
		return cutecolor;
	}

	public void setCutecolor(int cutecolor) {
		this.cutecolor = cutecolor;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getLoveliness() {
		return loveliness;
	}

	public void setLoveliness(long loveliness) {
		this.loveliness = loveliness;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getUseridx() {
		return useridx;
	}

	public void setUseridx(int useridx) {
		this.useridx = useridx;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

    public int uiType;

}
