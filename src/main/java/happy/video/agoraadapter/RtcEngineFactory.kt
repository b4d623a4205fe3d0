package happy.video.agoraadapter

import android.content.Context
import happy.video.engine.AgoraVideoEngine

/**
 * Makes the engine for engine type 1. The SDK for that type is not part of this build, so the
 * Agora engine serves it.
 */
object RtcEngineFactory {
    @JvmStatic
    fun createEngine(context: Context): IRTCEngine = AgoraVideoEngine(context)
}
