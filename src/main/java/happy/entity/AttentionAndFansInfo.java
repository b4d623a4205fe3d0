/*
 * User entry for follow and fan lists. It can be filled by Gson, through the serialized names, or
 * by the JSON constructor, which reads different keys. Level fields are copied once into a cached
 * LevelInfo. getRealHead turns a missing or default avatar into an empty string.
 */
package happy.entity;

import com.google.gson.annotations.SerializedName;

import happy.util.EmptyUtil;

import org.json.JSONObject;

public class AttentionAndFansInfo {
	@SerializedName("Userid")
	public int userId;
	@SerializedName("Nickname")
	public String nickName;
	@SerializedName("Headimg")
	public String headImg;
	@SerializedName("Usersex")
	public int userSex = 2;
    @SerializedName("Baselevel")
    public int baseLevel;
	@SerializedName("Fid")
	public int fid;
	public int fUserId;
	public String faddTime;


    public int roomId;
    public int livetype; //直播类型
	public int platform;


	/**
	 * Gson reads "grade" first and also accepts "ConsumeLevel".
	 */
	@SerializedName(alternate = "ConsumeLevel", value = "grade")
	public int ConsumeLevel;//用户消费等级
	public int ConsumeBigLevel;//用户消费大等级
	public int LiveLevel;//直播等级（主播等级
	public int LiveBigLevel;//直播大等级
	public int NobleLevel;
	public int NobleBigLevel;
	/**
	 * Built on the first getLevelInfo call and then reused.
	 */
	private LevelInfo levelInfo;

	@SerializedName("Usertype")
	public int usertype;//用户类型

	/**
	 * Later changes to the level fields do not show up in a LevelInfo that has already been built.
	 */
	public LevelInfo getLevelInfo() {
		if (levelInfo == null) {
			levelInfo = new LevelInfo();
			levelInfo.consumelevel = ConsumeLevel;
			levelInfo.consumebiglevel = ConsumeBigLevel;
            levelInfo.livebiglevel = LiveBigLevel;
            levelInfo.livelevel = LiveLevel;
			levelInfo.noblelevel = NobleLevel;
			levelInfo.noblebiglevel = NobleBigLevel;
		}
		return levelInfo;
	}

	public int lrId ;
	public int getWafer;
	public int crystal;

	public boolean isAttention = true;

	public String userTrueName;

	/**
	 * Used by Gson so that the field initializers run.
	 */
	private AttentionAndFansInfo() {
	}

	/**
	 * Uses keys such as userIdx and smallpic, not the Gson names. Missing keys become 0 or "", so
	 * userSex ends at 0, not 2, when "gender" is absent.
	 */
	public AttentionAndFansInfo(JSONObject jsonObject) {
		userId = jsonObject.optInt("userIdx");
		nickName = jsonObject.optString("nickName");
		userSex = jsonObject.optInt("gender");
		headImg = jsonObject.optString("smallpic");
		livetype = jsonObject.optInt("livetype");
		baseLevel=jsonObject.optInt("level");
		roomId=jsonObject.optInt("roomid");
        platform = jsonObject.optInt("platid");
		usertype=jsonObject.optInt("Usertype");

		// A positive Usertype overrides the platform; for example, platid 1 with Usertype 3 gives
		// platform 3.
		if (usertype > 0){
            platform = usertype;
        }


		ConsumeLevel=jsonObject.optInt("grade");
		ConsumeBigLevel=jsonObject.optInt("ConsumeBigLevel");
		LiveLevel=jsonObject.optInt("LiveLevel");
		LiveBigLevel=jsonObject.optInt("LiveBigLevel");
		NobleLevel=jsonObject.optInt("NobleLevel");
		NobleBigLevel=jsonObject.optInt("NobleBigLevel");

	}

	/**
	 * Writes its result back to headImg: null, or a URL ending in "/default.png", becomes "".
	 */
	public String getRealHead() {
		if (headImg == null) {
			headImg = "";
		}
		if (EmptyUtil.isNotEmpty(headImg) && headImg.endsWith("/default.png")) {
			headImg = "";
		}
		return headImg;
	}

	public void setAttention(boolean attention) {
		isAttention = attention;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}
}
