/*
 * Base for the share channels: ShareFactory.create maps each ShareType to its subclass, which
 * implements shareLink and reports cancels and errors through the protected helpers.
 */
package happy.share

import android.app.Activity
import happy.util.ToastUtil

abstract class ShareLauncher(val activity: Activity, private val listener: ShareListener) {

    companion object ShareFactory {
        fun create(shareType: ShareType, context: Activity, listener: ShareListener): ShareLauncher {
            return when (shareType) {
                ShareType.FaceBook -> FacebookShare(context, listener)
                ShareType.Line -> LineShare(context, listener)
            }
        }
    }

    abstract fun shareLink(content: String, linkUrl: String)

    protected fun onCancelled() {}

    /**
     * A null message shows no toast.
     */
    protected fun showError(message: String?) {
        if (message != null) {
            ToastUtil.showToast(message)
        }
    }
}
