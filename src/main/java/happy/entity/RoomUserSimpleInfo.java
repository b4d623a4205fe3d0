/*
 * Holds a room member's profile and fills it from one of three sources. These are a detailed user
 * JSON, a short JSON keyed by "useridx", or an existing UserInfo plus UserEffect. Only the
 * detailed JSON path also builds a LevelInfo, a live-room bean, a photo wall and an age from the
 * birth date. The other two constructors set only the id, name and head URL, plus a few levels or
 * the platform. Getters smooth over missing values, and toUserOutInfo copies the profile into a
 * UserOutInfo with the head image first in its photo wall.
 */
package happy.entity;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.welnetro.solo.bean.UserOutInfo;

import happy.application.AppStatus;
import happy.util.AppConfigManager;
import happy.util.Base64Codec;
import happy.util.DateUtil;
import happy.util.EmptyUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import rxhttp.wrapper.utils.GsonUtil;

public class RoomUserSimpleInfo {

    public int uid;
    public String nickname;
    public String headurl;

    public String nLineIdx;
    public String nLineHead;
    public int nsdk;
    public int nLineType;

    public int sale;
    public int identification;// 房间的身份类型
    private String myheight;
    private String myweight;
    public int age;
    public int gender;
    public String location;
    private String signName;
    private String userborn;
    public String BigArea;
    public int baseLevel;
    public int talkStatus;
    public int sependLevel;
    public int cutelevel;
    public int cutecolor;
    public int cutenumber;
    public int effectlevel;
    private String headFrameUrl;
    public int effectsubtype;
    public int effexttype;
    public int platform;
    public int anchorLevel;//Integer    主播等级
    public int fans;//Int    粉丝数
    public int follow; //Int    关注人数
    public LiveInfoBean liveInfoBean;//:    直播间信息
    private List<UserPhotoInfo> PhotoWall;

    private LevelInfo levelInfo;

    public boolean isLantaRen;
    public int SeeNum;
    public int voiceIsLive;
    public int Existsroom;
    public int Audioroomid;
    public String voiceRoomcover;
    public String voiceRoomname;

    /**
     * Maps gender 1 to 1 and every other value, including the default 0, to 2.
     */
    public int getSoloSex() {
        if (gender == 1) {
            return 1;
        }
        return 2;
    }

    public RoomUserSimpleInfo() {
    }

    public RoomUserSimpleInfo(String head) {
        nLineHead = head;
    }

    public RoomUserSimpleInfo(JSONObject joUserInfo) {
        // A null object or a missing or null "userid" leaves every field at its default, so
        // levelInfo and liveInfoBean stay null.
        if (joUserInfo == null || joUserInfo.isNull("userid")) {
            return;
        }
        uid = joUserInfo.optInt("userid");
        nickname = joUserInfo.optString("nickName");
        headurl = joUserInfo.optString("headImg");
        if (!headurl.startsWith("http")) {
            headurl = "http://" + headurl;
        }
        sependLevel = joUserInfo.optInt("consumptionLevel");
        identification = joUserInfo.optInt("userRole");
        cutelevel = joUserInfo.optInt("NumberLevel");
        talkStatus = joUserInfo.optInt("talkStatus");
        String color = joUserInfo.optString("NumberColor");
        // The colour is parsed as hex and then 0x1000000 is subtracted, which for six hex digits
        // sets the top byte to 0xFF. For example, "FF0000" gives 16711680 - 16777216 = -65536,
        // which is 0xFFFF0000 as an int. Text that is not hex throws NumberFormatException out of
        // the constructor.
        if (!TextUtils.isEmpty(color)) {
            cutecolor = Integer.valueOf(color, 16);
            cutecolor -= 0x1000000;// 透明度
        }
        baseLevel = joUserInfo.optInt("BaseLevel");
        fans = joUserInfo.optInt("Fans");
        follow = joUserInfo.optInt("Follow");
        gender = joUserInfo.optInt("userSex");
        BigArea = joUserInfo.optString("BigArea", "");
        levelInfo = new LevelInfo();
        levelInfo.consumelevel = joUserInfo.optInt("ConsumeLevel");
        levelInfo.consumebiglevel = joUserInfo.optInt("ConsumeBigLevel");
        levelInfo.livebiglevel = joUserInfo.optInt("LiveBigLevel");
        levelInfo.livelevel = joUserInfo.optInt("LiveLevel");
        levelInfo.noblelevel = joUserInfo.optInt("NobleLevel");
        levelInfo.noblebiglevel = joUserInfo.optInt("NobleBigLevel");
        String liveInfo = joUserInfo.optString("liveRoomInfo");
        // The live-room JSON string is parsed with Gson, then given this user's id, name, head
        // URL, base level and area.
        liveInfoBean = (LiveInfoBean) GsonUtil.getObject(liveInfo, LiveInfoBean.class);
        if (liveInfoBean != null) {
            liveInfoBean.userID = uid;
            liveInfoBean.nick = nickname;
            liveInfoBean.platId = AppStatus.platformId;
            liveInfoBean.imgHeadUrl = headurl;
            liveInfoBean.baseLevel = baseLevel;
            liveInfoBean.BigArea = BigArea;
        }

        // Only a bean whose PrivateType is 10 is kept; any other value drops it, and isLiving then
        // returns false.
        if (liveInfoBean!=null&&liveInfoBean.PrivateType != 10) {
            liveInfoBean = null;
        }


        headFrameUrl = AppConfigManager.getInstances().getHeadEffect(joUserInfo.optString("AvatarFrameID"));

        PhotoWall = GsonUtil.getObject(joUserInfo.optString("PhotoWall"),
                new TypeToken<List<UserPhotoInfo>>() {
                }.getType());

        myheight = joUserInfo.optString("myheight", "");
        myweight = joUserInfo.optString("myweight", "");
        signName = joUserInfo.optString("userTrueName", "");
        userborn = joUserInfo.optString("userborn", "");
        // Age is the plain difference of calendar years, without looking at month or day. A birth
        // year equal to or after the current year leaves age at 0.
        if (EmptyUtil.isNotEmpty(userborn)) {
            Calendar born = DateUtil.parseCalendar(userborn, "yyyy-MM-dd");
            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            int bornYear = born.get(Calendar.YEAR);
            if (nowYear > bornYear) {
                age = nowYear - bornYear;
            }
        }

        Audioroomid=joUserInfo.optInt("Audioroomid",0);
        // The keys in this block differ from the field names; for example, Existsroom is read from
        // "Eixsts".
        Existsroom=joUserInfo.optInt("Eixsts",0);
        voiceRoomcover=joUserInfo.optString("Roomcover","");
        voiceRoomname=joUserInfo.optString("Roomname","");
        voiceIsLive=joUserInfo.optInt("IsLive");
        SeeNum=joUserInfo.optInt("SeeNum",0);
    }

    public String getHeadFrameUrl() {
        return headFrameUrl;
    }

    public void setHeadFrameUrl(String headFrameUrl) {
        this.headFrameUrl = headFrameUrl;
    }

    /**
     * Parses the short form, setting only uid, nickname, headurl and platform; the boolean
     * argument is not read. "useridx" must hold a decimal int or parseInt throws, and "nameutf8"
     * is Base64 text decoded as UTF-8.
     */
    public RoomUserSimpleInfo(JSONObject joUserInfo, boolean Nline) {
        if (joUserInfo == null || joUserInfo.isNull("useridx")) {
            return;
        }
        uid = Integer.parseInt(joUserInfo.optString("useridx"));

        byte[] bytes = Base64Codec.decode(joUserInfo.optString("nameutf8"));
        nickname = new String(bytes, StandardCharsets.UTF_8);
        headurl = joUserInfo.optString("Head");
        if (headurl.startsWith("http") == false) {
            headurl = "http://" + headurl;
        }
        platform = joUserInfo.optInt("platid");
    }

    public RoomUserSimpleInfo(UserInfo own, UserEffect unum) {
        super();
        uid = Integer.valueOf(own.GetID());
        nickname = own.GetName();
        headurl = own.getM_sUserPhoto();
        if (headurl == null)
            headurl = "";
        if (headurl.startsWith("http") == false) {
            headurl = "http://" + headurl;
        }
        sependLevel = own.getSependLevel();
        cutelevel = unum.itemIdX;
        baseLevel = own.GetLevel();
    }

    public LevelInfo getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(LevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    /**
     * Returns "0" for a null or empty height, as getMyweight does for weight, so callers always
     * get a non-null string.
     */
    public String getMyheight() {
        if (myheight == null || myheight.isEmpty()) {
            return "0";
        }
        return myheight;
    }

    public String getMyweight() {
        if (myweight == null || myweight.isEmpty()) {
            return "0";
        }
        return myweight;
    }

    /**
     * A null or empty wall is replaced by a new list that is stored, so items a caller adds to the
     * returned list stay on this object.
     */
    public List<UserPhotoInfo> getPhotoWall() {
        if (EmptyUtil.isEmptyCollection(PhotoWall)) {
            PhotoWall = new ArrayList<>();
        }
        return PhotoWall;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getUserborn() {
        return userborn;
    }

    public void setUserborn(String userborn) {
        this.userborn = userborn;
    }

    /**
     * The result's photo wall starts with the head URL, then the path of each UserPhotoInfo in
     * order, so a user with two photos gives three entries. leveInfo is null unless the object
     * came from the detailed JSON or setLevelInfo was called.
     */
    @NotNull
    public UserOutInfo toUserOutInfo() {
        UserOutInfo outInfo = new UserOutInfo();
        outInfo.head = headurl;
        outInfo.name = nickname;
        outInfo.bigArea = BigArea;
        outInfo.isMan = gender == 1;
        outInfo.signName = signName;
        outInfo.age = age;
        // 图片墙 先放头像
        outInfo.photoWall = new ArrayList<>();
        outInfo.photoWall.add(headurl);
        outInfo.leveInfo = getLevelInfo();
        int size = getPhotoWall().size();
        for (int wIndex = 0; wIndex < size; wIndex++) {
            outInfo.photoWall.add(getPhotoWall().get(wIndex).path);
        }

        return outInfo;
    }

    /**
     * True only when the detailed JSON constructor kept a live-room bean, or a caller assigned one
     * to the public field.
     */
    public boolean isLiving() {
        return liveInfoBean != null;
    }
}
