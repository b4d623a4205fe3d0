/*
 * Centered dialog, 270 by 190 converted to px, that asks before leaving your own seat. Cancel only
 * dismisses it.
 */
package happy.ui.voice.df

import android.view.Gravity
import android.view.View
import com.welnetro.ext.toPx
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.DialogBindingBase

class DownMicDF : BaseVoiceDF<DialogBindingBase>() {

    override fun getLayoutResId(): Int {
        return R.layout.df_down_mic
    }

    override fun initView(v: View?) {
        DFHeight = 190.toPx()
        DFWith = 270.toPx()

        gravity = Gravity.CENTER

        mBind.cancelText.setOnClickListener {
            dismissAllowingStateLoss()
        }

        mBind.okText.setOnClickListener {
            // The seat is released through voiceModel before the dialog closes.
            voiceModel.downMySeat()
            dismissAllowingStateLoss()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
