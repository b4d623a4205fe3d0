/*
 * Holds one voice-room seat: its position, its lock, manager, mute, speaking and selection flags,
 * and the UserInfo sitting in it. It also serves as a list item whose view type depends on who
 * occupies the seat. setUserInfo derives the manager and audio-off flags from the incoming user,
 * and it resets the seat through clearData when the user is empty. hasChange and generHashCode let
 * callers tell whether a seat's visible state has moved.
 */
package happy.entity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import happy.util.EmptyUtil;

import java.io.Serializable;
import java.util.Objects;

public class VoiceSeatInfo implements Serializable, MultiItemEntity,Cloneable{
    private static final long serialVersionUID = 2914042937025702245L;
    public boolean isStartUI;
    public VoiceSeatInfo(int postion){
        this.postion=postion;
    }
    public VoiceSeatInfo(int postion,boolean isstartui){
        this.postion=postion;
        this.isStartUI=isstartui;
    }
    public boolean isManager;
    public boolean isLock;
    public boolean isAudioOff=false;
    public boolean isSpeaking;
    public int postion;
    public UserInfo userInfo;
    /**
     * Resets the occupant state but leaves postion, isLock and isStartUI as they are, so a locked
     * seat stays locked after its user leaves.
     */
    public void clearData(){
        this.isManager=false;
        this.isAudioOff=false;
        this.isSpeaking=false;
        this.userInfo=null;
        this.isSelect=false;
        this.isPlayed=false;
    }
    /**
     * Adds the user's own generHashCode only when hasUser is true, so an empty seat hashes on its
     * position, an id of -1 and its flags.
     */
    public int generHashCode(){
        if (hasUser())
            return Objects.hash(postion,getUserIdx(),isManager,isAudioOff,isLock)+userInfo.generHashCode();
        else
            return Objects.hash(postion,getUserIdx(),isManager,isAudioOff,isLock);
    }
    public boolean isPlayed;
    /**是否选中状态*/
    public boolean isSelect;
    public VoiceSeatInfo(int postion, UserInfo userInfo){
        this.postion=postion;
        this.userInfo=userInfo;
    }
    /**
     * Returns -1 when EmptyUtil reports the user empty, and otherwise the user's int id, which may
     * be 0 even though hasUser counts 0 as no occupant.
     */
    public int getUserIdx(){
        if (EmptyUtil.isEmpty(this.userInfo))
            return -1;
        else
            return this.userInfo.getIntID();
    }
    public boolean hasUser(){
        if (this.userInfo==null)
            return false;
        else
            return this.userInfo.getIntID()!=0;
    }
    /**
     * A null incoming user counts as a change only if someone sits here. For the same id, only
     * mute or camera state counts: a seat holding id 5 unmuted, given id 5 muted, returns true. A
     * different id, or a user arriving at an empty seat, always counts as a change.
     */
    public boolean hasChange(UserInfo userinfo){
        if (userinfo==null){
            return hasUser();
        }else if (hasUser()){
            if (getUserIdx()==userinfo.getIntID()){
                return this.userInfo.isMuteVoice()!=userinfo.isMuteVoice() || this.userInfo.isOpenCamera()!=userinfo.isOpenCamera();
            }else if (getUserIdx()==userinfo.getIntID()){
                return false;
            }else {
                return true;
            }
        } else {
            return true;
        }
    }
    public String getHeadImg(){
        if (userInfo!=null)
            return userInfo.getM_sUserPhoto();
        return "";
    }

    /**
     * isManager is set when GetLeader is above 100 (101 gives true, 100 gives false), and
     * isAudioOff when getVoice is nonzero. The id check runs before userInfo is replaced below, so
     * isSpeaking is cleared only when a different user takes the seat.
     */
    public void setUserInfo(UserInfo userInfo){
        if (EmptyUtil.isEmpty(userInfo)){
            clearData();
        }else {
            this.isManager=userInfo.GetLeader()>100;
            this.isAudioOff=userInfo.getVoice()!=0;
            if (getUserIdx()!=userInfo.getIntID())
                this.isSpeaking=false;
        }
        this.userInfo=userInfo;
    }
    @Override
    public int getItemType() {
        // Returns 0 for an empty seat, 1 when the occupant's id equals the local user id from
        // UserInformation, and 2 for anyone else.
        return hasUser()?(this.userInfo.getIntID()==UserInformation.getInstance().getUserId()?1:2):0;
    }

    public String getNickName(){
        return userInfo!=null?userInfo.GetName():"";
    }
    @Override
    public String toString() {
        return "VoiceSeatInfo{" +
                "postion=" + postion +
                "userinfo="+userInfo+
                '}';
    }

    @NonNull
    @Override
    public VoiceSeatInfo clone() throws CloneNotSupportedException {
        VoiceSeatInfo voiceSeatInfo= (VoiceSeatInfo) super.clone();
        // The user's clone is called only when hasUser is true; otherwise super.clone shares the
        // same userInfo reference.
        if (hasUser())voiceSeatInfo.userInfo=this.userInfo.clone();
        return voiceSeatInfo;
    }
}
