package com.welnetro.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File
import java.io.FileOutputStream

/**
 * PictureSelector's image compression: pictures over 100 KB are re-encoded as JPEG at quality 80
 * into the cache; smaller ones, and any that cannot be read, are handed back unchanged (null).
 */
class PictureCompressEngine : CompressFileEngine {

    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri>,
        call: OnKeyValueResultCallbackListener?
    ) {
        source.forEach { uri ->
            call?.onCallback(uri.toString(), compress(context, uri))
        }
    }

    private fun compress(context: Context, uri: Uri): String? = runCatching {
        val size = context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
        if (size in 0..MIN_SIZE) return null
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: return null
        val out = File(context.cacheDir, "compress_${System.currentTimeMillis()}_${uri.hashCode()}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bitmap.recycle()
        out.absolutePath
    }.getOrNull()

    companion object {
        private const val MIN_SIZE = 100 * 1024L
    }
}
