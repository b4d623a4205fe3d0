package callback

import com.luck.picture.lib.entity.LocalMedia

/**
 * Told when a video compression ends, whether it succeeded (compressPath set) or not.
 */
fun interface CompressCallback {
    fun onResult(media: LocalMedia)
}
