/*
 * Loads two circular avatar bitmaps in parallel on the IO dispatcher and delivers both to a
 * callback on the main thread. Each load goes through GlideHelper with a circle crop at a fixed
 * square size, blocking on get() inside its own async child, and substitutes the bundled default
 * head if it throws. The class is its own CoroutineScope backed by a MainScope, so cancel() stops
 * work in flight.
 */
package happy.util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.welnetro.solo.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BitmapLoader : CoroutineScope {

    /**
     * Width and height, in pixels, passed to every Glide submit.
     */
    private val avatarSize = 100

    private var scope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Cancels the whole scope, so pending loads and undelivered callbacks are dropped.
     */
    fun cancel() = scope.cancel()

    /**
     * Either URL may be null, and onLoaded is invoked on the main thread.
     */
    fun loadAvatar(context: Context?, my: String?, user: String?, callBack: LoadCallback) {
        launch(Dispatchers.IO) {

            // Without a context nothing can be loaded: report no bitmaps
            context ?: run {
                withContext(Dispatchers.Main) { callBack.onLoaded(null, null) }
                return@launch
            }

            var myBitmap: Bitmap? = null
            var userBitmap: Bitmap? = null

            // Both deferreds are children of this launch, so the two loads overlap, and get()
            // blocks an IO thread until Glide finishes.
            val myBitmapDeferred = async {
                runCatching {
                    myBitmap = GlideHelper.with(context!!)
                            .asBitmap()
                            .load(my)
                            .transform(CircleCrop())
                            .submit(avatarSize, avatarSize)
                            .get()
                }.onFailure {
                    // Any load failure falls back to the default head
                    myBitmap = decodeDefaultHead(context!!)
                }
                myBitmap
            }

            val userBitmapDeferred = async {
                runCatching {
                    userBitmap = GlideHelper.with(context!!)
                            .asBitmap()
                            .load(user)
                            .transform(CircleCrop())
                            .submit(avatarSize, avatarSize)
                            .get()
                }.onFailure {
                    userBitmap = decodeDefaultHead(context!!)
                }
                userBitmap
            }

            // Awaiting both first means the callback waits for the slower of the two loads.
            myBitmap = myBitmapDeferred.await()
            userBitmap = userBitmapDeferred.await()

            withContext(Dispatchers.Main) {
                callBack.onLoaded(myBitmap, userBitmap)
            }
        }
    }

    /**
     * Blocks on get(), so it must be called off the main thread.
     */
    private fun decodeDefaultHead(context: Context): Bitmap {
        return GlideHelper.with(context)
                .asBitmap()
                .load(R.drawable.defaulthead)
                .circleCrop()
                .submit(avatarSize, avatarSize)
                .get()
    }

    interface LoadCallback {
        fun onLoaded(my: Bitmap?, user: Bitmap?)
    }
}
