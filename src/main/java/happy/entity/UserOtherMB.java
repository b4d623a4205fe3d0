/*
 * Holds additional per-user values filled by Gson, with SerializedName mapping short lowercase
 * response keys such as sendgift, owncash, hufan, fansnum and friendnum onto readable field names.
 * Fields without the annotation use their own names as JSON keys. Access is plain getters and
 * setters, except firstPayState, which is read only as a yes/no value.
 */
package happy.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 用户其他参数：用户自己保存的核心信息
 */

public class UserOtherMB {

    private int isFollow;//我是否关注该用户
    /**
     * The JSON key is "sendgift", even though the field is named consume.
     */
    @SerializedName("sendgift")
    private long consume;//消费薄片
    private int isSign;//是否签到
    @SerializedName("owncash")
    private int ownCash;//拥有提现
    @SerializedName("starlevel")
    private int starLevel;//星级
    @SerializedName("catfood")
    private long catFood;//喵粮
    private int firstPayState;//首充礼包状态
    private String nation;//国家
    private String nationFlag;//国旗
    @SerializedName("areaid")
    private int areaId;//地区id
    @SerializedName("hufan")
    private int eachFans;//互粉数
    @SerializedName("fansnum")
    private int fansNum;//粉丝数
    @SerializedName("friendnum")
    private int friendNum;//好友数
    private int anchorLevel;//主播等级
    private int anchorType;//主播类型
    /**
     * Held as a plain int; this class does no date conversion.
     */
    private int vipExpirationDate;//贵族过期日期

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public int getAnchorType() {
        return anchorType;
    }

    public int getAreaId() {
        return areaId;
    }

    public long getCatFood() {
        return catFood;
    }

    public long getConsume() {
        return consume;
    }

    public int getEachFans() {
        return eachFans;
    }

    public int getFansNum() {
        return fansNum;
    }

    /**
     * Returns a boxed Boolean that is true for any positive state and false for 0 or a negative
     * value, and is never null.
     */
    public Boolean isFirstPayState() {
        return firstPayState > 0;
    }

    public int getFriendNum() {
        return friendNum;
    }

    /**
     * An int flag rather than a boolean, in the same form as it comes from JSON.
     */
    public int getIsFollow() {
        return isFollow;
    }

    public int getIsSign() {
        return isSign;
    }

    public String getNation() {
        return nation;
    }

    public String getNationFlag() {
        return nationFlag;
    }

    public int getOwnCash() {
        return ownCash;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public int getVipExpirationDate() {
        return vipExpirationDate;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setCatFood(long catFood) {
        this.catFood = catFood;
    }

    public void setConsume(long consume) {
        this.consume = consume;
    }

    public void setEachFans(int eachFans) {
        this.eachFans = eachFans;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFirstPayState(int firstPayState) {
        this.firstPayState = firstPayState;
    }

    public void setFriendNum(int friendNum) {
        this.friendNum = friendNum;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNationFlag(String nationFlag) {
        this.nationFlag = nationFlag;
    }

    public void setOwnCash(int ownCash) {
        this.ownCash = ownCash;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public void setVipExpirationDate(int vipExpirationDate) {
        this.vipExpirationDate = vipExpirationDate;
    }
}
