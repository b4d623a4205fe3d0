/*
 * Shows the ringing screen for an outgoing or incoming call, with a countdown that cancels the
 * call when it reaches zero. onCreate reads the CallUpInfo from the arguments and sets the second
 * SwitchFlags flag. If CallUpWindowManager already holds a call, onCreate either resumes its
 * remaining seconds or cancels at once. initView works out whether the current user is caller or
 * callee, picks the other party as targetUser, writes the price text and starts a one-second
 * Timer. Hang-up and timeout post a stop request and then finish the activity; answer posts an
 * answer request, and failures may open a no-money dialog. onDestroyView clears the flag and stops
 * the timer and the animation.
 */
package com.welnetro.solo.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsCompat
import com.hjq.http.EasyHttp
import com.welnetro.ext.insetSystemBarPadding
import com.welnetro.ext.loadImage
import com.welnetro.ext.loadWebpLoop
import com.welnetro.ext.stopWebp
import com.welnetro.solo.R
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.dataSource.SwitchFlags
import com.welnetro.solo.databinding.CallUpBinding
import com.welnetro.solo.manager.CallUpWindowManager
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.ServiceError
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.solo.net.showNoMoneyDialogIfNeeded
import com.welnetro.solo.net.soket.msg.CallUpInfo
import com.welnetro.utils.ToastUtils
import base.BaseBindingFragment
import java.util.Timer
import java.util.TimerTask

/**
 * 等待通话弹窗
 */
class CallUpLayerFragment : BaseBindingFragment<CallUpBinding>() {

    companion object {
        /**
         * The info is stored under "callUp", the key onCreate reads back.
         */
        fun newInstance(callUpInfo: CallUpInfo?): CallUpLayerFragment {
            val fragment = CallUpLayerFragment()
            val bundle = Bundle()
            bundle.putSerializable("callUp", callUpInfo)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutRes(): Int = R.layout.fragment_call_up_layer

    private var callUpInfo: CallUpInfo? = null
    private var callType = 0
    /**
     * The other party of the call. It stays null when the user id matches neither from_user_id nor
     * to_user_id; then no profile is bound and the stop request sends a null to_user_id.
     */
    private var targetUser: SoloUser? = null

    /**
     * Created on first use by schedule. stopTimer cancels it, and a cancelled Timer accepts no
     * further tasks.
     */
    private val timer: Timer by lazy { Timer() }
    /**
     * Seconds left before the call is cancelled. It defaults to 30 and is overwritten in onCreate
     * when CallUpWindowManager supplies a remaining time.
     */
    private var countdown = 30
    private var countdownTask: TimerTask? = null
    override fun initView() {
        mDatabind.root.insetSystemBarPadding(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
        // Without call info the screen toasts and finishes before any listener or timer is set up,
        // so the later !! uses are reached only with data.
        if (callUpInfo == null) {
            ToastUtils.showText("数据异常")
            requireActivity().finish()
            return
        }

        // The empty handler swallows back presses, so the screen is left only through hang-up,
        // answer or the countdown.
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

            }
        })

        mDatabind.hangUpButton.setOnClickListener { cancelCall() }

        mDatabind.answerButton.setOnClickListener { acceptCall() }

        callType = callUpInfo!!.call_type
        mDatabind.loadingImage.loadWebpLoop(R.drawable.call_up_loading, -1)

        // The role is decided by user id: the caller gets no answer button, the callee gets one,
        // and the opposite side becomes targetUser.
        if (callUpInfo!!.from_user_id == SoloConfig.instance.soloFactory.getMyUserId()) {
            //我是主叫方
            mDatabind.answerButton.visibility = View.GONE
            mDatabind.stateText.text = getString(R.string.call_up_from_tip)
            targetUser = callUpInfo!!.toUser
        } else if (callUpInfo!!.to_user_id == SoloConfig.instance.soloFactory.getMyUserId()) {
            //我是被叫方
            mDatabind.answerButton.visibility = View.VISIBLE
            mDatabind.stateText.text = getString(R.string.call_up_to_tip)
            targetUser = callUpInfo!!.fromUser
        }

        // The anchor sees earnings, anchor_price, plus a free-time note built from free_time / 60
        // when a free card applies (free_time 180 gives 3). Anyone else sees either the free-call
        // tip or the coin price.
        if (callUpInfo!!.anchor_id == SessionState.outInfo.id) {

            //收入信息
            val sb = StringBuilder(
                getString(
                    R.string.get_score,
                    callUpInfo!!.anchor_price
                )
            )
            if(callUpInfo!!.is_free_card){
                sb.append(",")
                sb.append(getString(R.string.callup_free_anchor_tip, callUpInfo!!.free_time / 60))
            }
            mDatabind.moneyText.text =  sb.toString()
        } else {
            //不是主播（付费模式）
            if(callUpInfo!!.is_free_card){
                mDatabind.moneyText.text = getString(R.string.calling_free_tip)
            }else{
                mDatabind.moneyText.text =
                    getString(R.string.need_pay_coin, callUpInfo!!.pay_price)

            }
        }

        if (null != targetUser) {
            bindTargetUser(targetUser!!)
        }

        // The null check keeps a second initView from creating another task while one exists.
        if (null == countdownTask) {
            countdownTask = object : TimerTask() {
                @SuppressLint("SetTextI18n")
                override fun run() {
                    // run executes on the Timer thread, so the label update is posted to the
                    // view's thread. Starting at 30, ticks at 0–29 s show 30s down to 1s, and the
                    // tick at 30 s finds zero and cancels the call.
                    if (countdown == 0) {
                        //倒计时结束
                        cancelCall()
                        stopTimer()
                    } else {
                        // A copy is taken so the posted runnable shows the value from before the
                        // decrement below.
                        val seconds = countdown
                        mDatabind.root.post {
                            mDatabind.hangUpTimeText.text = "${seconds}s"
                        }
                        countdown -= 1
                    }
                }
            }
        }
        // The first tick runs immediately, then one every 1000 ms.
        timer.schedule(countdownTask!!, 0, 1000)

    }


    /**
     * Sends the other party and the original caller id whatever the user's role. The activity
     * finishes on both success and failure, so a failed stop still closes the screen.
     */
    private fun cancelCall() {
        EasyHttp.post(this).api(ApiEndpoints.stopCallPath)
            .addParams("to_user_id", targetUser?.id)
            .addParams("caller_id", callUpInfo!!.from_user_id)
            .request(object : OnApiResponseListener<Void?> {
                override fun onSuccess(v: Void?) {
                    requireActivity().finish()
                }

                override fun onHttpFail(throwable: Throwable) {
                    ToastUtils.showText(throwable.message)
                    requireActivity().finish()
                }
            })
    }


    /**
     * Nothing is done here on success. On failure, a ServiceError is first offered to
     * showNoMoneyDialogIfNeeded, and when that returns true the error toast is skipped.
     */
    private fun acceptCall() {
        if (callUpInfo != null) {
            EasyHttp.post(this).api(ApiEndpoints.answerCallPath)
                .addParams("call_type", callUpInfo!!.call_type)
                .addParams("call_user_id", callUpInfo!!.from_user_id)
                .request(object : OnApiResponseListener<Void?> {
                    override fun onSuccess(v: Void?) {
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        if (throwable is ServiceError) {
                            val e: ServiceError = throwable
                            if (showNoMoneyDialogIfNeeded(
                                    e,
                                    childFragmentManager
                                )
                            ) return
                        }
                        ToastUtils.showText(throwable.message)
                    }
                })
        } else {
            ToastUtils.showText(getString(R.string.call_accept_fail))
        }
    }

    /**
     * The gender rule is the same as elsewhere: 1 means boy styling, any other value girl styling.
     */
    private fun bindTargetUser(targetUser: SoloUser) {
        if (targetUser.gender == 1) {
            //男生
            mDatabind.sexIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.boy, 0, 0, 0
            )
            mDatabind.sexIcon.setBackgroundResource(R.drawable.call_up_boy)
        } else {
            //女生
            mDatabind.sexIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.girl, 0, 0, 0
            )
            mDatabind.sexIcon.setBackgroundResource(R.drawable.call_up_girl)
        }
        mDatabind.sexIcon.text = targetUser.age.toString()

        mDatabind.nameText.text = targetUser.nick

        mDatabind.locationIcon.loadImage(targetUser.flag_image)
        mDatabind.locationText.text = targetUser.contryCode

        mDatabind.avatarImage.loadImage(targetUser.head_img)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag stays true while this screen exists and is cleared in onDestroyView.
        SwitchFlags.setSecondFlag(true)
        arguments?.let {
            callUpInfo = it.getSerializable("callUp") as CallUpInfo?
        }
        // A call already tracked by CallUpWindowManager keeps its clock. With no seconds left,
        // targetUser is resolved the same way initView does, so the stop request carries the other
        // party's id, and the call is cancelled. Otherwise the countdown resumes, for example from
        // 12 so the first tick shows 12s.
        if (CallUpWindowManager.hasCallUpInfo()) {
            val remainingSeconds = CallUpWindowManager.remainingSeconds
            if (remainingSeconds <= 0) {
                val myUserId = SoloConfig.instance.soloFactory.getMyUserId()
                if (callUpInfo?.from_user_id == myUserId) {
                    targetUser = callUpInfo?.toUser
                } else if (callUpInfo?.to_user_id == myUserId) {
                    targetUser = callUpInfo?.fromUser
                }
                cancelCall()
            } else {
                countdown = remainingSeconds
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Clearing countdownTask makes a second call, from the timeout and then from onDestroyView, do
     * nothing.
     */
    private fun stopTimer() {
        if (null != countdownTask) {
            timer.cancel()
            countdownTask!!.cancel()
            countdownTask = null
        }
    }

    override fun onDestroyView() {
        // The timer is stopped before super.onDestroyView so that no later tick posts to a view
        // being torn down.
        SwitchFlags.setSecondFlag(false)
        stopTimer()
        mDatabind.loadingImage.stopWebp()
        super.onDestroyView()
    }
}
