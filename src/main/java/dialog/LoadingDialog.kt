package dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A spinner over the screen while a request runs; the back key does not close it.
 */
class LoadingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext()).apply {
            setContentView(ProgressBar(context))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
        }.also { isCancelable = false }

    fun isShowing(): Boolean = dialog?.isShowing == true

    /**
     * Shows it once: a dialog already added to a fragment manager is left as it is.
     */
    fun showDialog(manager: FragmentManager?) {
        if (manager == null || isAdded || manager.isStateSaved) return
        show(manager, javaClass.name)
    }
}
