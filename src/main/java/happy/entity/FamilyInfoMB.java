/*
 * Gson-mapped family profile: owner contact details, notice, family size, star level and room.
 * Most fields take their JSON key from the field name. roomId and userIdx are read from the
 * lowercase keys "roomid" and "useridx", and weiXin from "weixin", so renaming those Java fields
 * does not change the JSON they bind to.
 */
package happy.entity;

import com.google.gson.annotations.SerializedName;

public class FamilyInfoMB {
    private String familyName;
    private int familyNum;
    private int gender;
    private String mobilePhone;
    private String nickName;
    private String notice;
    private String qq;
    /**roomid**/
    @SerializedName(value = "roomid")
    private int roomId;
    private int starLevel;
    /**useridx**/
    @SerializedName(value = "useridx")
    private int userIdx;
    /**
     * Binds the lowercase "weixin" key; without the annotation Gson would look for "weiXin".
     */
    @SerializedName(value = "weixin")
    private String weiXin;

    public String getFamilyName() {
        return familyName;
    }

    public int getFamilyNum() {
        return familyNum;
    }

    public int getGender() {
        return gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNotice() {
        return notice;
    }

    public String getQq() {
        return qq;
    }

    /**
     * Read from the "roomid" key; stays 0 when that key is absent.
     */
    public int getRoomId() {
        return roomId;
    }

    public int getStarLevel() {
        return starLevel;
    }

    /**
     * Read from the "useridx" key; stays 0 when absent.
     */
    public int getUserIdx() {
        return userIdx;
    }

    public String getWeiXin() {
        return weiXin;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFamilyNum(int familyNum) {
        this.familyNum = familyNum;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setUserIdx(int userIdx) {
        this.userIdx = userIdx;
    }

    public void setWeiXin(String weiXin) {
        this.weiXin = weiXin;
    }
}
