/*
 * Locally held profile of a user, with helpers that cap the photo wall and express gender as the
 * numeric code SoloUser uses.
 */
package com.welnetro.solo.bean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserOutInfo{

    public String id="0";

    public int age;
    public String signName;//签名
    public boolean isMan;//性别
    public String head;//头像
    public String name;//名称
    public List<String> photoWall;//图片
    public String bigArea; //大区名称
    public String areaCode;//国家码
    public Object leveInfo;//用户等级信息
    public String token;
    //是否可以领取免费卡片
    public int isCanGetFreeCard = 0;

    @NotNull
    public List<String> getLimitPhoto(){
        // Always returns a new list, empty when photoWall is null or empty, holding at most the
        // first four entries, e.g. six photos give the first four.
        List<String> list = new ArrayList<>();
        if(photoWall!=null&&!photoWall.isEmpty()) {
            int limit = photoWall.size();
            if (limit > 4) {
                limit = 4;
            }
            for (int i = 0; i < limit; i++) {
                list.add(photoWall.get(i));
            }
        }
        return list;
    }

    /**
     * Maps isMan true to 1 and false to 2, the same codes as SoloUser.gender; no value here means
     * unselected.
     */
    public int getSocketSex(){
        return isMan?1:2;
    }

    @Nullable
    public SoloUser toSolorUser() {
        SoloUser ans = new SoloUser();
        ans.id=id;
        ans.nick=name;
        ans.head_img=head;
        ans.age=age;
        ans.country_code=areaCode;
        ans.gender=getSocketSex();
        return null;
    }
}
