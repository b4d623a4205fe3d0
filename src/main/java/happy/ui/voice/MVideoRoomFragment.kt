/*
 * Renders a six-seat video grid and maps seat state from the voice base fragment onto those seat
 * views. The views are collected into videoItem in a fixed order, anchor first, so a list index
 * equals a seat position. Every per-seat callback indexes that list with seatInfo.postion and
 * ignores positions past its end. Seat taps are routed by permission and seat state to a
 * management dialog, the apply-mic dialog, a toast or an EventBus event.
 */
package happy.ui.voice

import android.view.View
import android.view.ViewGroup
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.MVideoGridBinding
import happy.entity.UserInformation
import happy.entity.VoiceSeatInfo
import happy.event.CodeEvent
import happy.event.TypedEvent
import happy.event.ViewArrayEvent
import happy.socket.RoomMessageHandler
import happy.ui.voice.base.VoiceZegoBaseFragment
import happy.ui.voice.df.MultipeSeatActionDF
import happy.ui.voice.view.MVideoItemView
import happy.util.ToastUtil
import org.greenrobot.eventbus.EventBus

class MVideoRoomFragment : VoiceZegoBaseFragment<MVideoGridBinding>(), MVideoItemView.OnSeatClickListener {

    /**
     * Index equals seat position; holds six views once initview has run and is empty before that.
     */
    private val videoItem = mutableListOf<MVideoItemView>()

    override fun getLayoutResId(): Int = R.layout.fragment_mvideo_room

    override fun changeSeatLock(seatInfo: VoiceSeatInfo) {
        // Guards every seat lookup: with six views, a postion of 6 or more is silently dropped.
        if (seatInfo.postion < videoItem.size) {
            videoItem[seatInfo.postion].setLockIcon(seatInfo.isLock)
        }
    }

    override fun initview(view: View) {
        // Cleared first so a recreated view does not append a second set of six and shift the
        // index-to-seat mapping.
        videoItem.clear()
        mBind?.let {
            videoItem.add(it.mVideoAnchor)
            videoItem.add(it.mVideo1)
            videoItem.add(it.mVideo2)
            videoItem.add(it.mVideo3)
            videoItem.add(it.mVideo4)
            videoItem.add(it.mVideo5)
            videoItem.forEach {
                it.onSeatClickListener = this@MVideoRoomFragment
            }
            // Publishes the mVideo2 view to EventBus subscribers wrapped in a ViewArrayEvent.
            EventBus.getDefault().post(ViewArrayEvent(3, it.mVideo2))
        }
        // The seat views and their click listeners are registered before the base initview runs.
        super.initview(view)

        // Posts a CodeEvent only when mVideo5's bottom edge moves, carrying the new bottom: a move
        // from 900 to 960 posts 960, while a width-only change posts nothing.
        mBind.mVideo5.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom != oldBottom) {
                EventBus.getDefault().post(CodeEvent(1792, bottom))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Safe call covers the case where the apply-mic dialog was never shown;
        // dismissAllowingStateLoss avoids failing if state is already saved.
        applyMicDF?.dismissAllowingStateLoss()
    }

    /**
     * Decision order: a locked seat opens the action dialog only for users with room power. An
     * occupied seat opens it for users with big permission over the occupant. Tapping your own
     * seat applies for the mic in permission mode 0 and otherwise opens the dialog. Tapping
     * another user posts TypedEvent(2, userIdx). An empty seat opens the dialog for power users,
     * shows a toast if already on mic, and otherwise applies for that position.
     */
    override fun onSeatClick(info: VoiceSeatInfo?) {
        if (info == null) {
            return
        }
        //房主或者管理员点击麦位
        if (info.isLock) {
            if (!RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower) {
                return
            }
            MultipeSeatActionDF().showForSeat(
                childFragmentManager,
                info
            )
            return
        }
        if (info.hasUser()) {//麦位上有用户
            if (RoomMessageHandler.getInstance()
                    .selfInfo
                    .isBigPermission(info.userInfo)
            ) {//房主、管理能看到对应弹窗
                MultipeSeatActionDF().showForSeat(
                    childFragmentManager,
                    info
                )
            } else {
                if (info.userIdx == UserInformation.getInstance().userId) {//点击自己
                    //当前自由模式
                    if (voiceModel.ensureRoomInfo().permission == 0) {
                        showApplyMicDF(info.postion)
                    } else {//当前管理员分配模式
                        MultipeSeatActionDF().showForSeat(
                            childFragmentManager,
                            info
                        )
                    }
                } else {
                    EventBus.getDefault().post(TypedEvent(2, info.userIdx))
                }
            }
        } else {
            if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower) {
                //房主或者管理员点击可本显示操作弹窗
                MultipeSeatActionDF().showForSeat(
                    childFragmentManager,
                    info
                )
            } else {
                if (voiceModel.clientRole) {
                    ToastUtil.showToast(R.string.voice_already_mic)
                } else {
                    showApplyMicDF(info.postion)
                }
            }
        }
    }

    override fun playStreamErrorUI(seatInfo: VoiceSeatInfo) {
        if (seatInfo.postion < videoItem.size) {
            videoItem[seatInfo.postion].setAvatarVisible(true)
        }
    }

    override fun playStreamSuccessUI(seatInfo: VoiceSeatInfo) {
        if (seatInfo.postion < videoItem.size) {
            // The avatar is hidden only when the occupant's camera is on, so a voice-only stream
            // keeps showing the avatar.
            if (seatInfo.userInfo.isOpenCamera) {
                videoItem[seatInfo.postion].setAvatarVisible(false)
            }
        }
    }

    /**
     * Returns null for a position with no seat view, so the caller gets no player view for it.
     */
    override fun playView(seatInfo: VoiceSeatInfo): View? {
        if (seatInfo.postion < videoItem.size) {
            return videoItem[seatInfo.postion].createPlayerView(requireContext())
        }
        return null
    }

    override fun pushParentView(seatInfo: VoiceSeatInfo): ViewGroup? {
        if (seatInfo.postion < videoItem.size) {
            return videoItem[seatInfo.postion].getPushContainer()
        }
        return null
    }

    /**
     * Own mute and camera state are reapplied only when the user holds a seat; then each seat is
     * re-rendered, and seat-list entries beyond the six views are ignored.
     */
    override fun refreshSeatInfo() {
        val mySeat = voiceModel.mySeat
        if (mySeat != null && mySeat.hasUser()) {
            muteMyVoiceAction(mySeat.userInfo.isMuteVoice)
            openMyCameraAction(mySeat.userInfo.isOpenCamera)
            changeMeApplyDFMuteUI()
        }
        voiceModel?.getSeatList()?.forEachIndexed { index, voiceSeatInfo ->
            if (index < videoItem.size) {
                videoItem[index].renderSeat(voiceSeatInfo)
            }
        }
    }

    override fun soundLevelUpdateUI(seatInfo: VoiceSeatInfo, soundLevel: Float) {
        if (seatInfo.postion < videoItem.size) {
            videoItem[seatInfo.postion].showMicrophoneOpen()
        }
    }

    override fun switchCameraView(seatInfo: VoiceSeatInfo) {
        if (seatInfo.postion < videoItem.size) {
            videoItem[seatInfo.postion].setCameraOn(seatInfo.userInfo.isOpenCamera)
        }
    }

    override fun switchMuteView(seatInfo: VoiceSeatInfo) {
        if (seatInfo.postion < videoItem.size) {
            videoItem[seatInfo.postion].setMicMuted(seatInfo.userInfo.isMuteVoice)
        }
    }

    /**
     * The index must fall within both the seat list and the view list; a null list renders
     * nothing.
     */
    override fun refreshSeatInfo(index: Int) {
        val list = voiceModel?.getSeatList()
        if (list != null && index < list.size) {
            if (index < videoItem.size) {
                videoItem[index].renderSeat(list[index])
            }
        }
    }

}
