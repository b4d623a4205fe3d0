/*
 * A bottom-anchored rating dialog for a session identified by the guid argument. Selecting a radio
 * option posts a rating at once. The dialog closes when that request ends, whatever the outcome,
 * and closes straight away when no guid was supplied. Skip closes it without sending anything.
 */
package com.welnetro.solo.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.RadioGroup
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.welnetro.solo.R
import com.welnetro.solo.databinding.EvaluateBinding
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.solvorio.frameapp.base.window.BaseDialogDF

class EvaluateAnchorDF : BaseDialogDF<EvaluateBinding>() {
    private var guid: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.df_evalute_anchor
    }

    override fun initArgs(arguments: Bundle) {
        super.initArgs(arguments)
        guid = arguments.getString("guid")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isBackTrans = true
        mGravity = Gravity.BOTTOM
    }

    override fun loadData() {
    }

    override fun initView() {
        // Maps the checked option to a type: evalute_common gives 1, evalute_very_good gives 2,
        // and any other id gives 0. Every change of selection sends a request.
        mDataBind.evaluateGroup.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            evaluteAnchor(if (checkedId == R.id.evalute_common) 1 else if (checkedId == R.id.evalute_very_good) 2 else 0)
        }

        mDataBind.evaluateSkip.setOnClickListener { dismissAllowingStateLoss() }
    }


    private fun evaluteAnchor(type: Int) {
        guid?.let {
            EasyHttp.post(this)
                .api(ApiEndpoints.evaluatePath)
                .addParams("guid", it)
                .addParams("type", type)
                .request(object : OnApiResponseListener<String?> {
                    // Closing in onHttpEnd rather than onSuccess makes the dialog close after a
                    // failed request too.
                    override fun onHttpEnd(api: IRequestApi) {
                        super.onHttpEnd(api)
                        dismissAllowingStateLoss()
                    }
                                        
                    override fun onSuccess(result: String?) {
                    }
                })
        } ?: dismissAllowingStateLoss()
    }

    companion object {
    }
}
