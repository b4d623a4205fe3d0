package com.welnetro.solo.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import com.solvorio.frameapp.base.window.BaseDialogDF
import com.welnetro.solo.R
import com.welnetro.solo.databinding.TipAuthenBinding
import com.welnetro.solo.ui.activity.SoloInformationActivity

/**
 * Told to a user who is not a certified 1v1 anchor yet: OK leads to the anchor information page.
 */
class TipAuthenDF : BaseDialogDF<TipAuthenBinding>() {

    override fun getLayoutRes(): Int = R.layout.df_tip_authen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGravity = Gravity.CENTER
    }

    override fun initView() {
        mDataBind.tipOpenOrder.setOnClickListener {
            startActivity(Intent(requireContext(), SoloInformationActivity::class.java))
            dismissAllowingStateLoss()
        }
        mDataBind.tipOpenOrderCancel.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun loadData() {
    }
}
