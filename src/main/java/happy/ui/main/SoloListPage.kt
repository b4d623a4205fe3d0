/*
 * Hosts a SoloListFragment inside the page's inflated layout instead of loading data itself.
 * initViews gives the container view this page's hash code as its id. The fragment is committed
 * into that id only once the root view is first attached to a window, because the transaction
 * needs the container in the view hierarchy. onReload forwards to the fragment, and the refresh,
 * paging and URL hooks do nothing.
 */
package happy.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welnetro.solo.ui.fragment.SoloListFragment
import com.zalveren.crystal.R
import happy.ui.base.BaseActivity
import org.json.JSONObject

class SoloListPage(activity: BaseActivity, inflater: LayoutInflater) : BaseHomePage(
    activity, inflater
) {
    private val soloFragment by lazy { SoloListFragment() }

    override fun onResume() {
        super.onResume()
    }

    override fun initViews() {
        rootView = inflater.inflate(getLayoutId(), null) as ViewGroup
        // Give the container a per-page id so the fragment transaction targets this page's container
        val fragmentId = this.hashCode()
        rootView.findViewById<View>(R.id.solo_list_container).id = fragmentId
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself on the first attach, so later detach and reattach
                // cycles never repeat the transaction.
                rootView.removeOnAttachStateChangeListener(this)
                // The fragment is created lazily and reused, so the commit is skipped once that
                // same instance is already added.
                if (soloFragment.isAdded) {
                    return
                }
                activity?.supportFragmentManager?.beginTransaction()?.also {
                    it.replace(fragmentId, soloFragment)
                }?.commit()
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }

    override fun onReload() {
        super.onReload()
        soloFragment.tryShowFreeCardDF()
    }

    override fun refreshData() {

    }

    override fun loadMore() {

    }

    override fun buildUrl(index: Int): String {
        // The URL is empty because the hosted fragment loads this page's content.
        return ""
    }

    override fun handleResponse(json: JSONObject?, index: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.page_solo_list
    }


}
