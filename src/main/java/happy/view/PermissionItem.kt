/*
 * A permission settings row that shows a title and description read from XML attributes, plus a
 * status label that reflects whether the permissions in `permissions` are granted. When the
 * attributes include a rule URL, the description gets a trailing clickable span that opens that
 * page in WebViewBannerActivity. Callers pass permissions through applyPermissions, which
 * refreshes the label at once. The label is refreshed again each time the window becomes visible,
 * so it updates after the user returns from the system settings page that a tap on the label
 * opens.
 */
package happy.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalveren.crystal.R
import happy.ui.WebViewBannerActivity
import happy.util.Logger
import happy.util.PermissionHelper
import happy.util.UrlBuilder2

class PermissionItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigning this directly does not refresh the label; applyPermissions sets it and calls
     * updateState.
     */
    var permissions: Array<out String> = arrayOf<String>()
    /**
     * Lazy, so the cast of the view's context to Activity happens only on the first updateState; a
     * view hosted in a non-Activity context fails with ClassCastException at that point.
     */
    private val permissionUtils by lazy {
        // 10002 is the permission request code
        PermissionHelper(context as Activity, 10002)
    }

    init {
        inflate(context, R.layout.view_permission_item, this)
        setBackgroundResource(com.welnetro.solo.R.color.white)

        // A transparent highlight stops a tap on the link span from painting a coloured selection
        // background.
        findViewById<TextView>(R.id.permission_info).highlightColor =
                ContextCompat.getColor(context, android.R.color.transparent)

        findViewById<TextView>(R.id.permission_isOn).setOnClickListener { v -> openAppSettings(context, v) }

        // Without attrs, as when built from code, the title and info keep whatever the layout
        // defines.
        attrs?.also {
            val a = getContext().theme.obtainStyledAttributes(it, R.styleable.PermissionItem, 0, 0)
            // Styleable entries are read by position: 0 is the info text, 1 the title and 2 the
            // rule URL.
            val ruleUrl = a.getString(2)
            findViewById<TextView>(R.id.permission_title).text = a.getString(1)
            val info = a.getString(0)
            SpannableStringBuilder(info).run {
                if (ruleUrl != null) {
                    // Example: if the info is 13 characters long, the span runs from 13 to the new
                    // end, so the two spaces and the "known more" text are all clickable.
                    val originSize = length
                    append("  ")
                    append(context.getString(R.string.permission_known_more))
                    setSpan(PermissionLinkSpan(context, ruleUrl), originSize, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // Installed only when a link exists; without a LinkMovementMethod, the
                    // ClickableSpan never receives taps.
                    findViewById<TextView>(R.id.permission_info).movementMethod = LinkMovementMethod.getInstance()
                }
                findViewById<TextView>(R.id.permission_info).text = this
            }

            a.recycle()
        }
    }

    /**
     * Opens WebViewBannerActivity with "weburl" set to privacyRolesUrl() followed by the relative
     * URL from the attribute.
     */
    class PermissionLinkSpan(private val context: Context, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(context, WebViewBannerActivity::class.java)
            intent.putExtra("weburl", UrlBuilder2.privacyRolesUrl() + url)
            context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Overrides the default link colour and removes the underline that ClickableSpan
            // applies.
            ds.color = ContextCompat.getColor(context, R.color.light_color)
            ds.isUnderlineText = false
        }
    }

    private fun openAppSettings(context: Context, v: View) {
        val intent = Intent()
        // NEW_TASK lets the intent start even when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
    }

    private fun updateState() {
        // Shows turned_on when every requested permission is reported as granted, and
        // go_to_settings otherwise.
        if (permissionUtils.hasPermissions(*permissions)) {
            findViewById<TextView>(R.id.permission_isOn).text = context.getString(R.string.turned_on)
        } else {
            findViewById<TextView>(R.id.permission_isOn).text = context.getString(R.string.go_to_settings)
        }
    }

    fun applyPermissions(vararg permissions: String) {
        this.permissions = permissions
        updateState()
    }

    /**
     * Logs on every visibility change, including changes to hidden.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        Logger.error("onWindowVisibilityChanged")
        super.onWindowVisibilityChanged(visibility)
        // The refresh runs only when the window becomes visible.
        if (visibility == VISIBLE) {
            updateState()
        }
    }
}
