/*
 * A small bold white label that shows a room type's name on a rounded pill, filled with the color
 * string the room type carries.
 */
package happy.ui.voice.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.welnetro.ext.toPx

import happy.entity.RoomType

class RoomTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        setTextColor(Color.WHITE)
        // Only the width is a minimum, so longer names widen the pill while the height stays
        // fixed.
        minWidth = 49.33.toPx()
        setHeight(14.67.toPx())
        textSize = 9.33f
        typeface = Typeface.DEFAULT_BOLD
        gravity = Gravity.CENTER
    }

    fun setRoomType(roomType: RoomType) {
        // A new drawable is built on each call, so the old background is replaced, not recolored.
        val drawable = GradientDrawable().apply {
            cornerRadius = 10.toPx().toFloat()
            var color = Color.parseColor("#937AFC")
            // parseColor throws on a malformed string; the exception is swallowed and the fixed
            // default fill stays.
            try {
                color = Color.parseColor(roomType.color)
            } catch (e: Exception) {
            }
            setColor(color)
        }
        background = drawable
        text = roomType.labelname
    }
}
