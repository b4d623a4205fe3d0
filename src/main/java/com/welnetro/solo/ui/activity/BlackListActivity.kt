/*
 * Shows a paged list of BlackUser entries with pull-to-refresh and load-more, and lets the user
 * remove an entry after confirming in a dialog. initContentView builds the adapter, wires the
 * refresh listeners and starts the first load. loadData runs fetchBlackList on the IO dispatcher
 * using the shared page counter, then replaces or appends rows depending on the page. Removal
 * sends a request for the entry's user_id and, on success, drops that row from the adapter without
 * reloading.
 */
package com.welnetro.solo.ui.activity

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.hjq.http.EasyHttp
import com.welnetro.solo.R
import com.welnetro.solo.adpater.BlackUserAdapter
import com.welnetro.solo.adpater.addModels
import com.welnetro.solo.adpater.removeModel
import com.welnetro.solo.adpater.replaceModels
import com.welnetro.solo.bean.BlackUser
import com.welnetro.solo.bean.ListData
import com.welnetro.solo.dataSource.NetSource
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.databinding.AbstractBlackListBinding
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.awaitApiResponse
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.solo.ui.dialog.ConfirmDF
import com.welnetro.utils.ToastUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlackListActivity : BaseTitleLanActivity<AbstractBlackListBinding>() {
    private val tag = "BlackListActivity"
    /**
     * Shared paging state: refresh resets it to 1, load-more increments it before loading, and
     * fetchBlackList reads it when the request is built.
     */
    private var page = 1
    /**
     * Assigned in initContentView; any use before that throws because it is lateinit.
     */
    private lateinit var mAdapter: BindingAdapter


    /**
     * A null user, such as a position that did not resolve to a BlackUser, makes this a no-op.
     */
    private fun removeBlackUser(user: BlackUser?) {
        if (user == null) {
            return
        }
        NetSource.createBlackStatusRequest(user.user_id, -1, this)
            .request(object : OnApiResponseListener<Void> {
                override fun onHttpFail(throwable: Throwable) {
                    ToastUtils.showText(getString(R.string.action_fail))
                }

                override fun onSuccess(data: Void?) {
                    ToastUtils.showText(getString(R.string.action_success))
                    // The row is removed locally only after the server call succeeds; on failure
                    // the list is left unchanged.
                    mAdapter.removeModel(user)
                }

            })
    }

    private fun loadData() {
        lifecycleScope.launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    fetchBlackList()
                }
                // A null response or null list counts as empty. On page 1 that clears the rows; on
                // later pages nothing changes and page stays incremented.
                data?.list.run {
                    if (isNullOrEmpty()) {
                        if (page == 1) {
                            mAdapter.replaceModels(ArrayList<BlackUser>())
                        }
                    } else {
                        if (page == 1) {
                            mAdapter.replaceModels(this)
                        } else {
                            mAdapter.addModels(this)
                        }
                    }
                }
            } catch (e: Throwable) {
                // A failed load-more steps the page back so the same page is requested next time.
                if (page > 1) page--
            }finally {
                Log.e(tag, "loadData: ")
                // Both indicators are finished whichever gesture started the load, including after
                // a failure, so neither spinner is left running.
                mContentBind.refreshLayout.finishRefresh()
                mContentBind.refreshLayout.finishLoadMore()
            }
        }
    }

    /**
     * Called from loadData inside withContext(Dispatchers.IO); it sends the current page value and
     * the signed-in user's id.
     */
    private suspend fun fetchBlackList(): ListData<BlackUser>? = EasyHttp.post(this)
        .api(ApiEndpoints.getBlackListPath())
        .addParams("page", page)
        .addParams("user_id", SessionState.outInfo.id)
        .awaitApiResponse<ListData<BlackUser>>()

    override val contentRes: Int get() {
        return R.layout.activity_black_list
    }

    override fun initContentView() {
        setTitle(getString(R.string.solo_black_title))

        mAdapter = mContentBind.blackRy.linear().setup {
            BlackUserAdapter()

            onClick(R.id.item_black_remove){
                val title = getString(R.string.black_ok)
                ConfirmDF.newInstance(title).run {
                    setListener(object : ConfirmDF.ConfirmListener {
                        override fun onCancel(dialogDF: ConfirmDF) {
                            dialogDF.dismissAllowingStateLoss()
                        }

                        override fun onOk(dialogDF: ConfirmDF) {
                            dialogDF.dismissAllowingStateLoss()
                            // The position is read when OK is tapped, not when the item was
                            // clicked.
                            val position = layoutPosition
                            // Headers come first, then models, then footers. With 1 header and 5
                            // models, position 3 maps to models[2] and position 6 maps to
                            // footers[0]. Items that are not BlackUser become null.
                            val user: BlackUser? = when {
                                isHeader(position) -> {
                                    headers[position] as? BlackUser
                                }
                                isFooter(position) -> {
                                    footers[position - headerCount - modelCount] as? BlackUser
                                }
                                else -> {
                                    models?.getOrNull(position - headerCount) as? BlackUser
                                }
                            }
                            removeBlackUser(user)
                        }
                    })
                    showDialog(supportFragmentManager)
                }
            }
        }

        (mContentBind.refreshLayout.refreshHeader as? ClassicsFooter)?.run {
            // This runs only if the refresh header is a ClassicsFooter; otherwise the safe cast
            // yields null and the color is not set.
            setAccentColor(resources.getColor(R.color.c_8388df))
        }

        mContentBind.refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }

        mContentBind.refreshLayout.setOnLoadMoreListener {
            // The page is incremented before the load; if the load throws, loadData steps it back.
            page++
            loadData()
        }

        // The first load uses page 1, the initial value.
        loadData()
    }

}
