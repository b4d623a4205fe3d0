/*
 * Supplies the activity_room_set layout to BaseVoiceDF through getLayoutResId, and its initView
 * only reads mBind into a local value.
 */
package happy.ui.voice.fragment

import android.view.View
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RoomSetBinding
import happy.ui.voice.df.BaseVoiceDF

/**
 * TODO 语音房的设置
 */
class RoomSetFragment : BaseVoiceDF<RoomSetBinding>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_room_set
    }

    override fun initView(view: View?) {
        val binding = mBind
    }


}
