/*
 * Base for voice-room dialogs that edit a piece of text. Subclasses supply the original text, a
 * maximum length, extra dialog setup and the OK action. initView sizes and centres the dialog,
 * fills the editor and caps its length. It also keeps an "n/max" counter in cancelText that
 * updates after every edit.
 */
package happy.ui.voice.df

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.VoiceNoticeBaseBinding
import happy.socket.RoomMessageHandler
import com.welnetro.ext.toPx

/**
 * Description：语音房 编辑公告
 */
abstract class BaseVoiceEdCommodDF : BaseVoiceDF<VoiceNoticeBaseBinding>() {

    /**
     * Evaluated once, on first access, and then reused.
     */
    protected val roomInfo by lazy {
        voiceModel.getRoomInfo()
    }

    abstract fun getOriginTxt(): String?
    abstract fun initDFConfig()
    abstract fun clickOkBtn()
    abstract fun getMaxLength(): Int

    override fun getLayoutResId(): Int {
        return R.layout.fragment_voice_notice
    }

    override fun initView(view: View) {
        gravity = Gravity.CENTER
        isBackTrans = false
        DFWith = 310.toPx()
        initDFConfig()
        val powerType = RoomMessageHandler.getInstance().selfInfo.isMultipeRoomPower()
        mBind.noticeEdit.setText(getOriginTxt())
        // The first counter value uses the room notice length rather than getOriginTxt. For
        // example, a notice "hello" with max 100 shows "5/100". A null notice leaves the counter
        // unset until the first edit.
        voiceModel.getRoomInfo().notice?.let {
            mBind.cancelText.text = it.length.toString() + "/" + getMaxLength()
        }
        mBind.confirmButton.setOnClickListener { dismissAllowingStateLoss() }
        mBind.counterText.setOnClickListener { dismissAllowingStateLoss() }
        val et = mBind.noticeEdit
        // LengthFilter rejects input past getMaxLength characters, so the counter never passes
        // max.
        et.filters = arrayOf(InputFilter.LengthFilter(getMaxLength()))
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    mBind.cancelText.text = it.toString().length.toString() + "/" + getMaxLength()
                }
            }
        })
        // This is registered after the dismiss listener above, and a view holds one click
        // listener, so the confirm button runs clickOkBtn.
        mBind.confirmButton.setOnClickListener { clickOkBtn() }
    }
}
