/*
 * Picks and holds the real-time video engine for a room, configures it, fetches a token when the
 * engine type needs one, and builds transcoding layouts for publishing mixed streams. The engine
 * is created on the first read of engine, using RoomConfig.engineType at that moment, and only
 * after ZegoSDKManager is uninitialised. getVideoAngle returns 180 until the engine is built, and
 * 0 after that if type 1 was chosen. The transcoding builders only construct objects and touch
 * neither the engine nor shared state.
 */
package happy.video.engine

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import callback.Action
import com.rxjava.rxlife.lifeOnMain
import happy.entity.RoomConfig
import happy.https.HttpManager
import happy.util.Logger
import happy.util.UrlBuilder2
import happy.video.VideoConfig
import happy.video.agoraadapter.IRTCEngine
import happy.video.agoraadapter.RtcEngineFactory
import happy.zego.ZegoSDKManager
import io.agora.rtc.live.LiveTranscoding
import org.json.JSONObject

class VideoEngineManager(
    private val context: Context
) {
    /**
     * Any type other than 1, including unknown ones, gets the adapter. Once the value exists,
     * later changes to engineType have no effect on it.
     */
    private val engineLazy = lazy {
        ZegoSDKManager.getInstance().unInit()
        when (RoomConfig.engineType) {
            0 -> AgoraVideoEngine(context)
            1 -> {
                setVideoAngle(0)
                RtcEngineFactory.createEngine(context) as IRTCEngine
            }

            else -> AgoraVideoEngine(context)
        }
    }

    private var videoAngle = 180
    val engine: IRTCEngine
        get() = engineLazy.value

    fun getVideoAngle(): Int {
        return videoAngle
    }

    fun setVideoAngle(angle: Int) {
        videoAngle = angle
    }

    /**
     * The return codes of every call are ignored. Local video is set from RoomConfig.isLive only
     * for type 0; other types keep whatever state the engine sets.
     */
    fun configureEngine(isAnchor: Boolean, clientRole: Int) {
        engine.setChannelProfile2(1)
        engine.setAudioProfile2(4, 3)
        engine.setVideoEncoderConfig(VideoConfig.encoderConfig)
        engine.enableDualStream(true)
        engine.enableVideo2()
        engine.setClientRole2(clientRole)
        engine.enableAudio2()
        if (RoomConfig.engineType == 0) {
            engine.enableLocalVideo2(RoomConfig.isLive)
        }
    }

    /**
     * For types other than 1 the listener runs at once. For type 1 it runs after the request
     * returns, whatever its code, or after an error.
     */
    fun fetchTxToken(lifecycleOwner: LifecycleOwner, listener: Action) {
        if (RoomConfig.engineType == 1) {
            val url = UrlBuilder2.txTokenUrl()
            HttpManager.requestJson(url).lifeOnMain(lifecycleOwner)
                .subscribe(
                    { result -> onTxTokenResponse(listener, result) },
                    { throwable -> onTxTokenError(listener, throwable) },
                    { onTxTokenComplete() }
                )
        } else {
            listener.run()
        }
    }

    /**
     * Lays two 360x640 tiles side by side on a 720x640 canvas: leftId covers x 0 to 359 and
     * rightId covers x 360 to 719, so they do not overlap. The audio fields keep the
     * LiveTranscoding defaults, and a non-null value is always returned.
     */
    fun buildSideBySideTranscoding(leftId: Int, rightId: Int): LiveTranscoding? {
        val userList: ArrayList<LiveTranscoding.TranscodingUser> = ArrayList(2)
        val leftUser = LiveTranscoding.TranscodingUser()
        val transcoding = LiveTranscoding()
        leftUser.uid = leftId
        leftUser.x = 0
        leftUser.y = 0
        leftUser.width = 360
        leftUser.height = 640
        leftUser.zOrder = 1
        leftUser.audioChannel = 0
        userList.add(leftUser)
        val selfUser = LiveTranscoding.TranscodingUser()
        selfUser.uid = rightId
        selfUser.x = 360
        selfUser.y = 0
        selfUser.width = 360
        selfUser.height = 640
        selfUser.zOrder = 1
        selfUser.audioChannel = 0
        userList.add(selfUser)
        transcoding.setUsers(userList)
        transcoding.width = 720
        transcoding.height = 640
        transcoding.videoBitrate = 800
        transcoding.videoFramerate = 15
        transcoding.lowLatency = true
        return transcoding
    }

    /**
     * The canvas is 360x640. anchorId fills it at zOrder 2, while renderId gets a 16x16 tile at
     * the origin with zOrder 1, so the anchor's tile is drawn over it. Only this layout sets the
     * audio sample rate, channels and bitrate.
     */
    fun buildAnchorOverlayTranscoding(anchorId: Int, renderId: Int): LiveTranscoding {
        val userList: ArrayList<LiveTranscoding.TranscodingUser> = ArrayList(2)
        val tiny = LiveTranscoding.TranscodingUser()
        val main = LiveTranscoding.TranscodingUser()
        val transcoding = LiveTranscoding()
        tiny.uid = anchorId
        tiny.x = 0
        tiny.y = 0
        tiny.width = 360
        tiny.height = 640
        tiny.zOrder = 2
        tiny.audioChannel = 0
        userList.add(tiny)
        main.uid = renderId
        main.x = 0
        main.y = 0
        main.width = 16
        main.height = 16
        main.zOrder = 1
        main.audioChannel = 0
        userList.add(main)
        transcoding.setUsers(userList)
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100
        transcoding.audioChannels = 2
        transcoding.audioBitrate = 48
        transcoding.width = 360
        transcoding.height = 640
        transcoding.videoBitrate = 800
        transcoding.videoFramerate = 15
        transcoding.lowLatency = true
        return transcoding
    }

    private fun onTxTokenResponse(listener: Action, result: JSONObject) {
        // The token is taken only when code is 1 and data is present. The listener runs with
        // any code, as after an error, leaving the token unchanged otherwise.
        if (result.optInt("code") == 1) {
            val data = result.optJSONObject("data")
            if (data != null) {
                RoomConfig.txToken = data.optString("txToken")
                Logger.error("loadTx", "txToken loaded")
            }
        }
        listener.run()
    }

    private fun onTxTokenError(listener: Action, throwable: Throwable) {
        listener.run()
    }

    /**
     * Only logs. The listener is not run here because the result callback that comes before
     * completion has already run it.
     */
    private fun onTxTokenComplete() {
        Logger.error("loadTx", "onComplete")
    }

}
