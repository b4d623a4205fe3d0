package happy.dialog.beauty.filterAdapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalveren.crystal.R

/**
 * Subclasses pass lists of a subtype, and this unchecked cast lets the base adapter hold them as
 * MutableList<T>.
 */
abstract class BaseFilterAdapter<T, H : BaseViewHolder?>(data: MutableList<out T>?) : BaseQuickAdapter<T, H>(
    R.layout.item_beauty_filter, data as MutableList<T>?
) {

    var listener: FilterSelectListener<T>? = null
        set(value) {
            field = value
        }


    interface FilterSelectListener<T> {
        fun onFilterSelected(item: T?, position: Int)
    }

    /**
     * Row 1, not row 0, is highlighted by default.
     */
    var selectedPosition = 1
        private set

    /**
     * Moves the selection highlight to [position] and notifies the listener.
     */
    fun selectPosition(position: Int) {
        // Reselecting the current row does nothing and sends no notification.
        if (selectedPosition == position) return
        // Rows not on screen give null here and get their icon in convert from selectedPosition.
        val pre = getViewByPosition(selectedPosition, R.id.filter_head)
        (pre as? ImageView)?.setImageResource(R.drawable.beauty_head)
        val now = getViewByPosition(position, R.id.filter_head)
        (now as? ImageView)?.setImageResource(R.drawable.heauty_head_selected)
        selectedPosition = position
        listener?.onFilterSelected(filterAt(position), selectedPosition)
    }

    /** What the listener gets for the row at [position]: the row's item, unless a subclass says else. */
    protected open fun filterAt(position: Int): T? = mData[position]
}
