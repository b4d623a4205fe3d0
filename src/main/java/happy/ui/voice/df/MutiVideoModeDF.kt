/*
 * Centered dialog for picking the room's video mode. It starts from roomInfo.mikenum, with 0
 * treated as 4. It tracks picks from the mode view through setMode and applies the chosen mode
 * with setRoomMode when OK is pressed.
 */
package happy.ui.voice.df

import android.view.Gravity
import android.view.View
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.MuVideoModeBaseBinding
import happy.util.PixValue
import listener.ModeChangeListener

class MutiVideoModeDF : BaseVoiceDF<MuVideoModeBaseBinding>() {

    private var mode: Int = 4
    override fun getLayoutResId(): Int {
        return R.layout.df_mutil_video_mode
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    override fun initView(v: View?) {
        DFWith = PixValue.dip.valueOf(256f)
        gravity = Gravity.CENTER
        // This overwrites any value set through setMode before the view was built.
        mode = voiceModel.roomInfo.mikenum
        if (mode==0) {
            mode = 4
        }
        mBind.okButton.setOnClickListener {
            voiceModel.setRoomMode(mode)
            dismissAllowingStateLoss()
        }

        mBind.videoMode.onModeChange = ModeChangeListener {
            setMode(it)
        }

        mBind.videoMode.setVideMode(mode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
