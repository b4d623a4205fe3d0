/*
 * A ViewGroup that lays seat views out in a centered grid whose column count depends on the number
 * of seats. changeSeatMode fills the child list from a reuse cache, picks maxColumn, and derives
 * row and mod (the leftover seats that form a short first row), then binds the data. onMeasure
 * splits the width evenly into maxColumn columns and uses the tallest child as the row height.
 * onLayout places the short row first, centered, then the full rows, mirrored for right-to-left.
 * Child position equals seat index, and setSeatData and getSeatView rely on that.
 */
package happy.ui.voice.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.welnetro.ext.toPx

import happy.entity.EmojiItem
import happy.entity.VoiceSeatInfo

import kotlin.math.ceil

import timber.log.Timber

class SeatContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    private val TAG = "SeatContainer"

    /**
     * The vertical gap between rows, used by both measure and layout.
     */
    private val verSpace = 15.toPx()

    /**
     * The horizontal gap between items of the short first row, also used in that row's centering
     * offsets.
     */
    private var spaceMod = 0.toPx()

    // 正常情况下最大列数
    private var maxColumn = 0

    // 行数
    private var row = 0

    // 当前麦位数
    private var curSeatNum = 0

    // 余数
    private var mod = 0

    /**
     * Holds every seat view ever created, at its seat index. Views removed from the layout stay
     * here, so shrinking and then growing reuses them.
     */
    private val cacheSeatView = mutableListOf<View>()

    private var itemWidth = 0

    private var itemHeight = 0

    /**
     * Kept so that views created later start with the same voice visibility as the ones already
     * shown.
     */
    private var isPking = false
    var onSeatClickListener: MVideoItemView.OnSeatClickListener? = null

    var seatPartType = 0

    /**
     * Both branches build a VoiceSeatView. The click handler reads the view's current seatData, so
     * it reports whatever the last bind set.
     */
    private fun createSeatView(index: Int): View {
        val view = if (seatPartType == 0) {
            VoiceSeatView(context)
        } else {
            VoiceSeatView(context)
        }
        view.setOnClickListener {
            onSeatClickListener?.onSeatClick(view.seatData)
        }
        view.setSeatIndex(index)
        // The list position matches the index because indices are requested in order and a view is
        // created only when the cache is exactly that long.
        cacheSeatView.add(view)
        view.setVoiceVisible(isPking)
        return view
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        Log.e(TAG, "onLayout: $l $t $r")
        if (childCount <= 0) {
            return
        }
        // maxColumn stays 0 until changeSeatMode runs, so nothing is placed before a seat mode
        // exists.
        if (maxColumn == 0) {
            return
        }
        val isLTR = layoutDirection == LAYOUT_DIRECTION_LTR
        if (isLTR) {
            layoutLTR()
        } else {
            layoutRTL()
        }
    }

    private fun layoutRTL() {
        // curX marks the right edge of the next item and moves leftward.
        var curX: Float = measuredWidth.toFloat() - paddingStart
        var curY: Float = paddingTop.toFloat()
        // The short first row is centered on the middle of the view. mod 0 keeps the padded right
        // edge. With width 1000 and itemWidth 200, mod 1 puts the right edge at 600.
        when (mod) {
            1 -> {
                curX = (measuredWidth + itemWidth) / 2f
            }

            2 -> {
                // 在中线
                curX = measuredWidth / 2 + itemWidth + spaceMod / 2f
            }

            3 -> {
                curX = measuredWidth / 2 + itemWidth * 1.5f + spaceMod
            }

            4 -> {
                curX = measuredWidth / 2 + itemWidth * 2f + spaceMod * 1.5f
            }
        }
        Timber.tag(TAG).e("onLayout: $mod $itemWidth $curX")
        var index = 0
        for (i in 0 until row) {
            var size: Int
            var space: Int
            if (i == 0 && mod != 0) {
                size = mod
                space = spaceMod
            } else {
                size = maxColumn
                space = 0
            }
            for (j in 0 until size) {
                val itemView = getChildAt(index)
                itemView?.layout(
                    curX.toInt() - itemWidth,
                    curY.toInt(),
                    curX.toInt(),
                    curY.toInt() + itemHeight
                )
                curX -= (itemWidth - space).toFloat()
                index++
            }
            curY += (itemHeight + verSpace).toFloat()
            // Every row after the first starts again at the padded edge, because full rows span
            // the content width.
            curX = measuredWidth.toFloat() - paddingStart
        }
    }

    private fun layoutLTR() {
        var curX: Float = paddingStart.toFloat()
        var curY: Float =paddingTop.toFloat()
        when (mod) {
            1 -> {
                // With width 1000 and itemWidth 200, mod 1 gives curX 400, so the single seat
                // spans 400 to 600.
                curX = (measuredWidth - itemWidth) / 2f
            }

            2 -> {
                // 在屏幕中间
                curX = measuredWidth / 2 - itemWidth - spaceMod / 2f
            }

            3 -> {
                // With width 1000, itemWidth 200 and spaceMod 0, the result is 500 - 300 = 200, so
                // the three seats span 200 to 800.
                curX = measuredWidth / 2 - itemWidth * 1.5f - spaceMod
            }

            4 -> {
                curX = measuredWidth / 2 - itemWidth * 2f - spaceMod * 1.5f
            }
        }
        Timber.tag(TAG).e("layoutLTR onLayout: $mod $itemWidth $curX")
        var index = 0
            for (i in 0 until row) {
            var size: Int
            var space: Int
            // Only the first row can be short. The leftover seats go on top and full rows follow
            // below.
            if (i == 0 && mod != 0) {
                size = mod
                space = spaceMod
            } else {
                size = maxColumn
                space = 0
            }
            for (j in 0 until size) {
                val itemView = getChildAt(index)
                itemView?.layout(
                    curX.toInt(),
                    curY.toInt(),
                    (curX + itemWidth).toInt(),
                    (curY + itemHeight).toInt()
                )
                curX += (itemWidth + space).toFloat()
                index++
            }
            curY += (itemHeight + verSpace).toFloat()
            curX = paddingStart.toFloat()
        }
    }

    /**
     * Updates the children attached now and the flag used by views created later. Cached views
     * that are not attached are not touched here.
     */
    fun changePKMode(pk: Boolean) {
        isPking = pk
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            if (childView !is BaseSeatView) {
                continue
            }
            childView.setVoiceVisible(pk)
        }
    }

    /**
     * Expects one entry per seat, in display order.
     */
    fun changeSeatMode(seatNum: List<VoiceSeatInfo>) {
        val newSeatNum = seatNum.size
        val childCount = childCount
        // 移除多余的麦位
        if (childCount > newSeatNum) {
            // When shrinking, all children are cleared and the first newSeatNum views are re-added
            // from the cache, so the kept seats are the same views in index order.
            removeAllViews()
            for (index in 0 until newSeatNum) {
                val seatView = tryGetCacheSeatView(index)
                addView(seatView)
            }
        } else if (childCount < newSeatNum) {
            // When growing, views for the indices from childCount upward are appended, taken from
            // the cache or newly created.
            repeat(newSeatNum - childCount) { childIndex ->
                addView(tryGetCacheSeatView(childCount + childIndex))
            }
        }

        this.curSeatNum = newSeatNum

        // 6, 11 and 15 seats get 5 columns; all other counts get 4.
        when (newSeatNum) {
            6 -> maxColumn = 5
            8, 9, 10 -> maxColumn = 4
            11 -> maxColumn = 5
            15 -> {
                maxColumn = 5
                // This value is overwritten below; the ceiling also gives 3 for 15 seats.
                row = 3
            }

            else -> maxColumn = 4
        }
        // Example: 6 seats in 5 columns gives mod 1 and row 2, so one centered seat sits above a
        // full row of five. 8 seats in 4 columns gives mod 0 and two full rows.
        mod = newSeatNum % maxColumn
        row = ceil((newSeatNum.toDouble() / maxColumn)).toInt()
        Log.e(TAG, "changeSeatMode: $curSeatNum $mod $row")
        // curSeatNum is now nonzero, so setSeatData does not call changeSeatMode again.
        setSeatData(seatNum)
    }

    private fun tryGetCacheSeatView(index: Int): View {
        val cache = cacheSeatView.getOrNull(index)
        if (cache == null) {
            return createSeatView(index)
        }
        return cache
    }

    fun getSeatView(index: Int): BaseSeatView? {
        return getChildAt(index) as? BaseSeatView
    }

    /**
     * With no children or no seat mode yet, the height is forced to zero.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (childCount <= 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY))
            return
        }
        if (maxColumn == 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY))
            return
        }
        itemHeight = 0;
        val parentWidth = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val validWidth = parentWidth - paddingStart - paddingEnd
        Timber.tag(TAG).e("onMeasure: $parentWidth")
        // Integer division: 1000 px of content over 4 columns gives 250 each, and any remainder
        // stays as empty space.
        itemWidth = (validWidth) / maxColumn
        val childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY)
        // Children choose their own height, and the tallest one becomes the shared row height.
        val childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            childView.measure(childWidthSpec, childHeightSpec)
            itemHeight = childView.measuredHeight.coerceAtLeast(itemHeight)
        }

        Timber.tag(TAG).e("itemHeight: $itemHeight")
        // The total height is row times itemHeight, plus verSpace between each pair of rows, plus
        // the vertical padding.
        setMeasuredDimension(
            parentWidth,
            itemHeight * row + paddingTop + paddingBottom + verSpace * (row - 1)
        )
    }

    /**
     * Binds by position and does not change the seat count. Only the first call, when curSeatNum
     * is 0, builds the grid. Extra entries beyond the children are skipped, and seats past the end
     * of a shorter list keep their old data.
     */
    fun setSeatData(seatInfos: List<VoiceSeatInfo>?) {
        if (seatInfos.isNullOrEmpty()) {
            return
        }
        if (curSeatNum == 0) {
            changeSeatMode(seatInfos)
        }
        seatInfos.forEachIndexed { index, seatInfo ->
            val childView = getChildAt(index)
            if (childView !is BaseSeatView) {
                return@forEachIndexed
            }
            Log.e(TAG, "setSeatData: $index ${seatInfo.hasUser()}")
            childView.bindSeat(seatInfo,isPking)
        }
    }

    /**
     * Matches each view's own seatIndex, not its child position.
     */
    fun showEmoji(seatIndex: Int, item: EmojiItem?) {
        if (item == null) {
            return
        }
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            if (childView !is BaseSeatView) {
                continue
            }
            if (childView.seatIndex != seatIndex) {
                continue
            }
            childView.enqueueEmoji(item)
        }
    }
}
