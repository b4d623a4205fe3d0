/*
 * Keeps a voice room running as a small floating window on top of whatever activity is current.
 * configFloatData stores the room and installs a Zego handler that starts or stops streams and
 * replays the sound icon. show builds the draggable window on the given activity. Tapping the
 * cover calls enterRoom, and tapping close calls close; both finish with clearState. liveInfo and
 * roomInfo decide isFloating, and floatWindow decides isShowing, which in turn decides whether
 * exitRoom really leaves the Zego room.
 */
package happy.floatWindow

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.hjq.window.EasyWindow
import com.hjq.window.draggable.SpringBackDraggable
import com.zalveren.crystal.R
import happy.application.AppStatus
import happy.entity.LiveInfoBean
import happy.entity.MutipleRoomInfo
import happy.entity.RoomConfig
import happy.event.BaseIntEvent
import happy.ui.live.LiveRoomEnterer
import happy.util.GlideHelper
import happy.util.PixValue
import happy.util.ToastUtil
import happy.util.showWebpResource
import happy.zego.ZegoCallBack
import happy.zego.ZegoSDKManager
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.entity.ZegoStream
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object FloatDataManager {

    /**
     * Non-null together with roomInfo means isFloating; enterRoom and isSameRoom compare its
     * userID and PrivateType.
     */
    private var liveInfo: LiveInfoBean? = null
    private var roomInfo: MutipleRoomInfo? = null

    /**
     * Bound to the activity it was created with; show rebuilds it when the top activity changes.
     */
    private var floatWindow: EasyWindow<*>? = null

    private var windowState: Int = 0  //记录窗口的状态
    private var sameRoom: Boolean = false

    /**
     * 退出房间
     */
    private fun exitRoom() {
        // Only acts while the window is showing; the window exists only after show, which returns
        // early unless roomInfo is set, so roomInfo!! holds here.
        if (isShowing()) {
            ZegoSDKManager.getInstance().logoutRoom(roomInfo!!.roomChannelNum)
            ZegoSDKManager.getInstance().unInit()
            // Posted only after logout and SDK teardown, so subscribers see the room already
            // closed.
            EventBus.getDefault().post(BaseIntEvent(100, 549))
        }
    }

    //退出房间后 清空悬浮窗维持的各个状态
    private fun clearState() {
        liveInfo = null
        windowState = 0;
        // cancel takes the window off screen before the reference is dropped, so the next show
        // builds a fresh one.
        floatWindow?.cancel()
        floatWindow = null;
    }


    private fun onVoiceClick(
        activity: Activity,
        intentToLive: LiveRoomEnterer,
        window: EasyWindow<*>?,
        view: View
    ) {
        // Tapping the cover goes through enterRoom, which also clears this window's state.
        enterRoom(activity, intentToLive)
    }

    private fun onCloseClick(window: EasyWindow<*>?, view: View) {
        close()
    }


    /**
     * 配置悬浮窗的 数据
     */
    fun configFloatData(liveInfo: LiveInfoBean?, roominfo: MutipleRoomInfo) {
        // sameRoom is set when the new room has the same host userID and roomType as the stored
        // one; only close sets it back to false.
        if (liveInfo != null && this.liveInfo != null && this.roomInfo != null) {
            if (liveInfo.userID == this.liveInfo!!.userID && roominfo.roomType == this.roomInfo!!.roomType) {
                sameRoom = true
            }
        }
        this.liveInfo = liveInfo
        this.roomInfo = roominfo

        // Replaces any existing handler, so Zego callbacks from here on drive this window.
        ZegoSDKManager.getInstance().setEventHandler(null)
        ZegoSDKManager.getInstance().setEventHandler(object : ZegoCallBack() {
            override fun onEngigeNotInit() {

            }

            // Any remote or local sound level update replays the sound icon, whatever the level.
            override fun onOtherSoundLevelUpdate(streamId: String?, level: Float) {
                FloatDataManager.updateSoundIcon()
            }

            override fun onMySoundLevelUpdate(level: Float) {
                FloatDataManager.updateSoundIcon()
            }

            override fun onRoomStreamUpdate(
                roomId: String?,
                updateType: ZegoUpdateType,
                streamList: ArrayList<ZegoStream>?,
                extendedData: JSONObject?
            ) {
                super.onRoomStreamUpdate(roomId, updateType, streamList, extendedData)
                // A null stream list is ignored.
                if (streamList == null) {
                    return
                }
                // ADD starts each stream with the room's mode, or 1 when roomInfo is null; every
                // other update type stops the listed streams.
                if (updateType == ZegoUpdateType.ADD) {
                    for (stream in streamList) {
                        ZegoSDKManager.getInstance().startPlayingStream(
                            stream.streamID, null,
                            getRoomInfo()?.mode ?: 1
                        )
                    }
                } else {
                    for (stream in streamList) {
                        ZegoSDKManager.getInstance().stopPlayingStream(stream.streamID)
                    }
                }
            }

        })
    }


    /**
     * Leaves the Zego room only when AppStatus.isInRoom is false, then clears the window state in
     * either case.
     */
    fun close() {
        sameRoom = false
        if (!AppStatus.isInRoom) {
            exitRoom();
        }
        clearState()
    }

    /**
     * @param intentToLive 直播间实例
     */
    fun enterRoom(context: Context, intentToLive: LiveRoomEnterer) {
        // With no stored room, only a toast is shown and the window state is left as it is.
        if (liveInfo == null) {
            ToastUtil.showToast(context.getString(R.string.enter_fail))
            return
        }
        // When the stored host or PrivateType differs from RoomConfig's, keepRoomConnected is
        // turned off and the floating session is logged out first; otherwise the Zego session is
        // left running.
        if (liveInfo!!.userID != RoomConfig.peerid || RoomConfig.PrivateType != liveInfo!!.PrivateType) {//进入不同的房间 先退出 再重新进
            AppStatus.keepRoomConnected = false
            exitRoom();
        }
        intentToLive.enterRoom(liveInfo, false, null)
        // Must come after enterRoom, because clearState nulls the liveInfo passed in above.
        clearState()//直接清空状态
    }

    /**
     * @param activity 当前栈顶页面
     * @param intentToLive 直播间实例
     */
    fun show(activity: Activity, intentToLive: LiveRoomEnterer) {
        // Does nothing unless configFloatData has stored both liveInfo and roomInfo.
        if (!isFloating()) {
            return
        }
        if (floatWindow != null) {
            // When the top activity has changed, the old window is cancelled so that a new one is
            // built on this activity.
            if (activity != floatWindow!!.context) {
                floatWindow!!.cancel()
                floatWindow = null
            }
        }
        if (floatWindow == null) {
            // Anchored top-end, 100dp down, and springs back when dragged; the click handlers
            // capture this activity and enterer.
            floatWindow = EasyWindow.with(activity)
                .setGravity(Gravity.END or Gravity.TOP)
                .setDraggable(SpringBackDraggable())
                .setYOffset(PixValue.dip.valueOf(100F))
                .setContentView(R.layout.float_voice)
                .setOnClickListener(
                    R.id.float_voice_iv
                ) { window: EasyWindow<*>?, view: View -> onVoiceClick( activity, intentToLive,  window, view) }
                .setOnClickListener(
                    R.id.float_voice_close
                ) { window: EasyWindow<*>?, view: View ->
                    onCloseClick(window, view)
                }
        }
        val ivContent: ImageView =
            floatWindow!!.findViewById<ImageView>(R.id.float_voice_iv)
        // The cover is reloaded on every call, even when the window is reused.
        GlideHelper.with(activity).load(roomInfo!!.coverimgurl).into(ivContent)
        // Repeated calls on the same activity only refresh the cover and do not show the window
        // twice.
        if (!floatWindow!!.isShowing) {
            floatWindow!!.show()
        }
    }

    private fun updateSoundIcon() {
        if (floatWindow != null) {
            // Does nothing before a window exists; otherwise it replays the sound webp in
            // float_webp.
            val webp = floatWindow!!.findViewById<ImageView>(R.id.float_webp)
            webp.showWebpResource(R.drawable.float_sound)
        }
    }

    fun isFloating(): Boolean {
        // True from configFloatData until clearState nulls liveInfo; clearState leaves roomInfo
        // set.
        return liveInfo != null && roomInfo != null
    }


    /**
     * 传入进入房间bean  与窗口记录的房间bean做比较
     */
    fun isSameRoom(enterBean: LiveInfoBean): Boolean {
        // Matches only while the window is showing, on host userID and PrivateType; unlike
        // configFloatData, roomType is not compared.
        if (isShowing() && liveInfo != null) {
            if (liveInfo!!.userID == enterBean.userID && liveInfo!!.PrivateType == enterBean.PrivateType) {
                return true
            }
        }
        return false
    }

    fun isShowing(): Boolean {
        return floatWindow != null && floatWindow!!.isShowing
    }

    /**
     * Read by the stream handler to choose the play mode.
     */
    fun getRoomInfo(): MutipleRoomInfo? {
        return roomInfo;
    }
}
