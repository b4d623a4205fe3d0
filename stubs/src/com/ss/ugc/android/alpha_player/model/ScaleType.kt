// Stand-in for AlphaPlayer (com.github.bytedance:AlphaPlayer; not served by any registry here): only the members this app calls, written from its callers.
package com.ss.ugc.android.alpha_player.model

/** How the video is fitted into its view. */
enum class ScaleType {
    ScaleToFill, ScaleAspectFitCenter, ScaleAspectFill, TopFill, BottomFill, LeftFill, RightFill,
    TopFit, BottomFit, LeftFit, RightFit
}
