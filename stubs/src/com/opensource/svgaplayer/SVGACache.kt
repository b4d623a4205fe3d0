// Stand-in for SVGAPlayer-Android 2.6.x (com.github.yyued:SVGAPlayer-Android; not served by any registry here): only the members this app calls, written from its callers.
package com.opensource.svgaplayer

import android.content.Context
import java.io.File
import java.security.MessageDigest

/** Where downloaded animations are kept: under the app's cache directory when the type is FILE. */
object SVGACache {
    enum class Type { DEFAULT, FILE }

    private var type = Type.DEFAULT
    private var cacheDir = "/"

    fun onCreate(context: Context?, type: Type) {
        if (isInitialized() || context == null) return
        cacheDir = "${context.cacheDir.absolutePath}/svga/"
        File(cacheDir).takeIf { !it.exists() }?.mkdirs()
        this.type = type
    }

    fun isInitialized(): Boolean = "/" != cacheDir && File(cacheDir).exists()

    fun isFileCache(): Boolean = type == Type.FILE

    fun buildCacheKey(url: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        return digest.joinToString("") { String.format("%02x", it) }
    }

    fun buildCacheFile(cacheKey: String): File = File("$cacheDir$cacheKey.svga")
}
