/*
 * Lays out mic seats in a Flexbox grid whose item count is the seat number, not the data list.
 * setSeatNum picks a column count and works out how many seats fall in the short row. convert
 * places that short row first, spaces its items and forces a line break after it. It then binds
 * each VoiceSeatView to its index and to the matching VoiceSeatInfo. setSeatInfos supplies the
 * seat states and setOnSeatClickListener the tap receiver, and both are read at bind or click
 * time.
 */
package happy.ui.voice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.welnetro.ext.toPx
import com.zalveren.crystal.R

import happy.entity.VoiceSeatInfo
import happy.ui.voice.view.MVideoItemView
import happy.ui.voice.view.VoiceSeatView

import kotlin.math.ceil

/**
 * 麦位适配器
 *
 * @property seatNum Int
 */
class VoiceSeatAdapter(
    private var seatNum: Int,
) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_seat_view) {
    private var itemSpacing: Int = 10.toPx()
    private var columnCount: Int = 0
    private var rowCount: Int = 0
    private var itemWeight = 0f
    private var itemsInLastRow = 0
    private var isLastRowFull = false
    private var seatClickListener: MVideoItemView.OnSeatClickListener? = null
    private var seatInfos: List<VoiceSeatInfo>? = null
    private var showMicIcon: Boolean = false

    init {
        setSeatNum(seatNum)
    }

    /**
     * The position doubles as the item id, one per fixed seat slot.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Example: 10 seats gives 4 columns, 10 % 4 = 2 seats in the short row and 3 rows, while 8
     * seats gives 4 columns and a full last row. Counts not listed, including 0, fall back to 4
     * columns. The method ends with a full refresh.
     */
    fun setSeatNum(seatNum: Int) {
        this.seatNum = seatNum
        when (seatNum) {
            6 -> {
                columnCount = 5
            }

            8, 9, 10 -> {
                columnCount = 4
            }

            11 -> {
                columnCount = 5
            }

            15 -> {
                columnCount = 5
            }

            else -> {
                columnCount = 4
            }
        }
        // Each item grows with weight 1/columnCount, for example 0.2 for 5 columns.
        val widthWeight = 1f / columnCount
        itemWeight = widthWeight
        if (seatNum % columnCount == 0) {
            itemsInLastRow = columnCount
            isLastRowFull = true
        } else {
            itemsInLastRow = (seatNum % columnCount)
            isLastRowFull = false
        }
        rowCount = ceil(seatNum / columnCount.toDouble()).toInt()
        notifyDataSetChanged()
    }

    override fun convert(
        helper: BaseViewHolder,
        item: Int?,
    ) {
        (helper.itemView.layoutParams as? FlexboxLayoutManager.LayoutParams)?.apply {
            flexGrow = itemWeight
            isWrapBefore = false
            marginStart = 0
            marginEnd = 0

            // When every row is full, items keep zero margins and Flexbox wraps them on its own.
            if (!isLastRowFull) {
                // Only the first itemsInLastRow positions form the short top row. With 6 seats and
                // 5 columns that is position 0 alone, which takes the first branch.
                if (helper.layoutPosition < itemsInLastRow) {
                    if (helper.layoutPosition == 0) {
                        marginEnd = (itemSpacing / 2)
                    } else if (helper.layoutPosition == itemsInLastRow - 1) {
                        marginStart = (itemSpacing / 2)
                    } else {
                        marginEnd = (itemSpacing / 2)
                        marginStart = (itemSpacing / 2)
                    }
                }

                // The first position after the short row starts a new line (wrap before).
                if (helper.layoutPosition == itemsInLastRow) {
                    isWrapBefore = true
                }
            }

            // Assigning the params back makes the view request a layout with the new values.
            helper.itemView.layoutParams = this
        }

        (helper.itemView as? VoiceSeatView)?.apply {
            // The listener reads seatInfos at tap time, so a later setSeatInfos applies without
            // rebinding. A position beyond the list passes null, and no call is made while
            // seatInfos is null.
            setOnClickListener {
                val seats = seatInfos
                if (seats != null) {
                    this@VoiceSeatAdapter.seatClickListener?.onSeatClick(seats.getOrNull(helper.layoutPosition))
                }
            }

            seatInfos?.also {
                it.getOrNull(helper.layoutPosition)?.also { seat ->
                    bindSeat(seat, showMicIcon)
                }
            }
            // The index is set on every bind, even when no seat info exists for the position.
            setSeatIndex(helper.layoutPosition)
        }

    }

    /**
     * A seat count of 0 is replaced by the list size, so an adapter built with 0 sizes itself from
     * the first non-empty list. A nonzero count is kept even if the list is longer or shorter.
     */
    fun setSeatInfos(seatInfos: List<VoiceSeatInfo>?) {
        if (seatInfos != null && seatNum == 0 && seatInfos.isNotEmpty()) {
            setSeatNum(seatInfos.size)
        }
        this.seatInfos = seatInfos
        notifyDataSetChanged()
    }


    fun setOnSeatClickListener(seatClickListener: MVideoItemView.OnSeatClickListener?) {
        this.seatClickListener = seatClickListener
    }

    /**
     * Every position reports the same view type, 0.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * The count comes from seatNum alone, and the data list's size is ignored.
     */
    override fun getItemCount(): Int {
        return seatNum
    }
}
