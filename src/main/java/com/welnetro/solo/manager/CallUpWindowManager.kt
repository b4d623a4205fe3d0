/*
 * Shows a call-up popup at the top of the current activity and runs a once-per-second countdown
 * whose ticks go to that popup. show clears any earlier popup and timer, stores the call-up info,
 * shows the popup and starts the timer. When the count reaches zero, the popup gets onFinish and
 * all state is cleared. openCallActivity and hasCallUpInfo read the stored info, which lives until
 * reset, dismissPopup or the countdown clears it.
 */
package com.welnetro.solo.manager

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.welnetro.ext.toPx
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.net.soket.msg.CallUpInfo
import com.welnetro.solo.ui.CallType
import com.welnetro.solo.ui.activity.CallActivity
import com.welnetro.solo.ui.dialog.CallUpPop
import java.util.Timer
import java.util.TimerTask

object CallUpWindowManager {

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    private var popup: CallUpPop? = null
    private var callbackListener: CountdownListener? =null
    private var callUpInfo:CallUpInfo ?= null

    /**
     * Set to 30 by show, decremented by the task and zeroed by stopTimer.
     */
    private var countdown = 30
    val remainingSeconds get() = countdown

    /**
     * Drops the pending call-up info when [enabled] is false.
     */
    fun setLaunchRetained(enabled: Boolean) {
        if (!enabled) callUpInfo = null
    }

    fun dismissPopup() {
        popup?.dismiss()
        reset()
    }

    fun hasCallUpInfo(): Boolean = callUpInfo != null


    fun reset(){
        callbackListener = null
        callUpInfo = null
        stopTimer()
        popup = null
    }

    fun show(context: FragmentActivity,launchCall:CallUpInfo){

        popup?.dismiss()
        reset()
        // Set after reset, because reset zeroes the count through stopTimer.
        countdown = 30
        this.callUpInfo = launchCall

        val activity = SoloConfig.instance.activityTracker.currentActivity?:context


        // Returning here leaves callUpInfo set with no popup or timer, so hasCallUpInfo still
        // reports true.
        if (activity.isDestroyed || activity !is FragmentActivity){
            return
        }

        popup?.dismiss()
        popup = CallUpPop(activity,launchCall)
        popup!!.showAtLocation(activity.findViewById<android.view.View>(android.R.id.content),Gravity.TOP or Gravity.CENTER_HORIZONTAL, // gravity
            0, // xOffset
            36.toPx() )
        callbackListener = popup
        startTimer()

    }

    fun openCallActivity(context: FragmentActivity){
       callUpInfo?.let {
            val intent = Intent(context, CallActivity::class.java)
            intent.putExtra("type", CallType.CALL_UP)
            intent.putExtra("callUp",it)
            context.startActivity(intent)
        }

    }


    interface CountdownListener {
        fun onTick(seconds: Int)
        fun onFinish()
    }


    private fun startTimer() {
        if (timerTask == null) {
            timerTask = CountdownTask()
        }
        timer = Timer()
        // First run is immediate, then every 1000 ms on the Timer's own background thread, so
        // listener callbacks arrive off the main thread.
        timer!!.schedule(timerTask!!, 0, 1000)
    }


    private fun stopTimer() {
        // Runs only when a task exists, so the count is zeroed only if a countdown was started.
        timerTask?.let {
            countdown = 0
            timer?.cancel()
            it.cancel()
            timerTask = null
            timer = null
        }
    }


    class CountdownTask: TimerTask() {
        @SuppressLint("SetTextI18n")
        override fun run() {
            Log.e("CallUpFloatWindowManage", "run: startTimer $countdown" )
            // Starting at 30, runs tick 30 down to 1, and the run that sees 0 finishes, about 30 s
            // after show.
            if (countdown == 0){
                callbackListener?.onFinish()
                setLaunchRetained(false)
                reset()
                return
            }
            callbackListener?.onTick(countdown)
            countdown--
        }

    }

}
