/*
 * A centered confirmation dialog for paying a price to unlock a chat with another user. It is
 * created through newInstance, which puts the price and user id in its arguments; initArgs reads
 * them back. The message wording depends on whether a user id is present. Confirming posts an
 * unlock request and reports true to the callback on success. With no user id, confirming reports
 * false and closes without any request.
 */
package com.welnetro.solo.ui.dialog

import android.os.Bundle
import android.view.Gravity
import com.hjq.http.EasyHttp
import com.welnetro.solo.R
import com.welnetro.solo.databinding.DialogConfirmBinding
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.utils.ToastUtils
import com.solvorio.frameapp.base.window.BaseDialogDF
import callback.ResultCallback

class PayChatDF : BaseDialogDF<DialogConfirmBinding>() {

    /**
     * Left at 0 if the argument is missing.
     */
    private var price: Long = 0
    private var toUser: String? = ""
    /**
     * Held only in memory, unlike price and toUser, which travel in the arguments; it must be
     * assigned separately after newInstance.
     */
    var callback: ResultCallback<Boolean>? = null

    override fun getLayoutRes(): Int {
        return R.layout.df_pay_chat
    }

    override fun initArgs(arguments: Bundle) {
        super.initArgs(arguments)
        price = arguments.getLong("price")
        // Bundle.getString with a default returns "" both when the key is absent and when
        // newInstance stored a null toUser.
        toUser = arguments.getString("toUser", "")
    }

    override fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGravity = Gravity.CENTER
    }

    override fun initView() {
        // An empty toUser selects the pay_video text and any other value selects pay_im_chat; the
        // price is formatted into either one.
        if (toUser.isNullOrEmpty()) {
            mDataBind.messageText.text = getString(R.string.pay_video, price)
        } else {
            mDataBind.messageText.text = getString(R.string.pay_im_chat, price)
        }
        mDataBind.okButton.setOnClickListener {
            submitPayment()
        }

        mDataBind.cancelButton.setOnClickListener { dismissAllowingStateLoss() }
    }

    private fun submitPayment() {
        // No recipient means no unlock request: the callback receives false and the dialog closes.
        if (toUser.isNullOrEmpty()) {
            callback?.onCall(false)
            dismissAllowingStateLoss()
            return
        }
        EasyHttp.post(this)
            .api(ApiEndpoints.paychatUnlockPath)
            .addParams("anchor_id", toUser)
            .addParams("amount", price)
            .addParams("score", 0)
            .request(object : OnApiResponseListener<String?> {
                override fun onSuccess(result: String?) {
                    callback?.onCall(true)
                    dismissAllowingStateLoss()
                }
                
                // On failure the dialog stays open with a toast and the callback is not called, so
                // the user can confirm again or cancel.
                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    ToastUtils.showText(throwable.message)
                }
            })
    }

    companion object {
        fun newInstance(price: Long, toUser: String?): PayChatDF {
            val args = Bundle()
            args.putLong("price", price)
            args.putString("toUser", toUser)
            val fragment = PayChatDF()
            fragment.arguments = args
            return fragment
        }
    }
}
