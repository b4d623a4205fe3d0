/*
 * Forwards RTC engine callbacks to every registered VideoEventListener. addListener and
 * removeListener change one lazily created synchronized list, and each callback copies that list
 * and then calls the matching listener method on every entry in registration order. Because
 * dispatch walks the copy, a listener that adds or removes listeners during a callback changes
 * only later events, not the pass in progress.
 */
package happy.video.engine

import happy.video.VideoEventListener
import happy.video.agoraadapter.RtcEngineAdapter
import io.agora.rtc.IRtcEngineEventHandler
import java.util.ArrayList
import java.util.Collections

class RtcEventDispatcher : RtcEngineAdapter() {

    /**
     * Single add and remove calls are synchronized, and each forEach below walks a snapshot copied
     * while holding its lock.
     */
    private val listeners by lazy { Collections.synchronizedList(ArrayList<VideoEventListener>()) }

    /**
     * Removes only the first equal entry, so a listener added twice keeps getting events until it
     * has been removed twice.
     */
    override fun removeListener(listener: VideoEventListener?) {
        listeners.remove(listener)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        ArrayList(listeners).forEach { listener ->
            listener.onUserJoined(uid, elapsed)
        }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        ArrayList(listeners).forEach { listener ->
            listener.onUserOffline(uid, reason)
        }
    }

    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        ArrayList(listeners).forEach { listener ->
            listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
        }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        ArrayList(listeners).forEach { listener ->
            listener.onJoinChannelSuccess(channel, uid, elapsed)
        }
    }

    override fun onAudioVolumeIndication(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
        ArrayList(listeners).forEach { listener ->
            listener.onAudioVolumeIndication(speakers, totalVolume)
        }
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        ArrayList(listeners).forEach { listener ->
            listener.onUserMuteAudio(uid, muted)
        }
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        ArrayList(listeners).forEach { listener ->
            listener.onLeaveChannel(stats)
        }
    }

    /**
     * No duplicate check: adding the same listener twice makes it receive every event twice.
     */
    override fun addListener(listener: VideoEventListener?) {
        listeners.add(listener)
    }

    override fun onError(error: Int) {
        // The adapter's own error handling runs before any listener sees the error code.
        super.onError(error)
        ArrayList(listeners).forEach {
            it.onError(error)
        }
    }
}
