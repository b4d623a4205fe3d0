/*
 * Shows the end-of-call summary for a finished call. newInstance puts a CallAcceptData into the
 * arguments and onCreate reads it back into callData. initView then shows the summary only when
 * the call's anchor is the current session user; otherwise it hides the layer and opens an
 * evaluation dialog. It fills in the other user's profile and requests the call's income, whose
 * reply fills the score, gift and duration fields later. Both the back key and the OK button
 * either post an EventBus message to open the waiting screen or finish the activity, depending on
 * SwitchFlags.
 */
package com.welnetro.solo.ui.fragment

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.hjq.http.EasyHttp
import com.welnetro.ext.loadImage
import com.welnetro.ext.setViewGone
import com.welnetro.ext.setViewVisible
import com.welnetro.solo.R
import com.welnetro.solo.bean.CallAcceptData
import com.welnetro.solo.bean.CallEndInfo
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.dataSource.SwitchFlags
import com.welnetro.solo.databinding.CallEndBinding
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.solo.ui.CallType
import com.welnetro.solo.ui.dialog.EvaluateAnchorDF
import com.welnetro.utils.ToastUtils
import app.util.TimeUtil
import im.message.ActionMessage
import base.BaseBindingFragment
import org.greenrobot.eventbus.EventBus

/**
 * 结束通话弹窗
 */
internal class CallEndLayerFragment private constructor() : BaseBindingFragment<CallEndBinding>() {

    companion object {

        /**
         * The constructor is private, so this is the only way to build the fragment. The data is
         * stored under "callData", the key onCreate reads, and a null argument leaves callData
         * null, so initView skips the whole profile block.
         */
        fun newInstance(callAccept: CallAcceptData?): CallEndLayerFragment {
            val fragment = CallEndLayerFragment()
            val bundle = Bundle()
            bundle.putSerializable("callData", callAccept)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds the call that just ended. It stays null when there are no arguments or the stored
     * value is not a CallAcceptData.
     */
    private var callData: CallAcceptData? = null

    override fun getLayoutRes(): Int = R.layout.fragment_call_end

    override fun initView() {
        // Passing the fragment as LifecycleOwner ties the callback to its lifecycle. Unlike the OK
        // button, the back key checks only the first flag, not isOpenLiving.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (SwitchFlags.isFirstFlag()) {
                        //跳转到排队只界面
                        EventBus.getDefault().post(ActionMessage(7, CallType.WAIT_ORDER))
                    } else {
                        requireActivity().finish()
                    }
                }
            })

        callData?.let {
            // With no calling user, return@let skips the visibility choice, the income request and
            // the profile binding.
            val callingAnchorUser = it.callingAnchorUser ?: return@let
            // Only an anchor who is the current session user sees this layer. Anyone else gets the
            // hidden layer plus an evaluation dialog keyed by the call guid. Either way, the
            // income request below still runs.
            if (callingAnchorUser.id == SessionState.outInfo.id) {
                setViewVisible(mDatabind.rootLayout)
            } else {
                setViewGone(mDatabind.rootLayout)
                EvaluateAnchorDF().apply { arguments = Bundle().apply { putString("guid", it.guid) } }
                    .showDialog(childFragmentManager)
            }
            //请求异步请求通话信息
            loadCallEndInfo(it.guid)

            mDatabind.headImage.loadImage(callingAnchorUser.head_img)
            mDatabind.nameText.text = callingAnchorUser.nick

            // Only gender 1 uses the boy icon and background; every other value, 0 included, falls
            // to the girl style.
            if (callingAnchorUser.gender == 1) {
                mDatabind.sexText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.boy, 0, 0, 0
                )
                mDatabind.sexText.setBackgroundResource(R.drawable.call_up_boy)
            } else {
                mDatabind.sexText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.girl, 0, 0, 0
                )
                mDatabind.sexText.setBackgroundResource(R.drawable.call_up_girl)
            }

            mDatabind.sexText.text = callingAnchorUser.age.toString()
        }

        mDatabind.okButton.setOnClickListener {
            // Going to the waiting screen needs both the first flag and living not open; in every
            // other case the activity finishes.
            if (SwitchFlags.isFirstFlag() && !SoloConfig.instance.soloFactory.isOpenLiving()) {
                //跳转到排队只界面
                EventBus.getDefault().post(ActionMessage(7, CallType.WAIT_ORDER))
            } else {
                requireActivity().finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // The when guards against a Serializable of another type, which leaves callData null
            // instead of throwing a cast error.
            when (val serializable = bundle.getSerializable("callData")) {
                is CallAcceptData -> {
                    callData = serializable
                }

                else -> {
                    callData = null
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * guid may be null and is sent as it is. The response fills text views, so it must arrive
     * while mDatabind is usable.
     */
    private fun loadCallEndInfo(guid: String?) {
        //请求信息
        EasyHttp.post(this).api(ApiEndpoints.obtainIncomePath)
            .addParams("guid", guid)
            .request(object : OnApiResponseListener<CallEndInfo?> {
                override fun onSuccess(info: CallEndInfo?) {
                    // A null body leaves the fields at whatever the layout shows.
                    if (info == null) return
                    mDatabind.scoreText.text = "${info.duration_income}"
                    mDatabind.giftText.text = "${info.gift_income}"
                    // begin_time and end_time are taken as seconds and multiplied by 1000 for
                    // formatHms. For example, begin 100 and end 225 give 125 s, which is passed as
                    // 125000 ms.
                    mDatabind.timeText.text =
                        "${TimeUtil.formatHms((info.end_time - info.begin_time) * 1000L)}"
                }

                override fun onHttpFail(throwable: Throwable) {
                    // failures are reported to the user so defaults are not taken as earnings
                    ToastUtils.showText(throwable.message)
                }
            })
    }
}
