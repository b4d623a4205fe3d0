/*
 * Shows an avatar with a frame image layered over it, both loaded from URLs or resources. The
 * layout is inflated in init, and the two ImageViews are found lazily on first use without
 * locking.
 */
package happy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welnetro.ext.loadImageRes
import com.zalveren.crystal.R
import happy.util.GlideHelper
import happy.util.loadWebpWithCallback

class HeadFrameIv @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val headIv: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.head_iv) }
    private val headFrame: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.head_frame) }

    init {
        View.inflate(context, R.layout.view_frame_head, this)
    }

    fun setHeadResource(resId: Int) {
        GlideHelper.with(this)
            .load(resId)
            .into(headIv)
    }

    fun setHeadAndFrame(headUrl: String?, frameUrl: String?) {
        GlideHelper.with(this)
            .load(headUrl)
            .into(headIv)

        // With a frame URL, the frame is loaded as WebP with a transparent placeholder and -1 as
        // the last argument.
        if (frameUrl != null) {
            headFrame.loadWebpWithCallback(
                frameUrl, R.drawable.transparent, -1
            )
        } else {
            // Without a frame URL, a transparent resource replaces any frame shown by an earlier
            // call.
            headFrame.loadImageRes(R.drawable.transparent, R.drawable.transparent, R.drawable.transparent)
        }
    }

}
