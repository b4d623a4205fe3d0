/*
 * Shows a level-up banner. The constructor inflates floating_uplevel and centres its content
 * horizontally. bind picks a message template by upLevel.type and formats it with the name and
 * level. It then colours the name and both colours and enlarges the level digits.
 */
package happy.view.floatView.bullet

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.zalveren.crystal.R
import happy.entity.UpLevel

/**
 * 升级弹幕
 */

class UpLevelBulletScreen @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseBulletScreen(context, attrs) {

    private lateinit var contentText3: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.floating_uplevel, this, true)
        contentText3 = view.findViewById(com.tg.base.R.id.content)
        gravity = Gravity.CENTER_HORIZONTAL
    }


    fun bind(upLevel: UpLevel) {
        // A type of 1 uses noble_up, 2 uses anchor_up, and any other value falls back to
        // comsuption_up.
        val str = when (upLevel.type) {
            1 -> R.string.noble_up
            2 -> R.string.anchor_up
            else -> R.string.comsuption_up
        }
        val builder = SpannableStringBuilder(context.getString(str, upLevel.namebase64, upLevel.level))
        var index = builder.indexOf(upLevel.namebase64, 0, false)
        var length = index + upLevel.namebase64.length
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFE57C")),
            index,
            length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The level is searched for after the name first, so digits inside the name are not
        // matched; for example, with the name "A7" and level 7 in "A7 reached 7", the second 7 is
        // found. If that search fails, it searches from the start, and if the level is still
        // absent, only the name is coloured.
        index = builder.indexOf(upLevel.level.toString(), length, false)
        if (index < 0) index = builder.indexOf(upLevel.level.toString(), 0, false)
        if (index < 0) { contentText3.text = builder; return }
        length = index + upLevel.level.toString().length

        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFE57C")),
            index,
            length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            AbsoluteSizeSpan(23, true),
            index,
            length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        contentText3.text = builder
    }
}
