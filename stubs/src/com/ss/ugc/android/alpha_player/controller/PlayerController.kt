// Stand-in for AlphaPlayer (com.github.bytedance:AlphaPlayer; not served by any registry here): only the members this app calls, written from its callers.
package com.ss.ugc.android.alpha_player.controller

import android.content.res.Configuration as ResConfiguration
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ss.ugc.android.alpha_player.IMonitor
import com.ss.ugc.android.alpha_player.IPlayerAction
import com.ss.ugc.android.alpha_player.model.Configuration
import com.ss.ugc.android.alpha_player.model.DataInfo
import com.ss.ugc.android.alpha_player.model.DataSource
import com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer
import com.ss.ugc.android.alpha_player.player.IMediaPlayer

/**
 * Plays a video of a DataSource through its IMediaPlayer into a TextureView that is attached to a
 * container. The alpha blending of the library (a GL shader taking the alpha from one half of the
 * frame) is not here: the frames are shown as they are decoded. Errors are told to the monitor and
 * end the play (endAction), so a queue of plays goes on.
 */
class PlayerController private constructor(
    private val configuration: Configuration,
    private val mediaPlayer: IMediaPlayer
) : DefaultLifecycleObserver {

    companion object {
        @JvmStatic
        fun get(configuration: Configuration, mediaPlayer: IMediaPlayer? = null): PlayerController =
            PlayerController(configuration, mediaPlayer ?: DefaultSystemPlayer(configuration.context))
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val textureView = TextureView(configuration.context)
    private var surface: Surface? = null
    private var monitor: IMonitor? = null
    private var playerAction: IPlayerAction? = null
    private var current: DataInfo? = null
    private var playing = false

    init {
        configuration.lifecycleOwner.lifecycle.addObserver(this)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                surface = Surface(texture).also { runSafely { mediaPlayer.setSurface(it) } }
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                surface?.release()
                surface = null
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
        mediaPlayer.initMediaPlayer()
        mediaPlayer.setOnPreparedListener(object : IMediaPlayer.OnPreparedListener {
            override fun onPrepared() {
                runSafely { mediaPlayer.start() }
                val info = current
                if (info != null) {
                    val videoInfo = mediaPlayer.getVideoInfo()
                    playerAction?.onVideoSizeChanged(videoInfo.videoWidth, videoInfo.videoHeight, info.scaleType)
                }
                playerAction?.startAction()
                monitor?.monitor(true, mediaPlayer.getPlayerType(), 0, 0, "")
            }
        })
        mediaPlayer.setOnCompletionListener(object : IMediaPlayer.OnCompletionListener {
            override fun onCompletion() {
                playing = false
                playerAction?.endAction()
            }
        })
        mediaPlayer.setOnErrorListener(object : IMediaPlayer.OnErrorListener {
            override fun onError(what: Int, extra: Int, desc: String) {
                fail(what, extra, desc)
            }
        })
    }

    fun setMonitor(monitor: IMonitor) {
        this.monitor = monitor
    }

    fun setPlayerAction(playerAction: IPlayerAction) {
        this.playerAction = playerAction
    }

    fun attachAlphaView(parentView: ViewGroup) {
        if (textureView.parent === parentView) return
        (textureView.parent as? ViewGroup)?.removeView(textureView)
        parentView.addView(textureView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        textureView.visibility = View.VISIBLE
    }

    fun detachAlphaView(parentView: ViewGroup) {
        parentView.removeView(textureView)
    }

    /**
     * This stub stops, resets, sets the source of and prepares the media player on the caller's
     * thread; the AlphaPlayer controller hands these calls to a play thread of its own.
     */
    fun start(dataSource: DataSource) {
        val portrait = configuration.context.resources.configuration.orientation != ResConfiguration.ORIENTATION_LANDSCAPE
        val info = dataSource.getDataInfo(portrait) ?: dataSource.getDataInfo(!portrait)
        if (info == null || !info.isValid()) {
            fail(0, 0, "dataSource is invalid")
            return
        }
        current = info
        try {
            if (playing) mediaPlayer.stop()
            mediaPlayer.reset()
            surface?.let { mediaPlayer.setSurface(it) }
            mediaPlayer.setDataSource(info.path)
            mediaPlayer.setLooping(info.isLooping)
            playing = true
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            fail(0, 0, "start failed: ${e.message}")
        }
    }

    fun stop() {
        if (!playing) return
        playing = false
        runSafely { mediaPlayer.stop() }
    }

    fun onDestroy() {
        stop()
        runSafely { mediaPlayer.release() }
        surface?.release()
        surface = null
        configuration.lifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy()
    }

    private fun fail(what: Int, extra: Int, desc: String) {
        playing = false
        mainHandler.post {
            monitor?.monitor(false, mediaPlayer.getPlayerType(), what, extra, desc)
            playerAction?.endAction()
        }
    }

    private inline fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            // the player is in a state that does not allow the call; nothing to undo
        }
    }
}
