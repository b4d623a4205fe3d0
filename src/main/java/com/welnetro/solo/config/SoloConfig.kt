/*
 * Singleton that stores the application and the host factory, then sets up logging, toasts, MMKV
 * storage, HTTP, activity tracking and pull-to-refresh defaults in init. The application and
 * soloFactory getters throw until init runs. Code elsewhere, such as MaterialUploadInfo and the
 * refresh header creator, reads soloFactory through them.
 */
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

import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

import timber.log.Timber

object SoloConfig {
    /**
     * Exposes the object as a static field for Java callers.
     */
    @JvmField
    val instance: SoloConfig = this

    private var mSoloFactory: SoloFactory<*>? = null
    private var mApplication: Application? = null

    @SuppressLint("StaticFieldLeak")
    val activityTracker = ActivityTracker()

    private fun initTimber() {
        // Timber applies this tag only to the next log call.
        Timber.tag("Solo")
        Timber.plant(CrashReportingTree())
    }

    fun changeSendingTimeout() {
        ImSend.changeSendingTimeOut()
    }

    val application: Application get() = mApplication ?: throw RuntimeException("please first call initSoloConfig")

    val soloFactory: SoloFactory<*> get() = mSoloFactory ?: throw RuntimeException("please first call initSoloConfig")


    /**
     * Both fields are set before anything else so later steps can use the getters; each call
     * plants another tree and registers the tracker again.
     */
    fun init(context: Application, soloFactory: SoloFactory<*>) {
        mApplication = context
        mSoloFactory = soloFactory
        initTimber()
        ToastUtils.init(context)
        MMKV.initialize(context)
        HttpConfig.init(context)
        context.registerActivityLifecycleCallbacks(activityTracker)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator())
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            return@setDefaultRefreshFooterCreator createFooter(context, layout)
        }
    }

    /**
     * The footer text gets the #333333 accent and a 13 title size.
     */
    private fun createFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return ClassicsFooter(context).setAccentColor(Color.parseColor("#333333"))
            .setTextSizeTitle(13f)
    }

    private class RefreshHeaderCreator : DefaultRefreshHeaderCreator {
        /**
         * Called for each refresh layout; if the factory returns null, a ClassicsHeader is used
         * instead.
         */
        override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            layout.setEnableHeaderTranslationContent(true)
            val refreshHeader = soloFactory.getRefreshHeader(context)
            return refreshHeader ?: ClassicsHeader(context)
        }
    }

}
