// Stand-in for AlphaPlayer (com.github.bytedance:AlphaPlayer; not served by any registry here): only the members this app calls, written from its callers.
package com.ss.ugc.android.alpha_player.player

import android.content.Context
import android.media.MediaPlayer
import android.view.Surface

/** An IMediaPlayer over the platform MediaPlayer. */
open class DefaultSystemPlayer @JvmOverloads constructor(context: Context? = null) : AbsPlayer(context) {
    private var mediaPlayer = MediaPlayer()

    override fun initMediaPlayer() {
        mediaPlayer = MediaPlayer()
        mediaPlayer.setOnCompletionListener { completionListener?.onCompletion() }
        mediaPlayer.setOnPreparedListener { preparedListener?.onPrepared() }
        mediaPlayer.setOnErrorListener { _, what, extra ->
            errorListener?.onError(what, extra, "system player error")
            true
        }
    }

    override fun setSurface(surface: Surface) = mediaPlayer.setSurface(surface)
    override fun setDataSource(dataPath: String) = mediaPlayer.setDataSource(dataPath)
    override fun prepareAsync() = mediaPlayer.prepareAsync()
    override fun start() = mediaPlayer.start()
    override fun stop() = mediaPlayer.stop()
    override fun reset() = mediaPlayer.reset()
    override fun release() = mediaPlayer.release()
    override fun setLooping(looping: Boolean) {
        mediaPlayer.isLooping = looping
    }

    override fun getVideoInfo(): VideoInfo = VideoInfo(mediaPlayer.videoWidth, mediaPlayer.videoHeight)
    override fun getPlayerType(): String = "DefaultSystemPlayer"
}
