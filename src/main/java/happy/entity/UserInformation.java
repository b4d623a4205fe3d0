/*
 * Holds the signed-in user's profile as one process-wide instance that getInstance creates on
 * first use, that analysisJsonObject fills from a server JSON object, and that getters read. When
 * "isfirst" is 1, only the id, the first-login flag and pwd are read, and every other field keeps
 * its earlier value. Several getters fill a default on first read and store it in the field, so
 * later reads see the same value. Level changes arrive through setLevelInfo or upLevel, and both
 * also copy the consumption level into consumptionLevel. clearUserInformation drops the instance,
 * so the next getInstance starts from default values.
 */
package happy.entity;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import happy.util.AppConfigManager;
import happy.util.DateUtil;
import happy.util.EmptyUtil;
import happy.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * 用户信息
 */
public class UserInformation implements Serializable {

    private static final long serialVersionUID = 1492908694423210068L;
    /**
     * The shared instance: null until the first getInstance call, set back to null by
     * clearUserInformation and replaced outright by setUserInformation.
     */
    private static UserInformation Instance;
    private int rechange = 0;//充值
    private int userId = 0;//0用户id
    private int giveCry = 0;//0赠送的水晶
    private String userBgImage = "";//0用户背景图片
    private int userSex = 0;//性别
    private int avgTimes = 0;//0平均通话时间
    private int userState = 0;//用户状态
    private String userTrueName = "";//0用户真实姓名
    private int userRegister = 0;//0用户注册类型
    private String headImage = "";//0用户头像
    private int totalTimes = 0;//0总共多少时间
    private int isMyFriend = 0;//0 1 是否是我的好友
    private String userBorn;//用户出生日期
    private String userLocation = "";//0地址
    private int getWafer = 0;//0获取的薄片
    private long crystal = 0;
    private String nickName = "";
    private int follow = 0;//0 1 -是否是我们关注
    private int isHeFriend = 0;//0 1 是否是他的好友
    private int duration = 0;
    private int wafer = 0;//薄片
    private int fans = 0;//粉丝量
    private int userRole = 0;//用户角色
    private int consumptionLevel = 0;
    private int baseLevel = 0;
    /**
     * True after a parse whose "isfirst" was 1; in that case the rest of the profile was not read.
     */
    private boolean isFirst = false;
    private String pwd = "";
    /**
     * Level read from "NumberLevel"; cutecolor below holds the matching ARGB color built from
     * "NumberColor".
     */
    private int cutelevel = 0;//level
    private int cutecolor = 0;//color
    private int LoginType = 0;//登录类型
    private String bindIDCode = "";//绑定ID
    private String realName = "";//用户真实姓名
    private String bindPhone = "";//绑定手机号
    private LevelInfo levelInfo;//等级

    private int roomId = 0;//房间ID
    private String roomName = null;//房间名

    public int Audioroomid;//音频房间
    public int Existsroom;//房间是否存在
    private int headImgCheckStatus;//头像审核状态
    private String headImgCheck;

    //提交实名信息的字段
    private boolean authenticationState = false;//是否提交实名
    private boolean contractState = false;//是否签署主播合约

    /**
     * Can be null after parsing; getPhotoWall puts an empty list in its place on first read.
     */
    private List<UserPhotoInfo> PhotoWall;//照片墙

    public String avatar = "";//头像框特效
    private int age = 0;

    /**
     * Height and weight are kept as strings; their getters turn null or empty into "0".
     */
    private String myweight;
    private String myheight;
    private boolean isAnchor;
    private boolean HasFamily;

    public int CanModifySex;//是否能修改性别 1能修改 0不能修改
    public int ShowPage;
    public int BigArea;
    public boolean isNewUser; //是否是新用户

    public static void clearUserInformation() {
        Instance = null;
    }

    /**
     * Creates the instance lazily, so callers that run after clearUserInformation get a fresh
     * object with default values, not the old profile.
     */
    public static UserInformation getInstance() {
        if (Instance == null)
            Instance = new UserInformation();
        return Instance;
    }

    /**
     * Private so that code outside this class gets instances through getInstance.
     */
    private UserInformation() {
    }

    /**
     * Overwrites fields from the given JSON. The opt* calls return 0, "" or false for a missing
     * key, so an absent key resets the field rather than keeping its old value. A null object is
     * logged and returns with nothing changed.
     */
    public void analysisJsonObject(JSONObject userData) {
        // Logs only the user id rather than the whole object.
        Logger.info("UserInformation", "analysisJsonObject == " + (userData == null ? null : "userid=" + userData.optInt("userid")));
        if (userData == null) {
            return;
        }
        userId = userData.optInt("userid");
        // When this flag is set, the branch below is skipped and every profile field other than
        // userId, isFirst and pwd keeps its previous value.
        isFirst = userData.optInt("isfirst") == 1;
        pwd = userData.optString("pwd");
        if (!isFirst) {
            rechange = userData.optInt("Recharge");
            giveCry = userData.optInt("GiveCrystal");
            userBgImage = userData.optString("userbgimg");
            userSex = userData.optInt("userSex");
            baseLevel = userData.optInt("BaseLevel");
            userState = userData.optInt("userState");
            userTrueName = userData.optString("userTrueName");
            userRegister = userData.optInt("userRegister");
            headImage = userData.optString("headImg");
            roomId = userData.optInt("RoomId");
            roomName = userData.optString("RoomName");
            isMyFriend = userData.optInt("IsMyFriend");
            userBorn = userData.optString("userborn");
            userLocation = userData.optString("userlocation");
            getWafer = userData.optInt("GetWafer");
            crystal = userData.optLong("Crystal");
            nickName = userData.optString("nickName");
            follow = userData.optInt("Follow");
            isHeFriend = userData.optInt("IsHeFriend");
            duration = userData.optInt("Duration");
            wafer = userData.optInt("Wafer");
            fans = userData.optInt("Fans");
            userRole = userData.optInt("userRole");
            consumptionLevel = userData.optInt("consumptionLevel");
            cutelevel = userData.optInt("NumberLevel");
            LoginType = userData.optInt("LoginType");
            String numberColor = userData.optString("NumberColor");
            // For example, "FF0000" parses to 16711680, and subtracting 16777216 gives -65536,
            // which is 0xFFFF0000 as an int, opaque red. A string that is not hex throws
            // NumberFormatException out of this method.
            if (!TextUtils.isEmpty(numberColor) && numberColor.length() > 0) {
                // RRGGBB 转为不透明的 ARGB 颜色
                cutecolor = Integer.valueOf(numberColor, 16) - 16777216;
            } else {
                // Without a color string the value is 0.
                cutecolor = 0;
            }
            bindIDCode = userData.optString("creditID");
            bindPhone = userData.optString("phone");//绑定手机号
            // Read as a boolean, unlike the 0/1 integer flags around it.
            authenticationState = userData.optBoolean("semblance");//是否提交实名
            // Any positive agreement id counts as a signed contract; 0 or a missing key means
            // none.
            contractState = userData.optInt("agreementID") > 0;//是否签署主播合约
            realName = userData.optString("realname");
            isAnchor = userData.optInt("isAnchor") == 1;
            HasFamily = userData.optInt("HasFamily") == 1;
            myheight = userData.optString("myheight");
            myweight = userData.optString("myweight");
            headImgCheckStatus = userData.optInt("headImgCheckStatus");
            headImgCheck = userData.optString("headImgCheck");
            Audioroomid = userData.optInt("Audioroomid");
            // The key is read exactly as "Eixsts".
            Existsroom = userData.optInt("Eixsts");
            // The frame id string is turned into the avatar value through
            // AppConfigManager.getHeadEffect.
            avatar = AppConfigManager.getInstances().getHeadEffect(userData.optString("AvatarFrameID"));
            // The photo wall comes as a JSON string and is parsed with Gson; the TypeToken keeps
            // the element type UserPhotoInfo for the list.
            PhotoWall = GsonUtil.fromJson(userData.optString("PhotoWall"), new TypeToken<List<UserPhotoInfo>>() {
            }.getType());
            CanModifySex = userData.optInt("CanModifySex");
            //等级信息
            levelInfo = new LevelInfo();
            levelInfo.consumelevel = userData.optInt("ConsumeLevel");
            levelInfo.consumebiglevel = userData.optInt("ConsumeBigLevel");//财富
            levelInfo.livebiglevel = userData.optInt("LiveBigLevel");
            levelInfo.livelevel = userData.optInt("LiveLevel");
            levelInfo.noblelevel = userData.optInt("NobleLevel");//心动守护等级
            levelInfo.noblebiglevel = userData.optInt("NobleBigLevel");
        }
    }

    /**
     * age is computed only by setUserBorn; analysisJsonObject assigns userBorn directly, so a
     * parse leaves age at its previous value, 0 at first.
     */
    public int getAge() {
        return age;
    }

    public boolean getAuthenticationState() {
        return authenticationState;
    }

    public int getAvgTimes() {
        return avgTimes;
    }

    public int getBaseLevel() {
        return baseLevel;
    }

    public String getBindIDCode() {
        return bindIDCode;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public int getConsumptionLevel() {
        return consumptionLevel;
    }

    public boolean getContractState() {
        return contractState;
    }

    public long getCrystal() {
        return crystal;
    }

    public int getCutecolor() {
        return cutecolor;
    }

    public int getCutelevel() {
        return cutelevel;
    }

    public int getDuration() {
        return duration;
    }

    public int getFans() {
        return fans;
    }

    public int getFollow() {
        return follow;
    }

    public int getGetWafer() {
        return getWafer;
    }

    public int getGiveCry() {
        return giveCry;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getHeadImgCheck() {
        return headImgCheck;
    }

    public int getHeadImgCheckStatus() {
        return headImgCheckStatus;
    }

    public int getIsHeFriend() {
        return isHeFriend;
    }

    public int getIsMyFriend() {
        return isMyFriend;
    }

    /**
     * Can return null before any full parse; use getNotNullLevelInfo when an object is required.
     */
    public LevelInfo getLevelInfo() {
        return levelInfo;
    }

    public int getLoginType() {
        return LoginType;
    }

    public String getMyheight() {
        // Stores "0" in the field, so the default persists after the first read.
        if (EmptyUtil.isEmpty(myheight)) {
            myheight = "0";
        }
        return myheight;
    }

    public String getMyweight() {
        if (EmptyUtil.isEmpty(myweight)) {
            myweight = "0";
        }
        return myweight;
    }

    public String getNickName() {
        // Returns "" in place of null or empty without changing the field.
        return EmptyUtil.isEmpty(nickName) ? "" : nickName;
    }

    /**
     * Creates an empty LevelInfo once and stores it, so repeated calls return the same object and
     * changes made through it are kept.
     */
    public LevelInfo getNotNullLevelInfo() {
        if (levelInfo == null) {
            levelInfo = new LevelInfo();
        }
        return levelInfo;
    }

    /**
     * The list is stored, so callers that add to or remove from the returned list change the
     * profile's own photo wall.
     */
    public List<UserPhotoInfo> getPhotoWall() {
        if (PhotoWall == null) {
            PhotoWall = new ArrayList<>();
        }
        return PhotoWall;
    }

    public String getRealName() {
        return realName;
    }

    public int getRechange() {
        return rechange;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public String getUserBgImage() {
        return userBgImage;
    }

    public String getUserBorn() {
        // With no birth date, stores the date 20 years before now in yyyy-MM-dd form; a current
        // year Y gives year Y-20 with today's month and day. age is not updated here.
        if (EmptyUtil.isEmpty(userBorn)) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -20);
            userBorn = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd");
        }
        return userBorn;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public int getUserRegister() {
        return userRegister;
    }

    public int getUserRole() {
        return userRole;
    }

    public int getUserSex() {
        return userSex;
    }

    public int getUserState() {
        return userState;
    }

    public String getUserTrueName() {
        return userTrueName;
    }

    public int getWafer() {
        return wafer;
    }

    /**
     * True when an id is set and the nickname is not null; an empty nickname still counts as data.
     */
    public boolean haseUserData() {
        return userId != 0 && null != nickName;
    }

    //是主播，或基础等级在20到30之间（不含）
    public boolean isAnchor() {
        return isAnchor || (baseLevel > 20 && baseLevel < 30);
    }

    public boolean isCanBeSoloAchor() {
        // Requires both a family and a userSex value other than 1.
        return HasFamily && userSex != 1;
    }

    public boolean isPatrol() {
        // Only a base level of exactly 500 matches.
        return baseLevel == 500;
    }

    public boolean isVerifyPhoneAndID() {
        // Both the bound phone and the bound ID code must be non-empty.
        return !EmptyUtil.isEmpty(bindPhone) && !EmptyUtil.isEmpty(bindIDCode);
    }

    public void setAuthenticationState(boolean authenticationState) {
        this.authenticationState = authenticationState;
    }

    public void setAvgTimes(int avgTimes) {
        this.avgTimes = avgTimes;
    }

    public void setBaseLevel(int baseLevel) {
        this.baseLevel = baseLevel;
    }

    public void setBindIDCode(String bindIDCode) {
        this.bindIDCode = bindIDCode;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setConsumptionLevel(int consumptionLevel) {
        this.consumptionLevel = consumptionLevel;
    }

    public void setContractState(boolean contractState) {
        this.contractState = contractState;
    }

    public void setCrystal(long crystal) {
        this.crystal = crystal;
    }

    public void setCutecolor(int cutecolor) {
        this.cutecolor = cutecolor;
    }

    public void setCutelevel(int cutelevel) {
        this.cutelevel = cutelevel;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setGetWafer(int getWafer) {
        this.getWafer = getWafer;
    }

    public void setGiveCry(int giveCry) {
        this.giveCry = giveCry;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setHeadImgCheck(String headImgCheck) {
        this.headImgCheck = headImgCheck;
    }

    public void setHeadImgCheckStatus(int headImgCheckStatus) {
        this.headImgCheckStatus = headImgCheckStatus;
    }

    public void setIsHeFriend(int isHeFriend) {
        this.isHeFriend = isHeFriend;
    }

    public void setIsMyFriend(int isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    /**
     * A null argument clears levelInfo but leaves consumptionLevel at its current value.
     */
    public void setLevelInfo(LevelInfo levelInfo) {
        this.levelInfo = levelInfo;
        if (null != levelInfo) {
            setConsumptionLevel(levelInfo.consumelevel);
        }
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public void setMyheight(String myheight) {
        this.myheight = myheight;
    }

    public void setMyweight(String myweight) {
        this.myweight = myweight;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRechange(int rechange) {
        this.rechange = rechange;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public void setUserBgImage(String userBgImage) {
        this.userBgImage = userBgImage;
    }

    //计算年龄
    public void setUserBorn(String userBorn) {
        // The string is stored even when empty; age changes only when the date is non-empty and
        // its year is earlier than the current year.
        this.userBorn = userBorn;
        if (EmptyUtil.isNotEmpty(userBorn)) {
            //解析出生日期
            Calendar parseCalendar = DateUtil.parseCalendar(userBorn, "yyyy-MM-dd");
            //获取当前时间
            Calendar nowDate = Calendar.getInstance();
            //获取各自的年份
            int currentYear = nowDate.get(Calendar.YEAR);
            int birthYear = parseCalendar.get(Calendar.YEAR);
            //比较年份
            if (currentYear > birthYear) {
                // Only years are compared, so with a birth year of Y-25 in current year Y, age is
                // 25 even before the birthday; a birth year equal to or after the current year
                // leaves age unchanged.
                age = currentYear - birthYear;
            }
        }
    }

    public void setUserId(int useId) {
        this.userId = useId;
    }

    /**
     * Although an instance method, it replaces the shared static instance, which need not be the
     * object it is called on.
     */
    public void setUserInformation(UserInformation userInformation) {
        Instance = userInformation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public void setUserRegister(int userRegister) {
        this.userRegister = userRegister;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public void setUserTrueName(String userTrueName) {
        this.userTrueName = userTrueName;
    }

    public void setWafer(int wafer) {
        this.wafer = wafer;
    }

    @Override
    public String toString() {
        // Covers most scalar fields; age, level info, photo wall, avatar, room flags and the
        // height and weight values are not included.
        return "UserInformation{" +
                "rechange=" + rechange +
                ", userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", giveCry=" + giveCry +
                ", userBgImage='" + userBgImage + '\'' +
                ", userSex=" + userSex +
                ", avgTimes=" + avgTimes +
                ", userState=" + userState +
                ", userTrueName='" + userTrueName + '\'' +
                ", userRegister=" + userRegister +
                ", headImage='" + headImage + '\'' +
                ", totalTimes=" + totalTimes +
                ", isMyFriend=" + isMyFriend +
                ", userBorn='" + userBorn + '\'' +
                ", userLocation='" + userLocation + '\'' +
                ", getWafer=" + getWafer +
                ", crystal=" + crystal +
                ", follow=" + follow +
                ", isHeFriend=" + isHeFriend +
                ", duration=" + duration +
                ", wafer=" + wafer +
                ", fans=" + fans +
                ", userRole=" + userRole +
                ", consumptionLevel=" + consumptionLevel +
                ", baseLevel=" + baseLevel +
                ", isFirst=" + isFirst +
                ", pwd='" + pwd + '\'' +
                ", cutelevel=" + cutelevel +
                ", cutecolor=" + cutecolor +
                ", LoginType=" + LoginType +
                ", bindIDCode='" + bindIDCode + '\'' +
                ", realName='" + realName + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", authenticationState=" + authenticationState +
                ", contractState=" + contractState +
                '}';
    }

    /**
     * Type 1 updates the noble levels, type 2 the live levels, and type 3 the consume levels plus
     * consumptionLevel; any other type only makes sure levelInfo exists.
     */
    public void upLevel(UpLevel upLevel) {
        LevelInfo levelInfo = getNotNullLevelInfo();
        this.levelInfo = levelInfo;
        if (upLevel.type == 1) {
            levelInfo.noblebiglevel = upLevel.biglevel;
            levelInfo.noblelevel = upLevel.level;
        } else if (upLevel.type == 2) {
            levelInfo.livebiglevel = upLevel.biglevel;
            levelInfo.livelevel = upLevel.level;
        } else if (upLevel.type == 3) {
            levelInfo.consumebiglevel = upLevel.biglevel;
            levelInfo.consumelevel = upLevel.level;
            setConsumptionLevel(levelInfo.consumelevel);
        }
    }
}
