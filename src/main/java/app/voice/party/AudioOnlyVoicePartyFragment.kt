/*
 * Voice party screen without video: streams of other seats are played straight through the Zego
 * SDK using the room mode, and camera and content setup are left empty.
 */
package app.voice.party

import android.view.View
import happy.entity.VoiceSeatInfo
import happy.zego.ZegoSDKManager

class AudioOnlyVoicePartyFragment: BaseVoicePartyFragment() {

    override fun startPlayOtherStreamSDK(seatInfo: VoiceSeatInfo, streamId: String) {
        //直接调用Zego的播放SDK
        ZegoSDKManager.getInstance()
            .startPlayingStream(streamId, null, voiceModel.getRoomInfo().mode)

    }

    override fun setupContentView(root: View) {

    }

    override fun changeCameraUI(info: VoiceSeatInfo?) {
        //语音房暂时不做处理
    }

    /**
     * False here makes the base initview give the seat container seat type 0.
     */
    override fun needVideo(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
