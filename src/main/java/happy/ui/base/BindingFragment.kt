/*
 * Base fragment that inflates the layout from getLayoutResId through data binding, ties the
 * binding to the view lifecycle, and calls initview once the view exists. Subclasses reach views
 * through mBind and share the activity-scoped VoiceViewModel via voiceModel.
 */
package happy.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import happy.ui.voice.VoiceViewModel

abstract class BindingFragment<T : ViewDataBinding> : BaseFragment() {

    /**
     * Set in onCreateView. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mBind: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBind = DataBindingUtil.inflate<T>(inflater, getLayoutResId(), container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }
        return mBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initview(view)
    }

    abstract fun getLayoutResId(): Int
    abstract fun initview(view: View)


    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Scoped to the host activity, so fragments of one activity share an instance; first access
     * needs the fragment to be attached.
     */
    protected val voiceModel by lazy {
        ViewModelProvider(requireActivity()).get(VoiceViewModel::class.java)
    }
}
