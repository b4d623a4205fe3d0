/*
 * Extension functions that load images into views through Glide, mostly animated WebP.
 * loadBackground fetches the source as a file, decodes it itself and sets the view background: as
 * a nine-patch when the bitmap carries a chunk, as a plain bitmap otherwise, and as a fallback
 * resource when it fails. The WebP loaders keep the last requested source in the view's tag. A
 * repeat call with the same source, while a WebpDrawable is showing, restarts that animation
 * instead of loading again. Their listeners return false, so Glide still puts the result into the
 * ImageView.
 */
@file:JvmName("ImageUtilsKt")

package happy.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.view.View
import android.widget.ImageView

import anim.WebpAnimationCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welnetro.ext.setViewVisible

import java.io.File

/**
 * The request asks for a File rather than a Drawable because the result goes into the view
 * background, which is not a Glide target. submit() gives the request no target, so the two
 * listener methods are the only code that acts on the result.
 */
fun View.loadBackground(imageUrl: String?, imageResid: Int) {
    Glide.with(this)
        .asFile()
        .load(imageUrl)
        .addListener(object : RequestListener<File> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<File>,
                isFirstResource: Boolean
            ): Boolean {
                // Glide calls a submitted request's listeners on its own thread: the view is set on its own
                post { setBackgroundResource(imageResid) }
                // Returning false tells Glide the failure was not consumed by this listener.
                return false
            }

            @SuppressLint("CheckResult")
            override fun onResourceReady(
                resource: File,
                model: Any,
                target: Target<File>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // When called off the main thread, the method posts itself to the view's queue and
                // returns; the posted run passes this check and can touch the view.
                if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
                    post { onResourceReady(resource, model, target, dataSource, isFirstResource) }
                    return false
                }
                // A file that does not decode as an image gets imageResid, as a failed load does.
                val bitmap: Bitmap? = BitmapFactory.decodeFile(resource.absolutePath)
                if (bitmap != null) {
                    // Only a bitmap decoded from a compiled nine-patch PNG carries a valid chunk;
                    // other images go to the BitmapDrawable branch.
                    if (NinePatch.isNinePatchChunk(bitmap.ninePatchChunk)) {
                        // When the chunk decodes, its padding becomes the drawable's padding;
                        // otherwise the nine-patch is built with null padding.
                        val localNinePatchChunk = NinePatchChunk.decode(bitmap.ninePatchChunk)
                        if (localNinePatchChunk != null) {
                            background = NinePatchDrawable(
                                resources, bitmap, bitmap.ninePatchChunk,
                                localNinePatchChunk.padding, null
                            )
                        } else
                            background = NinePatchDrawable(
                                resources, bitmap, bitmap.ninePatchChunk, null, null
                            )
                    } else {
                        background =
                            BitmapDrawable(context.resources, bitmap)
                    }
                } else {
                    setBackgroundResource(imageResid)
                }
                return false
            }
        }).submit()
}

@JvmOverloads
fun ImageView.showWebpResource(
    resId: Int,
    loopCount: Int = 1
) {
    // Avoid crash in destroyed activity
    if (context is Activity && (context as Activity).isDestroyed) return

    // tag holds the resId of the last request, boxed, so == compares by value. A repeat call only
    // resets the loop count and restarts the animation already shown.
    if (tag == resId && drawable is WebpDrawable) {
        if (drawable is WebpDrawable) {
            (drawable as WebpDrawable).let {
                it.setLoopCount(loopCount)
                it.start()
            }
        }
        return
    }
    // The tag is set before the request so that a later call can recognise it.
    tag = resId

    val request = Glide.with(context).load(resId)
    // The current image stays as the placeholder, so the view does not blank while loading; an
    // empty view uses the same resource as its placeholder.
    if (drawable != null)
        request.placeholder(drawable)
    else
        request.placeholder(resId)

    request.listener(
        object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                (resource as? WebpDrawable)?.let {
                    // The loop count is set here, before the drawable reaches the ImageView, which
                    // runs it from that point on.
                    it.setLoopCount(loopCount)
                }
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        })
        .into(this)
}

/**
 * Works like showWebpResource but for a file, with Glide bound to the context argument. The tag
 * check uses File equality, and the current drawable, null or not, is the placeholder.
 */
fun ImageView.loadWebpFile(context: Context, file: File, loopCount: Int) {
    if (tag == file && (drawable is WebpDrawable)) {
        if (drawable is WebpDrawable) {
            (drawable as WebpDrawable).let {
                it.setLoopCount(loopCount)
                it.start()
            }
        }
        return
    }
    tag = file
    Glide.with(context)
        .load(file)
        .placeholder(drawable).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                (resource as? WebpDrawable)?.let {
                    it.setLoopCount(loopCount)
                }
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }).into(this)
}

/**
 * No loop count is set here. The current drawable serves as both placeholder and error image, so a
 * failed load leaves the old picture in place.
 */
fun ImageView.loadWebpUrl(url: String) {
    if (tag == url && drawable is WebpDrawable) {
        if (drawable is WebpDrawable) {
            (drawable as WebpDrawable).start()
        }
        return
    }
    tag = url
    val shape = Glide.with(context)
        .load(url)
        .error(drawable)
    shape.placeholder(drawable).into(this)
}

/**
 * Each call adds another attach listener. When the view detaches, it clears the animation
 * callbacks of the WebpDrawable shown at that moment, so a callback does not fire for a view that
 * is no longer on screen.
 */
@JvmOverloads
fun ImageView.loadWebpWithCallback(
    url: String,
    placeholder: Int,
    loopCount: Int = 1,
    callback: WebpAnimationCallback? = null
) {
    // Avoid crash in destroyed activity
    if (context is Activity && (context as Activity).isDestroyed) return
    // 检测 View 附着状态
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            (drawable as? WebpDrawable)?.clearAnimationCallbacks()
        }
    })

    // 缓存命中时直接播放
    if (tag == url && drawable is WebpDrawable) {
        setViewVisible()
        (drawable as WebpDrawable).let {
            // The animation is stopped before the callback is re-registered, so the caller's
            // callback sees a run from the start with the new loopCount.
            it.stop()
            it.clearAnimationCallbacks() // 防止回调残留
            callback?.let { cb -> it.registerAnimationCallback(cb) }
            it.setLoopCount(loopCount)
            it.start()
        }
        return
    }
    tag = url

    setViewVisible()
    // The same resource serves as the image while loading and after a failure.
    Glide.with(context).load(url).placeholder(placeholder).error(placeholder).listener(
        object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                (resource as? WebpDrawable)?.let { webpDrawable ->
                    webpDrawable.clearAnimationCallbacks()
                    webpDrawable.setLoopCount(loopCount)
                    if (callback != null) {
                        webpDrawable.registerAnimationCallback(callback)
                    }
                } ?: run {
                    // A result that is not a WebpDrawable, such as a still image, never sends
                    // animation events, so the callback is told here.
                    callback?.onNotAnimated()
                }
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // A failed load is reported as the end of an animation, so a caller waiting for
                // onAnimationEnd is not left waiting.
                callback?.onAnimationEnd(null)
                return false
            }
        }
    ).into(this)
}

/**
 * The cache check tests iconDrawable, not the view's drawable: a repeat call with the same url
 * starts iconDrawable itself and makes no request.
 */
fun ImageView.loadWebpWithPlaceholder(url: String, iconDrawable: Drawable) {
    if (tag == url && (iconDrawable is WebpDrawable)) {
        (iconDrawable as WebpDrawable).start()
        return
    }
    tag = url
    Glide.with(context)
        .load(url)
        .error(iconDrawable)
        .placeholder(iconDrawable).into(this)
}

/**
 * A drawable that is not WebP is left alone. The tag is kept, so a later call with the same source
 * restarts this drawable instead of reloading.
 */
fun ImageView.stopWebp() {
    val drawable = this.drawable
    (drawable as? WebpDrawable)?.stop()
}
