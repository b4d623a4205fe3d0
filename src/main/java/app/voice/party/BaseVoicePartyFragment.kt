/*
 * Binds the seat container to the room's seat list and keeps each seat view in step with mute,
 * lock, PK, emoji and refresh changes, finding views by the seat's position index. Seat clicks are
 * routed by lock state, occupancy and the caller's permissions to an action dialog, an apply-mic
 * dialog or an EventBus event. Subclasses decide video support and extra content.
 */
package app.voice.party

import android.view.View
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.SeatContainerBinding
import happy.entity.EmojiItem
import happy.entity.UserInformation
import happy.entity.VoiceSeatInfo
import happy.event.CodeEvent
import happy.event.TypedEvent
import happy.socket.RoomMessageHandler
import happy.ui.voice.base.zego.BaseZegoFragment
import happy.ui.voice.df.MultipeSeatActionDF
import happy.ui.voice.view.BaseSeatView
import happy.ui.voice.view.MVideoItemView
import org.greenrobot.eventbus.EventBus

/**
 * initview calls the subclass hooks needVideo and setupContentView, so both run once the binding
 * is in place.
 */
abstract class BaseVoicePartyFragment : BaseZegoFragment<SeatContainerBinding>(),
    MVideoItemView.OnSeatClickListener {
    abstract fun setupContentView(root: View)

    override fun initview(view: View) {
        mBind.seatContainer.onSeatClickListener = this
        // Seat type is fixed here: 1 when the subclass needs video, otherwise 0.
        mBind.seatContainer.seatPartType = if (needVideo()) 1 else 0
        // Runs after the click listener and seat type are set, so subclass setup sees a configured
        // container.
        setupContentView(view)
        // Fires on every layout pass; only a changed bottom edge with seats already added goes
        // further.
        mBind.root.addOnLayoutChangeListener { v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            if (bottom != oldBottom && mBind.seatContainer.childCount != 0) {
                // 麦位数量与房间麦位数一致时才通知高度变化
                if (mBind.seatContainer.childCount == voiceModel.ensureRoomInfo().mikenum) {
                    // Posts code 1792 with the new bottom coordinate, for example 950 after the
                    // bottom moves from 800 to 950.
                    EventBus.getDefault().post(CodeEvent(1792, bottom))
                }
            }
        }
    }

    /**
     * Empty seats are skipped, and a child at info.postion that is missing or not a BaseSeatView
     * is ignored by the safe cast.
     */
    override fun changeMuteUI(info: VoiceSeatInfo?) {
        if (info != null&&info.hasUser()) {
            val seatView = mBind.seatContainer.getChildAt(info.postion) as? BaseSeatView
            seatView?.setMuted(info.userInfo.isMuteVoice())
        }
    }

    override fun changePKMode() {
        mBind.seatContainer.changePKMode(voiceModel.pkInProgress)
    }

    /**
     * Unlike mute, lock state is applied whether or not the seat has a user.
     */
    override fun changeSeatLock(info: VoiceSeatInfo?) {
        if (info != null) {
            val seatView = mBind.seatContainer.getChildAt(info.postion) as? BaseSeatView
            seatView?.setLocked(info.isLock)
        }
    }

    override fun changeSeatMode(list: List<VoiceSeatInfo>?) {
        // The base class handles the list first; a null list leaves the container unchanged.
        super.changeSeatMode(list)
        if (list != null) mBind.seatContainer.changeSeatMode(list)
    }

    /**
     * Checks run lock first, then occupied, then empty, and each click opens at most one dialog or
     * posts one event.
     */
    override fun onSeatClick(info: VoiceSeatInfo?) {
        if (info != null) {
            val powerData = RoomMessageHandler.getInstance().selfInfo
            // Only room managers may act on a locked seat (one dialog); everyone returns here.
            if (info.isLock) { //上锁的位置
                if (powerData.isMultipeRoomPower()) {  //1、先是上锁位，管理能点击
                    MultipeSeatActionDF().showForSeat(childFragmentManager, info)
                    return
                } else {  //普通用户和游客,不能点击上锁位
                    return
                }
            }
            if (info.hasUser()) { //当麦位有人
                // Holding big permission over the seated user opens the action dialog, whoever
                // sits there.
                if (powerData.isBigPermission(info.userInfo)) {
                    MultipeSeatActionDF().showForSeat(childFragmentManager, info)
                } else {
                    val userInfo = UserInformation.getInstance()
                    if (info.getUserIdx() == userInfo.getUserId()) { //当前麦位上的人是自己
                        // When room permission is 0, tapping your own seat opens the apply-mic
                        // dialog instead of the action dialog.
                        if (voiceModel.ensureRoomInfo().permission == 0) {
                            showApplyMicDF(info.postion)
                        } else {
                            MultipeSeatActionDF().showForSeat(
                                childFragmentManager,
                                info
                            )
                        }
                    } else {
                        // Another user's seat, clicked without permission, posts TypedEvent type 2
                        // with that user's id for EventBus subscribers.
                        EventBus.getDefault().post(TypedEvent(2, info.getUserIdx()))
                    }
                }
            } else { //麦位没人
                // On an empty seat, managers get the action dialog and everyone else is offered an
                // apply-mic request.
                if (powerData.isMultipeRoomPower()) //判断自己是否是管理员
                    MultipeSeatActionDF().showForSeat(childFragmentManager, info)
                else //普通角色
                    showApplyMicDF(info.postion)
            }
        }
    }

    override fun refreshSeatInfo() {
        super.refreshSeatInfo()

        // A null voiceModel or seat list leaves the current seat views as they are.
        voiceModel?.getSeatList()?.apply {
            mBind.seatContainer.setSeatData(this)
        }

    }

    override fun showEmoji(postion: Int, emojiItem: EmojiItem?) {
        mBind.seatContainer.showEmoji(postion, emojiItem)
    }

    override fun soundLevelUpdateUI(info: VoiceSeatInfo?, soundlevel: Float) {
        //找到指定位置
        if (info != null) {
            val seatView = mBind.seatContainer.getChildAt(info.postion) as? BaseSeatView
            seatView?.reset()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_voice_party
    }

    override fun refreshSeatInfo(index: Int) {
        if (voiceModel != null) {
            voiceModel.getSeatList()?.let {
                // Indexes past the list are skipped, for example index 8 with 8 seats.
                if (index < it.size) {
                    val seatView = mBind.seatContainer.getSeatView(index)
                    // The seat is rebound with the current PK flag, and a missing view is skipped.
                    seatView?.bindSeat(it[index], voiceModel.pkInProgress)
                }

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
