/*
 * Per-room state for a live room: server flags and settings, stream endpoints, audio and video
 * descriptors, and several member collections. Users are kept twice, in a map keyed by string id
 * and in a list in arrival order; AddRoomUser and DeleteUser update both and refresh m_nUserNum
 * from the map size. Anchors are tracked by id in anchorIDList, with m_nAnchorNum mirroring its
 * size. Deleting an anchor also drops its cached user info and its gift choice. clear empties the
 * collections but leaves counters and settings as they were.
 */
package happy.entity;

import android.text.TextUtils;
import android.util.ArrayMap;

import happy.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomInfo {


    private String TAG = "RoomInfo";

    //房间标志
    public int m_nRoomOwnerIDx; // 房主ID
    public int m_nClientID; // 当前用户id
    public int m_nRoomChatGroupSetUp;
    public int m_nMirrorRoomIdx;
    public int m_nSysBroadcast;

    public int m_nActRoom;

    public int m_nRoomDiceByte;
    public int m_nRoomDiceNum;

    public int m_nVideoType; // 房间视频类型
    public int m_bIsNew;

    public int m_nIsVipRoom = 0;     //VIP房间
    public String familyLevel;
    public int recommendAnchor;

    public String m_sVideoIP = null; //视频IP
    public int m_nVideoPort = 0;//视频端口
    public String m_sTransIP = null; //转发IP
    public int m_nTransPort = 0;//转发端口
    public String m_sCNCIP = null;
    public int m_nCNCPort = 0;

    /**
     * addAnchor keeps this list free of duplicates and of ids at or below zero; m_nAnchorNum is
     * reset from its size after each add or delete.
     */
    public ArrayList<Integer> anchorIDList = new ArrayList<Integer>();
    /**
     * Keyed by anchor id; deleteAnchor removes an anchor's entry along with its id.
     */
    public ArrayMap<Integer, RoomUserSimpleInfo> anchorUserInfos = new ArrayMap<>();
    public int m_nDepMasterId;
    public int m_nDepMasterId2;

    //房间信息
    public String m_sRoomName = null; // 房间名称
    public String m_sRoomDes = null; // 房间描述
    public String m_sRoomPWD = null; // 房间密码
    public String m_sRoomOwnerScreenName = null; //房主screenName
    public int m_nUserNum = 0; // 当前房间人数
    public int m_nAnchorNum = 0; // 当前房间主播数量
    public int m_nAdminNum = 0; // 当前房间管理数量

    //房间人员列表
    public Map<String, UserInfo> m_mapUserList = Collections.synchronizedMap(new HashMap<String, UserInfo>()); // 用户map表
    /**
     * Holds the same UserInfo objects as the map in insertion order; m_nUserNum is taken from the
     * map, not this list.
     */
    public List<UserInfo> m_userList = Collections.synchronizedList(new ArrayList<UserInfo>()); // 用户列表

    //房间视频
    public VideoInfo m_videoInfo = new VideoInfo();
    public AudioInfo m_audioInfo = new AudioInfo();
    public VideoInfo m_big_videoInfo = new VideoInfo();
    public AudioInfo m_big_audioInfo = new AudioInfo();
    public VideoInfo m_live_videoInfo = new VideoInfo();
    public AudioInfo m_live_audioInfo = new AudioInfo();
    public VideoInfo m_private_videoInfo = new VideoInfo();      //视频信息 私密直播间
    public AudioInfo m_private_audioInfo = new AudioInfo();

    //mic用户
    public ArrayList<UserInfo> m_listMicList = new ArrayList<>(); // 等待上麦列表

    //房间默认设置
    public boolean m_bAutoGetPhone = false;          // 自动抢麦
    public boolean m_bBlockSysInfo = false;          // 禁止系统消息
    public boolean m_bCloseRoom = false;             // 关闭房间
    public boolean m_bIsDice;             // 房间是否有骰子
    public boolean m_bAllowVirtualCamera;    // 是否允许向房主请求虚拟视频
    public boolean m_bBlockEnterRoomInfo = false;   // 禁止入场消息
    public boolean m_bBlockLeaveRoomInfo = false;   // 禁止退场消息
    public boolean m_bAutoGetPrivatePhone;   // 房主中止私聊自动断开所有私聊
    public boolean m_bAllowColorWord = false;   // 允许聊天文字改变颜色控制
    public boolean m_nVisitorPrivate = false;

    public List<GuardBeanSocket> guardList = Collections.synchronizedList(new ArrayList<GuardBeanSocket>());

    public RoomInfo() {

    }


    /**
     * Newest first: addGiftChoice inserts at index 0 and skips id 0 and ids already present, so
     * each user appears at most once.
     */
    public List<RoomChoice> giftChoices = new ArrayList<>();

    public RoomVoice m_RoomVoice = new RoomVoice();

    public Map<String, Object> AtUserList = new HashMap<>();

    public void SetName(String sName) {

        m_sRoomName = sName;
    }

    /**
     * Stores sDes as the room description and returns the stored value, the same assignment as
     * setRoomDes.
     */
    public String getRoomDes(String sDes) {

        m_sRoomDes = sDes;

        return m_sRoomDes;
    }

    public void setRoomDes(String sDes) {

        m_sRoomDes = sDes;
    }

    public void setRoomPWD(String sRoomPwd) {

        m_sRoomPWD = sRoomPwd;

    }


    public void setRoomOwnerScreenName(String sName) {

        m_sRoomOwnerScreenName = sName;

    }

    /**
     * Empties the user, mic, anchor, guard and gift-choice collections. m_nUserNum and
     * m_nAnchorNum keep their old values, and the room settings, AtUserList and media info are
     * untouched.
     */
    public void clear() {
        Logger.error(TAG, "clear");
        m_userList.clear();
        m_listMicList.clear();
        m_mapUserList.clear();

        anchorIDList.clear();
        anchorUserInfos.clear();
        guardList.clear();
        giftChoices.clear();
    }

    /**
     * 添加房间用户
     *
     * @param ui 增加的用户
     * @return <code>true</code>:添加成功<br/>
     * <code>false</code>:添加失败
     */
    public boolean AddRoomUser(UserInfo ui) {
        try {
            // A null ui throws here; the catch below turns that into a false return.
            UserInfo uiOld = m_mapUserList.get(ui.GetID());
            // 如果房间列表里没有这个用户
            if (uiOld == null) {

                // New id: goes into the map, then onto the end of the list. Two adds with
                // different ids give m_nUserNum 2.
                m_mapUserList.put(ui.GetID(), ui);
                // 增加房间用户列表
                m_userList.add(ui);
                m_nUserNum = m_mapUserList.size();
            } else if (uiOld.isSocketUser()) {
                // 存在此用户
                Logger.warn(TAG, "用户表要添加的用户已存在！");
                // An existing socket user is rejected with no change to either collection.
                return false;
            } else {
                // An existing non-socket user is replaced in both collections by the new object,
                // which inherits the old enterType; its list position moves to the end.
                ui.enterType = uiOld.enterType;
                m_mapUserList.put(ui.GetID(), ui);
                m_userList.remove(uiOld);
                m_userList.add(ui);
                m_nUserNum = m_mapUserList.size();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "用户表添加用户出异常啦啦");
            return false;
        }

        return true;
    }

    /**
     * 通过用户的ID,删除一个用户
     *
     * @param szUserID 用户ID
     * @return <code>true</code>:删除成功<br/>
     * <code>false</code>:删除失败
     */

    public boolean DeleteUser(String szUserID) {
        try {
            // An id of only spaces counts as empty and returns false. A null id throws inside trim
            // and reaches the catch, which also returns false.
            if (TextUtils.isEmpty(szUserID.trim()))
                return false;
            // The user is looked up before the map entry is removed, so the list removal gets the
            // same object; for an unknown id, removing null from the list changes nothing.
            m_userList.remove(getUser(szUserID));

            m_mapUserList.remove(szUserID.trim());
            m_nUserNum = m_mapUserList.size();
            Logger.verbose(TAG, "房间剩余人数：" + m_nUserNum);
            // Reports true even when no such user existed.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public UserInfo getUser(String SzUserID) {

        return m_mapUserList.get(SzUserID);
    }

    public void addAnchor(int anchorId) {
        Logger.info(TAG, "addAnchor uid： " + anchorId);
        Integer id = (anchorId);
        // Ignores zero and negative ids and ids already listed.
        if (anchorId > 0 && !anchorIDList.contains(id)) {
            anchorIDList.add(id);
            m_nAnchorNum = anchorIDList.size();
            Logger.info(TAG, "addAnchor m_nAnchorNum： " + m_nAnchorNum);
        }
    }

    public void deleteAnchor(int anchorId) {
        Logger.info(TAG, "deleteAnchor uid： " + anchorId);
        // Boxed so that remove(Object) deletes by value; an int argument would select remove(int)
        // and treat the id as a list index.
        Integer id = (anchorId);
        anchorIDList.remove(id);
        m_nAnchorNum = anchorIDList.size();
        anchorUserInfos.remove(id);
        deleteGiftChoice(id);

    }

    public void addGiftChoice(int id, String nickname, int type) {
        Logger.info(TAG, "addGiftChoice id: " + id);
        Logger.info(TAG, "addGiftChoice nick: " + nickname);
        if (id == 0) {
            return;
        }
        for (int i = 0; i < giftChoices.size(); i++) {
            if (id == giftChoices.get(i).userIdx) {
                return;
            }
        }

        RoomChoice choice = new RoomChoice(id, nickname, type);
        giftChoices.add(0, choice);
    }

    public void deleteGiftChoice(int id) {
        Logger.info(TAG, "deleteGiftChoice " + id);
        if (giftChoices.isEmpty())
            return;
        // Stops after the first match; addGiftChoice keeps ids unique, so at most one entry
        // matches.
        for (int i = 0; i < giftChoices.size(); i++) {
            if (id == giftChoices.get(i).userIdx) {
                giftChoices.remove(i);
                return;
            }
        }
    }


    public boolean hasAnchor(int id) {
        Logger.info(TAG, "hasAnchor uid： " + id);
        // Boxed so contains compares by value.
        Integer anchorId = (id);
        return anchorIDList.contains(anchorId);
    }


    /**
     * 添加等待上麦用户
     *
     * @param userInfo 用户信息
     * @return <code>true</code>:添加成功<br/>
     * <code>false</code>:添加失败
     */
    public boolean addWaitMicUser(UserInfo userInfo) {
        if (userInfo == null)
            return false;
        try {
            // Adding the same user twice lists them twice; deleteWaitMicUser removes one equal
            // entry per call.
            m_listMicList.add(userInfo);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 删除等待上麦用户
     *
     * @param userInfo 用户信息
     * @return <code>true</code>:删除成功<br/>
     * <code>false</code>:删除失败
     */
    public boolean deleteWaitMicUser(UserInfo userInfo) {
        if (userInfo == null)
            return false;
        try {
            return m_listMicList.remove(userInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 判断用户是否在房间用户表中
     *
     * @param userId 用户ID
     * @return <code>true</code>在房间中<br/>
     * <code>false</code>不在房间中
     */
    public boolean hasUser(int userId) {

        Logger.info(TAG, "hasUser uid： " + userId);
        String id = String.valueOf(userId);
        // The int is turned into its decimal string to match the String keys, e.g. 123 looks up
        // "123".
        return (m_mapUserList == null) ? false : m_mapUserList.containsKey(id);
    }


    public String getFamilyLevel() {
        return familyLevel;
    }

    public void setFamilyLevel(String familyLevel) {
        this.familyLevel = familyLevel;
    }

    @Override
    public String toString() {
        // Lists only the room default switches and the VIP flag, not ids, names or users.
        return "RoomInfo[ m_bAutoGetPhone=" + m_bAutoGetPhone + ", m_bBlockSysInfo=" + m_bBlockSysInfo
                + ", m_bCloseRoom=" + m_bCloseRoom + ", m_bAllowVirtualCamera="
                + m_bAllowVirtualCamera + ", m_bBlockEnterRoomInfo=" + m_bBlockEnterRoomInfo
                + ", m_bBlockLeaveRoomInfo=" + m_bBlockLeaveRoomInfo + ", m_bAutoGetPrivatePhone="
                + m_bAutoGetPrivatePhone + ", m_nIsVipRoom=" + m_nIsVipRoom + " ]";
    }


}
