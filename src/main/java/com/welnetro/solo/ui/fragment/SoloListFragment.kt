/*
 * Shows a paged list of users. A gender flag, isManView, decides what the toolbar button and each
 * row's action do. initView registers with EventBus and ties refresh and load-more to loadData,
 * which keeps its paging position in start_page and current_page and replaces or appends rows.
 * Quick matching is guarded by isMatchIng, which startQuickMatchService, the match dialog's
 * dismiss listener and EventBus actions all share, so a cancel request goes out only when the
 * dialog closes while matching is still flagged. onDestroyView undoes the EventBus registration
 * made in initView.
 */
package com.welnetro.solo.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.hjq.http.EasyHttp
import com.welnetro.solo.R
import com.welnetro.solo.adpater.SoloUserListAdapter
import com.welnetro.solo.adpater.addModels
import com.welnetro.solo.adpater.replaceModels
import com.welnetro.solo.bean.HomeList
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.databinding.RefreshListBinding
import com.welnetro.solo.manager.FloatWindowManager
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.ServiceError
import com.welnetro.solo.net.awaitApiResponse
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.solo.net.showNoMoneyDialogIfNeeded
import com.welnetro.solo.ui.activity.ImContentActivity
import com.welnetro.solo.ui.dialog.GetFreeCardDF
import com.welnetro.solo.ui.dialog.PayChatDF
import com.welnetro.solo.ui.dialog.TipAuthenDF
import com.welnetro.solo.ui.dialog.TipOpenOrderDF
import com.welnetro.solo.ui.dialog.TipQuickMatchDF
import com.welnetro.utils.ToastUtils
import base.BaseBindingFragment
import im.message.ActionMessage
import callback.ResultCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * 空闲列表
 * - 查询首页
 * - 首页点击列表，根据性别，拨打电话、或跳转页面
 */
class SoloListFragment : BaseBindingFragment<RefreshListBinding>() {
    /**
     * Assigned in initView before its first loadData call; loadData and onEvent dereference it, so
     * neither may run before that assignment.
     */
    private lateinit var mAdapter: BindingAdapter

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        EventBus.getDefault().register(this)
        mDatabind.apply {
            showUI()
            // With auto load-more off, the next page is fetched only when the user pulls up.
            refreshLayout.setEnableAutoLoadMore(false)
            refreshLayout.setOnRefreshListener {
                // Resetting both paging values to 0 makes loadData replace the list instead of
                // appending to it.
                start_page = 0
                current_page = 0
                loadData()
            }
            refreshLayout.setOnLoadMoreListener { loadData() }
        }

        mAdapter = mDatabind.recyclerView.linear().setup {
            SoloUserListAdapter(isManView, this@SoloListFragment)
            onClick(R.id.item_root) {
                // getModelOrNull yields null when the position holds no SoloUser, so such clicks
                // do nothing.
                getModelOrNull<SoloUser>(layoutPosition)?.let {
                    SoloConfig.instance.soloFactory.goPersonCenter(requireActivity(), it.id)
                }
            }
            onClick(R.id.item_list_action) {
                getModelOrNull<SoloUser?>(layoutPosition)?.let {
                    if (isManView) {
                        // The payment dialog is chosen only when freeCallCount is negative and the
                        // user accepts orders; for example, -1 with canAcceptOrder() true goes to
                        // confirmDialog, while 0 or more calls directly.
                        if (SessionState.freeCallCount >= 0 || !it.canAcceptOrder()) {
                            // 普通拨打
                            startCall(it)
                        } else {
                            confirmDialog(it)
                        }
                    } else {
                        // When the viewer is not a man, the action opens chat instead of calling.
                        goMsgContent(it)
                    }
                }
            }
        }
        // A true value rebuilds the UI and reloads from page 0, but only if the gender flag has
        // changed.
        SessionState.lockStatus.observe(this@SoloListFragment) {
            if (it) {
                if (SessionState.outInfo.isMan != isManView) {
                    showUI()
                    current_page = 0
                    start_page = 0
                    loadData()
                }
                // Posting false consumes the signal, so a redelivered value does not trigger a
                // second reload; the resulting false emission is ignored by the check above.
                SessionState.lockStatus.postValue(false)
            }
        }
        tipQuickMatchDF.setOnDismissListener(DialogInterface.OnDismissListener {
            // getAndSet(false) returns the previous value, so the cancel request is sent only if
            // matching was still flagged. serviceDimissQuickDf clears the flag first, so
            // dismissals it causes send nothing.
            if (isMatchIng.getAndSet(false)) {
                cancelQucikMathService()
            }
        })
        loadData()
    }

    /**
     * 取消随机拨打等待
     */
    private fun cancelQucikMathService() {
        // Tells the server to stop quick matching; the response is ignored.
        EasyHttp.post(this)
            .api(ApiEndpoints.cancelQuickCallPath)
            .request(object : OnApiResponseListener<String?> {
                override fun onSuccess(data: String?) {

                }
            })
    }

    /**
     * 确认付费，打电话
     *
     * @param user
     */
    @SuppressLint("NotifyDataSetChanged")
    fun confirmDialog(user: SoloUser) {
        val df = PayChatDF.newInstance(user.pay_price, "")
        df.callback = (object : ResultCallback<Boolean> {
            // The Boolean passed in is not checked; any invocation of the callback starts the
            // call.
            override fun onCall(data: Boolean) {
                startCall(user)
            }
        })
        df.showDialog(childFragmentManager)
    }

    /**
     * 跳转消息详情
     *
     * @param user
     */
    fun goMsgContent(user: SoloUser) {
        // Chat requires being in a room and then anchor approval; each failed gate shows its own
        // toast or dialog. showUI applies the same gates to the order button.
        if (SessionState.isInRoom()) {
            if (SessionState.isAnchorEnabled()) {
                val context = requireActivity()
                val intent = Intent(context, ImContentActivity::class.java)
                intent.putExtra("chatToUser", user)
                context.startActivity(intent)
            } else {
                TipAuthenDF().showDialog(childFragmentManager)
            }
        } else {
            ToastUtils.showText(getString(R.string.please_bind_family))
        }
    }

    /**
     * 查询首页列表
     */
    private fun loadData() {
        // Runs in the fragment's lifecycle scope: the request runs on the IO dispatcher and the
        // list is updated back on the main thread.
        lifecycleScope.launch {
            var isHasNext = false
            try {
                val homeList = withContext(Dispatchers.IO) {
                    EasyHttp.post(this@SoloListFragment)
                        .api(ApiEndpoints.homePagePath)
                        .addParams("start_page", start_page)
                        .addParams("current_page", current_page)
                        .awaitApiResponse<HomeList>()
                }
                // A null or empty result clears the list only on the first page; later pages keep
                // the rows already shown.
                if (homeList == null || homeList.data.isNullOrEmpty()) {
                    if (start_page == 0) {
                        mAdapter.replaceModels(ArrayList<Any>())
                    }
                } else {
                    // Kept for getRealPath, which prefixes the row image paths with it.
                    flagPrex = homeList.flagPrefix
                    if (start_page == 0) {
                        mAdapter.replaceModels(homeList.data)
                    } else {
                        mAdapter.addModels(homeList.data)
                    }
                }
                // The server decides the next position. A null response leaves the paging
                // unchanged and isHasNext false, which marks the list as having no more data.
                if (homeList != null) {
                    start_page = homeList.startPage
                    current_page = homeList.nextPage
                    isHasNext = homeList.hasNext
                }
            } catch (e: Throwable) {
                Timber.tag(TAG).e(e, "loadData: ${e.message}")
                isHasNext = true
            }
            Timber.tag(TAG).e("loadData: ")
            // This runs on success and failure alike. An exception sets isHasNext true, so
            // load-more can be tried again.
            mDatabind.refreshLayout.finishRefresh()
            // The refresh indicator is always stopped, and the load-more footer either ends
            // normally or is marked as having no more data.
            if (isHasNext) {
                mDatabind.refreshLayout.finishLoadMore()
            } else {
                mDatabind.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * 停止匹配并关闭随机拨打弹窗
     */
    private fun serviceDimissQuickDf() {
        // The flag is cleared before dismissing, so the dismiss listener sees false and does not
        // send a cancel request.
        isMatchIng.getAndSet(false)
        if (tipQuickMatchDF.isShowing) {
            tipQuickMatchDF.dismissAllowingStateLoss()
        }
    }

    /**
     * 展示 列表UI
     */
    private fun showUI() {
        // Reads the current gender from the session. For men the button starts quick matching;
        // otherwise it opens the order dialog behind the same room and anchor gates as
        // goMsgContent.
        isManView = SessionState.outInfo.isMan
        mDatabind.apply {
            if (isManView) {
                ivBack.visibility = View.VISIBLE
                ivBack.setImageResource(R.drawable.hm_list_quick_pp)
                ivBack.setOnClickListener { startQuickMatchService() }
            } else {
                ivBack.visibility = View.VISIBLE
                ivBack.setImageResource(R.drawable.hm_list_quick_order)
                ivBack.setOnClickListener {
                    if (SessionState.isInRoom()) {
                        if (SessionState.isAnchorEnabled()) {
                            TipOpenOrderDF().showDialog(childFragmentManager)
                        } else {
                            TipAuthenDF().showDialog(childFragmentManager)
                        }
                    } else {
                        ToastUtils.showText(getString(R.string.please_bind_family))
                    }
                }
            }
        }
    }

    /**
     * 开始拨打
     *
     * @param to
     */
    fun startCall(to: SoloUser) {
        // A call is blocked while the floating wait window is visible.
        if (FloatWindowManager.waitWindowIsShow()) {
            ToastUtils.showText(getString(R.string.float_wati_tip))
            return
        }
        EasyHttp.post(this)
            .api(ApiEndpoints.callPath)
            .addParams("to_user_id", to.id)
            .addParams("call_type", 0)
            .request(object : OnApiResponseListener<Void?> {

                override fun onSuccess(data: Void?) {

                }

                // A ServiceError that showNoMoneyDialogIfNeeded handles shows only that dialog;
                // every other failure shows a toast with the message.
                override fun onHttpFail(throwable: Throwable) {
                    if (throwable is ServiceError && showNoMoneyDialogIfNeeded(
                            throwable,
                            childFragmentManager
                        )
                    ) {
                        return
                    }
                    ToastUtils.showText("拨打电话失败 ${throwable.message}")
                }
            })
    }

    /**
     * 开启随机拨打
     *
     */
    private fun startQuickMatchService() {
        // A true previous value means a match is already running, so a second tap returns without
        // a second request.
        if (isMatchIng.getAndSet(true)) return
        lifecycleScope.launch {
            try {
                // The dialog opens before the request is awaited. On success it stays open with
                // the flag still set, until action 2 or 9 arrives or the user dismisses it, which
                // triggers the cancel.
                tipQuickMatchDF.showDialog(childFragmentManager)
                EasyHttp.post(this@SoloListFragment)
                    .api(ApiEndpoints.QUICK_CALL_MATCH)
                    .awaitApiResponse<String>()
            } catch (ex: Throwable) {
                // Cancellation is rethrown so the coroutine ends without a toast and without
                // resetting the match state.
                if (ex is CancellationException) throw ex
                if (!(ex is ServiceError && showNoMoneyDialogIfNeeded(
                        ex,
                        childFragmentManager
                    ))
                ) {
                    ToastUtils.showText(ex.message ?: ex.toString())
                }
                // Any failure closes the matching dialog here.
                serviceDimissQuickDf()
            }
        }
    }

    /**
     * MAIN delivery keeps the dialog and adapter calls on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionMessage) {
        when (event.action) {
            // Actions 2 and 9 end matching and close the dialog; action 8 redraws every row; other
            // actions are ignored.
            2, 9 -> {
                serviceDimissQuickDf()
            }
            8 -> {
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    fun tryShowFreeCardDF() {
        // Returns early when the fragment is not attached, since childFragmentManager is needed to
        // show the dialog.
        if (!isAdded) return
        // isShowFreeCard limits the free-card dialog to one showing per fragment instance.
        if (SessionState.outInfo.isCanGetFreeCard > 0 && !isShowFreeCard) {
            isShowFreeCard = true
            GetFreeCardDF().showDialog(childFragmentManager)
        }
    }

    override fun onDestroyView() {
        // The isRegistered check avoids unregistering when initView never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_solo_list
    /**
     * The prefix comes from the latest non-empty page response.
     */
    fun getRealPath(flagImage: String?): String {
        return flagPrex + flagImage
    }

    private var flagPrex: String? = null
    private var start_page: Int = 0
    private var current_page: Int = 0
    /**
     * Starts from the factory's value; showUI overwrites it from SessionState.outInfo.
     */
    internal var isManView = SoloConfig.instance.soloFactory.getMyUserIsMan()
    private var isShowFreeCard: Boolean = false //是否展示过免费卡了
    /**
     * Created on first access, which happens in initView when the dismiss listener is attached.
     */
    private val tipQuickMatchDF: TipQuickMatchDF by lazy { TipQuickMatchDF() } // 随机拨打中
    /**
     * Atomic getAndSet lets the start, dismiss and event paths each test and change the flag in
     * one step.
     */
    private val isMatchIng = AtomicBoolean(false)
    private val TAG = "SoloListFragment"
}
