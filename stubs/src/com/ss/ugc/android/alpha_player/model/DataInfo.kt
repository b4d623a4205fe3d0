// Stand-in for AlphaPlayer (com.github.bytedance:AlphaPlayer; not served by any registry here): only the members this app calls, written from its callers.
package com.ss.ugc.android.alpha_player.model

/** One video file and how to play it. */
class DataInfo {
    var path: String = ""
    var scaleType: ScaleType = ScaleType.ScaleAspectFill
    var isLooping: Boolean = false

    fun isValid(): Boolean = path.isNotEmpty()
}
