/*
 * Shows one page of gifts in a grid and tracks which row on that page is selected. convert binds
 * each row through GiftEntityHolder and selects it when GiftHelper reports it as the selected
 * gift. Tapping an already selected gift recomputes and reports the send count, and tapping any
 * other gift selects it. selectP holds the selected layout position. cancelSelect and changeNum
 * reach that row through mAttachRecycler, so they act only once it is set.
 */
package happy.view.giftDialog

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalveren.crystal.R
import gift.GiftHelper
import happy.entity.GiftItemEntity

class GiftEntityAdapter(mData: List<GiftItemEntity>, val pageIndex: Int) :
    BaseQuickAdapter<GiftItemEntity, GiftEntityHolder>(
        R.layout.gift_new_item,
        mData
    ) {
    private val TAG = "GiftEntityAdapter"
    private var sendNum = 0
    /**
     * -1 means no row on this page is selected.
     */
    private var selectP = -1
    var clickListener: GiftItemSelectListener? = null

    var mAttachRecycler: RecyclerView? = null

    private fun doSelectAction(holder: GiftEntityHolder, entity: GiftItemEntity) {
        // The old row is cleared first so at most one row looks selected. selectP is updated last,
        // after the listener has the row's position.
        cancelSelect()
        GiftHelper.record(entity)
        holder.showSelected()
        setSendNum(holder, entity.TypeDB, entity)
        // The listener receives the page index with the row's position, so callers can tell apart
        // rows on different pages.
        clickListener?.onGiftItemSelect(pageIndex, holder.itemView, entity, holder.layoutPosition)
        selectP = holder.layoutPosition
    }

    private fun isSelectGift(item: GiftItemEntity): Boolean {
        return GiftHelper.isSelectActivitiesGift(item)
    }


    private fun setSendNum(holder: GiftEntityHolder, s: String, entity: GiftItemEntity, isClick: Boolean = false) {
        // The result is kept in sendNum because the click path later reports it through
        // onGiftSelectNumChange.
        sendNum = GiftHelper.getSendNum(s, entity, isClick)
        holder.updateSendCount(sendNum)
    }

    override fun convert(holder: GiftEntityHolder, entity: GiftItemEntity?) {
        Log.e(TAG, "convert: " + entity?.iid)
        // A null item hides its row; a later non-null bind shows it again near the end of convert.
        if (entity == null) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.bindGift(entity)
        if (isSelectGift(entity)) {
            doSelectAction(holder, entity)
            selectP = holder.layoutPosition
        } else {
            holder.resetSelection()
        }
        holder.itemView.visibility = View.VISIBLE
        holder.itemView.setOnClickListener {
            if (isSelectGift(entity)) {
                setSendNum(holder, entity.TypeDB, entity, isClick = true)
                clickListener?.onGiftSelectNumChange(sendNum)
            } else {
                entity.getTypeDB()
                doSelectAction(holder, entity)
            }
        }
    }

    /**
     * Each "changeBagNum" payload rewrites only the price text as "x" plus sItemvalue, for example
     * "x5", without rebinding the rest of the row.
     */
    override fun convertPayloads(helper: GiftEntityHolder, entity: GiftItemEntity?, payloads: MutableList<Any>) {
        super.convertPayloads(helper, entity, payloads)
        if (payloads.isEmpty()) return
        entity ?: return
        for (payload in payloads) {
            if ("changeBagNum" == payload) {
                helper.setText(R.id.gift_price_txt1, "x" + entity.sItemvalue)
            }
        }
    }

    fun cancelSelect() {
        if (selectP == -1) {
            return
        }
        mAttachRecycler?.apply {
            // findViewHolderForLayoutPosition returns null for a row that is not laid out, so only
            // a laid-out holder is reset, while selectP is still cleared.
            val holder = findViewHolderForLayoutPosition(selectP) as? GiftEntityHolder
            holder?.resetSelection()
            selectP = -1
        }
    }

    fun changeNum() {
        if (selectP == -1) {
            return
        }
        mAttachRecycler?.apply {
            val holder = findViewHolderForLayoutPosition(selectP) as? GiftEntityHolder
            if (holder != null) {
                // Recomputes the count for the selected item without the isClick argument and
                // updates only the row; no listener is notified.
                val item = getItem(selectP)
                if (item != null) {
                    holder.updateSendCount(GiftHelper.getSendNum(item.TypeDB, item))
                }
            }
        }

    }
}
