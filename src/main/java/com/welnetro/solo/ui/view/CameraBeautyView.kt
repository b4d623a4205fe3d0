/*
 * Hosts an effects camera preview on a GLSurfaceView. The lazy controller is actually built in
 * init, which sets its license key; it is started on attach and released on detach.
 */
package com.welnetro.solo.ui.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import com.welnetro.ext.toPx
import com.welnetro.solo.config.SoloConfig
import com.zalveren.livertmpclient.EffectsPreviewController
import kotlin.jvm.JvmOverloads

/**
 * 美颜滤镜渲染view
 */
class CameraBeautyView @JvmOverloads constructor(context: Context,attrs:AttributeSet?=null):GLSurfaceView(context,attrs) {
    private val tag = "CameraBeautyView"

    private val customModule by lazy {
        EffectsPreviewController(
            context,
            this@CameraBeautyView,
            1280,
            720,
            15
        )
    }
    init {
        customModule.setLicenseKey(SoloConfig.soloFactory.getBeautyLencie(context))
        outlineProvider= RoundOutlineProvider(100.toPx())
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        customModule.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The lazy controller is never rebuilt, so a later attach calls start on this same
        // released instance.
        customModule.release()
    }


}
