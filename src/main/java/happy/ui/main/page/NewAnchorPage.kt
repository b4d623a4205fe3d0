/*
 * Home page that hosts a PartListFragment whose list URL is built from the anchor type given at
 * construction. Because the fragment is created lazily, mNewAnchorType is already set when the URL
 * is built.
 */
package happy.ui.main.page

import android.view.LayoutInflater
import happy.ui.base.BaseActivity
import happy.ui.main.PartListFragment
import happy.util.UrlBuilder2

class NewAnchorPage(activity: BaseActivity, inflater: LayoutInflater, private var mNewAnchorType: Int) :
    AbstractListPage<PartListFragment>(activity, inflater) {

    override fun createFragment(): PartListFragment {
        return PartListFragment.newInstance(loadAnchorList(mNewAnchorType), false)
    }

    private fun loadAnchorList(anchorType: Int): String {
        return UrlBuilder2.anchorListByTypeUrl(anchorType)
    }
}
