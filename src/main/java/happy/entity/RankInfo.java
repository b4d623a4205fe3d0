/*
 * Builds one ranking entry from a JSON object. The constructor reads the core keys with strict
 * getters and then the optional NumberLevel and NumberColor keys with lenient handling, storing
 * everything through the setters or fields. A missing core key throws JSONException to the caller,
 * while the optional keys fall back to 0.
 */
package happy.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RankInfo {

	private int ConsumptionLevel;//消费等级 
	private int cutecolor=0;//靓号颜色
	private int cutelevel=0;//靓号等级
	private String headimg;//头像  
	private boolean isfollowed;//　是否关注 
	private int level;//主播等级
	private long loveliness;//个人主播当前魅力vlue  用 得到的vlue
	private String nickname;//昵称
	private int rank;//个人主播排名   没有是0
	private String sex;//男女
	private int useridx;//主播id

	public RankInfo(JSONObject result) throws JSONException {

		// 排名
		setNickname(result.getString("nickname"));
		setUseridx(result.getInt("useridx"));
		setHeadimg(result.getString("headimg"));
		setRank(result.getInt("rank"));// 没有是0
		setLoveliness(result.getLong("loveliness"));
		setIsfollowed(result.getBoolean("isfollowed"));
		setLevel(result.getInt("level"));
		setSex(result.getString("sex"));
		setConsumptionLevel(result.getInt("consumptionlevel"));
		
		// 靓号等级
		setCutelevel(result.optInt("NumberLevel"));
		// Without NumberColor, cutecolor keeps its initial 0.
		if (result.has("NumberColor")) {
			String cutecolorStr = result.optString("NumberColor");
			// An empty value or the literal text "null" also maps to 0.
			if(TextUtils.isEmpty(cutecolorStr) || cutecolorStr.equals("null")){
				cutecolor = 0;
			}else{
				// Parses the value as hex and subtracts 0x1000000, which for a six-digit value
				// gives the same bits as prefixing 0xFF. For example, "FF0000" is 16711680, and
				// minus 16777216 gives -65536, which is 0xFFFF0000. A non-hex string throws
				// NumberFormatException, which is not a JSONException.
				cutecolor = Integer.valueOf(cutecolorStr, 16)-0x1000000;
			}
		}
	}

	public int getConsumptionLevel() {
		return ConsumptionLevel;
	}

	public int getCutecolor() {
		return cutecolor;
	}

	public int getCutelevel() {
		return cutelevel;
	}

	public String getHeadimg() {
		return headimg;
	}

	public int getLevel() {
		return level;
	}

	public long getLoveliness() {
		return loveliness;
	}

	public String getNickname() {
		return nickname;
	}

	public int getRank() {
		return rank;
	}

	public String getSex() {
		return sex;
	}

	public int getUseridx() {
		return useridx;
	}

	public boolean isIsfollowed() {
		return isfollowed;
	}

	public void setConsumptionLevel(int consumptionLevel) {
		this.ConsumptionLevel = consumptionLevel;
	}

	public void setCutecolor(int cutecolor) {
		this.cutecolor = cutecolor;
	}

	public void setCutelevel(int cutelevel) {
		this.cutelevel = cutelevel;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public void setIsfollowed(boolean isfollowed) {
		this.isfollowed = isfollowed;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLoveliness(long loveliness) {
		this.loveliness = loveliness;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUseridx(int useridx) {
		this.useridx = useridx;
	}

}
