/*
 * Sends one chat line during a call and then closes: newInstance puts the CallAcceptData under
 * "callData", initArgs reads it back, and on submit the trimmed text is wrapped in an
 * ImChatContent from the session user to the call's callingToUser. That content is sent through
 * ImSend and passed to the listener, and only then is the field cleared and the dialog dismissed.
 */
package com.welnetro.solo.ui.dialog

import android.os.Bundle
import android.view.Gravity
import callback.ResultCallback
import com.solvorio.frameapp.base.window.BaseDialogDF
import com.welnetro.solo.R
import com.welnetro.solo.bean.CallAcceptData
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.databinding.InputBinding
import com.welnetro.solo.net.im.ImSend
import com.welnetro.utils.ToastUtils

/**
 * The text input of a running call: what is typed is sent as a chat message to the other side and
 * handed to the listener for the call's message list.
 */
class PublicEditDF : BaseDialogDF<InputBinding>() {

    private var callData: CallAcceptData? = null
    private var listener: ResultCallback<ImChatContent>? = null

    fun setListener(listener: ResultCallback<ImChatContent>) {
        this.listener = listener
    }

    override fun getLayoutRes(): Int = R.layout.df_public_edit

    override fun initArgs(arguments: Bundle) {
        super.initArgs(arguments)
        // If the value is absent or not a CallAcceptData, the safe cast leaves callData null and
        // every later submit is dropped.
        callData = arguments.getSerializable("callData") as? CallAcceptData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGravity = Gravity.BOTTOM
    }

    override fun initView() {
        mDataBind.submitButton.setOnClickListener {
            // Trimming makes input of only spaces count as empty, so "  " shows the toast instead
            // of being sent.
            val text = mDataBind.inputText.text?.toString()?.trim()
            if (text.isNullOrEmpty()) {
                ToastUtils.showResource(R.string.please_input_content)
                return@setOnClickListener
            }
            // Without a recipient the tap ends here with no message sent, and the typed text stays
            // in the field.
            val toUser = callData?.callingToUser ?: return@setOnClickListener
            val content = ImChatContent().apply {
                fromIdx = SessionState.outInfo.id
                toIdx = toUser.id
                fromUser = SessionState.outInfo.toSolorUser()
                this.toUser = toUser
                msgType = 0
                msg = text
                // Kept in whole seconds: 12345678 ms becomes 12345.
                createTime = System.currentTimeMillis() / 1000
                sendStatus = 1
            }
            ImSend.sendServiceIm(content)
            listener?.onCall(content)
            mDataBind.inputText.setText("")
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
    }

    companion object {
        @JvmStatic
        fun newInstance(callData: CallAcceptData?): PublicEditDF = PublicEditDF().apply {
            arguments = Bundle().apply { putSerializable("callData", callData) }
        }
    }
}
