package happy.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.zalveren.crystal.R
import happy.util.ToastUtil
import java.net.URLEncoder

internal class LineShare(context: Activity, listener: ShareListener) : ShareLauncher(context, listener) {

    override fun shareLink(content: String, linkUrl: String) {
        try {
            // Form encoding turns text and link into one query-safe segment. For example, "a b"
            // and a newline become "a+b%0A".
            val link = URLEncoder.encode(content + "\n" + linkUrl, "UTF-8")
            val uri = Uri.parse("line://msg/text/$link")
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            ToastUtil.showToast(activity.getString(R.string.share_line_install))
        }
    }

}
