/*
 * A room description editor with a 400-character limit. OK rejects empty text with a toast.
 * Otherwise it saves the text through voiceModel.setNotice and closes the dialog.
 */
package happy.ui.voice.df

import com.zalveren.crystal.R
import happy.util.ToastUtil

/**
 * 房间描述编写
 */
class VoiceNoticeDF : BaseVoiceEdCommodDF() {

    override fun initDFConfig() {
        mBind.titleText.setText(R.string.creat_my_room_intr)
    }

    override fun getOriginTxt(): String? {
        // Falls back to the notice from voiceModel when roomInfo is null.
        return if (roomInfo != null) roomInfo!!.notice else voiceModel.getRoomInfo().notice // 房间公告
    }
    override fun getMaxLength():Int{ return 400}

    private fun submitNotice() {
        if (mBind.noticeEdit.text.isNullOrEmpty()) {
            ToastUtil.showToast(getString(R.string.voice_input_notice))
        } else {
            voiceModel.setNotice(mBind.noticeEdit.text.toString())
            dismissAllowingStateLoss()
        }
    }

    override fun clickOkBtn() {
        submitNotice()
    }
}
