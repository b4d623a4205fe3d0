// Stand-in for AlphaPlayer (com.github.bytedance:AlphaPlayer; not served by any registry here): only the members this app calls, written from its callers.
package com.ss.ugc.android.alpha_player.model

/** The kind of view the video is rendered into. */
enum class AlphaVideoViewType {
    GL_SURFACE_VIEW, GL_TEXTURE_VIEW
}
