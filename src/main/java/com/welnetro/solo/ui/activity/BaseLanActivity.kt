/*
 * Base activity that replaces the context passed to attachBaseContext with the one from the
 * configured solo factory before the superclass receives it.
 */
package com.welnetro.solo.ui.activity

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.welnetro.activity.BaseActivity
import com.welnetro.solo.config.SoloConfig

abstract class BaseLanActivity<DB : ViewDataBinding> : BaseActivity<DB>() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(SoloConfig.instance.soloFactory.getLanBaseContext(newBase))
    }
}
