/*
 * Builds a shared map of sticker model files once and hands it out through stickerMap. Loading
 * runs on the IO dispatcher in the object's own MainScope. It reads a model directory when the
 * stored config version is current and ModelFileUtils reports the directory complete, and reads
 * the asset models otherwise. Then it runs the caller's callback on the main thread. Once the map
 * is filled, later loads only invoke the callback.
 */
package happy.util

import android.content.Context
import happy.util.prefs.ShujingConfigPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

object StickerUtils : CoroutineScope {
    var stickerMap: Map<String, String>? = null

    private var configVersion: Int = 0

    private val trackerZips = arrayListOf("tracker_1.zip", "tracker_2.zip", "tracker_3.zip")
    private val missZips = arrayListOf("trackermiss.zip", "mankiss.zip")

    // Returns true if the stored config version is already current; otherwise stores it and returns false
    private fun checkAndSetConfigVersion(): Boolean {
        // The first call after the stored version differs from 1 writes 1 and returns false, so
        // that load falls back to assets; later calls return true.
        configVersion = ShujingConfigPrefs.getInstance().stickerVersion
        if (configVersion != 1) {
            configVersion = 1
            ShujingConfigPrefs.getInstance().stickerVersion = 1
            return false
        }
        return true
    }

    private var scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun cancelScope() {
        scope.cancel()
    }

    /**
     * For non-negative indices the list wraps around: idx 4 gives 4 % 3 = 1, "tracker_2.zip".
     */
    fun getTrackerZip(idx: Int): String? {
        return if (trackerZips.indices.contains(idx)) {
            trackerZips[idx]
        } else {
             trackerZips[idx % trackerZips.size]
        }
    }

    /**
     * Unlike getTrackerZip, an out-of-range index gives null instead of wrapping.
     */
    fun getMissZip(idx: Int): String? {
        return if (missZips.indices.contains(idx)) {
            missZips[idx]
        } else {
            null
        }
    }

    @JvmOverloads
    fun loadStickers(context: Context, dirName: String, minVersion: Int, callback: (() -> Unit)? = null) {
        Logger.error("SenseStickerUtils", "${scope.isActive}")
        if (EmptyUtil.isEmptyMap(stickerMap)) {
            // cancelScope can leave the old scope cancelled, and launch on a cancelled scope never
            // runs, so each load gets a new MainScope.
            scope = MainScope()
            launch(Dispatchers.IO) {

                // && runs checkAndSetConfigVersion first, so the version is checked and stored on
                // every load, whether or not the directory is complete.
                stickerMap = if (checkAndSetConfigVersion() && ModelFileUtils.isModelDirComplete(context, dirName, minVersion)) {
                    ModelFileUtils.listModelFiles(context, dirName)
                } else {
                    ModelFileUtils.listAssetModels(context, dirName)
                }
                withContext(Dispatchers.Main) {
                    callback?.invoke()
                    Logger.error("SenseStickerUtils","initStickers$stickerMap")
                }
                // Inside launch, cancel() acts on this coroutine's own scope, ending just this
                // job.
                cancel()
            }
        } else {
            // The map is already loaded, so the callback runs at once on the caller's thread.
            callback?.invoke()
        }
    }
}
