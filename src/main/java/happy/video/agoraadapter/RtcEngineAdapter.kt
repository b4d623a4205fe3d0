package happy.video.agoraadapter

import happy.video.VideoEventListener
import io.agora.rtc.IRtcEngineEventHandler

/**
 * An engine event handler that hands the events on to the listeners added to it.
 */
abstract class RtcEngineAdapter : IRtcEngineEventHandler() {
    abstract fun addListener(listener: VideoEventListener?)
    abstract fun removeListener(listener: VideoEventListener?)
}
