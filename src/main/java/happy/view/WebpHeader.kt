/*
 * A pull-to-refresh header for SmartRefreshLayout that plays a looping WebP animation while a
 * refresh runs. The layout calls onStartAnimator when refreshing begins, which starts the loop,
 * and onFinish when it ends, which stops it. onFinish returns the superclass's value unchanged, so
 * the header's closing delay is left as is.
 */
package happy.view

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import com.welnetro.ext.loadWebpLoop
import com.welnetro.ext.stopWebp
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RefreshHeaderBinding

class WebpHeader(context: Context) : SimpleComponent(context, null, -1), RefreshHeader {
    /**
     * The binding attaches the refresh_header layout to this component, and refreshIv is the image
     * that plays the animation.
     */
    val mDind: RefreshHeaderBinding = RefreshHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    private val tag = "WebpHeader"

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        Log.e(tag, "onFinish: $success")
        mDind.refreshIv.stopWebp()
        return super.onFinish(refreshLayout, success)
    }

    override fun onStartAnimator(layout: RefreshLayout, headerHeight: Int, maxDragHeight: Int) {
        super.onStartAnimator(layout, headerHeight, maxDragHeight)
        mDind.refreshIv.loadWebpLoop(R.drawable.refresh_loading, -1)
    }
}
