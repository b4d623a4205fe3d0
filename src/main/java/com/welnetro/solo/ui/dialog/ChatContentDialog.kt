/*
 * Bottom-anchored dialog that shows the chat screen for one user. newInstance stores the user in
 * the arguments under "chatToUser", and initArgs reads it back and puts an ImContentFragment into
 * the container. If no user arrives, the dialog dismisses itself at once. Its size and gravity are
 * set in onCreate, and the close icon dismisses it.
 */
package com.welnetro.solo.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.welnetro.ext.toPx
import com.welnetro.solo.R
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.databinding.FrameImageBinding
import com.welnetro.solo.ui.fragment.ImContentFragment
import com.solvorio.frameapp.base.window.BaseDialogDF

class ChatContentDialog: BaseDialogDF<FrameImageBinding>() {

    private var chatUser: SoloUser?=null

    // Java callers reach it as ChatContentDialog.SoloUserDialog.create(user).
    companion object SoloUserDialog {
        @JvmName("create")
        fun newInstance(toUser: SoloUser?): ChatContentDialog {
            val args = Bundle()
            // The key must match the one initArgs reads. MsgTipPopup uses the same key as an
            // Intent extra when it opens ImContentActivity instead.
            args.putSerializable("chatToUser",toUser)
            val df = ChatContentDialog()
            df.arguments = args
            return df
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.df_im_content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        needAutoSoft = true
        mGravity = Gravity.BOTTOM
        DFWith = ViewGroup.LayoutParams.MATCH_PARENT
        // 315 dp converted by toPx gives a fixed height, while the width fills the screen.
        DFHeight = 315f.toPx()
    }

    override fun initArgs(bundle: Bundle) {
        super.initArgs(bundle)
        // as? turns a missing value, or one that is not a SoloUser, into null instead of throwing,
        // so both cases take the dismiss path below.
        chatUser= bundle.getSerializable("chatToUser") as?SoloUser
        if (chatUser==null) {
            dismissAllowingStateLoss()
            // Returning here skips the fragment transaction, and the !! below depends on this
            // check.
            return
        }
        // The child fragment manager ties the chat fragment to this dialog, so it goes away when
        // the dialog does.
        childFragmentManager.beginTransaction()
            .replace(R.id.container,ImContentFragment.newInstance(chatUser!!))
            .commit()
    }

    override fun loadData() {

    }

    override fun initView() {
        mDataBind!!.icon.setOnClickListener{          dismissOnClick(it)   }
    }

    private fun dismissOnClick(view: View) {
        dismissAllowingStateLoss()
    }



    override fun setWindowAttr() {
        // super runs first, so the soft input mode set next is the one left in place if the base
        // also sets one.
        super.setWindowAttr()
        // 键盘弹出时调整窗口大小
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    }
}
