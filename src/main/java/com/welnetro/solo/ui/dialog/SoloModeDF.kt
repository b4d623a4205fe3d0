package com.welnetro.solo.ui.dialog

import android.os.Bundle
import android.view.Gravity
import com.solvorio.frameapp.base.window.BaseDialogDF
import com.welnetro.solo.R
import com.welnetro.solo.databinding.ModeChooseBinding
import com.welnetro.solo.dataSource.NetSource

/**
 * Asked of a 1v1 anchor who starts a live show: go on with 1v1 calls open (mode 1) or closed
 * (mode 0). The chosen mode is sent to the server, then the listener goes on with the show.
 */
class SoloModeDF : BaseDialogDF<ModeChooseBinding>() {

    fun interface SoloModeListener {
        fun onModeChosen()
    }

    private var listener: SoloModeListener? = null

    fun setListener(listener: SoloModeListener) {
        this.listener = listener
    }

    override fun getLayoutRes(): Int = R.layout.df_solo_mode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGravity = Gravity.CENTER
    }

    override fun initView() {
        mDataBind.soloModeSolo.setOnClickListener { choose(1) }
        mDataBind.soloModeNormal.setOnClickListener { choose(0) }
        mDataBind.soloModeCancel.setOnClickListener { dismissAllowingStateLoss() }
    }

    private fun choose(mode: Int) {
        NetSource.createLiveModeRequest(null, mode).request(null)
        listener?.onModeChosen()
        dismissAllowingStateLoss()
    }

    override fun loadData() {
    }
}
