/*
 * A vertical scroll view holding a RecyclerView whose seats wrap into centered lines under a
 * flexbox layout manager. Seat data and the click listener are passed straight through to a
 * VoiceSeatAdapter.
 */
package happy.ui.voice.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import happy.entity.VoiceSeatInfo
import happy.ui.voice.adapter.VoiceSeatAdapter

class SeatRecyclerContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    private val recyclerView = RecyclerView(context)

    private val seatAdapter: VoiceSeatAdapter by lazy {
        VoiceSeatAdapter(0)
    }

    /**
     * The setter forwards each new listener to the adapter, so the listener can be assigned after
     * construction.
     */
    var onSeatClickListener: MVideoItemView.OnSeatClickListener? = null
        set(value) {
            field = value
            seatAdapter.setOnSeatClickListener(value)
        }

    init {
        // Full width with wrap-content height, so the outer scroll view handles the scrolling.
        addView(recyclerView, FrameLayout.LayoutParams(-1, -2))
        val layoutManager = FlexboxLayoutManager(context).apply {
            justifyContent = JustifyContent.CENTER
        }
        recyclerView.layoutManager = layoutManager
        // Must come before the adapter is attached, because RecyclerView rejects changes to stable
        // ids once the adapter has observers.
        seatAdapter.setHasStableIds(true)
        // The listener is still null here, since init runs before any outside assignment.
        seatAdapter.setOnSeatClickListener(onSeatClickListener)
        recyclerView.adapter = seatAdapter

    }

    fun setSeatData(list: List<VoiceSeatInfo>?) {
        this.seatAdapter.setSeatInfos(list)
    }
}
