package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import dialog.LoadingDialog

/**
 * A fragment on a data-binding layout: the binding is made in onCreateView, then initView runs.
 */
abstract class BaseBindingFragment<DB : ViewDataBinding> : Fragment() {
    lateinit var mDatabind: DB

    var loadingDf: LoadingDialog? = null

    /**
     * Creates one LoadingDialog on first access and returns that same instance afterwards.
     */
    val notNullLoading: LoadingDialog
        get() = loadingDf ?: LoadingDialog().also { loadingDf = it }

    abstract fun getLayoutRes(): Int

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDatabind = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        mDatabind.lifecycleOwner = viewLifecycleOwner
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
