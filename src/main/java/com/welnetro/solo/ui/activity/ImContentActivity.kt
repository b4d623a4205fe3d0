/*
 * Opens a chat screen for the SoloUser passed as "chatToUser" and hosts ImContentFragment in
 * R.id.main. It finishes at once if that extra is missing or has the wrong type. The root view
 * serves as both padding views, and an insets listener adds bottom padding to mainLayout.
 */
package com.welnetro.solo.ui.activity

import android.view.View
import com.welnetro.solo.R
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.databinding.MainImageBinding
import com.welnetro.solo.ui.fragment.ImContentFragment
import com.welnetro.utils.InsetsHelper
import com.welnetro.utils.InsetsListener

class ImContentActivity : BaseLanActivity<MainImageBinding>() {
    private var chatUser: SoloUser?=null
    override val layoutRes: Int get() {
        return R.layout.activity_im_content
    }

    override val nayPaddingView: View get() {
        return mBinding.root
    }

    override val statusPaddingView: View get() {
        return mBinding.root
    }

    override fun initView() {
        chatUser=intent?.getSerializableExtra("chatToUser") as? SoloUser
        chatUser?:run{
            // finish() does not stop execution, so the return is what keeps the fragment from
            // being created without a user.
            finish()
            return
        }
        mBinding.imBack.setOnClickListener {
            finish()
        }
        // chatUser is non-null here because the guard above returned otherwise.
        supportFragmentManager.beginTransaction().replace(R.id.main,ImContentFragment.newInstance(chatUser!!)).commit()
        InsetsHelper.setWindowInsetsListener(
            window,
            object : InsetsListener {
                override fun onInsetsChanged(
                    visible: Boolean,
                    inset: Int
                ) {
                    // The bottom padding follows the reported inset, so an inset of 0 restores
                    // zero padding.
                    mBinding.mainLayout.setPadding(0, 0, 0, inset)
                }
            }
        )
    }
}
