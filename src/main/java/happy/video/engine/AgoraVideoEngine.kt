/*
 * Adapts RtcEngineBase onto an RtcEngine by forwarding each call and passing back the engine's
 * result code unchanged. The engine comes from an RtcEngineManager built from the context. Both
 * are created lazily on the first call that needs them and are then kept. Listener registration
 * goes to the manager's dispatcher, and release tears down the static engine before the manager.
 */
package happy.video.engine

import android.content.Context
import android.view.SurfaceView
import happy.video.RtcEngineManager
import happy.video.VideoEventListener
import happy.video.agoraadapter.RtcEngineBase
import io.agora.rtc.RtcEngine
import io.agora.rtc.live.LiveTranscoding
import io.agora.rtc.mediaio.IVideoSink
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

class AgoraVideoEngine(context: Context) : RtcEngineBase() {
    val context = context

    private fun getRtcEngine(): RtcEngine {
        return rtcEngineLazy
    }
    /**
     * The first read also builds videoHolder, since getEngine is called on it. The value then
     * stays cached for the life of this object, including after release.
     */
    private val rtcEngineLazy by lazy {
        videoHolder.getEngine()
    }
    private val videoHolder:  RtcEngineManager by lazy {
        RtcEngineManager(context)
    }


    /**
     * Each engine override calls getRtcEngine, so whichever of them runs first creates both the
     * manager and the engine.
     */
    override fun setChannelProfile2(profile: Int): Int {
        return getRtcEngine().setChannelProfile(profile)

    }

    override fun setAudioProfile2(profile: Int, scenario: Int): Int {
        return getRtcEngine().setAudioProfile(profile, scenario)

    }

    override fun setVideoEncoderConfig(config: VideoEncoderConfiguration?): Int {
        return getRtcEngine().setVideoEncoderConfiguration(config)

    }

    override fun enableDualStream(enabled: Boolean): Int {
        return getRtcEngine().enableDualStreamMode(enabled)

    }

    override fun disableVideo2(): Int {
        return getRtcEngine().disableVideo()

    }

    override fun disableAudio2(): Int {
        return getRtcEngine().disableAudio()

    }

    override fun enableVideo2(): Int {
        return getRtcEngine().enableVideo()

    }

    override fun setClientRole2(role: Int): Int {
        return getRtcEngine().setClientRole(role)

    }

    override fun enableAudio2(): Int {
        return getRtcEngine().enableAudio()

    }

    override fun addPublishUrl(url: String?, transcodingEnabled: Boolean): Int {
        return getRtcEngine().addPublishStreamUrl(url, transcodingEnabled)

    }

    override fun enableLocalVideo2(enabled: Boolean): Int {
        return getRtcEngine().enableLocalVideo(enabled)

    }

    override fun setLocalVideoRenderer2(render: IVideoSink?): Int {
        return getRtcEngine().setLocalVideoRenderer(render)

    }

    override fun setVideoSource2(source: IVideoSource?): Int {
        return getRtcEngine().setVideoSource(source)

    }

    /**
     * Uses the static factory, so making a view creates neither the engine nor its manager.
     */
    override fun createRendererView(context: Context?): SurfaceView {
        return RtcEngine.CreateRendererView(context)
    }

    override fun setupRemoteVideo2(remote: VideoCanvas?): Int {
        return getRtcEngine().setupRemoteVideo(remote)

    }

    override fun joinChannel2(
        accessToken: String?,
        channelName: String?,
        optionalInfo: String?,
        optionalUid: Int
    ): Int {
        // accessToken 不传给引擎
        return getRtcEngine().joinChannel(null, channelName, optionalInfo, optionalUid)

    }

    override fun leaveChannel2(): Int {
       return getRtcEngine().leaveChannel()
    }

    /**
     * The static destroy runs first, then the manager releases its own state. If no call has
     * touched videoHolder yet, the manager is created here only to be released.
     */
    override fun release() {
        //destroy()是静态方法
        RtcEngine.destroy()
        videoHolder.release()
    }

    override fun setLiveTranscoding2(transcoding: LiveTranscoding?): Int {
        return getRtcEngine().setLiveTranscoding(transcoding)

    }

    override fun removePublishUrl(url: String?): Int {
        return getRtcEngine().removePublishStreamUrl(url)

    }
    /**
     * Reads only videoHolder and not rtcEngineLazy, so listeners can be added this way before any
     * engine call is made.
     */
    override fun addVideoListener(listener: VideoEventListener) {
        videoHolder.dispatcher.addListener(listener)
    }

    override fun removeVideoListener(listener: VideoEventListener) {
        videoHolder.dispatcher.removeListener(listener)
    }

    override fun setRemoteRenderMode2(uid: Int, mode: Int, mirrorMode: Int): Int {
        return getRtcEngine().setRemoteRenderMode(uid, mode, mirrorMode)

    }
}
