/*
 * A popup card for a call between the current user and another user. It works out whether the
 * current user is the caller or the receiver by comparing user ids, and fills in the other party's
 * name and avatar. The answer button posts an answer request. The hang-up button and the end of a
 * CallUpWindowManager countdown post a stop request and then dismiss. A shared switch flag is
 * raised when the popup is built and lowered in dismiss, which also cancels the countdown and
 * stops the loading animation.
 */
package com.welnetro.solo.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.hjq.http.EasyHttp
import com.welnetro.ext.loadImage
import com.welnetro.ext.loadWebpLoop
import com.welnetro.ext.screenWidth
import com.welnetro.ext.stopWebp
import com.welnetro.ext.toPx
import com.welnetro.solo.R
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.databinding.CallUpBinding2
import com.welnetro.solo.dataSource.SwitchFlags
import com.welnetro.solo.manager.CallUpWindowManager
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.ServiceError
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.solo.net.showNoMoneyDialogIfNeeded
import com.welnetro.solo.net.soket.msg.CallUpInfo
import com.welnetro.utils.ToastUtils
import java.util.Timer
import java.util.TimerTask

class CallUpPop(
    val context: FragmentActivity,
    private val callUp: CallUpInfo?,
) : PopupWindow(), CallUpWindowManager.CountdownListener
{
    // Inflated eagerly when the object is built, so the binding already exists when init sets it
    // as the content view.
    private var binding: CallUpBinding2 =
        DataBindingUtil.inflate<CallUpBinding2>(
            LayoutInflater.from(context),
            R.layout.pop_call_up,
            null,
            false,
        )

    private var requested = false
    private var targetUser: SoloUser? = null

    private var countdownTask: TimerTask? = null
    // The Timer is created only when getTimer is first called, which cancelCountdown does only
    // when a task is present.
    private val timerLazy = lazy {
        Timer()
    }

    private fun getTimer(): Timer
    {
        return timerLazy.value
    }

    private var countdownSeconds = 30
    
    init
    {
        // Stays raised for the popup's lifetime; only dismiss lowers it, so closing the window by
        // any other route leaves it set.
        SwitchFlags.setSecondFlag(true)
        //设置要显示的布局
        contentView = binding.root
        //设置窗口的宽高
        initWindow()
        initViews()
    }
    
    private fun initWindow()
    {
        // The screen width minus 35 converted by toPx, with a fixed height of 80 converted the
        // same way.
        width = screenWidth(context) - 35.toPx()
        height = 80.toPx()
        animationStyle = R.style.msg_tip_anim
    }
    
    private fun initViews()
    {
        // callUp may be null in the constructor but is required here; a null value throws while
        // the popup is being built.
        val callUp = callUp!!
        binding.hangUp.setOnClickListener {
            requestCall()
        }
        binding.callUpAnswer.setOnClickListener {
            acceptCall()
        }
        binding.loading.loadWebpLoop(R.drawable.call_up_loading, -1)
        val cfg = SoloConfig.instance
        // If the current user is the caller, the answer button is hidden and the other party is
        // toUser; if the current user is the receiver, the button is shown and the other party is
        // fromUser. If neither id matches, targetUser stays null and the name and avatar keep
        // their layout defaults.
        if (callUp.from_user_id == cfg.soloFactory.getMyUserId())
        {
            binding.callUpAnswer.visibility = View.GONE
            binding.callState.text = getStringRes(R.string.call_up_from_tip)
            targetUser = callUp.toUser
        }
        else if (callUp.to_user_id == cfg.soloFactory.getMyUserId())
        {
            binding.callUpAnswer.visibility = View.VISIBLE
            binding.callState.text = getStringRes(R.string.call_up_to_tip)
            targetUser = callUp.fromUser
        }
        targetUser?.also { tu ->
            binding.callerName.text = tu.nick
            binding.callUpHead.loadImage(tu.head_img)
        }
    }
    
    override fun onTick(countdown: Int)
    {
        // Posted to the root view, so the label is updated on the main thread whatever thread
        // delivers the tick.
        binding.root.post {
            binding.hangUpTime.text = "${countdown}s"
        }
    }
    
    // Running out of time sends the same stop request as pressing hang-up.
    override fun onFinish()
    {
        requestCall()
    }
    
    private fun acceptCall()
    {
        // Answering and hanging up both clear CallUpWindowManager's launch-retained flag before
        // their request.
        CallUpWindowManager.setLaunchRetained(false)
        val callUp = callUp
        if (callUp != null)
        {
            // Identifies the caller by from_user_id; a successful answer does not dismiss the
            // popup here.
            EasyHttp.post(context)
                .api(ApiEndpoints.answerCallPath)
                .addParams("call_type", callUp.call_type)
                .addParams("call_user_id", callUp.from_user_id)
                .request(object : OnApiResponseListener<Void>
                {
                    override fun onSuccess(data: Void?)
                    {
                    }
                                        
                    override fun onHttpFail(throwable: Throwable)
                    {
                        // If showNoMoneyDialogIfNeeded handles the ServiceError, its dialog is
                        // shown instead of a toast; every other failure shows the error message.
                        if (throwable is ServiceError && showNoMoneyDialogIfNeeded(throwable, context.supportFragmentManager))
                        {
                            return
                        }
                        ToastUtils.showText(throwable.message)
                    }
                })
        }
        else
        {
            ToastUtils.showText(getStringRes(R.string.call_accept_fail))
        }
    }
    
    private fun requestCall()
    {
        CallUpWindowManager.setLaunchRetained(false)
        requested = true
        // The popup is dismissed after success and after failure alike. to_user_id is sent as null
        // when no target user was resolved.
        EasyHttp.post(context)
            .api(ApiEndpoints.stopCallPath)
            .addParams("to_user_id", targetUser?.id)
            .addParams("caller_id", callUp!!.from_user_id)
            .request(object : OnApiResponseListener<Void>
            {
                override fun onSuccess(data: Void?)
                {
                    dismiss()
                }
                
                override fun onHttpFail(throwable: Throwable)
                {
                    ToastUtils.showText(throwable.message)
                    dismiss()
                }
            })
    }
    
    // The flag is reset, the countdown cancelled and the animation stopped before the window
    // itself closes.
    override fun dismiss()
    {
        SwitchFlags.setSecondFlag(false)
        cancelCountdown()
        binding.loading.stopWebp()
        super.dismiss()
    }
    
    private fun cancelCountdown()
    {
        countdownTask.let {
            if (it != null)
            {
                // A java.util.Timer that has been cancelled accepts no new tasks, so once a task
                // is cancelled here this instance cannot be scheduled again.
                getTimer().cancel()
                it.cancel()
                countdownTask = null
            }
        }
    }
    
    fun getStringRes(resId: Int): String
    {
        return context.getString(resId)
    }

}
