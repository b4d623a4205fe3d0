/*
 * A radio button whose toggle flips the checked state both ways, so tapping a checked button
 * unchecks it, then refreshes its drawable state.
 */
package happy.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton

class MyRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioButton(context, attrs) {

    override fun drawableStateChanged() {
        super.drawableStateChanged();
    }

    override fun toggle() {
        isChecked = !isChecked
        refreshDrawableState()
    }
}
