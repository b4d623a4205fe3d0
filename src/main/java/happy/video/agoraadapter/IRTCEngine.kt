/*
 * Declares the engine contract the video room works through: channel and role setup, audio and
 * video switches, encoder and dual-stream settings, video sources and renderers, push-stream URLs
 * with transcoding, joining and leaving a channel, and event listener registration.
 * RtcEngineFactory.createEngine returns an AgoraVideoEngine as its implementation, and
 * RtcEngineBase is an abstract base that implements it.
 */
package happy.video.agoraadapter

import android.content.Context
import android.view.SurfaceView
import happy.video.VideoEventListener
import io.agora.rtc.live.LiveTranscoding
import io.agora.rtc.mediaio.IVideoSink
import io.agora.rtc.mediaio.IVideoSource
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

/**
 * The video engine the room uses, whatever SDK is behind it. Methods return the SDK's result
 * code (0 is success).
 */
interface IRTCEngine {
    fun setChannelProfile2(profile: Int): Int
    fun setAudioProfile2(profile: Int, scenario: Int): Int
    fun setVideoEncoderConfig(config: VideoEncoderConfiguration?): Int
    fun enableDualStream(enabled: Boolean): Int
    fun disableVideo2(): Int
    fun disableAudio2(): Int
    fun enableVideo2(): Int
    fun setClientRole2(role: Int): Int
    fun enableAudio2(): Int
    fun addPublishUrl(url: String?, transcodingEnabled: Boolean): Int
    fun enableLocalVideo2(enabled: Boolean): Int
    fun setLocalVideoRenderer2(render: IVideoSink?): Int
    fun setVideoSource2(source: IVideoSource?): Int
    /**
     * Unlike most methods here, this returns a view made for the given context rather than a
     * result code.
     */
    fun createRendererView(context: Context?): SurfaceView
    fun setupRemoteVideo2(remote: VideoCanvas?): Int
    fun joinChannel2(accessToken: String?, channelName: String?, optionalInfo: String?, optionalUid: Int): Int
    fun leaveChannel2(): Int
    fun release()
    fun setLiveTranscoding2(transcoding: LiveTranscoding?): Int
    fun removePublishUrl(url: String?): Int
    fun addVideoListener(listener: VideoEventListener)
    fun removeVideoListener(listener: VideoEventListener)
    fun setRemoteRenderMode2(uid: Int, mode: Int, mirrorMode: Int): Int
}
