/*
 * Shows a new-message banner across the top of the activity and opens the chat with the sender
 * when it is tapped. showMsgTip fills in the sender and text, shows the popup 60 dp below the top,
 * and posts dismissRunnable on a main-thread handler after autoDismissDelay. That runnable does
 * not dismiss the popup directly. It turns off pulling and calls pullToDirection on the
 * PullUpLayout, while the real dismiss happens in the layout's onMenuClosed callback. Touch events
 * pause and restart the timer, and dismiss clears it.
 */
package com.welnetro.solo.ui.dialog

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.welnetro.ext.loadImage
import com.welnetro.ext.toPx
import com.welnetro.solo.R
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.databinding.MsgTipBinding
import com.welnetro.solo.ui.activity.ImContentActivity
import com.welnetro.solo.ui.view.MenuStateListener
import com.welnetro.solo.ui.view.PullUpLayout
import com.welnetro.solo.ui.view.TouchListener

/**
 * PopupWindow 显示在顶部，具备 5秒 后自动消失 能力。
 */
class MsgTipPopup(private val activity: Activity) : PopupWindow() {

    private val binding: MsgTipBinding =
        DataBindingUtil.inflate(LayoutInflater.from(activity),R.layout.df_msg_tip,null,false)

    private val autoDismissDelay = 5000L  // 5 秒后消失
    /**
     * The handler is private to this popup, so removeCallbacksAndMessages(null) only clears this
     * popup's own timer.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var enabled = true
    private var dismissRunnable:Runnable

    private val tag="NewMsgPop"



    init {
        // Inside init, this refers to the popup, so the runnable resets this instance's
        // PullUpLayout.
        dismissRunnable =   Runnable { resetPullUp(this) }
        contentView = binding.root

        // 设置 PopupWindow 的基本属性
        setupLayout()
    }

    private fun setupLayout() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = 69.toPx()
        animationStyle = R.style.msg_tip_anim

        binding.pullUpLayout.apply {
            // 设置可拖动
            canPullUp=true
            mDragLayout = binding.msgTipRoot

            mInternalTouchEventListener = TouchListener {
                // 滑动时，移除自动消失任务
                if (it.action == MotionEvent.ACTION_MOVE) { handler.removeCallbacksAndMessages(null) }
                // 手指离开屏幕时，恢复任务
                 else if (it.action == MotionEvent.ACTION_UP) { handler.postDelayed(dismissRunnable, autoDismissDelay) }
            }

            // 设置拖动监听
            mPullUpListener = (object :MenuStateListener{
                override fun onMenuOpened() {

                }

                override fun onMenuClosed() {
                    // The drag layout closing is the path that actually removes the window,
                    // whether a swipe or resetPullUp caused it.
                    dismiss()
                }

            })
        }
    }

    private fun resetPullUp(popup: MsgTipPopup) {
        popup.binding.pullUpLayout.apply {
            // 恢复
            canPullUp = false
            // canPullUp is turned off first, so the user cannot grab the banner while it animates
            // back.
            pullToDirection(0f, true)
        }
    }

    override fun dismiss() {
        // 移除待执行的回调
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    fun showMsgTip(anchorView: View, imChatContent: ImChatContent) {
        Log.e(tag, "showMsgTip: ", )
        binding.text.text =imChatContent.simpleLastMsg
        imChatContent.fromUser?.also {
            binding.head.loadImage(it.head_img)
            binding.name.text=it.showName
        }?:run{
            binding.name.text=imChatContent.fromIdx
        }

        binding.msgTipRoot.setOnClickListener {
            // 打开 IM
            val context =activity
            // The in-place dialog needs a FragmentManager, so it is only used for a
            // FragmentActivity when the factory asks for it. Any other case starts
            // ImContentActivity. In either case, a null fromUser is passed on as is.
            if (activity is FragmentActivity && SoloConfig.instance.soloFactory.isNeedImDf() ) {
                ChatContentDialog.newInstance(imChatContent.fromUser)
                    .showDialog((activity).supportFragmentManager)

            } else{
                context.startActivity(Intent(context,ImContentActivity::class.java)
                    .putExtra("chatToUser",imChatContent.fromUser))
            }
            dismiss()
        }
        // 显示在屏幕顶部
        showAtLocation(anchorView, Gravity.TOP, 0, 60.toPx())
        // 5秒后自动消失
        handler.postDelayed(dismissRunnable, autoDismissDelay)
    }
}
