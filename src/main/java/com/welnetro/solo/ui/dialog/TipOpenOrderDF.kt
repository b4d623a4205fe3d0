/*
 * Centred prompt built on TipAuthenBinding with the df_tip_open_order layout; OK starts
 * CallActivity with "type" set to CallType.WAIT_ORDER and closes, while cancel only closes.
 */
package com.welnetro.solo.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import com.solvorio.frameapp.base.window.BaseDialogDF
import com.welnetro.solo.R
import com.welnetro.solo.databinding.TipAuthenBinding
import com.welnetro.solo.ui.CallType
import com.welnetro.solo.ui.activity.CallActivity

/**
 * Asks a certified anchor to start taking orders: OK opens the call screen in its waiting state.
 */
class TipOpenOrderDF : BaseDialogDF<TipAuthenBinding>() {

    override fun getLayoutRes(): Int = R.layout.df_tip_open_order

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGravity = Gravity.CENTER
    }

    override fun initView() {
        mDataBind.tipOpenOrder.setOnClickListener {
            startActivity(
                Intent(requireContext(), CallActivity::class.java).putExtra("type", CallType.WAIT_ORDER)
            )
            // Dismissing after startActivity leaves the prompt closed behind the new screen;
            // cancel takes the same dismiss without starting anything.
            dismissAllowingStateLoss()
        }
        mDataBind.tipOpenOrderCancel.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun loadData() {
    }
}
