/*
 * Gson-mapped profile response with baseInfo, otherInfo, anchordata and familyInfo parts, turned
 * into a LiveInfoBean for a live entry or a RoomUserSimpleInfo for a room user view. Both
 * converters read userBase and userOther without null checks, so those parts must be present. The
 * presence of anchordata is what marks the user as live.
 */
package happy.entity;

import com.google.gson.annotations.SerializedName;

public class UserInfoMB {
    @SerializedName(value = "baseInfo")
    public UserBaseMB userBase;

    @SerializedName("otherInfo")
    private UserOtherMB userOther;
    @SerializedName("anchordata")
    private AnchorDataMB anchordata;
    /**
     * No annotation, so Gson matches the JSON key "familyInfo" by field name.
     */
    private FamilyInfoMB familyInfo;

    /**
     * @return 是否正在直播
     */
    public boolean isLive() {
        return anchordata != null;
    }
    public LiveInfoBean getAnchorLiveInfo() {
        LiveInfoBean info = new LiveInfoBean();
        info.userID = userBase.getUserIdx();
        info.nick = userBase.getAnchorName();
        // Cover and head image both use the big picture.
        info.imgCoverUrl =info.imgHeadUrl= userBase.getBigPic();
        info.baseLevel = userBase.getLevel();
        info.consumptionLevel = userBase.getGradeLevel();
        info.anchorLevel = userOther.getAnchorLevel();
        info.BigArea =  userBase.BigArea;
        info.PlayType = 1;

        info.roomName = null == familyInfo ? "" : familyInfo.getFamilyName();


        if(null != anchordata){
            info.PlayUrl=anchordata.flv;
            info.roomID = anchordata.roomid;
            info.PrivateType = anchordata.privateType;
            info.platId = anchordata.platid;
        }else{
            // Without anchordata the user id set above is reset to 0, so a non-live result carries
            // userID 0.
            info.userID = 0;
        }
        return info;
    }

    public RoomUserSimpleInfo getRoomUserInfo() {
        RoomUserSimpleInfo roomUserInfo = new RoomUserSimpleInfo();

        roomUserInfo.uid = userBase.getUserIdx();
        roomUserInfo.nickname = userBase.getAnchorName();

        roomUserInfo.headurl = userBase.getBigPic();
        if (!roomUserInfo.headurl.startsWith("http")) {
            roomUserInfo.headurl = "http://" + roomUserInfo.headurl;
        }
        roomUserInfo.gender = userBase.getGender();
        roomUserInfo.fans = userOther.getFansNum();
        roomUserInfo.baseLevel = userBase.getLevel();
        roomUserInfo.sependLevel = userBase.getGradeLevel();
        roomUserInfo.anchorLevel = userOther.getAnchorLevel();
        // Set to the user idx only when it differs from the real idx, otherwise 0.
        roomUserInfo.cutenumber = userBase.getUserIdx() != userBase.getRealuIdx()?userBase.getUserIdx():0;
        LevelInfo levelInfo  = new LevelInfo();
        levelInfo.consumelevel = userBase.consumelevel;
        levelInfo.consumebiglevel = userBase.consumebiglevel;
        levelInfo.livebiglevel = userBase.livebiglevel;
        levelInfo.livelevel = userBase.livelevel;
        levelInfo.noblelevel = userBase.noblelevel;
        levelInfo.noblebiglevel = userBase.noblebiglevel;
        roomUserInfo.setLevelInfo(levelInfo);


        return roomUserInfo;
    }

    public UserOtherMB getUserOther() {
        return userOther;
    }

    public void setUserOther(UserOtherMB userOther) {
        this.userOther = userOther;
    }
}
