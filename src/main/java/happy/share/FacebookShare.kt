/*
 * Shares a link through the Facebook share dialog and forwards the result: success calls the
 * listener with ShareType.FaceBook, a cancel goes to the base onCancelled, and an error's message
 * goes to showError.
 */
package happy.share

import android.app.Activity
import android.net.Uri
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

internal class FacebookShare(context: Activity, listener: ShareListener) : ShareLauncher(context, listener) {

    private val shareDialog by lazy {
        ShareDialog(context)
    }

    init {
        // Reading shareDialog here builds the lazy dialog at construction, and the callback
        // manager is kept only as a local.
        val manager = CallbackManager.Factory.create()
        shareDialog.registerCallback(manager, object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                listener.onShareSuccess(ShareType.FaceBook)
            }

            override fun onCancel() {
                onCancelled()
            }

            override fun onError(error: FacebookException) {
                showError(error.message)
            }
        })
    }

    override fun shareLink(content: String, linkUrl: String) {
        // The text becomes the post quote and linkUrl becomes the shared content URL.
        val link = ShareLinkContent.Builder().setContentUrl(Uri.parse(linkUrl)).setQuote(content).build()
        shareDialog.show(link)
    }
}
