/*
 * Collects a height and a weight as text in a dialog, prefills them from the fragment arguments,
 * and hands them to a listener when the user confirms. newInstance packs the two values into
 * arguments. initArgs reads them back into fields, and initView expects those fields to be filled
 * already when it prefills the inputs, wires the confirm button and focuses the height input. On
 * confirm, an empty input is reported as "0" and the dialog dismisses itself. setListener must be
 * called before confirm for the values to reach anyone.
 */
package happy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.HeightWeightBinding
import happy.ui.base.BaseDialogDataBindFragment
import kotlinx.coroutines.launch
import listener.WeightHeightListener

/**
 * 编辑体重和身高的输入dialog
 */
class EditWeightAndHeightDF : BaseDialogDataBindFragment<HeightWeightBinding>() {

    /**
     * Raw height text taken from the arguments; when it is null the height input keeps its layout
     * text.
     */
    private var height: String? = null
    /**
     * Receives the confirmed values; while it is null, confirm only dismisses the dialog.
     */
    private var listener: WeightHeightListener? = null
    private var weight: String? = null
    private lateinit var inputMethodManager: InputMethodManager

    companion object {
        /**
         * Either value may be null; getString then returns null and that input is not prefilled.
         */
        fun newInstance(height: String?, weight: String?): EditWeightAndHeightDF {
            val args = Bundle().apply {
                putString("height", height)
                putString("weight", weight)
            }
            val fragment = EditWeightAndHeightDF().apply {
                arguments = args
            }
            return fragment
        }
    }

    override fun initArgs(arguments: Bundle) {
        super.initArgs(arguments)
        arguments.run {
            height = getString("height")
            weight = getString("weight")
        }
        isBackTrans = false
    }

    override fun initView(view: View?) {
        val window = dialog?.window
        // Asks for the soft keyboard to be shown whenever the dialog window gains focus, so the
        // user can type without tapping first.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        height?.let {
            mBind.edHeight.setText(it)
        }
        weight?.let { mBind.edWeight.setText(it) }
        val binding = mBind
        binding.edTxtOk.setOnClickListener { onConfirmClicked(binding, this, it) }
        focusInputAsync()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_edit_weight_height
    }

    fun setListener(listener: WeightHeightListener?) {
        this.listener = listener
    }

    private fun onConfirmClicked(
        binding: HeightWeightBinding,
        df: EditWeightAndHeightDF,
        view: View
    ) {
        // Defaults used when an input is empty or has no text, e.g. height "175" with weight left
        // blank gives onConfirm("175", "0"); the text is passed on as typed, with no numeric
        // parsing.
        var heightStr = "0"
        var weightStr = "0"
        binding.edHeight.text?.length?.let {
            if (it != 0) {
                heightStr = binding.edHeight.text.toString()
            }
        }
        binding.edWeight.text?.length?.let {
            if (it != 0) {
                weightStr = binding.edWeight.text.toString()
            }
        }
        df.listener?.onConfirm(heightStr, weightStr)
        // Dismisses only after the listener has been notified, so the listener runs while the
        // dialog is still attached.
        df.dismiss()
    }

    // Focuses the height input and moves the cursor to the end of its text
    private fun focusInputAsync() {
        // Launched in lifecycleScope, so the job is cancelled once the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            mBind?.let { binding ->
                binding.edHeight.requestFocus()
                // Puts the cursor after the prefilled text, e.g. "170" gives a length of 3, so
                // typing appends to the value.
                val len = binding.edHeight.text?.length ?: 0
                binding.edHeight.setSelection(len)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
