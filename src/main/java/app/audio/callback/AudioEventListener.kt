/*
 * Implementers receive error, finish, progress and completion notifications from audio playback.
 */
package app.audio.callback

import com.welnetro.solo.audio.exception.AppException

//音频播放监听
interface AudioEventListener {
    fun onError(exception: AppException)

    fun onFinish()

    fun onProgress(progress: Long)

    fun onComplete()
}
