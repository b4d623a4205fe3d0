/*
 * Fills a guard header, centered horizontally, from a GuardUserInfo: avatar with a default
 * placeholder, name with a level icon, and a formatted day count. The layout is inflated into this
 * LinearLayout in init, and bindData must run afterward because the view getters look up children
 * of that layout. A click posts a TypedEvent with type 2 and the user's uidx to the default
 * EventBus.
 */
package happy.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalveren.crystal.R
import happy.entity.GuardUserInfo
import happy.event.TypedEvent
import happy.util.GlideHelper
import happy.util.Utility
import org.greenrobot.eventbus.EventBus

class GuardCommonHeadView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {
    /**
     * These getters call findViewById on every access and cache nothing.
     */
    private val guard_user_head: ImageView get() = findViewById(R.id.guard_user_head)
    private val guard_user_name: TextView get() = findViewById(R.id.guard_user_name)
    private val guard_user_day: TextView get() = findViewById(R.id.guard_user_day)

    init {
        gravity = Gravity.CENTER_HORIZONTAL
        View.inflate(context, R.layout.view_guard_common_head, this)
    }

    fun bindData(guardBeanSocket: GuardUserInfo) {
        GlideHelper.with(context)
            .asBitmap()
            .placeholder(R.drawable.icon_sh_default)
            .load(guardBeanSocket.head)
            .into(guard_user_head)
        guard_user_name.text = guardBeanSocket.name
        // Resource id chosen from shLevel; it is drawn at the left edge of the name.
        val drawable = Utility.getGuardIconResId(context, guardBeanSocket.shLevel)
        guard_user_name.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
        guard_user_day.visibility = View.VISIBLE
        guard_user_day.isSelected = true
        // The day count is inserted into the guard_format_day format string.
        guard_user_day.text = String.format(context.getString(R.string.guard_format_day), guardBeanSocket.days)

        setOnClickListener {
            EventBus.getDefault().post(TypedEvent(2, guardBeanSocket.uidx))
        }
    }
}
