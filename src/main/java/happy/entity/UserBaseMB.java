/*
 * Gson-mapped user profile. @SerializedName binds JSON keys such as "myname", "bigpic" and
 * "useridx" to private fields with other names, and the remaining fields map by their own names.
 * The anchor name and signature getters clean the value through StringUtils and write the result
 * back into the field, so reading them changes the stored state. The other getters return their
 * fields unchanged.
 */
package happy.entity;

import happy.util.StringUtils;

public class UserBaseMB {
	/**
	 * anchorName is filled from the JSON key "myname", not "anchorName".
	 */
	@com.google.gson.annotations.SerializedName("myname")
	private String anchorName;
	@com.google.gson.annotations.SerializedName("bigpic")
	private String bigPic;
	@com.google.gson.annotations.SerializedName("curexp")
	private int curExp;
	private int gender;
	@com.google.gson.annotations.SerializedName("grade")
	private int gradeLevel;
	private int headFrameId;
	private int level;
	@com.google.gson.annotations.SerializedName("realuidx")
	private int realuIdx;
	@com.google.gson.annotations.SerializedName("smallpic")
	private String smallPic;
	@com.google.gson.annotations.SerializedName("useridx")
	private int userIdx;
	@com.google.gson.annotations.SerializedName("shortidx")
	private int shortIdx;
	@com.google.gson.annotations.SerializedName("signatures")
	private String sign;
	private String userId;

 	public int livelevel;  //主播等级
	public int noblelevel; // 贵族等级
	public int consumelevel; // 消费等级
	public int livebiglevel; //主播等级圈
	public int noblebiglevel; // 贵族等级圈
	public int consumebiglevel; // 消费等级圈
	public String BigArea;  //所属区域

	public String getAnchorName() {
		// Control characters are stripped first and cleanText runs second. The cleaned value
		// replaces the field, so the raw string given to setAnchorName is no longer kept after the
		// first read.
		anchorName = StringUtils.stripControlChars(anchorName);
		anchorName = StringUtils.cleanText(anchorName);
		return anchorName;
	}

	public String getBigPic() {
		return bigPic;
	}

	public int getCurExp() {
		return curExp;
	}

	public int getGender() {
		return gender;
	}

	public int getGradeLevel() {
		return gradeLevel;
	}

	public int getHeadFrameId() {
		return headFrameId;
	}

	public int getLevel() {
		return level;
	}

	public int getRealuIdx() {
		return realuIdx;
	}

	public int getShortIdx() {
		return shortIdx;
	}

	public String getSign() {
		// Only control characters are removed here; unlike getAnchorName, cleanText is not
		// applied. The stripped value overwrites the field.
		sign = StringUtils.stripControlChars(sign);
		return sign;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public String getUserId() {
		return userId;
	}

	public int getUserIdx() {
		return userIdx;
	}

	public void setAnchorName(String str) {
		anchorName = str;
	}

	public void setBigPic(String str) {
		bigPic = str;
	}

	public void setCurExp(int num) {
		curExp = num;
	}

	public void setGender(int num) {
		gender = num;
	}

	public void setGradeLevel(int num) {
		gradeLevel = num;
	}

	public void setHeadFrameId(int headFrameId) {
		this.headFrameId = headFrameId;
	}

	public void setLevel(int num) {
		level = num;
	}

	public void setRealuIdx(int num) {
		realuIdx = num;
	}

	public void setShortIdx(int num) {
		shortIdx = num;
	}

	public void setSign(String str) {
		sign = str;
	}

	public void setSmallPic(String str) {
		smallPic = str;
	}

	public void setUserId(String str) {
		userId = str;
	}

	public void setUserIdx(int num) {
		userIdx = num;
	}
}
