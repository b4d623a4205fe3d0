package com.welnetro.solo.config

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Color

import androidx.appcompat.app.AppCompatDelegate

import com.welnetro.solo.net.HttpConfig
import com.welnetro.solo.net.im.ImSend
import com.welnetro.utils.ToastUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV

import q3.c_2
import q3.d_2
import q3.f_2

import timber.log.Timber

object SoloConfig {
    private var soloFactory: SoloFactory<*>? = null
    private var application: Application? = null

    /**
     * The tracker keeps Activity references inside a static object, which this lint check would
     * otherwise flag.
     */
    @SuppressLint("StaticFieldLeak")
    private val activityTracker = ActivityTracker()

    private fun initTimber() {
        Timber.tag("Solo")
        Timber.plant(CrashReportingTree())
    }

    fun changeSendingTimeout() {
        ImSend.changeSendingTimeOut()
    }

    /**
     * Both getters throw until init has run.
     */
    fun getApplication(): Application = application ?: throw RuntimeException("please first call initSoloConfig")

    fun getSoloFactory(): SoloFactory<*> = soloFactory ?: throw RuntimeException("please first call initSoloConfig")

    fun getActivityTracker() = activityTracker

    /**
     * Call once at Application startup. Application and factory are stored first so the getters
     * work during the remaining setup.
     */
    fun init(context: Application, soloFactory: SoloFactory<*>) {
        application = context
        this.soloFactory = soloFactory
        initTimber()
        ToastUtils.init(context)
        MMKV.initialize(context)
        HttpConfig.init(context)
        // Activities created before this registration are never tracked.
        context.registerActivityLifecycleCallbacks(getActivityTracker())
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator())
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            return@setDefaultRefreshFooterCreator createFooter(context, layout)
        }
    }

    private fun createFooter(context: Context, layout: f_2): c_2 {
        return ClassicsFooter(context).g(Color.parseColor("#333333"))
            .l(13f)
    }

    private class RefreshHeaderCreator : r3.c_2 {
        /**
         * Falls back to ClassicsHeader when the factory supplies no custom header.
         */
        override fun a(context: Context, layout: f_2): d_2 {
            layout.setEnableHeaderTranslationContent(true)
            val refreshHeader = getSoloFactory().getRefreshHeader(context)
            return refreshHeader ?: ClassicsHeader(context)
        }
    }

}
