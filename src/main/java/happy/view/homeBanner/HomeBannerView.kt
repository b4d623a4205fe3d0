/*
 * Shows up to three image carousels from a HomeBannerInfo, and a tap on a slide opens its link and
 * title in WebViewBannerActivity. applyBannerData stores the data and gives all three carousels
 * one image loader and their click listeners. It then picks the layout and starts the non-empty
 * carousels if the view is already attached. Otherwise playback starts in onAttachedToWindow, and
 * it stops in onDetachedFromWindow. dispatchDraw clips every child to the rounded path that
 * onSizeChanged keeps sized to the view.
 */
package happy.view.homeBanner

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.welnetro.ext.toPx
import com.zalveren.crystal.databinding.HomeBannerBaseBinding
import com.youth.banner.loader.ImageLoader
import happy.entity.HomeBannerInfo
import happy.entity.OperatingInfo
import happy.ui.WebViewBannerActivity
import happy.util.GlideHelper
import happy.util.PixValue
import com.welnetro.view.RoundImageView
import round.RoundHelper

class HomeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the three banner views become children of this layout
     * itself.
     */
    private var binding = HomeBannerBaseBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Although lazy, it is created during construction because init reads it at once.
     */
    private val roundHelper by lazy { RoundHelper() }

    /**
     * Last data given to applyBannerData; while null, onAttachedToWindow starts nothing.
     */
    private var bannerData: HomeBannerInfo? = null

    init {
        roundHelper.setRadius(12.toPx())
    }

    /**
     * 打开 web 页面
     */
    private fun openWebPage(url: String, title: String) {
        val intent = Intent(
            context,
            WebViewBannerActivity::class.java
        )
        intent.putExtra("webtitle", title)
        intent.putExtra("weburl", url)
        context.startActivity(intent)
    }

    /**
     * 第一条 banner 的点击事件
     */
    private fun onBanner1Clicked(view: HomeBannerView, datas: HomeBannerInfo, i: Int) {
        // i is the slide position in the list passed to bannerOne's setImages, so it indexes that
        // same list.
        openWebPage(datas.getBanner1()[i].oplink, datas.getBanner1()[i].optitle)
    }

    /**
     * 第二条 banner 的点击事件
     */
    private fun onBanner2Clicked(view: HomeBannerView, datas: HomeBannerInfo, i: Int) {
        openWebPage(datas.getBanner2()[i].oplink, datas.getBanner2()[i].optitle)
    }

    /**
     * 第三条 banner 的点击事件
     */
    private fun onBanner3Clicked(view: HomeBannerView, datas: HomeBannerInfo, i: Int) {
        openWebPage(datas.getBanner3()[i].oplink, datas.getBanner3()[i].optitle)
    }

    /**
     * save and restore bracket the clip so it covers only this view's children and does not carry
     * over to later drawing on the canvas.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        canvas.clipPath(roundHelper.getPath())
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    fun applyBannerData(datas: HomeBannerInfo, height: Int) {
        bannerData = datas
        // One loader instance serves all three carousels; it builds rounded image views and fills
        // them from OperatingInfo items.
        val imageLoader = object : ImageLoader() {
            override fun createImageView(context: Context?): ImageView {
                // The !! throws if the carousel ever passes a null context.
                return RoundImageView(context!!).apply {
                    shapeAppearanceModel = shapeAppearanceModel.withCornerSize(PixValue.dip.valueOf(12f).toFloat())
                }
            }

            override fun displayImage(context: Context?, o: Any?, imageView: ImageView) {
                // Items that are not OperatingInfo leave the image view untouched.
                val banner = o as? OperatingInfo ?: return
                GlideHelper.with(context!!).asBitmap()
                    .transform(RoundedCorners(PixValue.dip.valueOf(12f)))
                    .load(banner.opimageurl)
                    .into(imageView)
            }
        }

        // Each listener captures this call's datas, so clicks index the lists set in the same
        // call.
        binding.bannerOne.setOnBannerListener { i -> onBanner1Clicked(this, datas, i) }
        binding.bannerTwo.setOnBannerListener { i -> onBanner2Clicked(this, datas, i) }
        binding.bannerThree.setOnBannerListener { i -> onBanner3Clicked(this, datas, i) }

        binding.bannerOne.setImageLoader(imageLoader)
            .setImages(datas.getBanner1())
        binding.bannerTwo.setImageLoader(imageLoader)
            .setImages(datas.getBanner2())
        binding.bannerThree.setImageLoader(imageLoader)
            .setImages(datas.getBanner3())

        // Only the first banner has data: it takes the whole width on its own
        if (datas.getBanner2().isEmpty() && datas.getBanner3().isEmpty()) {
            binding.bannerTwo.visibility = View.GONE
            binding.bannerThree.visibility = View.GONE

            // The cast needs ConstraintLayout params, which holds while bannerOne sits directly in
            // this layout.
            val layoutParams = binding.bannerOne.layoutParams as LayoutParams
            // Height 0, which setBannerData always passes, selects a 4:1 ratio (width four times
            // height); any other value gives a fixed pixel height at full width.
            if (height == 0) {
                layoutParams.dimensionRatio = "4:1"
            } else {
                // The ratio is cleared so that it cannot override the fixed height set below.
                layoutParams.dimensionRatio = null
                layoutParams.width = LayoutParams.MATCH_PARENT
                layoutParams.height = height
            }
            // Assigning the params back is what makes the view lay out again with the changed
            // values.
            binding.bannerOne.layoutParams = layoutParams
        } else {
            // The two carousels are made visible again in case an earlier call with only
            // first-banner data hid them.
            binding.bannerTwo.visibility = View.VISIBLE
            binding.bannerThree.visibility = View.VISIBLE

            val layoutParams = binding.bannerOne.layoutParams as LayoutParams
            layoutParams.dimensionRatio = "9:5"
            binding.bannerOne.layoutParams = layoutParams
        }

        // When the view is already attached, onAttachedToWindow has passed, so playback starts here.
        if (isAttachedToWindow) {
            if (datas.getBanner1().isNotEmpty()) {
                binding.bannerOne.start()
            }
            if (datas.getBanner2().isNotEmpty()) {
                binding.bannerTwo.start()
            }
            if (datas.getBanner3().isNotEmpty()) {
                binding.bannerThree.start()
            }
        }
    }

    /**
     * Playback starts here, or in applyBannerData when data arrives after attach; empty banners
     * are not started, and nothing starts before data is set.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val data = bannerData ?: return
        if (data.banner1.isNotEmpty()) {
            binding.bannerOne.start()
        }
        if (data.banner2.isNotEmpty()) {
            binding.bannerTwo.start()
        }
        if (data.banner3.isNotEmpty()) {
            binding.bannerThree.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Autoplay stops when the view leaves the window, and the next attach starts it again if
        // data is set.
        binding.bannerOne.stopAutoPlay()
        binding.bannerTwo.stopAutoPlay()
        binding.bannerThree.stopAutoPlay()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps the clip path used in dispatchDraw matched to the current width and height.
        roundHelper.updateSize(w, h)
    }

    /**
     * Passes 0 as the height, so a lone first banner uses the 4:1 ratio.
     */
    fun setBannerData(datas: HomeBannerInfo) {
        applyBannerData(datas, 0)
    }
}
