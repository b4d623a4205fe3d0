/*
 * Home page that hosts a HomeRecommendPartFragment built with the given recommend type. Lazy
 * creation in the base class makes sure recommendType is set before it is read.
 */
package happy.ui.main.page

import android.view.LayoutInflater
import happy.ui.base.BaseActivity
import happy.ui.main.fragment.HomeRecommendPartFragment

class RecommendPartPage(activity: BaseActivity, inflater: LayoutInflater, private val recommendType: Int) :
    AbstractListPage<HomeRecommendPartFragment>(activity, inflater) {
    override fun createFragment(): HomeRecommendPartFragment {
        return HomeRecommendPartFragment(recommendType)
    }

}
