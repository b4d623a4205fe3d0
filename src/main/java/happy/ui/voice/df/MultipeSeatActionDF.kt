/*
 * Builds a grid of actions for one seat. The actions chosen depend on whether the seat has a user,
 * its lock state, that user's camera and mic state, and whether you have manage power. The dialog
 * must be opened with showForSeat so seatInfo is set before initView runs. Each click is sent to a
 * handler based on the action's icon resource id. Handlers call voiceModel, post a MultiEvent, or
 * open VoiceUserDF.
 */
package happy.ui.voice.df

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.AbstractRecyclerBinding
import happy.entity.MultipeSeatAction
import happy.entity.UserInformation
import happy.entity.VoiceSeatInfo
import happy.event.MultiEvent
import happy.socket.RoomMessageHandler
import happy.ui.voice.adapter.MultipeSeatActionAdapter
import org.greenrobot.eventbus.EventBus

class MultipeSeatActionDF : BaseVoiceDF<AbstractRecyclerBinding>(), BaseQuickAdapter.OnItemClickListener {

    /**
     * This list is also the adapter's data, so a click position indexes it directly. The order
     * items are added is the order they appear on screen.
     */
    private val seatActions: MutableList<MultipeSeatAction> = ArrayList()
    private var seatInfo: VoiceSeatInfo? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_voice_room_mg
    }

    override fun initView(v: View?) {
        // If the dialog was shown without showForSeat, nothing is built and the grid stays empty.
        val seat = seatInfo?:return

        val adapter = MultipeSeatActionAdapter()
        mBind.recyclerView.adapter = adapter
        if (seat.hasUser()) {

            // On an occupied seat, the up/down icon is added with isSelected true. onItemClick
            // reads that as a kick rather than moving up.
            seatActions.add(MultipeSeatAction(R.drawable.voice_up_select,R.string.voice_room_down, true))
            // The camera action appears only when roomType is not 1 and either the camera is on or
            // the seat is your own. When the camera is off, it shows the open label and isSelected
            // is true.
            if (voiceModel.roomInfo.roomType!=1 && (seat.userInfo.isOpenCamera
                    || seat.userInfo.intID == UserInformation.getInstance().userId)
            ) {
                seatActions.add(MultipeSeatAction(
                    R.drawable.mut_camera_icon,
                    if (!seat.userInfo.isOpenCamera) R.string.open else R.string.close,
                    !seat.userInfo.isOpenCamera))
            }

            // For another user's muted mic this action is not offered. Only your own seat can get
            // the open-mic label.
            if (!seat.userInfo.isMuteVoice || seat.userInfo.intID == UserInformation.getInstance().userId) {
                seatActions.add(MultipeSeatAction(
                    R.drawable.mut_audio_icon,  if (seat.userInfo.isMuteVoice) R.string.voice_open_mic else R.string.voice_close_mic,
                    !seat.userInfo.isMuteVoice))
          }
        } else {
            if (!seat.isLock) {
                val mySeatInfo = voiceModel.mySeat
                // If you hold no seat, mySeatInfo?.postion is null and never equals the position.
                // So move-up is offered on every unlocked empty seat except the one you sit in.
                val up = mySeatInfo?.postion != seat.postion


                if (up) {
                    seatActions.add(MultipeSeatAction(R.drawable.voice_up_select,
                        R.string.voice_room_up, false))
                }
            }

            // Lock, unlock and invite appear only with isMultipeRoomPower. A locked seat gets
            // unlock with isSelected false. An unlocked seat gets lock with isSelected true, plus
            // invite.
            if (RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower) {
                val lock = seat.isLock
                if (lock) {
                    seatActions.add(MultipeSeatAction(R.drawable.voice_mg_lock_select,
                        R.string.voice_room_unlock, !lock))
                } else {
                    seatActions.add(MultipeSeatAction(R.drawable.voice_mg_lock_select,
                        R.string.voice_room_lock, !lock))
                    seatActions.add(MultipeSeatAction(R.drawable.voice_mg_invite,
                        R.string.voice_room_invite))
                }
            }

        }

        // 1 or 2 actions use that many columns. 0 or 3 and more use 3 columns. For example, 2
        // actions give 2 columns and 5 give 3.
        val spanCount = if (seatActions.size >= 1 && seatActions.size < 3) seatActions.size else 3
        mBind.recyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount)

        // With no actions the dialog dismisses itself. The code below still gives the empty list
        // to the adapter.
        if (seatActions.size == 0){
            this.dismissAllowingStateLoss()
        }
        adapter.setNewData(seatActions)
        adapter.onItemClickListener = this
    }

    private fun sendKickRequest() {
        if (seatInfo?.userInfo != null) {
            // Posts code 4097 with the whole seat, only when the seat has a user.
            EventBus.getDefault().post(MultiEvent(4097, seatInfo))
            this.dismissAllowingStateLoss()
        }
    }

    private fun upMic() {
        seatInfo?.apply {
            // Posts code 4102 with the seat position for a subscriber to handle.
            EventBus.getDefault().post(MultiEvent(4102, postion))
            this@MultipeSeatActionDF.dismissAllowingStateLoss()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showForSeat(fragmentManager: FragmentManager?, seatInfo: VoiceSeatInfo) {
        this.seatInfo = seatInfo
        super.showDialog(fragmentManager)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val action = seatActions[position]
        // Handlers are keyed by icon resource. Actions that share an icon, like voice_up_select,
        // tell their cases apart with isSelected.
        when(action.id){
            R.drawable.voice_mg_invite->{
                val voiceUserDF = VoiceUserDF()
                // VoiceUserDF goes on the parent fragment manager, so it is not tied to this
                // dialog, which dismisses right after.
                voiceUserDF.showForSeat(parentFragmentManager, seatInfo)
                dismissAllowingStateLoss()
            }
            R.drawable.voice_mg_lock_select->{
                seatInfo?.apply {
                    // Sends 1 when locking (isSelected true) and 0 when unlocking, with the seat's
                    // position.
                    voiceModel.sendSeatSwap(if (seatActions[position].isSelected) 1 else 0,   postion)
                    this@MultipeSeatActionDF.dismissAllowingStateLoss()
                }

            }
            R.drawable.mut_audio_icon->{
                seatInfo?:return
                // Mic and camera toggles go by the seat's userIdx.
                voiceModel.toggleSeatMic(seatInfo!!.userIdx)
                dismissAllowingStateLoss()
            }
            R.drawable.mut_camera_icon->{
                seatInfo?:return
                voiceModel.toggleSeatCamera(seatInfo!!.userIdx)
                dismissAllowingStateLoss()
            }
            R.drawable.voice_up_select->{
                if (seatActions[position].isSelected){
                    sendKickRequest()
                }else{
                    upMic()
                }
            }
        }

    }
}
