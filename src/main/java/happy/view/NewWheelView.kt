/*
 * Subclasses the library WheelView; the setStyle override only calls the parent, so behavior is
 * unchanged.
 */
package happy.view

import android.content.Context
import android.util.AttributeSet

import com.github.gzuliyujiang.wheelview.widget.WheelView

class NewWheelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : WheelView(context, attrs) {

    override fun setStyle(style: Int) {
        super.setStyle(style)
    }
}
