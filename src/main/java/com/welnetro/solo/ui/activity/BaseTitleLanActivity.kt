/*
 * Does the same context replacement as BaseLanActivity, but on top of BaseTitleActivity, so every
 * subclass starts from the context the configured factory returns.
 */
package com.welnetro.solo.ui.activity

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.welnetro.activity.BaseTitleActivity
import com.welnetro.solo.config.SoloConfig

abstract class BaseTitleLanActivity<DB : ViewDataBinding> : BaseTitleActivity<DB>() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(SoloConfig.instance.soloFactory.getLanBaseContext(newBase))
    }
}
