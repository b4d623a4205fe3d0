/*
 * Panel anchored to the top with three entries: background picker, room settings screen and seat
 * mode dialog. The background picker, VoicePicDF, reports back through onPicSelect. That method
 * sends the chosen background as JSON in room field 5 through the activity-scoped VoiceViewModel.
 */
package happy.ui.voice.df

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.Window
import androidx.fragment.app.activityViewModels
import com.welnetro.ext.toPx
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.LinearLayoutsBinding
import happy.entity.VoiceAudioBg
import happy.ui.base.BaseDialogDataBindFragment
import happy.ui.part.df.SeatModeDF
import happy.ui.voice.VoiceViewModel
import happy.ui.voice.activity.RoomSetActivity
import happy.util.ScreenUtil2
import listener.PicSelectListener
import org.json.JSONObject

class VoiceManagerMoreDF : BaseDialogDataBindFragment<LinearLayoutsBinding>(), PicSelectListener {

    /**
     * activityViewModels shares one room model with the host activity and its other fragments.
     */
    private val voiceModel: VoiceViewModel by activityViewModels()

    override fun getLayoutResId(): Int {
        return R.layout.df_voice_manager_more
    }

    override fun initView(v: View?) {
        gravity = Gravity.TOP

        DFHeight = 299.toPx()

        mBind.leftLayout.setOnClickListener {
            val voicePicDF = VoicePicDF()
            voicePicDF.setPicCallback(this)
            // The picker is a child of this panel, and the panel stays open so it can receive
            // onPicSelect.
            voicePicDF.showDialog(childFragmentManager)
        }

        mBind.rightLayout.setOnClickListener {
            // requireActivity throws if the fragment is no longer attached.
            val context: Context = requireActivity()
            context.startActivity(Intent(context, RoomSetActivity::class.java))
            dismissAllowingStateLoss()
        }
        mBind.centerLayout.setOnClickListener {
            // It uses the parent manager because this panel dismisses right after.
            SeatModeDF().showDialog(parentFragmentManager)
            dismissAllowingStateLoss()
        }
    }


    override fun onPicSelect(bg: VoiceAudioBg, index: Int) {
        val json = JSONObject()
        // The JSON holds id from the background's name and png from its link.
        json.put("id",bg.name)
        json.put("png",bg.link)
        voiceModel.sendRoomField(5, json.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * After the base class sets size and gravity, the window is fitted through ScreenUtil2 and
     * given the top animation style.
     */
    override fun setWindowAttr(width: Int, height: Int, gravity: Int) {
        super.setWindowAttr(width, height, gravity)
        val window: Window? = dialog?.window
        if (window != null) {

            ScreenUtil2.fitWindow(window)
            window.setWindowAnimations(R.style.popwindow_anim_top_style)
        }
    }


}
