/*
 * Holds the screen shown while the user waits for orders, and the back key only shows a toast
 * until waiting is stopped. Each public method takes a View so the layout can call it through the
 * fragment variable that initView binds. checkPermissions asks for the overlay permission and,
 * once granted, shows the floating wait window and closes the activity. stopWaitOrder posts the
 * stop request, clears the auto-order switch on success and finishes, and on failure only shows a
 * toast. The order callback is set from outside and fired by notifyOrderCallback.
 */
package com.welnetro.solo.ui.fragment

import android.Manifest
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.hjq.http.EasyHttp
import com.welnetro.solo.R
import com.welnetro.solo.dataSource.SwitchFlags
import com.welnetro.solo.databinding.WaitOrderFragmentBinding
import com.welnetro.solo.manager.FloatWindowManager
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.ServiceError
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.utils.ToastUtils
import base.BaseBindingFragment
import com.permissionx.guolindev.PermissionX
import callback.ChatDialogCallback
import permission.DeniedMessage
import permission.RationaleMessage

/**
 * 开工等待抢单界面
 */
class WaitOrderFragment : BaseBindingFragment<WaitOrderFragmentBinding>() {

    private var orderCallback:ChatDialogCallback?=null

    override fun getLayoutRes() = R.layout.fragment_wait_order

    override fun initView() {
        mDatabind.fragment = this
        //监听返回键
        requireActivity().onBackPressedDispatcher.addCallback(this,object :OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                ToastUtils.showText("请先停止接单")
            }
        })
    }

    fun checkPermissions(view: View) {
        PermissionX.init(this)
            .permissions(Manifest.permission.SYSTEM_ALERT_WINDOW)
            .onExplainRequestReason(RationaleMessage("亲,进入小窗口模式需要开启悬浮创权限", requireContext()))
            .onForwardToSettings(DeniedMessage("亲,进入小窗口模式需要开启悬浮创权限", requireContext()))
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // This runs only when every requested permission is granted; otherwise the
                    // screen stays open.
                    FloatWindowManager.showWaitWindow()
                    requireActivity().finish()
                }
            }
    }

    fun setOrderCallback(orderCallback: ChatDialogCallback?) {
        this.orderCallback = orderCallback
    }

    fun notifyOrderCallback(view: View){
        // Nothing happens when no callback has been set.
        orderCallback?.onCallback()
    }

    //取消抢单
    fun stopWaitOrder(view: View){
        EasyHttp.post(this)
            .api(ApiEndpoints.stopOrderPath)
            .request(object :OnApiResponseListener<String>{
                override fun onSuccess(result: String?) {
                    // The switch is cleared only after the server accepts the stop request.
                    SwitchFlags.setThirdFlag(false)//自动接单开关关闭
                    ToastUtils.showText(getString(R.string.stop_auto_order))
                    requireActivity().finish()
                }

                override fun onHttpFail(t: Throwable) {
                    // A ServiceError shows its own message, and any other failure shows the fixed
                    // stop_wait_order text.
                    if (t is ServiceError){
                        ToastUtils.showText(t.message)
                    }else{
                        ToastUtils.showText(getString(R.string.stop_wait_order))
                    }
                }
            })

    }

}
