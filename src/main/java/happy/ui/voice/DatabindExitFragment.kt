/*
 * Shows the exit choice for a voice room, backed by the activity-scoped VoiceViewModel that the
 * host screen shares. Tapping the backdrop only removes this fragment. The subtitle text tears the
 * room down: it closes the floating window, turns voice off, leaves the Zego room, releases the
 * SDK and finishes the activity. The detail text instead hands the room data to FloatDataManager
 * and then finishes the activity.
 */
package happy.ui.voice

import android.view.View
import androidx.fragment.app.activityViewModels
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.SubtitlePairBinding
import happy.entity.RoomConfig
import happy.floatWindow.FloatDataManager
import happy.ui.base.BindingFragment
import happy.ui.live.EndLiveFragment
import happy.util.ViewUtils
import happy.zego.ZegoSDKManager

class DatabindExitFragment : BindingFragment<SubtitlePairBinding>() {
    /**
     * activityViewModels gives the same VoiceViewModel instance the hosting activity and its other
     * fragments use, so getRoomInfo reflects the live room.
     */
    private val model: VoiceViewModel by activityViewModels()
    private fun doClose() {
        // Logs out of the room by its channel number first, then uninitialises the SDK, and only
        // then finishes the activity.
        ZegoSDKManager.getInstance().logoutRoom(model.getRoomInfo().roomChannelNum)
        ZegoSDKManager.getInstance().unInit()
        requireActivity().finish()
    }



    private fun showSmallFloat() {
        val liveInfo = RoomConfig.bean

        val roomInfo = model.getRoomInfo()
        // Both the global RoomConfig bean and the view model's room info are handed over before
        // finish(), while the activity and its view model still exist.
        FloatDataManager.configFloatData(liveInfo,roomInfo)

        requireActivity().finish()
    }




    private fun testUI() {
        if (RoomConfig.isLive){
            val endLiveFragment = EndLiveFragment()
            if (!requireActivity().isFinishing) {
                ViewUtils.showFragment(endLiveFragment,requireActivity().supportFragmentManager,R.id.view_widgets)
            }
            endLiveFragment.setListener(object : EndLiveFragment.EndLiveListener{
                override fun onStayRoom() {

                }

                override fun onLeaveRoom() {
                        requireActivity().finish()
                }

                override fun onFollowUser(useridx: Int) {

                }


            })

        }else{
            requireActivity().finish()
        }




    }


    override fun initview(view: View) {
        mBind.apply {
            root.setOnClickListener {
                // Removing itself through the parent manager dismisses only this overlay; the room
                // and activity keep running.
                parentFragmentManager.beginTransaction().remove(this@DatabindExitFragment).commit()
            }

            subtitleText.setOnClickListener {
                // The floating window is closed and voice disabled before doClose, so nothing is
                // left running once the SDK is released.
                FloatDataManager.close()
                voiceModel.voiceEnabled = false
                doClose()
            }

            detailText.setOnClickListener {
                showSmallFloat()
            }
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_voice_exit

}
