package com.welnetro.solo.ui.dialog

import android.os.Bundle
import android.view.Gravity
import callback.ResultCallback
import com.solvorio.frameapp.base.window.BaseDialogDF
import com.welnetro.solo.R
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.databinding.ChatItemBinding
import com.welnetro.utils.ToastUtils

/**
 * Offers the new user his free call cards; taking them goes through the app's factory, and the
 * count it answers becomes the session's free-call count.
 */
class GetFreeCardDF : BaseDialogDF<ChatItemBinding>() {

    override fun getLayoutRes(): Int = R.layout.df_get_free_card

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGravity = Gravity.CENTER
    }

    override fun initView() {
        // chatTime is the binding's name for the get button (df_get).
        mDataBind.chatTime.setOnClickListener {
            SoloConfig.soloFactory.receiveFreeCard(this, object : ResultCallback<Int> {
                override fun onCall(data: Int) {
                    SessionState.updateFreeCallCount(data)
                    ToastUtils.showText(getString(R.string.free))
                    dismissAllowingStateLoss()
                }
            })
        }
    }

    override fun loadData() {
        // nameText is the binding's name for the card count (free_df_num).
        mDataBind.nameText.text = "x${SessionState.outInfo.isCanGetFreeCard}"
    }
}
