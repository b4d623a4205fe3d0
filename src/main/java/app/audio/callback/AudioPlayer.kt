package app.audio.callback

import android.media.MediaPlayer
import com.welnetro.solo.audio.exception.PlayerDataSourceException
import com.welnetro.solo.audio.exception.PlayerInitException

/**
 * Plays one voice clip at a time with MediaPlayer. The listener hears onFinish once the clip is
 * prepared and playing, onComplete when it ends or is stopped, and onError when it cannot play.
 */
class AudioPlayer {
    private var listener: AudioEventListener? = null
    private var mediaPlayer: MediaPlayer? = null

    fun setListener(listener: AudioEventListener) {
        this.listener = listener
    }

    fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    fun play(path: String) {
        stop()
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setDataSource(path)
        } catch (e: Exception) {
            release()
            listener?.onError(PlayerDataSourceException())
            return
        }
        player.setOnPreparedListener {
            it.start()
            listener?.onFinish()
        }
        player.setOnCompletionListener {
            release()
            listener?.onComplete()
        }
        player.setOnErrorListener { _, _, _ ->
            release()
            listener?.onError(PlayerInitException())
            true
        }
        player.prepareAsync()
    }

    fun stop() {
        val player = mediaPlayer ?: return
        runCatching { if (player.isPlaying) player.stop() }
        release()
        listener?.onComplete()
    }

    private fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
