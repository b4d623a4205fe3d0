/*
 * Shows two app-wide floating windows built on the application context: a message tip that hides
 * after 3 seconds and a draggable waiting-order bubble. Each window is created on first use and
 * then reused. Tapping either one cancels it and opens a screen from the activity the tracker
 * reports as current; if there is none, the tap does nothing. callAll cancels every EasyWindow at
 * once, not just these two.
 */
package com.welnetro.solo.manager

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.hjq.window.EasyWindow
import com.hjq.window.draggable.SpringBackDraggable
import com.welnetro.ext.loadImage
import com.welnetro.ext.toPx
import com.welnetro.solo.R
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.ui.CallType
import com.welnetro.solo.ui.activity.CallActivity
import com.welnetro.solo.ui.activity.ImContentActivity
import timber.log.Timber

object FloatWindowManager {
    private const val TAG = "FloatWindowManager"
    @SuppressLint("StaticFieldLeak")
    var newMsgTip: EasyWindow<*>? = null

    fun callAll(){
        EasyWindow.cancelAll()
    }

    /**
     * 显示通知消息通知
     */
    fun showNewMsgTip(imChatContent: ImChatContent){
        // The layout is set only here, so later calls reuse the same views and refill them.
        if (newMsgTip == null){
            newMsgTip = EasyWindow.with(SoloConfig.instance.application)
                .setDuration(3000)
                .setGravity(Gravity.TOP)
                .setYOffset(61.toPx())
                .setContentView(R.layout.df_msg_tip)
        }
        // Bound on every call so a tap opens the chat of the message being shown
        newMsgTip!!.setOnClickListener(R.id.msg_tip_root){ _,_ ->
            val tracker = SoloConfig.instance.activityTracker
            tracker.currentActivity?.let { activity ->
                newMsgTip?.cancel()
                val intent = Intent(activity, ImContentActivity::class.java)
                intent.putExtra("chatToUser", imChatContent.fromUser)
                activity.startActivity(intent)
            }
        }
        // Cancelled before refilling, so a tip already on screen restarts with the new message.
        if (newMsgTip!!.isShowing){
            newMsgTip!!.cancel()
        }

        val fromUser = imChatContent.fromUser
        // With no sender, only the name changes, to fromIdx; the avatar keeps whatever an earlier
        // call loaded.
        if (fromUser != null){
            newMsgTip!!.findViewById<ImageView>(R.id.df_msg_head).loadImage(fromUser.head_img)
            newMsgTip!!.findViewById<TextView>(R.id.df_msg_name).setText(fromUser.showName)
        }else{
            newMsgTip!!.findViewById<TextView>(R.id.df_msg_name).setText(imChatContent.fromIdx)
        }
        newMsgTip!!.findViewById<TextView>(R.id.df_msg_txt).setText(imChatContent.simpleLastMsg)
        newMsgTip!!.show()
    }


    @SuppressLint("StaticFieldLeak")
    var waitWindow: EasyWindow<*>? = null


    fun showWaitWindow(){
        if (waitWindow == null){
            waitWindow = EasyWindow.with(SoloConfig.instance.application)
                .setGravity(Gravity.END or Gravity.TOP)
                .setDraggable(SpringBackDraggable())
                .setYOffset(105.toPx())
        }
        // An open bubble is left as is; otherwise the layout is set again and the click handler
        // rebound on each show.
        if (waitWindow!!.isShowing)
            return
        waitWindow!!.setContentView(R.layout.float_waiting_order)

        waitWindow!!.setOnClickListener(R.id.float_wait_root){ _, _ ->
            Timber.tag(TAG).d("showWaitWindow: ")

            val tracker = SoloConfig.instance.activityTracker
            tracker.currentActivity?.let { activity ->
                waitWindow?.cancel()
                val intent = Intent(activity, CallActivity::class.java)
                intent.putExtra("type", CallType.WAIT_ORDER)
                activity.startActivity(intent)
            }
        }

        waitWindow!!.show()

    }

    /**
     * False when the window was never created.
     */
    fun waitWindowIsShow():Boolean{
        return waitWindow?.isShowing ?: false
    }

}
