// Stand-in for AlphaPlayer (com.github.bytedance:AlphaPlayer; not served by any registry here): only the members this app calls, written from its callers.
package com.ss.ugc.android.alpha_player.player

import android.view.Surface

/** The player a PlayerController decodes with. */
interface IMediaPlayer {
    fun setOnCompletionListener(completionListener: OnCompletionListener)
    fun setOnPreparedListener(preparedListener: OnPreparedListener)
    fun setOnErrorListener(errorListener: OnErrorListener)
    fun initMediaPlayer()
    fun setSurface(surface: Surface)
    fun setDataSource(dataPath: String)
    fun prepareAsync()
    fun start()
    fun stop()
    fun reset()
    fun release()
    fun setLooping(looping: Boolean)
    fun getVideoInfo(): VideoInfo
    fun getPlayerType(): String

    interface OnCompletionListener {
        fun onCompletion()
    }

    interface OnPreparedListener {
        fun onPrepared()
    }

    interface OnErrorListener {
        fun onError(what: Int, extra: Int, desc: String)
    }
}

/** The size of the video being played. */
class VideoInfo(val videoWidth: Int, val videoHeight: Int)
