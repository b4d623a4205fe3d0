/*
 * Hosts a room's seat area and drives it from MultiEvent messages that arrive on the main thread.
 * When room info arrives, it is stored in VoiceViewModel and rebroadcast, the background is set,
 * and a seat fragment is chosen by room type, placed in seat_container and told that login
 * succeeded. Other event types open confirmation dialogs, send RxHttp requests tied to this
 * fragment's lifecycle, ask for recording permissions, or leave the room. The shared view model
 * joins the EventBus at attach; this fragment registers once its view exists and unregisters when
 * the view or the attachment ends. Pause, resume, beauty and camera calls go to the current seat
 * fragment only when it has the matching type.
 */
package happy.ui.voice

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.activityViewModels
import callback.Action
import com.hjq.permissions.XXPermissions
import com.rxjava.rxlife.lifeOnMain
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.FrameImageBinding
import happy.application.AppStatus
import happy.dialog.CommonDF
import happy.dialog.ConfirmDialog
import happy.dialog.GulideGiftDf
import happy.entity.MutipleRoomInfo
import happy.entity.RoomConfig
import happy.entity.UserInfo
import happy.entity.UserInformation
import happy.entity.VoiceSeatInfo
import happy.event.IntValueEvent
import happy.event.MultiEvent
import happy.event.OptionalEvent
import happy.https.AppResponeParser
import happy.socket.RoomMessageHandler
import happy.ui.base.BindingFragment
import happy.ui.live.RoomActivity
import happy.ui.voice.base.MultipleVideoSeatFragment
import happy.ui.voice.base.VoiceSeatBaseFragment
import happy.ui.voice.base.VoiceZegoBaseFragment
import happy.ui.voice.base.zego.BaseZegoFragment
import happy.ui.voice.df.CommonTipDialog
import happy.util.GlideHelper
import happy.util.ToastUtil
import happy.util.UrlBuilder2
import happy.util.prefs.ShujingConfigPrefs
import happy.zego.ZegoSDKManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.voice.party.AudioOnlyVoicePartyFragment
import rxhttp.RxHttp

class MultipeRoomControllerFragment : BindingFragment<FrameImageBinding>() {

    /**
     * The seat fragment in use. It stays null until a room type of 1, 2 or 3 arrives, and it is
     * swapped only when that type asks for a different kind of fragment.
     */
    private var seatFragment: VoiceSeatBaseFragment<*>? = null

    private val viewModel: VoiceViewModel by activityViewModels()

    /**
     * Uses the same steps as the 4096 branch of onEvent. For any other room type the previous
     * fragment is kept and shown again; if there is none, nothing happens. An added fragment is
     * only shown, while a new one replaces whatever the container holds.
     */
    private fun configSeatFragmen(roomType: Int) {
        initSeatFragment(roomType)
        if (this.seatFragment != null) {
            val beginTransaction = childFragmentManager.beginTransaction()
            val fragment = seatFragment!!
            if (!fragment.isAdded()) {
                beginTransaction.replace(R.id.seat_container, fragment)
            } else {
                beginTransaction.show(fragment)
            }
            beginTransaction.commit()
            seatFragment!!.loginSuccess()
        }
    }

    private fun initSeatFragment(roomType: Int) {
        // Each branch skips creation when the current fragment is already the wanted kind, so
        // repeated room-info events reuse one instance. For example, roomType 3 arriving twice
        // creates a single MVideoRoomFragment.
        if (roomType == 1 && seatFragment !is AudioOnlyVoicePartyFragment) {
            this.seatFragment = AudioOnlyVoicePartyFragment()
        } else if (roomType == 2 && seatFragment !is MultipleVideoSeatFragment) {
            this.seatFragment = VideoSeatPlayer()
        } else if (roomType == 3 && seatFragment !is MVideoRoomFragment) {
            this.seatFragment = MVideoRoomFragment()
        }
    }

    private fun inviteMember(userIdx: Int) {
        // The result is only reported as a toast: any parsed response counts as success, and any
        // error counts as failure.
        val urlHttp = UrlBuilder2.notifyJoinMemberUrl(RoomConfig.peerid, 2, userIdx)

        RxHttp.get(urlHttp).asParser(object : AppResponeParser<String>(){}).lifeOnMain(this)
            .subscribe({
                ToastUtil.showToast(getString(R.string.invite_member_success))
            }, {
                ToastUtil.showToast(getString(R.string.invite_member_fail))
            })
    }

    /**
     * Action 1 sets a manager and any other value cancels one, as the chosen messages show.
     * Response code 1 means success and -1 means no permission. Any other code shows the server's
     * "msg", or a local fallback when that key is absent.
     */
    private fun optManager(userIdx: Int, action: Int, nickName: String?) {
        val urlHttp = UrlBuilder2.addOrCancelAdminUrl(RoomConfig.peerid, userIdx, action, nickName)
        RxHttp.get(urlHttp).asJSONObject().lifeOnMain(this).subscribe({
            val code = it.optInt("code")
            val msg = when {
                code == 1 -> {
                    if (action == 1) {
                        getString(R.string.set_manager_sucees)
                    } else {
                        getString(R.string.cancel_manager_success)
                    }
                }
                code == -1 -> {
                    getString(R.string.no_permission)
                }
                else -> {
                    it.optString("msg", null) ?: if (action == 1) {
                        getString(R.string.set_manager_fail)
                    } else {
                        getString(R.string.cancel_manager_fail)
                    }
                }
            }
            ToastUtil.showToast(msg)
        }, {
            // Reached on a network or parse failure, where no server message is available.
            if (action == 1) {
                ToastUtil.showToast(getString(R.string.set_manager_fail))
            } else {
                ToastUtil.showToast(getString(R.string.cancel_manager_fail))
            }
        })
    }

    private fun removeMemberService(userIdx: Int, nickName: String?) {
        val urlHttp = UrlBuilder2.removeMemberUrl(RoomConfig.peerid, userIdx, nickName)
        RxHttp.get(urlHttp).asJSONObject().lifeOnMain(this).subscribe({
            // Only code 1 counts as success; other codes prefer the server's message over the
            // generic failure text.
            val msg = if (it.optInt("code") == 1) {
                getString(R.string.remove_success)
            } else {
                it.optString("msg", null) ?: getString(R.string.remove_fail)
            }
            ToastUtil.showToast(msg)
        }, {
            ToastUtil.showToast(getString(R.string.remove_fail))
        })
    }

    private fun requestPermission(fromUserId: String) {

        // Audio-only rooms (type 1) ask only for the microphone; every other type also asks for
        // the camera. The callback keeps this fragment and the inviter's id so the result can be
        // routed back.
        val permission = if (viewModel.getRoomInfo().roomType == 1) {
            arrayOf("android.permission.RECORD_AUDIO")
        } else {
            arrayOf("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
        }
        val request = XXPermissions.with(requireContext()).permission(permission)
        request.request(MultipeRoomPermissionCallback(this, fromUserId))
    }

    private fun setBackGroundBg(url: String?) {
        // A null URL or a failed load both end on the default voice background.
        GlideHelper.with(mBind.voiceBg)
            .load(url)
            .placeholder(R.drawable.voice_default_bg)
            .error(R.drawable.voice_default_bg)
            .into(mBind.voiceBg)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_multipe_room_controller
    }

    override fun initview(view: View) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to the activity, so it is shared with the activity's other
        // fragments and registers here rather than with this view.
        viewModel.registerEventBus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration follows the view, so events are not handled before mBind and the seat
        // container exist.
        EventBus.getDefault().register(this)
        Log.e(TAG, "onViewCreated: $this")
    }

    fun pausePush() {
        (seatFragment as? BaseZegoFragment)?.onPause()
    }

    fun resumePush() {
        (seatFragment as? BaseZegoFragment)?.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both onDestroyView and onDetach unregister. The isRegistered check turns the second call
        // into a no-op.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        Log.e(TAG, "onDetach: $this")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventData: MultiEvent) {
        // Drops events that arrive while the host activity is closing, so no dialogs or
        // transactions start on it.
        if (requireActivity().isFinishing || requireActivity().isDestroyed) {
            return
        }
        when (eventData.type) {
            4096 -> {
                // The payload must hold a MutipleRoomInfo at index 0; an empty or missing list is
                // ignored.
                val data = eventData.data
                if (data == null || data.isEmpty()) {
                    return
                }
                val roomInfo = data[0] as MutipleRoomInfo
                VoiceViewModel.roomInfo = roomInfo
                // Other listeners receive the new room info as event 10007 before the seat
                // fragment is set up.
                EventBus.getDefault().post(OptionalEvent(10007, roomInfo))
                setBackGroundBg(roomInfo.bgUrl)
                initSeatFragment(roomInfo.roomType)
                if (seatFragment != null) {
                    val beginTransaction = childFragmentManager.beginTransaction()
                    val fragment = seatFragment!!
                    if (!fragment.isAdded()) {
                        beginTransaction.replace(R.id.seat_container, fragment)
                    } else {
                        beginTransaction.show(fragment)
                    }
                    beginTransaction.commit()
                    seatFragment!!.loginSuccess()
                }
            }
            4113 -> {
                // Rebuilds the seat area from the room info the view model already holds, without
                // a new payload.
                configSeatFragmen(viewModel.ensureRoomInfo().roomType)
            }
            4099 -> {
                // A room switch sets this flag, and the first close event after it is used up
                // here, so only that one event skips the exit.
                if (RoomConfig.isChangeRoom) {
                    RoomConfig.isChangeRoom = false
                    return
                }
                if (AppStatus.isInRoom) {
                    // The Zego engine is released first. The room owner then posts event 313 to
                    // the rest of the app, while others simply finish the activity.
                    ZegoSDKManager.getInstance().unInit()
                    if (viewModel.isSelfRoomOwner()) {
                        EventBus.getDefault().post(IntValueEvent(313))
                    } else {
                        requireActivity().finish()
                    }
                }

            }
            4100 -> {
                showInviteUpDialog(eventData.data[0] as String)
            }
            4101 -> {
                showInviteRelyDialog(eventData.data[0] as String)
            }
            4102 -> {
                // subType is passed through to the seat fragment's apply-for-mic dialog unchanged.
                seatFragment?.showApplyMicDF(eventData.subType)
            }
            4103 -> {
                setBackGroundBg(viewModel.ensureRoomInfo().bgUrl)
            }
            4104 -> {
                CommonDF(R.string.confirm_unjoin, true) {
                    // data[0] is the member's user index and data[1] is the nickname; nothing is
                    // sent until the user confirms.
                    removeMemberService(eventData.data[0] as Int, eventData.data[1] as String)
                }.showDialog(parentFragmentManager)
            }
            4105 -> {
                inviteMember(eventData.data[0] as Int)
            }
            4112 -> {
                // The payload order is user index, action (1 sets, other values cancel) and
                // nickname, matching optManager.
                optManager(eventData.data[0] as Int, eventData.data[1] as Int, eventData.data[2] as String)
            }
            4098 -> {
                // The safe cast turns a payload of any other type into null, and
                // showOptManagerDialog then does nothing.
                showOptManagerDialog(eventData.data[0] as? UserInfo)
            }
            4097 -> {
                showDownMicDialog(eventData.data[0] as VoiceSeatInfo)
            }
        }
    }

    /**
     * A current manager gets action 0 (cancel) and anyone else gets action 1 (set). The confirmed
     * change goes through viewModel.changeVoiceManager rather than optManager.
     */
    private fun showOptManagerDialog(userInfo: UserInfo?) {
        userInfo ?: return
        val isSet = userInfo.isVoiceManager()
        val action = if (isSet) 0 else 1
        val message = if (isSet) {
            getString(R.string.multiple_cancel_manager_tip, userInfo.GetName())
        } else {
            getString(R.string.multiple_set_manager_tip, userInfo.GetName())
        }
        showAlertDialog(message, Action {
            viewModel.changeVoiceManager(userInfo.getIntID(), action, userInfo.GetName())
        })
    }

    /**
     * Empty seats are ignored. The text differs when the seat belongs to the local user, and
     * confirming asks the view model to force that user off that seat position.
     */
    private fun showDownMicDialog(seat: VoiceSeatInfo?) {
        if (seat == null || !seat.hasUser()) {
            return
        }
        val message = if (seat.getUserIdx() == UserInformation.getInstance().userId) {
            getString(R.string.voice_down_mic)
        } else {
            getString(R.string.voice_down_other_mic, seat.getNickName())
        }
        showAlertDialog(message, Action {
            viewModel.forceDownSeat(seat.getUserIdx(), seat.postion)
        })
    }

    private fun showInviteUpDialog(userId: String) {
        val user = RoomMessageHandler.getInstance().roomInfo.getUser(userId)
        // Users with hide == 1 are shown by the invisible placeholder name, and users not found in
        // the room fall back to the raw id.
        val nickName = user?.let { if (it.hide == 1) getString(R.string.invisible_name) else it.GetName() } ?: userId
        val message = getString(R.string.multiple_invite_up, nickName)
        // Accepting first asks for device permissions, while declining sends setting 0 for the
        // inviter straight away.
        showAlertDialog(message, Action {
            requestPermission(userId)
        }, Action {
            viewModel.sendRoomSetting(userId, 0)
        })
    }

    private fun showInviteRelyDialog(userId: String) {
        val user = RoomMessageHandler.getInstance().roomInfo.getUser(userId)
        val nickName = user?.let { if (it.hide == 1) getString(R.string.invisible_name) else it.GetName() } ?: userId
        val message = getString(R.string.multiple_refuse_up, nickName)
        // Only informs the user, so the dialog carries no actions.
        showAlertDialog(message)
    }

    private fun showGulide() {
        // The guide is shown at most once, since the flag is saved as soon as it appears rather
        // than when it is dismissed.
        if(ShujingConfigPrefs.getInstance().isShowMultiGuilde) {
            return
        }
        val gulideGiftDf = GulideGiftDf()
        gulideGiftDf.setOnDismissListener {
            (requireActivity() as RoomActivity).showFirstRechargeOrGuide()
        }
        gulideGiftDf.showDialog(parentFragmentManager)
        ShujingConfigPrefs.getInstance().setMultiGuildeShown()
    }

    private fun showAlertDialog(title: String, okAction: Action? = null, cancelAction: Action? = null) {
        AlertTipDialog(title, okAction, cancelAction, context).show()
    }

    /**
     * Runs the given action before the base handling of each button. A null action leaves only the
     * base behavior.
     */
    class AlertTipDialog(private val title: String, val okAction: Action?, val cancelAction: Action?, context: Context?) : CommonTipDialog(context, true) {

        override fun onCancelClick(dialog: ConfirmDialog?){
            cancelAction?.run()
            super.onCancelClick(dialog)
        }

        override fun onOkClick(dialog: ConfirmDialog) {
            okAction?.run()
            super.onOkClick(dialog)
        }

        override fun getTitle(): String {
            return this.title
        }
    }

    fun showBeauty() {
        (seatFragment as? VoiceZegoBaseFragment)?.showBeauty()
    }

    fun switchCamera() {
        (seatFragment as? VoiceZegoBaseFragment)?.switchCamera()
    }

    companion object {
        /**
         * Called with the permission outcome for an invitation. When all permissions are granted
         * it sends setting 1 for the inviter, where the declining path in showInviteUpDialog sends
         * 0; otherwise it only shows a toast.
         */
        @JvmStatic
        fun handlePermissionResult(fragment: MultipeRoomControllerFragment, fromUserId: String, permissions: MutableList<String>, allGranted: Boolean) {
            if (allGranted) {
                fragment.viewModel.sendRoomSetting(fromUserId, 1)
            } else {
                ToastUtil.showToast(fragment.getString(R.string.no_permission))
            }
        }
    }
}
