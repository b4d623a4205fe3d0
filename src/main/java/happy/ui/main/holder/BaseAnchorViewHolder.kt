/*
 * Base list-row holder that holds the shared image setup used by subclasses. Glide loads the
 * cover, and a Universal Image Loader option set is built for other images, with defaulthead as
 * the fallback in both. bindData is an empty hook that subclasses override.
 */
package happy.ui.main.holder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.welnetro.solo.R
import com.nostra13.universalimageloader.core.DisplayImageOptions
import happy.entity.LiveInfoBean

open class BaseAnchorViewHolder(view: View) : BaseViewHolder(view) {
    val imageOptions: DisplayImageOptions
    @JvmField
    protected var cover: ImageView? = null

    open fun bindData(liveInfoBean: LiveInfoBean) {}

    fun loadCover(liveInfoBean: LiveInfoBean) {
        cover = getView(com.zalveren.crystal.R.id.cover)
        // cover is null when the row layout has no R.id.cover view, and then no image is
        // requested.
        if (cover != null) {
            Glide.with(cover!!).applyDefaultRequestOptions(RequestOptions().placeholder(R.drawable.defaulthead).error(R.drawable.defaulthead))
                .asDrawable().load(liveInfoBean.imgHeadUrl).into(cover!!)
        }
    }

    init {
        // The options are built once per holder. RGB_565 uses half the memory of ARGB_8888 per
        // pixel but drops alpha, and Exif orientation is applied.
        imageOptions = DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.defaulthead)
            .showImageForEmptyUri(R.drawable.defaulthead)
            .showImageOnFail(R.drawable.defaulthead)
            .cacheInMemory(true)
            .considerExifParams(true)
            .build()
    }
}
