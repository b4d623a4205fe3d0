/*
 * Builds a centred question dialog whose text travels in the arguments bundle: newInstance stores
 * it under "msg", initArgs reads it back, and initView puts it on screen and routes both taps to
 * the listener given through setListener.
 */
package com.welnetro.solo.ui.dialog

import android.os.Bundle
import android.view.Gravity
import com.solvorio.frameapp.base.window.BaseDialogDF
import com.welnetro.solo.R
import com.welnetro.solo.databinding.CommonDialogBinding

/**
 * A question with OK and Cancel; the listener decides what each does, closing included.
 */
class ConfirmDF : BaseDialogDF<CommonDialogBinding>() {

    interface ConfirmListener {
        fun onCancel(dialogDF: ConfirmDF)

        fun onOk(dialogDF: ConfirmDF)
    }

    private var message: String? = null
    private var listener: ConfirmListener? = null

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

    override fun getLayoutRes(): Int = R.layout.df_common

    override fun initArgs(arguments: Bundle) {
        super.initArgs(arguments)
        message = arguments.getString("msg")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGravity = Gravity.CENTER
    }

    override fun initView() {
        mDataBind.messageText.text = message
        // With no listener set, a tap on either text does nothing and the dialog stays open.
        mDataBind.okText.setOnClickListener { listener?.onOk(this) }
        mDataBind.cancelText.setOnClickListener { listener?.onCancel(this) }
    }

    override fun loadData() {
    }

    companion object {
        @JvmStatic
        fun newInstance(msg: String?): ConfirmDF = ConfirmDF().apply {
            // The key here must match the one initArgs reads, or the message comes out null.
            arguments = Bundle().apply { putString("msg", msg) }
        }
    }
}
