// Stand-in for SVGAPlayer-Android 2.6.x (com.github.yyued:SVGAPlayer-Android; not served by any registry here): only the members this app calls, written from its callers.
package com.opensource.svgaplayer

/** The shared sound pool of animations that carry audio; the stand-in's animations carry none. */
object SVGASoundManager {
    private var initialized = false
    private var volume = 1f

    fun init() {
        initialized = true
    }

    fun release() {
        initialized = false
    }

    /** Sets the volume (0..1, larger values count as 1) of the sounds of the given animation. */
    fun setVolume(volume: Float, entity: SVGAVideoEntity? = null) {
        this.volume = volume.coerceIn(0f, 1f)
    }
}
