// Stand-in for SVGAPlayer-Android 2.6.x (com.github.yyued:SVGAPlayer-Android; not served by any registry here): only the members this app calls, written from its callers.
package com.opensource.svgaplayer

/**
 * A decoded animation. This stand-in reads only the movie parameters (view box, frame rate, frame
 * count) from the file; it has no renderer, so the sprites are not kept.
 */
class SVGAVideoEntity internal constructor(
    val videoSize: Pair<Double, Double>,
    val FPS: Int,
    val frames: Int
)
