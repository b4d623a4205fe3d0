/*
 * Merges two optional sources of a user's profile, preferring UserOutInfo for head, gender, age
 * and name, and taking status and flag only from SoloUser and sign and photos only from
 * UserOutInfo. Each getter returns a fixed default when the source it reads is absent.
 */
package com.welnetro.solo.bean;

import java.util.List;

public class UserDetail{

    public SoloUser user;

    public UserOutInfo userOutInfo;

    public String gethead(){
        if(userOutInfo!=null){
            // A present userOutInfo wins even when its head is null; user.head_img is then not
            // consulted.
            return userOutInfo.head;
        }else if(user!=null){
            return user.head_img;
        }
        return "";
    }

    public int getGender(){
        if(userOutInfo!=null){
            // Both sources use 1 for male and 2 for female; with neither source the default is 1.
            return userOutInfo.getSocketSex();
        }else if(user!=null){
            return user.gender;
        }
        return 1;
    }
    public int getAge(){
        if(userOutInfo!=null){
            return userOutInfo.age;
        }else if(user!=null){
            return user.age;
        }
        return 0;
    }
    public String getName(){
        if(userOutInfo!=null){
            return userOutInfo.name;
        }else if(user!=null){
            // This branch never yields null, since getShowName falls back to id and then the empty
            // string.
            return user.getShowName();
        }
        return "";
    }

    /**
     * Returns at most four photos when userOutInfo exists, otherwise null.
     */
    public List<String> getPhotoWall(){
        if(userOutInfo!=null){
            return userOutInfo.getLimitPhoto();
        }
        return null;
    }
    public int getStatus(){
        if(user!=null){
            return user.status;
        }
        // -1 marks an unknown status, outside the codes 0 to 3 that SoloUser uses.
        return -1;
    }
    public String getSign(){
        if(userOutInfo!=null){
            return userOutInfo.signName;
        }
        return "";
    }

    public String countryflag(){
        if(user!=null){
            return user.flag_image;
        }
        return "";
    }

    /**
     * True when at least one source is present; with neither, every getter returns its default.
     */
    public boolean isUser(){
        return userOutInfo!=null||user!=null;
    }

}
