/*
 * Base for voice-room dialogs. It inflates getLayoutResId through data binding, ties the binding
 * to the view lifecycle and exposes it as mBind. It also gives a lazy activity-scoped
 * VoiceViewModel, so dialogs within one activity share state.
 */
package happy.ui.voice.df

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import happy.ui.base.BaseDialogFragment
import happy.ui.voice.VoiceViewModel

abstract class BaseVoiceDF<T : ViewDataBinding> : BaseDialogFragment() {
    lateinit var mBind: T

    protected val voiceModel: VoiceViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VoiceViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val bind: ViewDataBinding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, true)
        bind.lifecycleOwner = viewLifecycleOwner
        // Unchecked cast: T must be the binding class generated for getLayoutResId, or later mBind
        // use fails with ClassCastException.
        mBind = bind as T
        return mBind.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
