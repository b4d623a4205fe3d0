/*
 * Turns a Fragment into a home page. It inflates page_solo_list, gives its container a per-page
 * id, and adds the lazily created fragment there the first time the view attaches to a window.
 * Subclasses only supply createFragment. The URL, response, refresh and paging hooks are no-ops
 * here.
 */
package happy.ui.main.page

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalveren.crystal.R
import happy.ui.base.BaseActivity
import happy.ui.main.BaseHomePage
import org.json.JSONObject

abstract class AbstractListPage<T : Fragment>(activity: BaseActivity, inflater: LayoutInflater) :
    BaseHomePage(activity, inflater) {

    /**
     * Lazy creation delays createFragment until the view attaches. By then, subclass constructor
     * properties such as recommendType are set, which is not yet true during this base class's
     * init.
     */
    val fragment: T by lazy {
        createFragment()
    }

    abstract fun createFragment(): T

    init {
        initView()
    }

    private fun initView() {
        val view = inflater.inflate(getLayoutId(), null) as ViewGroup
        // Give the container an id unique to this page so its fragment is placed in the right view
        val viewId = hashCode()
        view.findViewById<View>(R.id.solo_list_container).id = viewId
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // rootView is the same view assigned below, so the listener runs only on the first
                // attach.
                rootView.removeOnAttachStateChangeListener(this)
                // The isAdded check keeps a re-attach from adding the same fragment twice.
                if (!fragment.isAdded) {
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(viewId, fragment)
                        ?.commit()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
            }

        })
        rootView = view
    }

    override fun initViews() {
    }

    override fun onResume() {
        super.onResume()
        // The fragment's menu is hidden on resume and shown again on reload.
        fragment.setMenuVisibility(false)
    }

    override fun onReload() {
        super.onReload()
        fragment.setMenuVisibility(true)
    }

    override fun buildUrl(type: Int): String {
        return ""
    }

    override fun handleResponse(json: JSONObject?, position: Int) {
    }

    override fun refreshData() {

    }

    override fun loadMore() {
    }

    override fun getLayoutId(): Int {
        return R.layout.page_solo_list
    }
}
