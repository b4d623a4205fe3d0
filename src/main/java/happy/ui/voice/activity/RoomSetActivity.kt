/*
 * Shows and edits the current voice room's cover, name, notice, seat count, room type and mic seat
 * permission. The screen fills from a snapshot of VoiceViewModel.roomInfo. Each edit opens a
 * dialog or another screen, or sends a numbered field to the view model through sendRoomField.
 * Changes come back over EventBus, and those handlers reread the room through
 * voiceMode.ensureRoomInfo() rather than the snapshot.
 */
package happy.ui.voice.activity

import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import com.welnetro.ext.loadImage
import com.welnetro.ext.openImageAblum
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.rxjava.rxlife.life
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RoomSetBinding
import happy.application.AppStatus
import happy.dialog.WheelViewDF
import happy.entity.MutipleRoomInfo
import happy.entity.RoomSeatPermission
import happy.entity.RoomConfig
import happy.entity.RoomType
import happy.entity.UserInformation
import happy.event.OptionalEvent
import happy.event.TokenEvent
import happy.event.ValueArgsEvent
import happy.ui.login.toRealUri
import happy.ui.voice.VoiceViewModel
import happy.ui.voice.df.VoiceNameDF
import happy.ui.voice.df.VoiceNoticeDF
import happy.util.AppConfigManager
import happy.util.UrlBuilder2
import happy.util.ToastUtil
import happy.util.toFileUrl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.RxHttp

class RoomSetActivity : BaseLantaRenActivity<RoomSetBinding>() {
    private val voiceMode by viewModels<VoiceViewModel>()
    /**
     * Taken once when the activity is created, so it does not follow later room changes; only the
     * seat count is written back into it, by the seat event handler.
     */
    private val roomInfo: MutipleRoomInfo? = VoiceViewModel.roomInfo

    private lateinit var roomMicPermission:List<RoomSeatPermission>

    override val contentRes: Int
        get() = R.layout.activity_room_set

    override fun initContentView() {
        // The ids are the values roomInfo.permission holds, and the list order is the order shown
        // in the permission wheel; for example, permission 0 shows the apply_up_seat text.
        roomMicPermission = mutableListOf(
                RoomSeatPermission(1, getString(R.string.all_up_seat)),
                RoomSeatPermission(2, getString(R.string.member_up_seat)),
                RoomSeatPermission(0, getString(R.string.apply_up_seat))
        )
        // The guard avoids a second registration, because BaseLantaRenActivity also registers in
        // initView and EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        mBinding.container.setBackgroundColor(Color.parseColor("#F7F7F7"))
        setTitle(getString(R.string.room_setting))

        mContentBind.also {
            if (roomInfo != null) {
                // Matches the room label against the configured type ids; if that list is null or
                // has no match, the type text keeps its layout value.
                val roomType: RoomType? = AppConfigManager.getInstances().lantaRenType?.firstOrNull { roomInfo!!.roomlabel== it.id }
                if (roomType != null){
                    it.typeText.text = roomType.labelname
                }

                // The same lookup against the three local options; an unknown permission leaves
                // the text unchanged.
                val roomSeatPermission :RoomSeatPermission? = roomMicPermission.firstOrNull { roomInfo!!.permission==it.id }
                if (roomSeatPermission != null){
                    it.accessSeatText.text = roomSeatPermission.name
                }
            }

            it.roomSetCover.setOnClickListener {
                openImageAblum(1, isDisplayCamera = true, isCrop = true, call = object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        result?.also {  uploadSelectPic(it) }
                    }
                    override fun onCancel() {
                    }
                })
            }

            it.nameText.setOnClickListener {
                VoiceNameDF().showDialog(supportFragmentManager)
            }

            it.introText.setOnClickListener {
                VoiceNoticeDF().showDialog(supportFragmentManager)
            }

            it.seatText.setOnClickListener {
                startActivity(Intent(this,SeatNumChangeActivity::class.java))
            }

            it.typeText.setOnClickListener {
                val df = WheelViewDF<RoomType>().apply {
                    setOptions(this@RoomSetActivity.getString(R.string.room_type_of), AppConfigManager.getInstances().lantaRenType,object : WheelViewDF.OnWheelConfirmListener<RoomType> {
                        override fun onItemConfirmed(data: RoomType) {
                            changeRoomType(data)
                        }
                    })
                }
                df.showDialog(supportFragmentManager)
            }

            it.accessSeatText.setOnClickListener {
                val df = WheelViewDF<RoomSeatPermission>().apply {
                    setOptions(this@RoomSetActivity.getString(R.string.voice_access_of_mic_seats),roomMicPermission,object : WheelViewDF.OnWheelConfirmListener<RoomSeatPermission> {
                        override fun onItemConfirmed(data: RoomSeatPermission) {
                            changeRoomAccessSeat(data)
                        }
                    })
                }
                df.showDialog(supportFragmentManager)
            }

            roomInfo?.also { roomInfo ->
                mContentBind.nameText.text = roomInfo.title

                mContentBind.seatText.text = "${roomInfo.mikenum}"

                mContentBind.introText.text = "${roomInfo.notice}"

                loadImage(mContentBind.roomSetCover, roomInfo.coverimgurl)

            }
        }

    }

    private fun uploadFail() {
        // Restores the cover that was shown before the preview, or an empty path when there is no
        // snapshot, then reports the failure and closes the loading dialog.
        roomInfo?.also {
            loadImage(mContentBind.roomSetCover, it.coverimgurl)
        } ?: loadImage(mContentBind.roomSetCover, "")
        ToastUtil.showToast(R.string.update_fail)
        loadingDf?.dismissAllowingStateLoss()
    }

    private fun uploadSelectPic(result: ArrayList<LocalMedia>) {
        // Only the first picked item is used; if it has no availablePath, nothing is previewed or
        // uploaded.
        if (result.isEmpty()) return
        result[0].availablePath?.also {
            // The local file is shown at once as a preview; uploadFail reverts it if the upload
            // yields no URL or errors.
            loadImage(mContentBind.roomSetCover, it)
            notNullLoading.showDialog(supportFragmentManager)
            // Posts the file as a multipart form with the user id; life(this) binds the request to
            // this activity's lifecycle.
            RxHttp.postForm(UrlBuilder2.uploadFileUrl())
                    .add("uid", UserInformation.getInstance().userId)
                    .addPart(this, "", it.toRealUri())
                    .asJSONObject()
                    .life(this)
                    .subscribe({
                        loadingDf?.dismissAllowingStateLoss()
                        val url = it.toFileUrl()
                        if (url != null) {
                            // setting key 1: room cover
                            voiceMode.sendRoomField(1,url)
                        } else {
                            uploadFail()
                        }
                    }) {
                        uploadFail()
                    }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(baseEvent: OptionalEvent) {
        when (baseEvent.type) {
            10006 -> {
                mContentBind.introText.text = voiceMode.ensureRoomInfo().notice
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(valueArgsEvent: ValueArgsEvent) {
        // Seat events are ignored unless the current room is a LantaRen room.
        if (!RoomConfig.isLantaRen) {
            return
        }
        when (valueArgsEvent.type) {
            // Types 3 and 11 both refresh the seat count, and the count is also copied into the
            // snapshot so roomInfo stays in step.
            3, 11 -> {
                val mChannelInfo = voiceMode.ensureRoomInfo()
                mContentBind.seatText.text = "${mChannelInfo.mikenum}"
                roomInfo?.mikenum = mChannelInfo.mikenum
            }

        }
    }

    private fun changeRoomType(roomType: RoomType) {
        // The label changes before the server answers; TokenEvent 12290 later resets it from the
        // view model's room label.
        mContentBind.typeText.text = roomType.labelname
        // setting key 3: room type
        voiceMode.sendRoomField(3, roomType.id.toString())
    }

    private fun changeRoomAccessSeat(roomSeatPermission:RoomSeatPermission) {
        // The same local-first update; TokenEvent 12291 later reselects the text from the view
        // model's permission value.
        mContentBind.accessSeatText.text = roomSeatPermission.name
        // setting key 4: mic seat permission
        voiceMode.sendRoomField(4, roomSeatPermission.id.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(tokenEvent: TokenEvent) {
        // Each type rereads one field from the view model: 12288 the cover, 12289 the name, 12290
        // the type label, 12291 the seat permission; an unmatched type or permission leaves the
        // text as is.
        when (tokenEvent.type) {
            12288 -> {
                loadImage(mContentBind.roomSetCover, voiceMode.ensureRoomInfo().coverimgurl)
            }
            12289 -> {
                mContentBind.nameText.text =voiceMode.ensureRoomInfo().title
            }
            12290 -> {
                val roomType =AppConfigManager.getInstances().lantaRenType?.firstOrNull { it.id==voiceMode.ensureRoomInfo().roomlabel }
                if (roomType != null) {
                    mContentBind.typeText.text = roomType.labelname
                }
            }
            12291 -> {
                val roomSeatPermission = roomMicPermission.firstOrNull { it.id==voiceMode.ensureRoomInfo().permission }
                if (roomSeatPermission != null) {
                    mContentBind.accessSeatText.text =roomSeatPermission.name
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, whose BaseLantaRenActivity code unregisters too; the
        // guard lets this call run only while still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

}
