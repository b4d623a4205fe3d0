/*
 * A dialog for asking to join the voice seat. It shows the room owner's avatar, nickname and id,
 * and switchApplyState renders one of three looks: already on mic (clientRole), request pending
 * (micJoining) or able to apply. These flags live in the activity-scoped VoiceViewModel shared
 * with other dialogs, so every render reads them again instead of keeping a copy. Applying first
 * requests audio permission, plus camera outside roomType 1, and then calls requestSeatAudio with
 * the seat index stored by setApplyPos. EventBus events re-render the state while the view exists,
 * and the camera and mic toggles flip model flags and refresh selection state.
 */
package happy.ui.voice.df

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.welnetro.ext.toPx
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.AbstractProfileBinding
import happy.entity.RoomConfig
import happy.event.OptionalEvent
import happy.ui.live.BeautyCameraActivity
import happy.util.ToastUtil
import happy.util.showWebpResource
import happy.util.stopWebp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor is private, so instances come from newInstance in the companion object.
 */
class ApplyMicDF private constructor() : BaseVoiceDF<AbstractProfileBinding>(), View.OnClickListener {

    /**
     * Seat index handed to requestSeatAudio. It stays -1 until setApplyPos is called.
     */
    private var pos = -1

    private fun showLineMicAnchor() {
        mBind.rootLayout.setViewVisible()
    }

    private fun showMoneLineMic() {
        mBind.rootLayout.setViewGone()
        mBind.button.setText(R.string.apply_mic)
    }

    /**
     * 上麦
     */
    private fun upMic() {
        // roomType 1 rooms also hide the camera icons in initView, so only audio permission is
        // asked for there.
        val perm = if (voiceModel.getRoomInfo().roomType == 1) {
            arrayOf(Permission.RECORD_AUDIO)
        } else {
            arrayOf(Permission.RECORD_AUDIO, Permission.CAMERA)
        }
        XXPermissions.with(requireContext()).permission(perm)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // If any permission is denied, a toast is shown and no seat request is sent.
                    if (allGranted) {
                        Log.e(TAG, "onGranted: $pos")
                        voiceModel.requestSeatAudio(pos)
                        // Re-renders from whatever micJoining and clientRole values the model
                        // holds after the request call.
                        switchApplyState()
                    } else {
                        ToastUtil.showToast("没有开启权限无法上麦")
                    }
                }
            })
    }

    override fun initView(view: View?) {
        // Without room info the method returns before EventBus registration, the click binding and
        // the first render.
        if (voiceModel.getRoomInfo() == null) return
        // Paired with the unregister in onDestroyView. That unregister checks isRegistered because
        // the early return above can skip this call.
        EventBus.getDefault().register(this)
        DFHeight = 300.toPx()
        mBind.clickListener = this
        mBind.circularImage.loadImage(RoomConfig.peerHeadImg)
        // 房主昵称
        mBind.ageText.text = RoomConfig.NikeName
        mBind.nameText.text = "ID:" + RoomConfig.peerid
        if (voiceModel.getRoomInfo()?.roomType == 1) {
            mBind.imageThree.setViewGone()
            mBind.imageTwo.setViewGone()
        }

        switchApplyState()
        switchCamera()
        switchVoice()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // 美颜
            R.id.dialog_apply_beauty -> {
                val context: Context = requireActivity()
                context.startActivity(Intent(context, BeautyCameraActivity::class.java))
            }
            R.id.dialog_apply_camera -> {
                voiceModel.toggleMyCamera()
                // The flag is flipped after toggleMyCamera, and switchCamera then reads the new
                // value. For example, cameraOn false, then a click, gives true and imageThree
                // becomes selected.
                voiceModel.cameraOn = !voiceModel.cameraOn
                switchCamera()
            }
            R.id.dialog_apply_mic -> {
                // Three cases. On mic opens DownMicDF and clears micJoining. A pending request
                // calls leaveRoom and re-renders. Anything else starts upMic.
                if (voiceModel.clientRole) {
                    voiceModel.micJoining = false
                    DownMicDF().showDialog(childFragmentManager)
                } else if (voiceModel.micJoining) {
                    voiceModel.leaveRoom()
                    switchApplyState()
                } else {
                    upMic()
                }
            }
            R.id.dialog_apply_voice -> {
                voiceModel.toggleMyMic()
                voiceModel.micOn = !voiceModel.micOn
                switchVoice()
            }
        }
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OptionalEvent) {
        when (event.type) {
            // Event types 10000, 10002 and 10004 all just re-render from model state; other types
            // are ignored.
            10000 -> switchApplyState()
            10004 -> switchApplyState()
            10002 -> switchApplyState()
        }
    }

    fun setApplyPos(pos: Int) {
        this.pos = pos
        // May be called before the view exists. In that case only pos is stored, and initView
        // renders camera and mic state later.
        if (view == null) return
        switchVoice()
        switchCamera()
    }

    /**
     * 切换申请麦
     * 0. 主播状态
     * 1. 申请中
     * 2. 申请麦
     */
    fun switchApplyState() {
        // clientRole is checked first, so it wins even when micJoining is true, and it forces
        // micJoining back to false.
        if (voiceModel.clientRole) {
            // 主播状态
            voiceModel.micJoining = false
            mBind.imageOne.stopWebp()
            mBind.imageFour.setViewVisible()
            mBind.imageFour.setImageResource(R.drawable.m_apply_line)
            mBind.imageFive.setViewVisible()
            mBind.imageFive.showWebpResource(R.drawable.m_apply_line_bottom, -1)
            mBind.textView.setViewGone()
            mBind.linearLayout.setViewGone()
            // The button has an empty label here and shows only the handup background.
            mBind.button.setText("")
            mBind.button.setBackgroundResource(R.drawable.m_apply_handup)
            showLineMicAnchor()
        } else if (voiceModel.micJoining) {
            // 申请中
            showLineMicAnchor()
            mBind.imageOne.showWebpResource(R.drawable.m_apply_line_bg, -1)
            mBind.imageFour.stopWebp()
            mBind.imageFour.setViewGone()
            mBind.button.setText(R.string.cancel)
            mBind.textView.setText(R.string.wait_apply)
            mBind.textView.setViewVisible()
            mBind.linearLayout.setViewGone()
            mBind.button.setBackgroundResource(R.drawable.m_apply_btn_cancel)
        } else {
            // 申请麦
            mBind.imageOne.stopWebp()
            mBind.imageFive.stopWebp()
            mBind.imageFour.stopWebp()
            mBind.imageFour.setViewGone()
            mBind.imageFive.setViewGone()
            mBind.button.setText(R.string.apply_mic)
            mBind.button.setBackgroundResource(R.drawable.m_apply_btn_apply)
            mBind.textView.setViewGone()
            mBind.linearLayout.setViewVisible()
            // showMoneLineMic hides rootLayout and sets the apply_mic label again.
            showMoneLineMic()
        }
    }

    // 关闭或打开摄像头
    fun switchCamera() {
        // Called after each camera toggle and from setApplyPos, so imageThree's selected state
        // follows cameraOn.
        mBind.imageThree.isSelected = voiceModel.cameraOn
    }

    // 关闭或打开音频
    fun switchVoice() {
        mBind.imageSix.isSelected = voiceModel.micOn
    }

    override fun getLayoutResId(): Int {
        return R.layout.df_apply_mic
    }

    companion object {

        /**
         * The arguments Bundle is empty; the seat index is set afterwards through setApplyPos.
         */
        fun newInstance(): ApplyMicDF {
            val args = Bundle()

            val fragment = ApplyMicDF()
            fragment.arguments = args
            return fragment
        }
    }
}
