package permission

import android.content.Context
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

/**
 * For permissions denied for good: says why they are needed and offers the app's settings page.
 */
class DeniedMessage(private val message: String, private val context: Context) : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        scope.showForwardToSettingsDialog(
            deniedList, message,
            context.getString(android.R.string.ok), context.getString(android.R.string.cancel)
        )
    }
}
