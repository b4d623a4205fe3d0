/*
 * Shows the room notice in a centered dialog of 225 by 325 dip. The text comes from voiceModel's
 * room info when the view is built, and again when refreshNotice is called while the dialog is
 * showing.
 */
package happy.ui.voice.df

import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.NoticeBinding
import happy.util.PixValue

class VoiceSeeNoticeDF : BaseVoiceDF<NoticeBinding>() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_voice_see_notice
    }

    override fun initView(view: View) {
        gravity = Gravity.CENTER
        DFWith = PixValue.dip.valueOf(225f)
        DFHeight = PixValue.dip.valueOf(325f)
        mBind.noticeText.movementMethod = ScrollingMovementMethod.getInstance()
        mBind.noticeText.text = voiceModel.getRoomInfo().notice
        mBind.noticeClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    fun refreshNotice() {
        // Skipped when hidden or without a view, since mBind needs the view; the next initView
        // reads the current notice anyway.
        if (isShowing && view != null) {
            mBind.noticeText.text = voiceModel.getRoomInfo().notice
        }
    }

}
