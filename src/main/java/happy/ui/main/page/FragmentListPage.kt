/*
 * Home page that hosts a new HomeMeFragment in the container set up by AbstractListPage.
 */
package happy.ui.main.page

import android.view.LayoutInflater
import happy.ui.base.BaseActivity
import happy.ui.main.fragment.HomeMeFragment

class FragmentListPage(activity: BaseActivity, inflater: LayoutInflater) :
    AbstractListPage<HomeMeFragment>(activity, inflater) {
    override fun createFragment(): HomeMeFragment {
        return HomeMeFragment()
    }

}
