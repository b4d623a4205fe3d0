/*
 * Loads images into ImageViews through Glide with default placeholder and error drawables, and
 * plays WebP animations with a chosen loop count. Several thin wrappers delegate to loadImage or
 * loadImageWithErrorRes. loadWebpLoop stores the resource id in the view's tag, so a repeat call
 * with the same id restarts the shown drawable instead of reloading it; stopWebp halts it.
 */
package com.welnetro.ext

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welnetro.baselibs.R
import kotlin.jvm.JvmOverloads

/**
 * into(this) replaces any earlier Glide request on the same view.
 */
fun ImageView.loadImage(url: String?,@DrawableRes placeholderRes: Int = R.drawable.defaulthead, @DrawableRes errorRes: Int = R.drawable.defaulthead) {
    Glide.with(this).load(url).placeholder(placeholderRes).error(errorRes).into(this)


}
fun ImageView.loadImageRes(res: Int,@DrawableRes placeholderRes: Int = R.drawable.iv_default, @DrawableRes errorRes: Int = R.drawable.iv_default) {
    Glide.with(this).load(res).placeholder(placeholderRes).error(errorRes).into(this)
}
 fun ImageView.loadImageWithErrorRes(url: String?, @DrawableRes placeholderRes: Int = R.drawable.iv_default, @DrawableRes errorRes: Int = R.drawable.iv_default) {

     Glide.with(this)

         .load(url)

         .listener(object : RequestListener<Drawable> {
             override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: com.bumptech.glide.load.DataSource,
                isFirstResource: Boolean
            ): Boolean {
                 // Returning false lets Glide put the resource into the view as usual.
                 return false
             }

             override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                 // Sets errorRes directly and returns true, which tells Glide the failure is
                 // handled, so the target does not apply the error drawable itself.
                 setImageResource(errorRes)

                 return true

             }
         }).placeholder(placeholderRes)

         .error(errorRes)

         .into(this)
 }


/**
 * 加载可控循环的 WebP 动图
 */
@JvmOverloads
fun ImageView.loadWebpLoop(res: Int,loopCount: Int=1) {
    val activity = context
    // Glide rejects loads for a destroyed Activity, so the call returns early. Only a context that
    // is itself an Activity is checked.
    if (activity is Activity && activity.isDestroyed) return


    // If the same res is already showing as a WebP drawable, only its loop count is updated and it
    // restarts, without a new request.
    if (tag == res && drawable is WebpDrawable) {
        (drawable as? WebpDrawable)?.apply {

            this.loopCount = loopCount
            start()
        }
        return
    }

    tag = res

    val builder: RequestBuilder<Drawable> = Glide.with(context)
        .load(res)
    // Reusing the current drawable as the placeholder avoids a blank frame while switching; with
    // no drawable, the resource itself serves as the placeholder.
    if(drawable!=null){
        builder.placeholder(drawable)
    }else{
        builder
            .placeholder(res)
    }
    builder
        .listener(object : RequestListener<Drawable> {
            // Sets the loop count on the new drawable before Glide shows it; returning false
            // leaves the display to Glide.
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: com.bumptech.glide.load.DataSource,
                isFirstResource: Boolean
            ): Boolean {
                (resource as? WebpDrawable)?.loopCount = loopCount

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
 * 停止动图
 */
 fun ImageView.stopWebp(){
    (drawable as? WebpDrawable)?.apply {
        stop()
    }
}

/**
 * Both loadImage and loadHeadImage use the defaulthead defaults.
 */
fun loadImage(imageView: ImageView, url: String?) = imageView.loadImage(url)

fun loadHeadImage(imageView: ImageView, url: String?) = imageView.loadImage(url)

/**
 * These three wrappers all use iv_default and the direct error-setting listener.
 */
fun ImageView.loadImageDefault(url: String?) = loadImageWithErrorRes(url)

fun ImageView.loadFlagImage(url: String?) = loadImageWithErrorRes(url)

fun ImageView.loadRoundImage(url: String?) = loadImageWithErrorRes(url)

/**
 * A chat picture: a remote url, or the local file the message was sent from.
 */
fun ImageView.loadPicture(msg: String?) {
    // Uses the same iv_default placeholder and error drawable, without the listener of
    // loadImageWithErrorRes.
    Glide.with(this).load(msg).placeholder(R.drawable.iv_default).error(R.drawable.iv_default).into(this)
}
