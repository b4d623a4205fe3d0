/*
 * Offers ways to share a text and a link from a dialog. Facebook and Line go through
 * ShareLauncher, Twitter through TweetComposer, WhatsApp through a whatsapp: VIEW intent, and
 * there is also a copy-to-clipboard button. newInstance stores "content" and "linkUrl", which
 * initArgs uses to replace the defaults. Only ShareLauncher reports back, through onShareSuccess,
 * which toasts and dismisses; the other buttons leave the dialog open.
 */
package happy.dialog

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.zalveren.crystal.R
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import happy.share.ShareLauncher
import happy.share.ShareListener
import happy.share.ShareType
import happy.ui.base.BaseDialogFragment
import happy.util.ToastUtil
import java.net.URL
import java.net.URLEncoder

class ShareDF : BaseDialogFragment(), ShareListener {


    /**
     * Created lazily on the first click, when the activity is available. This dialog is passed as
     * the ShareListener.
     */
    private val facebookShare by lazy {
        ShareLauncher.create(ShareType.FaceBook, requireActivity(), this)
    }

    private val lineShare by lazy {
        ShareLauncher.create(ShareType.Line, requireActivity(), this)
    }

    private val clipboard by lazy {
        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * These defaults apply only when the arguments lack the matching key.
     */
    private var shareContent = "分享内容"
    private var shareLink = "https://link.example/share"

    override fun initArgs(arguments: Bundle) {
        shareContent = arguments.getString("content", shareContent)
        shareLink = arguments.getString("linkUrl", shareLink)
    }

    override fun initView(view: View) {
        isBackTrans = false
        view.findViewById<View>(R.id.share_facebook).setOnClickListener {
            facebookShare.shareLink(shareContent, shareLink)
        }
        view.findViewById<View>(R.id.share_line).setOnClickListener {
            lineShare.shareLink(shareContent, shareLink)
        }
        view.findViewById<View>(R.id.share_twitter).setOnClickListener {
            // The Twitter SDK is initialized on every click, before the composer is built.
            Twitter.initialize(requireActivity())

            TweetComposer.Builder(requireContext())
                .text(shareContent)
                .url(URL(shareLink))
                .show()
        }

        view.findViewById<View>(R.id.share_whatsapp).setOnClickListener {
            try {
                // The text and the link are joined by a newline, then URL-encoded as one query
                // value. For example, content "Hi all" becomes "Hi+all%0A" followed by the encoded
                // link.
                val url = "whatsapp://send?text=" + URLEncoder.encode(
                    shareContent + "\n" + shareLink,
                    "UTF-8"
                )
                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                view.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtil.showToast(view.context.getString(R.string.share_whatsapp_tip))
            }
        }

        view.findViewById<View>(R.id.share_copy).setOnClickListener {
            val data = "$shareContent\n$shareLink"
            // "label" is only the clip's description. The copied text is the content and the link
            // on separate lines.
            val clipData = ClipData.newPlainText("label", data)
            clipboard.setPrimaryClip(clipData)
            ToastUtil.showToast(view.context.getString(R.string.share_copy_ok))
        }
    }

    /**
     * Called by the ShareLauncher instances created above.
     */
    override fun onShareSuccess(shareType: ShareType) {
        ToastUtil.showToast("分享成功")
        dismissAllowingStateLoss()
    }

    override fun getLayoutResId(): Int = R.layout.df_share

    companion object {

        fun newInstance(content: String, linkUrl: String): ShareDF =
            ShareDF().apply {
                arguments = Bundle().apply {
                    putString("content", content)
                    putString("linkUrl", linkUrl)
                }
            }
    }
}
