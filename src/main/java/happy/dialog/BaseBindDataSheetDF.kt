/*
 * Gives bottom sheet dialogs a data-binding view: onCreateView inflates layoutResId into mBind and
 * returns its root, so subclasses may touch mBind only once onCreateView has run.
 */
package happy.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import happy.ui.base.BaseBottomSheetDialogFragment

abstract class BaseBindDataSheetDF<T : ViewDataBinding> : BaseBottomSheetDialogFragment() {
    lateinit var mBind
            : T


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 使用 DataBindingUtil 初始化 ViewDataBinding

        mBind = DataBindingUtil.inflate(inflater, layoutResId, container, true)
        // Tying the binding to the view lifecycle stops bound updates once the view is destroyed.
        mBind.lifecycleOwner = viewLifecycleOwner


        return mBind.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
