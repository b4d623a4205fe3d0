/*
 * Draws a single page indicator dot that turns into a pill when selected. Size and colors come
 * from the LineIndicator styleable attributes read in init. setSelected swaps the paint color and
 * requests a new layout, because onMeasure returns a different width for each state.
 */
package happy.view.giftDialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zalveren.crystal.R

class LineIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val  tag = "LineIndicator"
    private val defaultColor: Int = Color.BLUE
    /**
     * Created lazily, so its first color is the unselectedColor already read in init.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            color = unselectedColor
        }
    }

    private var selectedWidth = 0f
    private var radius = 0f
    private var unselectedColor = Color.BLUE
    private var selectedColor = Color.BLUE

    init {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.LineIndicator
        )
        selectedWidth = ta.getDimension(0, 0f)
        radius = ta.getDimension(1, 0f)
        unselectedColor = ta.getColor(3, defaultColor)
        selectedColor = ta.getColor(2, defaultColor)
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The measured height is twice the truncated radius, so corners of about half the height
        // give the selected shape round ends.
        if (isSelected) {
            canvas.drawRoundRect(
                0f, 0f,
                width.toFloat(),
                height.toFloat(),
                radius.toFloat(), radius.toFloat(), paint
            )
        } else {
            canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        }
    }

    /**
     * Ignores the parent's measure specs. The radius is truncated before doubling: a radius of 4.6
     * px gives 8 px, so with selectedWidth 24 the selected view is 24 x 8 and the unselected one 8
     * x 8.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isSelected) {
            setMeasuredDimension(selectedWidth.toInt(), radius.toInt() * 2)
        } else {
            setMeasuredDimension(radius.toInt() * 2, radius.toInt() * 2)
        }
    }

    override fun setSelected(selected: Boolean) {
        if (selected) {
            paint.color = selectedColor
        } else {
            paint.color = unselectedColor
        }
        super.setSelected(selected)
        // A new layout is needed because the measured width depends on the selected state.
        requestLayout()
    }
}
