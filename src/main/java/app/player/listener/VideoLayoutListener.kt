package app.player.listener

import com.ss.ugc.android.alpha_player.model.ScaleType

/**
 * 视频布局改变回调
 */
interface VideoLayoutListener {
    /**
     * 布局开始改变
     */
    fun onStart()

    /**
     * 布局改变停止
     */
    fun onStop()

    /**
     * 布局缩放类型改变
     *
     * @param videoWidth     视频宽
     * @param videoHeight    视频高
     * @param scaleType      缩放类型
     */
    fun onScaleChanged(videoWidth: Int, videoHeight: Int, scaleType: ScaleType)
}
