/*
 * Base for chat request callbacks: each instance adds itself to ImSend.callBackManager when
 * created and removes itself when the HTTP call ends.
 */
package com.welnetro.solo.net.im

import com.hjq.http.config.IRequestApi
import com.welnetro.solo.dataSource.db.ImSource
import com.welnetro.solo.net.listener.OnApiResponseListener

abstract class ImResponseCallBack<T>(tipShow: Boolean) : OnApiResponseListener<T> {

    var needTip: Boolean = tipShow

    var notCallBack = false

    /**
     * Captured at creation and compared with the current user to silence only that user's
     * callbacks.
     */
    var userId: String? = ImSource.getCurrentUserId()

    init {
        ImSend.callBackManager.add(this)
    }

    fun changeTip(needTip: Boolean) {
        this.needTip = needTip

    }

    fun notCallBack(notCallBack: Boolean) {
        this.notCallBack = notCallBack
    }

    override fun onHttpEnd(api: IRequestApi) {
        super.onHttpEnd(api)
        ImSend.callBackManager.remove(this)
    }

}
