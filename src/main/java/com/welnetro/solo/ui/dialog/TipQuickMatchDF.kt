package com.welnetro.solo.ui.dialog

import android.os.Bundle
import android.view.Gravity
import com.solvorio.frameapp.base.window.BaseDialogDF
import com.welnetro.solo.R
import com.welnetro.solo.databinding.TipQuickAnimBinding

/**
 * Shown while a random call is being matched; closing it (cancel or back) stops the match
 * through the dismiss listener its owner sets.
 */
class TipQuickMatchDF : BaseDialogDF<TipQuickAnimBinding>() {

    override fun getLayoutRes(): Int = R.layout.df_tip_quick_match

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGravity = Gravity.CENTER
    }

    override fun initView() {
        mDataBind.cancelText.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun loadData() {
    }
}
