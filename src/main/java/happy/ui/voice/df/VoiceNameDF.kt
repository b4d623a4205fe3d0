/*
 * A room title editor, prefilled with roomInfo.title and capped at 100 characters. OK with empty
 * text shows a toast. Otherwise it sends field 2 through voiceModel.sendRoomField and closes.
 */
package happy.ui.voice.df

import com.zalveren.crystal.R
import happy.util.ToastUtil

class VoiceNameDF : BaseVoiceEdCommodDF() {
    override fun initDFConfig() {
    }
    override fun getOriginTxt(): String? {
        return roomInfo.title
    }
    override fun getMaxLength(): Int {
        return 100
    }
    override fun clickOkBtn() {
        if (mBind.noticeEdit.text.isNullOrEmpty()) {
            ToastUtil.showToast(getString(R.string.voice_input_notice))
        } else {
            voiceModel.sendRoomField(2 ,mBind.noticeEdit.text.toString())
            dismissAllowingStateLoss()
        }
    }

}
