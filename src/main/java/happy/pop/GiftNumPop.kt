/*
 * Popup that lists selectable gift quantities in a RecyclerView backed by GiftNumAdapter. Callers
 * fill it through setNumDatas, either with an explicit list or with a value that picks a single
 * entry or the default eight quantities.
 */
package happy.pop

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalveren.crystal.R

import happy.view.poppWindow.BasePopWindow

class GiftNumPop(context: Context?) : BasePopWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    private val mAdapter: GiftNumAdapter = GiftNumAdapter()
    private val defaultNums = mutableListOf(1, 9, 99, 199, 520, 999, 1314, 9999)
    /**
     * Only stored here; this class never invokes it.
     */
    var mOnGiftNumListener: OnGiftNumListener? = null

    override fun initView(view: View) {
        val recyclerView: RecyclerView = view.findViewById(R.id.pop_gift_num)
        val linearLayoutManager = LinearLayoutManager(recyclerView.context)
        // Anchors items to the bottom, so short lists sit at the lower edge of the popup.
        linearLayoutManager.stackFromEnd = true
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
    }

    override fun generateContentView(): Int {
        return R.layout.pop_gift_num
    }
    fun setNumDatas(datas: List<Int>) {
        mAdapter.setNewData(datas)
    }

    fun setNumDatas(behindPoint:Int) {
        // For example, 500 gives only [1], while 199 or 999 give the default list.
        if (200<=behindPoint && behindPoint<999) {
            mAdapter.setNewData(mutableListOf<Int>(1))
        }else{
            mAdapter.setNewData(defaultNums)
        }
    }
}
