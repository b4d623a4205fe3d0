/*
 * Lists interaction notifications from the local ChatMessageDao store and lets the user answer
 * them. loadData reads pages off the main thread and hands them to parseData. ImInteraction
 * objects posted on EventBus are inserted at the top while the view exists. Tapping ok or refuse
 * calls submitResponse, which sends the answer over HTTP and then, on success or failure, sets
 * can_click to 1, saves the item and redraws the row.
 */
package happy.ui.im.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.welnetro.view.TitleBar
import com.rxjava.rxlife.lifeOnMain
import com.zalveren.crystal.R

import happy.application.AppStatus
import happy.db.ChatMessageDao
import happy.entity.ImInteraction
import happy.ui.base.BaseListFragment
import happy.ui.im.adapter.InteractionAdapter
import happy.ui.im.df.InteractionContentDF
import happy.util.ToastUtil
import happy.util.UrlBuilder2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rxhttp.RxHttp

class InteractionFragment : BaseListFragment<ImInteraction, InteractionAdapter>() {

    override fun initAdapter() {
        // The adapter is built only once. Its item-child listener routes ok and refuse taps to
        // onChildClick together with this fragment.
        if (mAdapter == null) {
            InteractionAdapter().apply {
                setOnItemClickListener(this@InteractionFragment)
                setOnItemChildClickListener { _, view, position -> onChildClick(this, this@InteractionFragment, view, position) }
                mAdapter = this
            }

            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = mAdapter
        }
    }

    override fun getCustomView(): Int {
        return R.layout.fragment_interaction_content
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun initView(view: View) {
        // The pending room id stays -2 while this screen exists; onDestroy sets it back to 0.
        AppStatus.setPendingRoomId(-2)
        val titleBar = view.findViewById<TitleBar>(R.id.titlebar)
        titleBar.setTitle(titleBar.context.getString(R.string.interaction_notifications))
        titleBar.mBind.leftIcon.setOnClickListener {
            val parent = parentFragment
            // Inside the dialog the icon dismisses the dialog. Otherwise it finishes the host
            // activity, if the context is one.
            if (parent is InteractionContentDF) {
                parent.dismissAllowingStateLoss()
            } else {
                (requireContext() as? Activity)?.finish()
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun loadData() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The DAO is given page minus one, so page 1 reads index 0. The result goes back to
            // the main thread because parseData touches the adapter.
            val list = ChatMessageDao.getInstance(requireContext()).getInteractions(page - 1)
            withContext(Dispatchers.Main) {
                parseData(list)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isLazyLoad = false
    }

    override fun onDestroy() {
        AppStatus.setPendingRoomId(0)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This mirrors the registration in initView, so events stop before the recycler view is
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Each posted ImInteraction is prepended at position 0, and the list scrolls to show it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(imInteraction: ImInteraction) {
        mAdapter?.addData(0, imInteraction)
        recyclerView?.scrollToPosition(0)
    }

    companion object {
        /**
         * ok submits isAdd 1 and refuse submits -1 for the tapped item. A null item at that
         * position is ignored.
         */
        private fun onChildClick(intAdapter: InteractionAdapter, intFragment: InteractionFragment, view: View, position: Int) {
            when (view.id) {
                R.id.item_inter_ok -> {
                    intAdapter.getItem(position)?.also {
                        intFragment.submitResponse(1, it, position)
                    }
                }
                R.id.item_inter_refuse -> {
                    intAdapter.getItem(position)?.also {
                        intFragment.submitResponse(-1, it, position)
                    }
                }
            }
        }
    }

    private fun submitResponse(isAdd: Int, item: ImInteraction, position: Int) {
        RxHttp.get(UrlBuilder2.agreeJoinMemberUrl(item.zbidx, item.fromIdx, item.type, isAdd)).asJSONObject()
            .lifeOnMain(this).subscribe({ json ->
                if (json.optInt("code") == 1) {
                    ToastUtil.showToast(getString(R.string.action_done))
                }
                // The item is marked handled even when code is not 1; only the success toast is
                // skipped.
                item.can_click = 1
                ChatMessageDao.getInstance(mContext).saveInteraction(item)
                mAdapter?.notifyItemChanged(position)
            }, {
                // On a request or parse error the item is still marked handled and saved, so its
                // buttons do not return after a reload.
                item.can_click = 1
                ChatMessageDao.getInstance(mContext).saveInteraction(item)
                mAdapter?.notifyItemChanged(position)
                ToastUtil.showToast(getString(R.string.action_fail))
            })
    }
}
