/*
 * Bottom-sheet wheel picker that shows a list of items and returns the chosen one to a listener.
 * setOptions stores the title, items and listener, and initView reads them, so it must be called
 * before the view is built. The confirm button sends the wheel's current item and dismisses, but
 * only while the last reported scroll state is 0.
 */
package happy.dialog

import android.graphics.Typeface
import android.view.View
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.welnetro.ext.toPx
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.WheelPickerBinding
import happy.ui.base.BaseDialogDataBindFragment
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener

class WheelViewDF<T> : BaseDialogDataBindFragment<WheelPickerBinding>() {

    /**
     * Starts at 0, so confirming works before the wheel has ever been scrolled.
     */
    private var currentIndex = 0
    private var title: String? = null
    private var items: List<T>? = null
    private var listener: OnWheelConfirmListener<T>? = null
    override fun getLayoutResId(): Int {
        return R.layout.df_wheel_view
    }

    override fun initView(view: View?) {
        isBackTrans = false
        // Fixed dialog height, converted by toPx.
        DFHeight = 281.33.toPx()
        mBind.rightText.text = title
        mBind.rightText.text = title
        mBind.wheelView.setTypeface(Typeface.DEFAULT_BOLD)
        mBind.wheelView.setOnWheelChangedListener(object : OnWheelChangedListener {
            override fun onWheelLoopFinished(view: WheelView?) {

            }

            // Only this callback is handled; it records the scroll state it receives (0 is idle).
            override fun onWheelScrollStateChanged(view: WheelView?, i: Int) {
                currentIndex = i
            }

            override fun onWheelScrolled(view: WheelView?, i: Int) {
            }

            override fun onWheelSelected(view: WheelView?, i: Int) {
            }
        })
        // While the wheel is scrolling a tap does nothing, so the item sent is the one it settled
        // on.
        mBind.leftText.setOnClickListener { view ->
            // only confirms while the wheel is idle (state 0)
            if (currentIndex == 0) {
                listener?.onItemConfirmed(mBind.wheelView.getCurrentItem())
                this@WheelViewDF.dismissAllowingStateLoss()
            }
        }
        // Items are set after the listeners, and a null list is passed on as is.
        mBind.wheelView.setData(items)


    }

    /**
     * Must be called before the view is created; values set later never reach the views already
     * built.
     */
    fun setOptions(title: String, items: List<T>?, listener: OnWheelConfirmListener<T>) {
        this.title = title
        this.items = items
        this.listener = listener

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Receives the item that was selected when the confirm button was pressed.
     */
    interface OnWheelConfirmListener<T> {
        fun onItemConfirmed(item: T)
    }
}
