/*
 * Lets one direct RadioButton child be checked at a time. A hierarchy listener makes the group the
 * checked-change listener of each added RadioButton and detaches it when the button is removed.
 * Every change is forwarded to mOnCheckedChangeListener first. Then a newly checked button
 * replaces, and unchecks, the previously checked one.
 */
package happy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton

class MyRadioGroup(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs),
    CompoundButton.OnCheckedChangeListener {
    /**
     * Receives both checks and unchecks, before the group updates its own state.
     */
    var mOnCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * The button last seen checked. It is not cleared when that button is unchecked or removed.
     */
    private var checkedView: CompoundButton? = null

    constructor(context: Context?) : this(context, null)

    private val hierarchyListener = HierarchyListener()

    init {
        // Installed at construction, so children inflated from XML are wired as they are added.
        super.setOnHierarchyChangeListener(hierarchyListener)
    }

    /**
     * Unchecking the old button calls onCheckedChanged again with false. That call is forwarded
     * but does not change checkedView.
     */
    private fun setCheckView(button: CompoundButton) {
        if (button != checkedView) {
            checkedView?.isChecked = false
            checkedView = button
        }
    }

    override fun addView(child: View?, width: Int, height: Int) {
        super.addView(child, width, height)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        mOnCheckedChangeListener?.onCheckedChanged(buttonView, isChecked)
        if (isChecked) {
            setCheckView(buttonView)
        }
    }

    inner class HierarchyListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            // Only direct RadioButton children are wired. Other views and deeper descendants are
            // ignored.
            if (parent == this@MyRadioGroup && child is RadioButton) {
                if (child.id == View.NO_ID) {
                    // Buttons without an id get a generated one.
                    child.id = View.generateViewId()
                }
                child.setOnCheckedChangeListener(this@MyRadioGroup)
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {
            if (parent == this@MyRadioGroup && child is RadioButton) {
                child.setOnCheckedChangeListener(null)
            }
        }


    }

}
