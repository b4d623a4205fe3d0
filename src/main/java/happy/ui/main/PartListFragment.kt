/*
 * Loads a list from a URL passed in its arguments. newInstance stores the URL and a paging flag in
 * a Bundle, getExtraData reads them back, and getUrlByType adds the app parameters to that URL for
 * each request. The adapter is built once, with this fragment as its click listener, and any item
 * decoration set up by the base view code is taken off again.
 */
package happy.ui.main

import android.os.Bundle
import android.util.Log
import android.view.View
import happy.ui.main.adapter.AnchorAdapter
import happy.ui.main.adapter.PartListAdapter
import happy.ui.main.fragment.AnchorListFragment
import happy.util.UrlBuilder2

open class PartListFragment : AnchorListFragment() {
    private var netUrl: String = ""

    override fun getExtraData(bundle: Bundle?) {
        // A missing key gives an empty URL, and a missing needPage defaults to true, the same
        // default newInstance uses.
        netUrl = bundle!!.getString("netUrl", "")
        needPage = bundle.getBoolean("needPage", true)
        itemCount = 1
    }

    override fun getUrlByType(): String {
        return UrlBuilder2.withAppParams(netUrl)
    }

    override fun initAdapter() {
        // The adapter is created only on the first call, so a later call keeps the existing
        // adapter and its click listener.
        if (mAdapter == null) {
            mAdapter = PartListAdapter()
            (mAdapter as AnchorAdapter).setOnItemClickListener(this)
            recyclerView.adapter = mAdapter
        }
    }

    override fun initView(view: View?) {
        // The removal runs after super.initView, so a decoration that the base setup attached to
        // recyclerView is removed again.
        super.initView(view)
        itemDecoration?.let {
            recyclerView.removeItemDecoration(it)
        }
    }

    override fun onResume() {
        super.onResume()
        isVisible
        Log.e(TAG, "onResume: " + userVisibleHint)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        Log.e(TAG, "setMenuVisibility: $menuVisible")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.e(TAG, "setUserVisibleHint: $isVisibleToUser")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Callers that omit needPage get true, which matches the default getExtraData falls back
         * to.
         */
        fun newInstance(netUrl: String, needPage: Boolean = true): PartListFragment {
            val args = Bundle()
            args.putString("netUrl", netUrl)
            args.putBoolean("needPage", needPage)
            val fragment = PartListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
