/*
 * Shows PermissionX's reason dialog with the caller's message and the platform's OK and Cancel
 * labels for the permissions still denied.
 */
package permission

import android.content.Context
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope

/**
 * Explains, before asking again, why the denied permissions are needed.
 */
class RationaleMessage(private val message: String, private val context: Context) : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(
            deniedList, message,
            context.getString(android.R.string.ok), context.getString(android.R.string.cancel)
        )
    }
}
