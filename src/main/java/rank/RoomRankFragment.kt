/*
 * Shows a room's cash rank list for one rank type. newInstance puts the type into the arguments,
 * getExtraData reads it back, and initview attaches the adapter and starts the request. The
 * response sets the total text and feeds the users into the adapter, with the first three kept
 * apart in topUsers.
 */
package rank

import android.os.Bundle
import android.view.View
import com.rxjava.rxlife.lifeOnMain
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RoomRankBaseBinding2
import happy.entity.RankUser
import happy.entity.RoomConfig
import happy.entity.RoomRankInfo
import happy.ui.base.BindingFragment
import happy.ui.live.adapter.RoomRankAdapter
import happy.util.UrlBuilder2
import happy.util.prefs.UserPrefs
import rxhttp.RxHttp

class RoomRankFragment : BindingFragment<RoomRankBaseBinding2>() {
    /**
     * Defaults to 1 when no "rank_type" argument is given.
     */
    private var rankType = 1
    private val adapter: RoomRankAdapter =
        RoomRankAdapter()
    private val topUsers = ArrayList<RankUser>()

    private fun updateRankList(list: List<RankUser>?) {
        topUsers.clear()
        // The first three entries go to topUsers, the rest follow them in the adapter
        val otherList =
            if (list != null && list.isNotEmpty()) {
                // With 7 users, topCount is 3 and the other four go to otherList. With 2 users,
                // topCount is 2 and otherList is empty.
                val topCount = 3.coerceAtMost(list.size)
                for (i in 0 until topCount) {
                    topUsers.add(list[i])
                }
                list.subList(topCount, list.size).toMutableList()
            } else {
                null
            }

        // The top users come first, then the rest. A null or empty response leaves the adapter
        // with an empty list.
        val data: MutableList<Any> = topUsers.toMutableList<Any>()
        if (otherList != null) {
            data.addAll(otherList)
        }
        adapter.setNewData(data)
    }

    private fun bindRankInfo(info: RoomRankInfo) {
        mBind.totalCoinText.text = info.totalLoveliness
        updateRankList(info.users)
    }

    /**
     * The request is keyed by the saved index, rankType and the room peer. lifeOnMain delivers
     * results on the main thread and binds them to this fragment's lifecycle. Errors are only
     * printed.
     */
    private fun loadData() {
        RxHttp.get(
            UrlBuilder2.roomCashRankUrl(UserPrefs.getIndexInt(), rankType, RoomConfig.peerid)
        ).asResponse(RoomRankInfo::class.java)
            .lifeOnMain(this)
            .subscribe({ info -> bindRankInfo(info)}, { it.printStackTrace() })
    }

    override fun getExtraData(bundle: Bundle?) {
        super.getExtraData(bundle)
        bundle?.apply {
            // Must use the same key and default that newInstance writes.
            rankType = getInt("rank_type", 1)
        }
    }

    override fun initview(view: View) {
        mBind.rankList.adapter = adapter
        loadData()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_room_rank_list
    }

    companion object {

        fun newInstance(type: Int) = RoomRankFragment().apply {
            arguments = Bundle().apply {
                putInt("rank_type", type)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
