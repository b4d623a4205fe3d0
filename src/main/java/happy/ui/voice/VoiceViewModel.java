/*
 * Keeps the seat state of a multi-user voice or video room and turns room events into seat, PK,
 * lock, role and room-field changes. Incoming data arrives as ValueArgsEvent on the main thread
 * through onEventMessage, which switches on the event type and hands off to private handlers.
 * Those handlers change the seats, the static roomInfo and the local mic and camera flags, then
 * update the optional fragment view and post follow-up events. Outgoing actions are the public
 * send, request and toggle methods, which post a BaseIntEvent whose first value is 100, followed
 * by a command code and its arguments. registerEventBus must run before any handler can fire, and
 * the room init event 983059 must arrive before seat lookups can find anything, because it sizes
 * the seats and fills them.
 */
package happy.ui.voice;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.welnetro.ext.StringExtKt;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.EmojiItem;
import happy.entity.MutipleRoomInfo;
import happy.entity.MutipleRoomSeatLock;
import happy.entity.RoomConfig;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.entity.VoiceSeatInfo;
import happy.event.BaseIntEvent;
import happy.event.ChatEvent;
import happy.event.MultiEvent;
import happy.event.ObjectsEvent;
import happy.event.OptionalEvent;
import happy.event.TokenEvent;
import happy.event.ValueArgsEvent;
import happy.socket.RoomMessageHandler;
import happy.socket.RoomMessageParser;
import happy.ui.voice.base.VoiceSeatBaseFragment;
import happy.util.EmptyUtil;
import happy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call into the view is guarded by a null check, so state updates still happen when no
 * fragment is attached; only the UI refresh is skipped.
 */
public class VoiceViewModel extends ViewModel {

    /**
     * Static, so every instance shares it and it outlives them. onRoomInfoUpdated replaces the
     * object, and resetState sets it to null. After that, code that reads it directly instead of
     * through ensureRoomInfo needs it to be set again first.
     */
    public static MutipleRoomInfo roomInfo = new MutipleRoomInfo();// 房间页面的数据 做为VM的单例

    /**
     * Guards initSeatLocks so that lock data from roomInfo is applied only once; resetState clears
     * it so the next room applies its own locks.
     */
    private boolean lockInitialized;// 是否进行了锁麦的初始化
    /**
     * Holds every seat of the room, sized to roomInfo.mikenum by adjustSeatCount. The same entries
     * are reused across refreshes rather than recreated.
     */
    private List<VoiceSeatInfo> seats = new ArrayList<>();// 麦位数据
    /**
     * Rebuilt from scratch on each refreshSeats call, it holds only the seats whose occupant was
     * non-null in that pass; stream lookups and online lookups search only this list.
     */
    public List<VoiceSeatInfo> seatsWithUser = new ArrayList<>();// 非空麦位数据

    /**
     * Null whenever the last refreshSeats pass did not find the local user in any seat.
     */
    public VoiceSeatInfo mySeat;// 个人的麦位数据
    /**
     * True while the local user holds a seat. Only refreshSeats changes it, calling
     * view.setClientRole and notifyRoomUpdated when it flips; resetState sets it back to false.
     */
    public boolean clientRole;// 是否上麦
    /**
     * Ids of the seated users in seat order, cleared and refilled together with seatsWithUser.
     */
    private List<Integer> userIds = new ArrayList<>();// 麦上用户id
    public boolean roomLoaded;// 房间是否加载完毕
    public boolean cameraOn = true;// 是否开启摄像头
    public boolean micOn = true;// 是否开麦
    public boolean pkInProgress = false;// pk是否正在进行中
    /**
     * Set when permissions are granted and the join command is posted. Cleared when refreshSeats
     * finds the user seated, on event type 2, and in leaveRoom.
     */
    public boolean micJoining = false;// 是否处于上麦中（网络返回之前）
    public boolean voiceEnabled = true;// 是否是语音房
    /**
     * Holds a user ID: it is passed to findSeatByUserId(). It is set from the room init event and
     * from PK consume updates.
     */
    private int pkFirstUserId = 0;// pk第一名用户ID
    /**
     * May be null; onCleared and resetState detach it, and setView or the one-argument constructor
     * attach it.
     */
    private VoiceSeatBaseFragment view;// 视图

    public VoiceViewModel() {
    }

    /**
     * 是否是房主
     * @return
     */
    public boolean isSelfRoomOwner() {
        // True if the local id matches either roomInfo.idx or RoomConfig.peerid. It reads the
        // static roomInfo directly, so that must be non-null.
        return UserInformation.getInstance().getUserId() == roomInfo.idx || UserInformation.getInstance().getUserId() == RoomConfig.peerid;
    }

    /**
     * 是否是语音管理
     * @return
     */
    public boolean isVoiceManager() {
        return RoomMessageHandler.getInstance().selfInfo.isVoiceManager();
    }

    /**
     * 是否是房间成员
     * @return
     */
    public boolean isMember() {
        return RoomMessageHandler.getInstance().selfInfo.getMember() == 1;
    }

    /**
     * 切换麦上人物摄像头
     * @param userId
     */
    public void toggleSeatCamera(int userId) {
        // Only occupied seats are searched, so targeting a user who is not seated sends nothing.
        VoiceSeatInfo seat = findOnlineSeatByUserId(userId);
        if (seat == null) {
            return;
        }
        UserInfo curUser = seat.userInfo;

        if (curUser != null) {
            // The status sent is the user's current camera state, 1 when the camera is open. The
            // last argument 1 marks a camera change; onEventMessage reads that same last value to
            // route incoming 983077 events to onCameraChanged.
            int status = curUser.isOpenCamera() ? 1 : 0;
            postCommand(983077,
                    UserInformation.getInstance().getUserId(), userId, status, 1);
        }
    }

    /**
     * 切换自己的摄像头
     */
    public void toggleMyCamera() {
        final UserInformation info = UserInformation.getInstance();
        // Sends the local flag as it is now, 1 when the camera is on. cameraOn is not changed
        // here; onCameraChanged and refreshSeats update it.
        int status = cameraOn ? 1 : 0;
        postCommand(983077,info.getUserId(), info.getUserId(), status, 1);
    }

    /**
     * 切换麦上人物语音
     *
     * @param userId 人物iD
     */
    public void toggleSeatMic(int userId) {
        VoiceSeatInfo seat = findOnlineSeatByUserId(userId);
        if (seat == null) {
            return;
        }
        UserInfo curUser = seat.userInfo;
        if (curUser != null) {
            // Status is 1 when the user's voice is currently not muted; the trailing 0 marks a
            // microphone change.
            int status = !curUser.isMuteVoice() ? 1 : 0;
            postCommand(983077,
                    UserInformation.getInstance().getUserId(), userId, status, 0);
        }
    }

    /**
     * 切换自己的语音
     *
     */
    public void toggleMyMic() {
        final UserInformation info = UserInformation.getInstance();
        // Same pattern as toggleMyCamera: it sends micOn as it is now (1 when on) and leaves the
        // flag for onMicChanged and refreshSeats to update.
        int status = micOn ? 1 : 0;
        postCommand(983077,info.getUserId(), info.getUserId(), status, 0);
    }

    private void onCameraChanged(int operatorId, int targetId, int status) {
        // The local flag is updated before the seat lookup can return early, so it changes even
        // when the local user has no seat; cameraOn becomes true only for status 0.
        if (targetId == UserInformation.getInstance().getUserId()) {
            cameraOn = status == 0;
        }
        VoiceSeatInfo info = findSeatByUserId(targetId);


        if (EmptyUtil.isEmpty(info) || !info.hasUser()) {
            return;
        }

        // The seat's user keeps the raw status, and the view reads it back through isOpenCamera
        // when redrawing.
        info.userInfo.setCamera(status);

        if (view == null) {
            return;
        }
        //操作自己 ， 改变自己状态
        if (targetId == UserInformation.getInstance().getUserId()) {
            view.openMyCameraAction(info.userInfo.isOpenCamera());
            view.changeMeApplyDFMuteUI();
        }
        //改变麦位UI
        view.changeCameraUI(info);
    }

    /**
     * 语音房麦克风状态改变
     * 用户可以有麦或者无麦
     * 个人有麦 修改本地声音
     *
     * @param operatorId 发送方ID
     * @param targetId   接收了ID
     * @param status     数据    1关麦 0 开麦
     */
    private void onMicChanged(int operatorId, int targetId, int status) {
        // Status 1 means off and 0 means on, so for example status 1 leaves micOn false. Like the
        // camera handler, this runs before the seat lookup.
        if (targetId == UserInformation.getInstance().getUserId()) {
            //自己是否开麦的标志
            micOn = status == 0;
        }

        VoiceSeatInfo info = findSeatByUserId(targetId);
        if (EmptyUtil.isEmpty(info) || !info.hasUser()) {
            return;
        }

        //更新麦位UI状态
        info.userInfo.setVoice(status);

        if (view == null) {
            return;
        }
        //操作自己 ， 改变自己状态
        if (targetId == UserInformation.getInstance().getUserId()) {
            view.muteMyVoiceAction(info.userInfo.isMuteVoice());
            view.changeMeApplyDFMuteUI();
        }
        //改变麦位UI
        view.changeMuteUI(info);
    }

    /**
     * 向后端发送同步麦位命令
     *
     * @param command 麦位消息指令
     * @param args    不定参数
     */
    private void postCommand(int command, Object... args) {
        // Every command routed here goes on the default bus as value 100, the command code, then
        // the arguments in order; nothing waits for a reply.
        EventBus.getDefault().post(new BaseIntEvent(100, command, args));
    }

    /**
     * 更新麦位信息
     *
     * @param retUsers 混麦数据
     */
    private void refreshSeats(SparseArray<UserInfo> retUsers) {

        // retUsers is keyed by seat position. Each seat takes the user at its position, or null,
        // so a position missing from the array becomes an empty seat. The derived lists and mySeat
        // are reset first, so after this pass they reflect only the current data.
        Log.e("VoiceViewModel", "initMaginModule:setAutoData ");
        //初始化现在的麦位数据
        seatsWithUser.clear();
        userIds.clear();
        mySeat = null;
        boolean isSelfSeated = false;
        boolean isSeatChanged = false;
        // 遍历静态列表数据，在麦位上的数据，设置麦位信息
        for (int i = 0; i < seats.size(); i++) {

            VoiceSeatInfo seat = seats.get(i);
            //获取这个位置的用户信息 ，这里用的混麦
            UserInfo info = retUsers.get(seat.postion);

            // When the occupant differs from the previous one, the seat's old data is cleared
            // before the new user is set. The change also causes OptionalEvent 10001 to be posted
            // at the end.
            if(seat.hasChange(info)){
                seat.clearData();
                isSeatChanged = true;
            }

            //设置个人信息
            seat.setUserInfo(info);
            if (info != null) {
                seatsWithUser.add(seat);
                userIds.add(info.getIntID());

                //判断是否是自己上麦了
                if (info.getIntID() == UserInformation.getInstance().getUserId()) {
                    mySeat = seat;
                    // This flag means the local user occupies a seat. It drives clientRole below.
                    isSelfSeated = true;
                }
            }
        }
        // Finding the local user seated ends the joining state started in
        // requestSeatAudioWithHint.
        if (mySeat != null) {
            micJoining = false;
        }

        //刷新麦上信息
        if (view != null) {
            Log.e("VoiceViewModel", "initMaginModule:refreshSeatInfo ");
            view.refreshSeatInfo();
        }

        // clientRole flips only when it disagrees with this pass. For example, false before with
        // the local user now seated gives true, a setClientRole(true) call and a room-updated
        // event; an unchanged role triggers neither.
        if (isSelfSeated != clientRole) {
            clientRole = !clientRole;
            if (view != null) {
                view.setClientRole(clientRole);
            }

            notifyRoomUpdated();
        }

        // 自己个人信息的UI更新
        if (mySeat!=null&&mySeat.hasUser()) {
            if (view!=null) {
                // micOn equal to isMuteVoice means the two disagree (on while muted, or off while
                // unmuted), so micOn is realigned to the seat and the view is told. The camera
                // check below compares the values directly, because there both mean open.
                if (micOn == this.mySeat.userInfo.isMuteVoice()){
                    micOn = !this.mySeat.userInfo.isMuteVoice();
                    view.muteMyVoiceAction(mySeat.userInfo.isMuteVoice());
                    view.changeMeApplyDFMuteUI();
                }
                if (cameraOn != this.mySeat.userInfo.isOpenCamera()){
                    cameraOn = this.mySeat.userInfo.isOpenCamera();
                    view.openMyCameraAction(mySeat.userInfo.isOpenCamera());
                    view.changeMeApplyDFCameraUI();
                }
                // The camera action is applied to the view on every refresh while seated, even
                // when the flag did not change.
                view.openMyCameraAction(mySeat.userInfo.isOpenCamera());
            }
        }

        if (isSeatChanged) {
            EventBus.getDefault().post(new OptionalEvent(10001));
        }
    }


    /**
     * 初始化麦位锁
     */
    private void initSeatLocks() {
        // Runs once until resetState clears the flag. It must come after adjustSeatCount, since
        // findSeatByPos only finds seats that already exist; lock entries for positions with no
        // seat are skipped.
        if (lockInitialized) {
            return;
        }

        lockInitialized = true;

        // 麦位锁的初始化，遍历锁状态数据，修改麦位的锁状态
        if (EmptyUtil.isNotEmptyCollection(roomInfo.lockinfo)) {
            for (MutipleRoomSeatLock lock: roomInfo.lockinfo) {
                VoiceSeatInfo seat = findSeatByPos(lock.pos);
                if (seat != null) {
                    // Lock status 1 means locked; any other value unlocks the seat.
                    seat.isLock = lock.status == 1;
                }
            }
        }
    }

    /**
     * 根据收到的消息更新pk内容
     *
     * @param userId 用户
     * @param consume    当前消费值
     * @param newPkFirstUserId  一号用户ID
     */
    private void updatePkConsume(int userId, String consume, int newPkFirstUserId) {
        //首项出现变化，更换一号用户
        if (pkFirstUserId != newPkFirstUserId) {

            // 更新旧用户UI
            VoiceSeatInfo oldSeat = findSeatByUserId(pkFirstUserId);
            // When the PK leader changes, the old leader's seat, if one is found for that id,
            // loses the flag and the new leader's seat gains it. Each is redrawn by position; the
            // consume value below is applied whether or not the leader changed.
            if (oldSeat != null) {
                oldSeat.userInfo.setPkFirst(false);
                if (view != null) {
                    view.refreshSeatInfo(oldSeat.postion);
                }
            }
            //改变UI
            VoiceSeatInfo newSeat = findSeatByUserId(newPkFirstUserId);
            if (newSeat != null) {
                newSeat.userInfo.setPkFirst(true);
                if (view != null) {
                    view.refreshSeatInfo(newSeat.postion);
                }
            }
            // Stored after both redraws, so it holds the id last received even if that user has no
            // seat.
            pkFirstUserId = newPkFirstUserId;
        }

        // 修改当前用户的消费值
        VoiceSeatInfo seatInfo = findSeatByUserId(userId);
        // The consume string is stored exactly as received; a user with no seat is ignored.
        if (seatInfo != null) {
            seatInfo.userInfo.setCunsume(consume);
            if (view != null) {
                view.refreshSeatInfo(seatInfo.postion);
            }
        }
    }

    /**
     * 改变麦位锁
     * <p>
     * 根据麦位ID循环数组找到这个位置号
     *
     *
     * @param lock
     */
    private void updateSeatLock(MutipleRoomSeatLock lock) {
        //数据的初始化
        int size = seats.size();
        // Matches by stored position, not by list index; an unknown position changes nothing and
        // the view is not called.
        VoiceSeatInfo seat = null;
        for (int i = 0; i < size; ++i) {
            if (lock.pos == seats.get(i).postion) {
                seat = seats.get(i);
                seat.isLock = lock.status == 1;
                break;
            }
        }

        if (seat == null) {
            return;
        }

        if (view != null) {
            view.changeSeatLock(seat);
        }
    }

    /**
     * 麦位数量发生变化
     *
     * @param mikeNum
     */
    private void onMikeNumChanged(int mikeNum) {
        // The new count is stored first because adjustSeatCount sizes seats from roomInfo.mikenum.
        roomInfo.mikenum = mikeNum;
        adjustSeatCount();
        if (view != null) {
            view.changeSeatMode(seats);
        }
    }

    /**
     * 房间状态发生变化
     *
     * @param mikeNum 麦位数量
     * @param roomType    房间类型
     */
    private void onSeatModeChanged(int mikeNum, int roomType) {
        // Same ordering as onMikeNumChanged: store the count, resize, then redraw.
        roomInfo.mikenum = mikeNum;

        // 在更新seats之前调整数量
        adjustSeatCount();

        if (view != null && seats != null) {
            view.changeSeatMode(seats);
        }
        // 房间类型不同时，更新并发送房间类型发生变化的消息
        if (roomType != ensureRoomInfo().roomType) {
            // roomType was compared through ensureRoomInfo, and event 4113 is posted only when the
            // type actually differs.
            roomInfo.roomType = roomType;
            EventBus.getDefault().post(new MultiEvent(4113));
        }
    }

    /**
     * 显示座位表情动画
     *
     * @param userId    用户Id
     * @param emojiItem 表情对象
     */
    private void showSeatEmoji(int userId, EmojiItem emojiItem) {
        // 通过用户Id获取座位对象
        VoiceSeatInfo onlineSeat = findSeatByUserId(userId);
        // An emoji for a user with no seat is dropped.
        if (onlineSeat != null) {
            if (view != null) {
                view.showEmoji(onlineSeat.postion, emojiItem);
            }
        }
    }

    private void onMemberChanged(final int targetId, final String operatorNickName, final int status) {
        // The self flag and the room user list are updated separately; a target missing from the
        // room list only skips that copy.
        if (targetId == UserInformation.getInstance().getUserId()) {
            RoomMessageHandler.getInstance().selfInfo.setMember(status);
        }

        final UserInfo info = RoomMessageHandler.getInstance().roomInfo.getUser(String.valueOf(targetId));
        if (info != null) {
            info.setMember(status);
        }

        // Only a grant (status above 0) produces a chat line, while the refresh event with code 3
        // is posted in every case.
        if (status > 0) {
            showSystemMessage(AppStatus.instance.getString(R.string.became_an_member, operatorNickName));
        }

        // 刷新手麦状态
        EventBus.getDefault().post(new ObjectsEvent(3, targetId));
    }


    private void notifyRoomUpdated() {
        EventBus.getDefault().post(new OptionalEvent(10000));
    }


    private void onLeaderChanged(final int targetId, final String operatorNickName, final int status) {
        if (targetId == UserInformation.getInstance().getUserId()) {
            RoomMessageHandler.getInstance().selfInfo.SetLeader(status);
        }
        final UserInfo info = RoomMessageHandler.getInstance().roomInfo.getUser(String.valueOf(targetId));
        if (info != null) {
            info.SetLeader(status);
        }

        // The seat copy of the user and the seat's isManager flag are updated only when the target
        // is seated.
        VoiceSeatInfo seat = findSeatByUserId(targetId);
        if (!EmptyUtil.isEmpty(seat)&&seat.hasUser()){
            seat.userInfo.SetLeader(status);
            seat.isManager = status > 0;

        }

        // Unlike membership, both granting and removing the role post a system message.
        if (status > 0) {
                showSystemMessage(AppStatus.instance.getString(R.string.became_an_admin, operatorNickName));
        } else {
            showSystemMessage(AppStatus.instance.getString(R.string.cancel_an_admin, operatorNickName));
        }

        //刷新手麦状态
        EventBus.getDefault().post(new ObjectsEvent(1, targetId));
    }

    /**
     * 设置管理员（同上）
     * @param oprateId
     * @param targetId
     * @param status
     */
    @Deprecated
    private void onMultipleManagerSet(int oprateId, int targetId, int status) {
        // Makes the same updates as onLeaderChanged. Here, though, the message appears only for a
        // promotion in which the local user is the operator or the target. It uses the target's
        // display name, or a fixed fallback label when the target is not in the room list.
        if (targetId == UserInformation.getInstance().getUserId()) {
            RoomMessageHandler.getInstance().selfInfo.SetLeader(status);
        }
        //设置用户信息
        final UserInfo info = RoomMessageHandler.getInstance().roomInfo.getUser(String.valueOf(targetId));
        if (info != null) {
            info.SetLeader(status);
        }
        VoiceSeatInfo seat = findSeatByUserId(targetId);
        if (!EmptyUtil.isEmpty(seat)&&seat.hasUser()){
            seat.userInfo.SetLeader(status);
            seat.isManager = status > 0;
        }

        //(操作人是自己 ||被操作人是自己)&&是升级为管理员，返回消息
        if (status > 0 && (oprateId == UserInformation.getInstance().getUserId() || targetId == UserInformation.getInstance().getUserId())) {
            String s = "用户";
            if (info != null) {
                s = info.getUIName();
            }
            showSystemMessage(AppStatus.instance.getString(R.string.multiple_set_manager_success, s));
        }
        EventBus.getDefault().post(new ObjectsEvent(1, targetId));
    }

    /**
     * 房间信息更改
     * @param retInfo
     */
    private void onRoomInfoUpdated(MutipleRoomInfo retInfo) {
        // Replaces the shared object, so references taken from the old one no longer see updates.
        // The new object is broadcast with 4096 before PK state is derived from it.
        roomInfo = retInfo;
        EventBus.getDefault().post(new MultiEvent(4096, roomInfo));

        // pkstate 1 means a PK is running, and then 10010 carries roomInfo.pktime; any other value
        // posts 10011.
        pkInProgress = roomInfo.pkstate == 1;
        if (view != null) {
            view.changePKMode();
        }

        if (pkInProgress) {
            EventBus.getDefault().post(new OptionalEvent(10010, roomInfo.pktime));
        } else {
            EventBus.getDefault().post(new OptionalEvent(10011));
        }
    }

    /**
     * pk结果
     *
     * @param dalviTec
     */
    private void onDalviTec(Object dalviTec) {
        // The PK ends unconditionally. The view gets the result only when it is a List, and every
        // occupied seat's PK data is cleared before 10011 is posted.
        pkInProgress = false;
        if (view != null && dalviTec instanceof List) {
            view.showDalviTec((List) dalviTec);
        }

        if (seats != null) {
            for (int i = 0; i < seats.size(); i++) {
                if (seats.get(i).hasUser()) {
                    seats.get(i).userInfo.clearPkData();
                }
            }
        }

        EventBus.getDefault().post(new OptionalEvent(10011));
        if (view != null) {
            view.changePKMode();
        }
    }

    /**
     * pk开始
     * @param pkTime
     */
    private void onPkStarted(int pkTime) {
        // Mirrors the running branch of onRoomInfoUpdated, passing pkTime with 10010.
        pkInProgress = true;
        if (view != null) {
            view.changePKMode();
        }
        EventBus.getDefault().post(new OptionalEvent(10010, pkTime));
    }

    /**
     * 返回摄像头的操作动作 0 开启状态  1关闭状态
     * 用户是打开 or 关闭
     * @return
     */
    private int getCameraStatus() {
        // Uses 0 for on and 1 for off, the reverse of the status values sent by the toggle
        // methods.
        return cameraOn ? 0 : 1;
    }

    /**
     * 修改房间信息字段
     * @param field
     * @param value
     */
    private void updateRoomField(int field, String value) {
        // Field codes 1 to 5 set the cover URL, title, label, permission and background, each with
        // its own follow-up event; other codes are ignored. Numeric fields fall back to 0 when the
        // value does not parse.
        switch (field) {
            case 5:
                try {
                    // The background arrives as JSON with "id" and "png". A missing key gives 0 or
                    // an empty string through optInt and optString, and JSON that does not parse
                    // is rethrown as an unchecked exception.
                    JSONObject object = new JSONObject(value);
                    roomInfo.bgimgid = object.optInt("id");
                    roomInfo.bgUrl = object.optString("png");
                    EventBus.getDefault().post(new MultiEvent(4103));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                break;
            case 4:
                roomInfo.permission = StringExtKt.parseIntOrDefault(value, 0);
                EventBus.getDefault().post(new TokenEvent(12291));
                break;
            case 3:
                roomInfo.roomlabel = StringExtKt.parseIntOrDefault(value, 0);
                EventBus.getDefault().post(new TokenEvent(12290));
                break;
            case 2:
                roomInfo.title = value;
                EventBus.getDefault().post(new TokenEvent(12289));
                break;
            case 1:
                roomInfo.coverimgurl = value;
                EventBus.getDefault().post(new TokenEvent(12288));
                break;
            default:
                break;
        }

    }

    /**
     * Asks the room screen to make a user a voice-room manager (action 1) or to take the role away
     * (action 2); MultipeRoomControllerFragment sends the request on MultiEvent 4112.
     */
    public void changeVoiceManager(int userIdx, int action, String nickName) {
        EventBus.getDefault().post(new MultiEvent(4112, userIdx, action, nickName));
    }

    public static MutipleRoomInfo getSharedRoomInfo() {
        // Lazily recreates the shared object after resetState has set it to null, the static
        // counterpart of ensureRoomInfo.
        if (roomInfo == null) {
            roomInfo = new MutipleRoomInfo();
        }

        return roomInfo;
    }

    /**
     * 返回麦克风的操作动作 0 开启状态  1关闭状态
     * 用户是开麦 or 关麦
     * @return
     */
    private int getMicStatus() {
        return micOn ? 0 : 1;
    }

    /**
     * 麦位数量调整
     */
    private void adjustSeatCount() {
        // For example, 8 seats with mikenum 5 keeps the first five entries and their state. 5
        // seats with mikenum 8 appends new seats built with positions 5, 6 and 7. Equal counts
        // leave the list as it is.
        int mSeatCurrentCount = seats.size();
        //如果麦位数不等于房间麦位数
        if (mSeatCurrentCount != roomInfo.mikenum) {
            //麦位数大于房间麦位数
            if (mSeatCurrentCount > roomInfo.mikenum) {
                //创建麦位数
                List<VoiceSeatInfo> tempList = new ArrayList<>();
                //循环麦位数
                for (int i = 0; i < roomInfo.mikenum; i++) {
                    //数组里填充麦位数
                    tempList.add(seats.get(i));
                }
                //清除全部的麦位数
                seats.clear();
                //添加麦位数
                seats.addAll(tempList);
                //麦位数小于房间数的
            } else {
                // Each new seat takes its list index as its position.
                for (int i = mSeatCurrentCount; i < roomInfo.mikenum; i++) {
                    //麦位对象 添加一个新的麦位
                    seats.add(new VoiceSeatInfo(i));
                }
            }
        }
    }


    /**
     * 下自己的麦位
     */
    public void downMySeat() {
        // Nothing is sent when the local user is not seated; otherwise it posts the same 983058
        // command as forceDownSeat, with the local seat's user index and position.
        if (mySeat != null) {
            EventBus.getDefault().post(new BaseIntEvent(100, 983058,
                    mySeat.getUserIdx(), mySeat.postion
                    ));
        }
    }

    /**
     * 房间任务
     *
     * @param type  类型
     * @param index
     */
    public void postRoomEvent(int type, int index, String extra) {
        // Shares code 4112 with changeVoiceManager, passing its three values in the same slots.
        EventBus.getDefault().post(new MultiEvent(4112, type, index, extra));
    }



    /**
     * 召回/滚下所有人员
     */
    public void requestSeatsClear() {
        // The command goes out with no arguments.
        postCommand(983127);
    }

    /**
     * 切换麦位锁
     *
     * @param mSeatNum 麦位
     */
    public void sendSeatLock(int mSeatNum) {
        postCommand(983126, mSeatNum);
    }

    /**
     * 房间设置发送
     *
     * @param roomName 房间名称
     * @param type     房间类型
     */
    public void sendRoomSetting(String roomName, int type) {
        // Camera and mic states are sent in the 0-on, 1-off encoding of getCameraStatus and
        // getMicStatus.
        postCommand(983106, roomName, type, getCameraStatus(), getMicStatus());
    }

    /**
     * 发送麦位排序
     *
     * @param oldPos  原先的位置
     * @param postion 要替换的位置
     */
    public void sendSeatOrder(int oldPos, int postion) {
        postCommand(983105, oldPos, postion);
    }


    /**
     * 发送麦位交换
     *
     * @param skey 原先的位置
     * @param dkey 要替换的位置
     */
    public void sendSeatSwap(int skey, int dkey) {
        postCommand(983113, skey, dkey);
    }

    /**
     * 发送表情
     *
     * @param emojiItem 表情
     */
    public void sendEmoji(EmojiItem emojiItem) {
        postCommand(983125, emojiItem);
    }

    /**
     * 发起pk
     *
     * @param minutes 参数接口的分钟数
     * @param weizhi  被pk的位置信息
     */
    public void sendPkRequest(int minutes, int weizhi) {
        // Posted directly rather than through postCommand, but with the same first value 100.
        EventBus.getDefault().post(new BaseIntEvent(100, 983137, minutes, weizhi));
    }


    /**
     * 修改房间字段
     *
     * @param type 字段类型
     * @param str  内容
     */
    public void sendRoomField(int type, @NotNull String str) {
        postCommand(983136, type, str);
    }

    /**
     * 抱下他人麦位
     *
     * @param idx 用户ID
     * @param pos 麦位
     */
    public void forceDownSeat(int idx, int pos) {
        EventBus.getDefault().post(new BaseIntEvent(100, 983058,
                idx, pos
                ));
    }

    /**
     * 退出原来的页面
     */
    public void resetState() {
        // Unregisters first, so no event handler runs against half-cleared state. It also clears
        // the parser's shared user list and sets the static roomInfo to null, which every other
        // holder of it will see.
        unregisterEventBus();

        seats.clear();
        seatsWithUser.clear();
        RoomMessageParser.getInstance().userList.clear();

        clientRole = false;
        lockInitialized = false;
        roomLoaded = false;

        view = null;

        roomInfo = null;
    }

    @Override
    protected void onCleared() {
        // Unlike resetState, this keeps seats, roomInfo and clientRole; it only detaches the view
        // and the bus.
        super.onCleared();
        roomLoaded = false;
        view = null;
        unregisterEventBus();
    }

    /**
     * 发送求麦指令
     * @param seatPos
     */
    public void requestSeatAudio(int seatPos) {
        // The waiting hint is shown by default.
        requestSeatAudioWithHint(seatPos, true);
    }

    /**
     * 发送上麦指令
     * @param seatPos
     * @param showHint
     */
    public void requestSeatAudioWithHint(final int seatPos, final boolean showHint) {
        // With no attached fragment or activity, the request is dropped without notice, since the
        // permission prompt needs the activity.
        if (view == null || view.getActivity() == null) {
            return;
        }

        List<String> permissions = new ArrayList<>();

        // Room type 1 asks only for audio; any other type also needs the camera. roomInfo is read
        // directly here, so it must be non-null.
        if (roomInfo.roomType == 1) {
            permissions.add("android.permission.RECORD_AUDIO");
        } else {
            permissions.add("android.permission.RECORD_AUDIO");
            permissions.add("android.permission.CAMERA");
        }

        XXPermissions.with(view.getActivity())
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // Every requested permission must be granted; a partial grant shows a
                        // toast and sends nothing.
                        if (all) {
                            micJoining = true;
                            /* 申请麦上权限 */
                            EventBus.getDefault().post(new BaseIntEvent(100,
                                    983057, seatPos, getCameraStatus(), getMicStatus()));
                            // Voice managers get neither the waiting hint nor the 10004 event.
                            if (!RoomMessageHandler.getInstance().selfInfo.isVoiceManager()) {
                                if (showHint) {
                                    showSystemMessage(view.getString(R.string.mic_wait));
                                }
                                EventBus.getDefault().post(new OptionalEvent(10004));
                            }
                        } else {
                            ToastUtil.showToast(R.string.no_app_permission);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                    }
                });
    }

    /**
     * 发送房间公告
     * @param notice
     */
    public void setNotice(String notice) {
        EventBus.getDefault().post(new BaseIntEvent(100, 983111, notice));
    }

    /**
     * 发送房间样式设置
     * @param mode
     */
    public void setRoomMode(int mode){
        EventBus.getDefault().post(new BaseIntEvent(100,983108,mode));
    }

    /**
     * 发布厅内消息
     * @param message
     */
    public void showSystemMessage(String message) {
        // Null or empty messages are dropped; the rest go into chat as content type 3 broadcast
        // entries.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        EventBus.getDefault().post(new ChatEvent(new ChatContentReceived()
                .setGift(false).setContent(message).setContentType(3).setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING).build()
        ));
    }

    /**
     * 注册eventbus事件
     */
    public void registerEventBus() {
        // EventBus throws on a second registration of the same subscriber, so an already
        // registered instance returns early.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    /**
     * 断开Eventbus事件
     */
    public void unregisterEventBus() {
        // Removes every sticky event on the default bus, not only those meant for this class,
        // before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 根据收到的code判断哪些请求发起，和view层连接
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ValueArgsEvent event) {
        // Every event is ignored unless RoomConfig.isLantaRen is true. The handlers cast data
        // entries to the types they expect, so a payload of a different shape throws
        // ClassCastException.
        if (!RoomConfig.isLantaRen) {
            return;
        }
        switch (event.type) {
            //默认上麦
            case 1:
                requestDefaultAudio();
                break;
            //上麦状态重置
            case 2:
                micJoining = false;
                break;

            //修改麦位个数
            case 3:
                onMikeNumChanged((Integer) event.data[0]);
                break;
            //修改麦位锁
            case 4:
                updateSeatLock((MutipleRoomSeatLock) event.data[0]);
                break;
            //pk消费更新
            case 5:
                updatePkConsume((Integer) event.data[0], (String) event.data[1], (Integer) event.data[2]);
                break;
            //pk结果
            case 7:
                onDalviTec(event.data[0]);
                break;
            //pk开始
            case 8:
                onPkStarted((Integer) event.data[0]);
                break;
            //设置管理员
            case 9:
                onLeaderChanged((Integer) event.data[0], (String) event.data[1], (Integer) event.data[2]);
                break;
            //设置会员
            case 10:
                onMemberChanged((Integer) event.data[0], (String) event.data[1], (Integer) event.data[2]);
                break;
            case 11:
                onSeatModeChanged((Integer) event.data[0], (Integer) event.data[1]);
                break;
            //房间开始初始化
            case 983059:
                // Order matters here: seats are sized from mikenum, then locks are applied to the
                // existing seats, then occupants are filled from data[0]. data[1] becomes the PK
                // leader id only after the refresh, so no seat is flagged by this step.
                adjustSeatCount();
                initSeatLocks();

                refreshSeats((SparseArray<UserInfo>) event.data[0]);
                roomLoaded = true;
                if (view != null) {
                    view.loginSDKRoom(roomInfo.roomChannelNum);
                }

                EventBus.getDefault().post(new OptionalEvent(10001));
                pkFirstUserId = (Integer) event.data[1];
                break;
            //房间发生变化
            case 983107:
                onRoomInfoUpdated((MutipleRoomInfo) event.data[0]);
                break;
            //更新多人房间公告
            case 983111:
                roomInfo.notice = (String) event.data[0];
                EventBus.getDefault().post(new OptionalEvent(10006));
                break;
            //表情
            case 983125:
                showSeatEmoji((Integer) event.data[0], (EmojiItem) event.data[1]);
                break;
            //更新房间字段
            case 983136:
                updateRoomField((Integer) event.data[0], (String) event.data[1]);
                break;
            //摄像头或麦克风状态改变，data[3]为1时是摄像头
            case 983077:
                // data[3] equal to 1 goes to the camera handler and any other value to the
                // microphone handler. The break inside the branch stops the mic handler from
                // running as well.
                if (((Integer) event.data[3]) == 1) {
                    onCameraChanged((Integer) event.data[0], (Integer) event.data[1], (Integer) event.data[2]);
                    break;
                }
                onMicChanged((Integer) event.data[0], (Integer) event.data[1], (Integer) event.data[2]);
                break;
            //显示管理弹窗
            case 983078:
                // Returns from the whole handler when there is no view; data[1] is the value given
                // to the dialog.
                if (view == null) {
                    return;
                }
                view.showManagerDialog((Integer) event.data[1]);
                break;
            //添加管理员
            case 983079:
                onMultipleManagerSet((Integer) event.data[0], (Integer) event.data[1], (Integer) event.data[2]);
                break;
            default:
                break;
        }
    }

    /**
     * 根据StreamID在用户列表上找到列表数据
     *
     * @param streamID 推流ID
     * @return
     */
    @Nullable
    public VoiceSeatInfo findSeatByStream(final String streamID) {
        // Searches only seats that were occupied at the last refresh and returns the first match.
        // streamID must not be null, since equals is called on it.
        VoiceSeatInfo out = null;
        for (int i = 0; i < seatsWithUser.size(); i++) {
            VoiceSeatInfo seat = seatsWithUser.get(i);
            Log.e("streamId", "findAnchorByStream: " + seat);
            if (seat.hasUser()) {
                Log.e("streamId", "findAnchorByStream: seatInfo.hasUser()" + seat.userInfo.streamId);
                if (streamID.equals(seat.userInfo.streamId)) {
                    out = seat;
                    break;
                }
            }
        }

        return out;
    }


    /**
     * Matches on stored position rather than list index, returning null when no seat has that
     * position.
     */
    public VoiceSeatInfo findSeatByPos(int pos) {
        VoiceSeatInfo out = null;

        int count = seats.size();
        for (int i = 0; i < count; ++i) {
            if (seats.get(i).postion == pos) {
                out = seats.get(i);
                break;
            }
        }

        return out;
    }

    /**
     * 根据userId查找麦位
     *
     * @param
     * @return
     */
    @Nullable
    public VoiceSeatInfo findSeatByUserId(int userId) {
        // Scans all seats, empty ones included, and returns the first whose user index matches, or
        // null.
        VoiceSeatInfo out = null;

        for (int i = 0; i < seats.size(); i++) {
            VoiceSeatInfo seat = seats.get(i);
            if (seat.getUserIdx() == userId) {
                out = seat;
                break;
            }
        }

        return out;
    }

    /**
     * 根据userId返回在线用户数据
     * @param userId
     * @return
     */
    @Nullable
    public VoiceSeatInfo findOnlineSeatByUserId(int userId) {
        // Only seats occupied at the last refreshSeats are searched.
        VoiceSeatInfo out = null;

        for (int i = 0; i < seatsWithUser.size(); i++) {
            VoiceSeatInfo seat = seatsWithUser.get(i);
            if (seat.getUserIdx() == userId) {
                out = seat;
                break;
            }
        }

        return out;
    }

    /**
     * 获取UserId
     * @return
     */
    public List<Integer> getUserIds() {
        // Returns the live list, which refreshSeats clears and refills, so callers see later
        // changes rather than a snapshot.
        return userIds;
    }

    /**
     * 获取麦上除了自己外的人物状态
     *
     * @return
     */
    public List<VoiceSeatInfo> getOtherUsersOnSeat() {
        // Builds a new list on each call, leaving out the local user.
        int count = seatsWithUser.size();
        List<VoiceSeatInfo> users = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            VoiceSeatInfo seat = seatsWithUser.get(i);
            if (seat != null && seat.hasUser() && seat.getUserIdx() != UserInformation.getInstance().getUserId()) {
                users.add(seat);
            }
        }

        return users;
    }

    /**
     * 默认上麦
     */
    public void requestDefaultAudio() {
        // -1 is passed as the seat position.
        requestSeatAudio(-1);
    }

    /**
     * 查看个人在麦位上位置
     *
     * @return
     */
    @Nullable
    public UserInfo getSelfUserInfo() {
        UserInfo out = null;
        // Returns null unless clientRole is set and the local seat has user data.
        if (clientRole && mySeat != null && mySeat.userInfo != null) {
            out = mySeat.userInfo;
        }
        return out;
    }

    public MutipleRoomInfo getRoomInfo() {
        // May be null after resetState; ensureRoomInfo recreates it instead.
        return roomInfo;
    }

    public MutipleRoomInfo ensureRoomInfo() {
        if (roomInfo == null) {
            roomInfo = new MutipleRoomInfo();
        }
        return roomInfo;
    }

    public List<VoiceSeatInfo> getSeatList() {
        return seats;
    }


    public boolean isVoiceEnabled() {
        // Both the local flag and room type 1 are required.
        return voiceEnabled && ensureRoomInfo().roomType == 1;
    }


    /**
     * 离开房间
     */
    public void leaveRoom() {
        // Clears the joining state, posts the same room-updated event as notifyRoomUpdated, then
        // sends 983121 with no arguments.
        micJoining = false;
        EventBus.getDefault().post(new OptionalEvent(10000));
        postCommand(983121);
    }

    public void setView(VoiceSeatBaseFragment view) {
        this.view = view;
    }

    public VoiceViewModel(VoiceSeatBaseFragment view) {
        // Attaches the view at construction, with the same effect as setView.
        this.view = view;
    }


}
