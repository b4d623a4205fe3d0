// Stand-in for AlphaPlayer (com.github.bytedance:AlphaPlayer; not served by any registry here): only the members this app calls, written from its callers.
package com.ss.ugc.android.alpha_player

/** Told the outcome of each play: result, player type, error what/extra and text. */
interface IMonitor {
    fun monitor(result: Boolean, playType: String, what: Int, extra: Int, errorInfo: String)
}
