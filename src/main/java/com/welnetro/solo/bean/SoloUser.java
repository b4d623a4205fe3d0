/*
 * Profile and call-state record for a user or anchor, filled by Gson and Serializable so it can be
 * nested in CallAcceptData. Helpers turn raw fields into decisions: whether the user can take a
 * call, whether the free-card prompt applies, which name to show, and the numeric id.
 */
package com.welnetro.solo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 主播信息
 */
public class SoloUser implements Serializable {

    /**
     * Keeps serialized instances, including those nested in CallAcceptData, readable while the
     * fields stay the same.
     */
    private static final long serialVersionUID = -2253687383876967558L;

    public String country_code;
    /**
     * 用户的id
     */
    @SerializedName(value = "id",alternate = {"anchor_id","user_id"})
    public String id;
    /**
     * 条目在对应元素的列表中的位置
     */
    public int index;
    /**
     * 用户在线状态
     * 0 - offline    离线
     * 1 - online    在线
     * 2 - Chatting   通话中
     * 3 - Available   空闲
     */
    public int status;


    public String head_img;// 用户头像

    public String nick;// 用户昵称

    public int gender;// 用户的性别，值为1时是男性，值为2时是女性，值为0时是未选择

    public int age; //用户年龄

    public String flag_image;//国旗图片地址

    //通过国家找到 国家码
    public String contryCode;

    public long pay_price;

    public int have_free_card; //是否领取过免费卡
    public int identity;//21 成为系统人 20不为系统

    //聊天是否已解锁
    public boolean chat_unlock;

    @SerializedName("free_count")
    public int freeCount;//免费卡剩余数量

    /**
     * 用户生活区域名称
     */
    public String region_name;

    public String bigArea;


//    能否用来通话
    public boolean canAcceptOrder(){
        // True only for status 2 and 3; status 0 and 1 return false.
        return status == 2 || status == 3;
    }

    public int getIntId() {
        // Returns 0 for a null, non-numeric or out-of-range id, e.g. 12a or 3000000000, so a real
        // id of 0 cannot be told apart from a failure.
        try {
            return Integer.parseInt(id);
        }catch (Exception e){
            return 0;
        }
    }

    public int getNormalFreeCount(){
        // Clamps a negative count to zero and writes it back into freeCount.
        if (freeCount <0){
            freeCount = 0;
        }
        return freeCount;
    }

    //是否需要显示卡片
    public boolean needShowFree(){
        // Identity 21 never shows the card; any other identity shows it while chat_unlock is
        // false.
        if (identity == 21){
            return false;
        }
        return !chat_unlock;
    }

    public String getShowName() {
        // Falls back from nick to id to the empty string, so the result is never null.
        if (nick != null){
            return nick;
        }else if (id != null){
            return id;
        }else {
            return "";
        }
    }

    @Override
    public String toString() {
        // Prints a subset of fields; identity, have_free_card, region_name and bigArea are left
        // out.
        return "SoloUser{" +
                "country_code='" + country_code + '\'' +
                ", id='" + id + '\'' +
                ", index=" + index +
                ", status=" + status +
                ", head_img='" + head_img + '\'' +
                ", nick='" + nick + '\'' +
                ", gender=" + gender +
                ", age=" + age +
                ", flag_image='" + flag_image + '\'' +
                ", pay_price=" + pay_price +
                ", contryCode='" + contryCode + '\'' +
                ", freeCount=" + freeCount +
                ", chat_unlock=" + chat_unlock +

                '}';
    }
}
