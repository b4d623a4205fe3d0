/*
 * Holds one user's profile, room state and level data, built from a room JSON record, from ids, or
 * by copying from another instance. Equality and hashCode rest on the integer id nID alone, while
 * generHashCode also mixes in voice, camera, leader, consume and the PK-first flag. SetLeader and
 * SetLevel share a rule that can copy the level into the leader field, so the result depends on
 * the order of those calls. Level details live in a LevelInfo that getNotNullLevelInfo creates on
 * demand. compareTo ranks the current user highest, then managers, level, agents, spend level,
 * isRO and id.
 */
package happy.entity;

import android.text.TextUtils;
import android.util.Base64;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.util.AppConfigManager;
import happy.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class UserInfo implements Cloneable, Serializable, Comparable<UserInfo> {

	/**
	 * Filled from "nPos" by the JSON constructor, which stores -1 when the key is absent.
	 */
	public int seat;
	public String BubbleUrl;
	public int enterType;
	public int m_nRankLv;
	public int m_nRankType;
	/**
	 * 用户进入房间的地区 归属地
	 */
	public String userInArea;
	/**
	 * 魅力/土豪等级
	 */
	public int fansLevel;
	public int anchorLevel;
	public String avatar;
	public int belongAnchor;
	public boolean isCanOpenAudio;
	public boolean isUP;
	private boolean isSocketInit;

	/**
	 * A value of 1 makes getUIName return the app's invisible-name string instead of m_sName.
	 */
	private int hide;// 隐身
	public String headFrameUrl;// 头像框
	public LevelInfo levelInfo;
	/**
	 * The JSON constructor adds the looked-up enter effect here; clear() empties it.
	 */
	public List<UserEffect> userEffectList = new ArrayList<>();
	private boolean isPkFirst;
	private boolean isSetLevelEffectTurn;
	public long m_nUserTreasureBox;
	public long m_nUserCash;
	public long m_nUserScore;
	public String m_sName = "";
	public String City = "";
	public String Province = "";
	public String m_sSex;
	public String streamId;
	public int plat;
	private int roomid;
	/**
	 * Integer id that equals and hashCode compare; getIntID fills it from m_sID when it is not
	 * positive.
	 */
	private int nID;
	private int hostidx;
	private int member;
	private int voice;
	private int camera;
	/**
	 * Kept as a string; the JSON constructor and clearPkData both fall back to "0".
	 */
	private String cunsume;
	private String m_sID;
	private String m_sPassword;
	private String m_sUserName;
	private String m_sRealName;
	private String m_sAge;
	private String m_sEMail;
	private String m_sAera;
	private String m_sWork;
	private String m_sInterest;
	private String m_sAttribute;
	private String m_sIntroduce;
	private String m_sBirthday;
	private int m_nLeader;
	public int m_nLevel;
	private int m_sependLevel;
	private boolean m_bAdmin;
	private boolean m_bGuest;
	private String m_SealTime;
	private String m_SealIndex;
	private String m_isOnline;
	private int m_isRO;
	private String m_sUserPhoto;
	private int m_nHeadBmpIdx;
	private int m_nCamera;
	private int m_nIsVip;
	private boolean m_bStopTextTalk;
	private boolean m_bShowWebExplorer;
	private String m_sCustomerImageName;
	private int m_nOutputPos;
	private String m_sCurrentChat;
	private String m_specialType;
	private int m_shareNum;

	public void setSocketInit(boolean isUserInit) {
		this.isSocketInit = isUserInit;
	}

	public boolean isSocketUser() {
		return isSocketInit;
	}

	public void setIsRO(int isRO) {
		this.m_isRO = isRO;
	}

	public int getIsRO() {
		return this.m_isRO;
	}

	/**
	 * Only the string id is set, so nID stays 0 until getIntID parses m_sID.
	 */
	public UserInfo(String id, int seat) {
		this.plat = AppStatus.platform;
		setM_sID(id);
		this.seat = seat;
	}

	public UserInfo(int plat) {
		this.plat = plat;
	}

	public UserInfo() {
	}

	/**
	 * @param id       用户的id
	 * @param nickname 用户的昵称
	 * @param plat     用户的平台
	 * @param cun      用户所在的城市
	 */
	public UserInfo(int id, String nickname, int plat, String cun) {
		// Passes a null LevelInfo, which setLevelInfo ignores, so levelInfo stays null and the
		// spend level stays 0.
		this(id, nickname, null, plat, cun, null);
	}

	/**
	 * @param id     用户的id
	 * @param name   用户的昵称
	 * @param level  用户等级
	 * @param sLevel 用户土豪等级
	 */
	public UserInfo(int id, String name, int level, int sLevel) {
		// Sets the int and string ids together, so getIntID needs no parsing later.
		this.nID = id;
		this.m_sID = String.valueOf(id);
		this.m_sName = name;
		this.m_nLevel = level;
		this.m_sependLevel = sLevel;
	}

	public UserInfo(JSONObject obj) {
		// SetID uses Integer.parseInt, so a missing or non-numeric "idx" (optString gives "")
		// throws NumberFormatException and stops construction.
		SetID(obj.optString("idx"));
		// City and name arrive Base64-encoded and are decoded with NO_WRAP, then turned into
		// strings with the platform's default charset.
		setCity(new String(Base64.decode(obj.optString("nCityutf8"), Base64.NO_WRAP)));
		SetName(new String(Base64.decode(obj.optString("nNameut8"), Base64.NO_WRAP)));
		setM_sUserPhoto(obj.optString("szHead"));
		// SetLeader runs before SetLevel, so the level rule is applied in SetLevel; for example
		// leader 0 then level 500 leaves m_nLeader at 500.
		SetLeader(obj.optInt("leader"));
		setHide(obj.optInt("hide"));
		SetStopTextTalk(obj.optBoolean("nTalk"));
		setPlat(AppStatus.platform);
		SetLevel(obj.optInt("nLevel"));
		setSependLevel(obj.optInt("nMobLevel"));
		// Creates levelInfo if needed; "nMobLevel" goes both to m_sependLevel and to consumelevel.
		LevelInfo levelInfo = getNotNullLevelInfo();
		levelInfo.consumelevel = obj.optInt("nMobLevel");
		levelInfo.consumebiglevel = obj.optInt("nMobLevelBig");
		levelInfo.livelevel = obj.optInt("GiftLevel");
		levelInfo.livebiglevel = obj.optInt("GiftLevelBig");
		levelInfo.noblelevel = obj.optInt("NobleLevel");
		levelInfo.noblebiglevel = obj.optInt("NobleLevelBig");

		String carID = obj.optString("CarId", "");
		// A car id with no configured effect gives null, and nothing is added.
		UserEffect effect = AppConfigManager.getInstances().getEnterEffect(carID);
		if (effect != null) {
			userEffectList.add(effect);
		}
		String headFrameId = obj.optString("AvatarFrameId", "");
		headFrameUrl = AppConfigManager.getInstances().getHeadEffect(headFrameId);

		seat = obj.optInt("nPos", -1);
		setVoice(obj.optInt("voice"));
		// Stored raw; isOpenCamera treats 0 as open.
		camera = obj.optInt("video");
		streamId = obj.optString("streamid");
		cunsume = obj.optString("consume", "0");
		member = obj.optInt("member", 0);

	}

	/**
	 * setLevelInfo skips a null l, and for a non-null one also copies its consumelevel into
	 * m_sependLevel.
	 */
	public UserInfo(int nID, String m_sName, LevelInfo l, int plat, String city, String bubble) {
		super();
		this.nID = nID;
		this.m_sName = m_sName;
		this.plat = plat;
		setLevelInfo(l);
		City = city;
		BubbleUrl = bubble;

	}

	public int getHostidx() {
		return hostidx;
	}

	public void setHostidx(int hostidx) {
		this.hostidx = hostidx;
	}

	public String getIsOnline() {
		return m_isOnline;
	}

	public void setIsOnline(String m_isOnline) {
		this.m_isOnline = m_isOnline;
	}

	public long getM_nUserScore() {
		return m_nUserScore;
	}

	public void setM_nUserScore(long m_nUserScore) {
		this.m_nUserScore = m_nUserScore;
	}

	public String getM_sCustomerImageName() {
		return m_sCustomerImageName;
	}

	public void setM_sCustomerImageName(String m_sCustomerImageName) {
		this.m_sCustomerImageName = m_sCustomerImageName;
	}

	public String getM_sID() {
		return m_sID;
	}

	public void setM_sID(String m_sID) {
		this.m_sID = m_sID;
	}

	public void setCity(String city) {
		this.City = city;
	}

	public void setProvince(String province) {
		this.Province = province;
	}

	public String getM_sUserPhoto() {
		// Returns "" for a null or empty photo, so callers never see null.
		return TextUtils.isEmpty(m_sUserPhoto) ? "" : m_sUserPhoto;
	}

	public void setM_sUserPhoto(String m_sUserPhoto) {
		this.m_sUserPhoto = m_sUserPhoto;
	}

	public int getM_shareNum() {
		return m_shareNum;
	}

	public void setM_shareNum(int m_shareNum) {
		this.m_shareNum = m_shareNum;
	}

	public int getPlat() {
		return plat;
	}

	public void setPlat(int plat) {
		this.plat = plat;
	}

	/**
	 * @return 隐身时返回隐身名称，否则返回昵称
	 */
	public String getUIName() {
		// Any hide value other than 1 falls through to the plain name.
		if (this.hide == 1) {
			return AppStatus.instance.getString(R.string.invisible_name);
		}
		return GetName();
	}

	public List<UserEffect> getUserEffectList() {
		return userEffectList;
	}

	public boolean isOpenCamera() {
		// Camera 0 counts as open, and voice 1 counts as muted.
		return camera == 0;
	}

	public boolean isMuteVoice() {
		return voice == 1;
	}

	@Override
	public int hashCode() {
		// Matches equals by using nID only; instances whose nID is still 0 all hash alike and
		// compare equal.
		return Objects.hash(nID);
	}

	public boolean isShizhu() {
		// Leader codes 105 and 100 pass here, and both also satisfy isVoiceManager, which accepts
		// any code of 50 or more.
		return this.GetLeader() == 105 || this.GetLeader() == 100;
	}

	public boolean isDaili() {
		return this.GetLeader() == 36;
	}

	public boolean isVoiceMember() {
		return member == 1;
	}

	public boolean isVoiceManager() {
		return this.GetLeader() >= 50;
	}

	public boolean isMultipeRoomPower() {
		// Reads m_nLeader directly and also grants power when nID matches RoomConfig.peerid.
		return this.m_nLeader > 0 || nID == RoomConfig.peerid;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Compares exact classes, so a subclass instance is never equal to a UserInfo.
		if (o == null || getClass() != o.getClass())
			return false;

		UserInfo userInfo = (UserInfo) o;

		return nID == userInfo.nID;
	}

	/**
	 * A null other user counts as lower; equal leader codes return false because the test is
	 * strict.
	 */
	public boolean isBigPermission(UserInfo info) {
		if (info == null)
			return true;
		return this.m_nLeader > info.m_nLeader;
	}

	public int generHashCode() {
		// Unlike hashCode, this changes when voice, camera, leader, consume or the PK flag changes
		// for the same user.
		return Objects.hash(nID, voice, camera, m_nLeader, cunsume, isPkFirst);
	}

	/**
	 * 清空用户的进场特效
	 */
	public void clear() {
		this.userEffectList.clear();
	}

	public void clearPkData() {
		// Resets consume to the same "0" default the JSON constructor uses.
		this.cunsume = "0";
		this.isPkFirst = false;
	}

	public boolean isPkFirst() {
		return isPkFirst;
	}

	public void setPkFirst(boolean pkFirst) {
		isPkFirst = pkFirst;
	}

	/**
	 * Copies only the listed fields; nID is not copied, so equality and hashCode keep the old id
	 * even when m_sID changes.
	 */
	public void updateInfo(UserInfo info) {
		if (info == null)
			return;

		this.m_sID = info.m_sID;
		this.m_sUserPhoto = info.m_sUserPhoto;
		this.m_sependLevel = info.m_sependLevel;
		this.m_nLevel = info.m_nLevel;
		this.m_sName = info.m_sName;
		this.City = info.City;
		this.hostidx = info.hostidx;
		this.m_nLeader = info.m_nLeader;

	}

	public void SetSex(int sex) {
		// 0 and 1 are stored as "0" and "1"; any other value stores a fixed placeholder text.
		switch (sex) {
		case 0:
			m_sSex = "0";
			break;
		case 1:
			m_sSex = "1";
			break;
		default:
			m_sSex = "未知";
			break;
		}
	}

	public void SetSex(String sex) {
		m_sSex = sex;
	}

	public String GetSex() {
		return m_sSex;
	}

	public void SetName(String name) {
		m_sName = name;
	}

	public String GetName() {
		return m_sName;
	}

	public void SetID(String id) {
		// m_sID is assigned before parsing, so on a NumberFormatException the string id is updated
		// while nID keeps its old value.
		m_sID = id;
		nID = Integer.parseInt(id);
	}

	public String GetID() {
		return StringUtils.defaultIfEmpty(m_sID, "0");
	}

	public void SetPassword(String password) {
		m_sPassword = password;
	}

	public String GetPassword() {
		return m_sPassword;
	}

	public void SetUserName(String userName) {
		m_sUserName = userName;
	}

	public String GetUserName() {
		return m_sUserName;
	}

	public void SetRealName(String realName) {
		m_sRealName = realName;
	}

	public String GetRealName() {
		return m_sRealName;
	}

	public void SetAge(String age) {
		m_sAge = age;
	}

	public String GetAge() {
		return m_sAge;
	}

	public void SetEMail(String eMail) {
		m_sEMail = eMail;
	}

	public String GetEMail() {
		return m_sEMail;
	}

	public void SetAera(String aera) {
		m_sAera = aera;
	}

	public String GetAera() {
		return m_sAera;
	}

	public void SetWork(String work) {
		m_sWork = work;
	}

	public String GetWork() {
		return m_sWork;
	}

	public void SetInterest(String interest) {
		m_sInterest = interest;
	}

	public String GetInterest() {
		return m_sInterest;
	}

	public void SetAttribute(String attribute) {
		m_sAttribute = attribute;
	}

	public String GetAttribute() {
		return m_sAttribute;
	}

	public void SetIntroduce(String introduce) {
		m_sIntroduce = introduce;
	}

	public String GetIntroduce() {
		return m_sIntroduce;
	}

	public void SetBirthday(String birthday) {
		m_sBirthday = birthday;
	}

	public String GetBirthday() {
		return m_sBirthday;
	}

	public void SetLeader(int leader) {
		m_nLeader = leader;
		// Leader becomes the level when level is 300, or when leader is 0 and level is 500; for
		// example SetLeader(50) with level 300 leaves leader at 300.
		if ((m_nLeader == 0 && m_nLevel == 500) || m_nLevel == 300) {
			m_nLeader = m_nLevel;
		}
	}

	public int GetLeader() {
		return m_nLeader;
	}

	public void SetLevel(int level) {
		m_nLevel = level;
		// Same rule as SetLeader, checked against the leader already set, so calling SetLevel(500)
		// before SetLeader(0) leaves leader at 0.
		if ((m_nLeader == 0 && m_nLevel == 500) || m_nLevel == 300) {
			m_nLeader = m_nLevel;
		}

	}

	public int GetLevel() {
		return m_nLevel;
	}

	public void setSependLevel(int level) {
		this.m_sependLevel = level;
	}

	public int getSependLevel() {
		return m_sependLevel;
	}

	public void SetAdmin(boolean admin) {
		m_bAdmin = admin;
	}

	public boolean GetAdmin() {
		return m_bAdmin;
	}

	public void SetUserGuest(boolean b) {
		m_bGuest = b;
	}

	public boolean GetUserGuest() {
		return m_bGuest;
	}

	public void setSealTime(String sealTime) {
		m_SealTime = sealTime;
	}

	public String getSealTime() {
		return m_SealTime;
	}

	public void SetSealIndex(String sealIndex) {
		m_SealIndex = sealIndex;
	}

	public String GetSealIndex() {
		return m_SealIndex;
	}

	public void SetHeadBmpIndex(int index) {
		m_nHeadBmpIdx = index;
	}

	public int GetHeadBmpIdx() {
		return m_nHeadBmpIdx;
	}

	public void SetHaveCamera(int camera) {
		m_nCamera = camera;
	}

	public int GetHaveCamera() {
		return m_nCamera;
	}

	public void SetShowWebExplorer(boolean isShowWebExplorer) {
		this.m_bShowWebExplorer = isShowWebExplorer;
	}

	public boolean GetShowWebExplorer() {
		return this.m_bShowWebExplorer;
	}

	public void SetIsVip(int isVip) {
		m_nIsVip = isVip;
	}

	public int GetIsVip() {
		return this.m_nIsVip;
	}

	public void SetCustomerImageName(String customerImageName) {
		this.m_sCustomerImageName = customerImageName;
	}

	public String GetCustomerImageName() {
		return this.m_sCustomerImageName;
	}

	public void setCunsume(String cunsume) {
		this.cunsume = cunsume;
	}

	public String getCunsume() {
		return this.cunsume;
	}

	public void setMember(int member) {
		this.member = member;
	}

	public int getMember() {
		return member;
	}

	public void setVoice(int voice) {
		this.voice = voice;
	}

	public int getVoice() {
		return voice;
	}

	public void setCamera(int camera) {
		this.camera = camera;
	}

	public int getCamera() {
		return camera;
	}

	public void SetOutputPos(int outputPos) {
		m_nOutputPos = outputPos;
	}

	public int GetOutputPos() {
		return this.m_nOutputPos;
	}

	public void SetCurrentChat(String currendChat) {
		m_sCurrentChat = currendChat;
	}

	public String GetCurrentChat() {
		return m_sCurrentChat;
	}

	public void SetUserCash(long cash) {
		m_nUserCash = cash;
	}

	public long GetUserCash() {
		return this.m_nUserCash;
	}

	public void SetStopTextTalk(boolean stop) {
		m_bStopTextTalk = stop;
	}

	public boolean GetStopTextTalk() {
		return this.m_bStopTextTalk;
	}

	public int getIntID() {
		// With an empty m_sID the current nID is returned as is; a positive nID is returned
		// without parsing; otherwise m_sID is parsed and cached, e.g. id "123" with nID 0 yields
		// 123.
		if (TextUtils.isEmpty(m_sID)) {
			return nID;
		}
		if (nID > 0)
			return nID;
		nID = Integer.parseInt(m_sID);
		return nID;
	}

	public void setHide(int hide) {
		this.hide = hide;
	}

	public int getHide() {
		return hide;
	}

	public String getSpecialType() {
		return m_specialType;
	}

	public void setSpecialType(String specialType) {
		this.m_specialType = specialType;
	}

	public void SetUserSpecial(int special) {
		userSpecial = special;
	}

	private int userSpecial;

	public int GetUserSpecial() {
		return userSpecial;
	}

	@Override
	public String toString() {
		return "UserInfo{" + "userid=" + this.nID + "voice=" + this.voice + ", camera=" + this.camera + ", streamIs="
				+ this.streamId + '}';
	}

	public void setLevelInfo(LevelInfo levelInfo) {
		// A non-null LevelInfo also overwrites m_sependLevel with its consumelevel.
		if (levelInfo != null) {
			this.levelInfo = levelInfo;
			m_sependLevel = levelInfo.consumelevel;
		}

	}

	public void upLevel(UpLevel upLevel) {
		// levelInfo is always created here; type 1 updates noble, 2 live and 3 consume levels, and
		// any other type changes nothing else.
		LevelInfo levelInfo = getNotNullLevelInfo();
		this.levelInfo = levelInfo;
		if (upLevel.type == 1) {
			levelInfo.noblebiglevel = upLevel.biglevel;
			levelInfo.noblelevel = upLevel.level;

		} else if (upLevel.type == 2) {
			levelInfo.livebiglevel = upLevel.biglevel;
			levelInfo.livelevel = upLevel.level;
		} else if (upLevel.type == 3) {
			levelInfo.consumelevel = upLevel.level;
			levelInfo.consumebiglevel = upLevel.biglevel;
		}
	}

	public LevelInfo getNotNullLevelInfo() {
		if (levelInfo == null) {
			// The new LevelInfo is stored in the field, so later calls return the same object.
			return levelInfo = new LevelInfo();
		} else {
			return levelInfo;
		}
	}

	@Override
	public UserInfo clone() {
		try {
			// super.clone is shallow, so the copy shares userEffectList and levelInfo with this
			// instance.
			return (UserInfo) super.clone();
		} catch (CloneNotSupportedException ex) {
			// The fallback copies only id, name, level, spend level and photo.
			UserInfo userInfo=new UserInfo();
			userInfo.SetID(this.GetID());
			userInfo.SetName(this.GetName());
			userInfo.SetLevel(this.GetLevel());
			userInfo.setSependLevel(this.getSependLevel());
			userInfo.setM_sUserPhoto(this.getM_sUserPhoto());
			return userInfo;
		}
	}

	/**
	 * 自己优先，其次依次比较管理权限、等级、代理、土豪等级和用户id。
	 */
	@Override
	public int compareTo(UserInfo o) {
		if (((o == null ? 1 : 0) & 0) != 0)
			return 0;

		// A null other user sorts below this one.
		if (o == null) {
			return 1;
		}
		// The current user always sorts above everyone, before any ranking; getIntID also caches
		// this.nID, which the final id comparison reads.
		if (this.getIntID() == UserInformation.getInstance().getUserId()) {
			return 1;
		}
		if (o.getIntID() == UserInformation.getInstance().getUserId()) {
			return -1;
		}

		if (this.isShizhu() && o.isShizhu()) {// 都是管理员时，比较等级
			// Both managers: the leader codes decide, so 105 sorts above 100.
			return this.GetLeader() - o.GetLeader();
		}

		if (this.isShizhu()) {
			return 1;
		}

		if (o.isShizhu()) {
			return -1;
		}
		if (this.GetLevel() != o.GetLevel()) {
			return this.GetLevel() - o.GetLevel();
		}
		// Two agents with the same level compare equal without looking at spend level or id.
		if (this.isDaili() && o.isDaili()) {
			return 0;
		}

		if (this.isDaili()) {
			return 1;
		}

		if (o.isDaili()) {
			return -1;
		}

		if (this.getSependLevel() != o.getSependLevel()) {
			return this.getSependLevel() - o.getSependLevel();
		}

		if (this.getIsRO() != o.getIsRO()) {
			// Reversed order, so a lower isRO ranks higher; for example this 0 and other 1 gives
			// 1.
			return o.getIsRO() - this.getIsRO();
		}
		return this.nID - o.getIntID();

	}
}
