// Stand-in for SVGAPlayer-Android 2.6.x (com.github.yyued:SVGAPlayer-Android; not served by any registry here): only the members this app calls, written from its callers.
package com.opensource.svgaplayer.utils.log

import android.util.Log

/** The library's log switch. */
object SVGALogger {
    private var logEnabled = false

    fun setLogEnabled(enabled: Boolean): SVGALogger {
        logEnabled = enabled
        return this
    }

    internal fun error(tag: String, msg: String, e: Throwable? = null) {
        if (logEnabled) Log.e(tag, msg, e)
    }
}
