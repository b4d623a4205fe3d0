/*
 * Single-method callback reporting a stream's enabled flag, id, left/top position and type.
 */
package app.player.listener

interface StreamCallback {
    fun onStreamInfo(enabled: Boolean, streamId: String, left: Int, top: Int, type: String)
}
