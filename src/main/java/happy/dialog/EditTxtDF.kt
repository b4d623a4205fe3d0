/*
 * Text input dialog whose length limit depends on the type passed to newInstance. newInstance
 * packs type and starting text into arguments, initArgs reads them back, and initView sets the
 * limit, pre-fills the field, wires OK and cancel and focuses the field. OK passes the type and
 * text to callback and dismisses, or shows a toast when the field is empty; cancel only dismisses.
 */
package happy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.InputDialogBindingBase
import happy.ui.base.BaseDialogDataBindFragment
import happy.util.ToastUtil
import kotlinx.coroutines.launch
import listener.OnInputConfirmListener

class EditTxtDF : BaseDialogDataBindFragment<InputDialogBindingBase>() {
    var callback: OnInputConfirmListener? = null
    /**
     * Defaults to 1, but initArgs overwrites it; getInt gives 0 when the key is absent, which
     * lands in the no-counter branch.
     */
    private var type = 1
    private var originText: String? = null//原始字符串
    private lateinit var inputMethodManager: InputMethodManager

    override fun initArgs(arguments: Bundle) {
        super.initArgs(arguments)
        type = arguments.getInt("type")
        originText = arguments.getString("originTxt")
    }


    private fun onConfirmClick(binding: InputDialogBindingBase, df: EditTxtDF, view: View) {
        if (binding.editText.text.isNullOrEmpty()) {
            ToastUtil.showToast("至少输入一个字符");
        } else {
            df.callback?.onInputConfirm(type, binding.editText.text.toString());
            df.dismiss()
        }


    }

    private fun onCancelClick(df: EditTxtDF, view: View) {
        df.dismiss()

    }

    override fun initView(view: View?) {
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        inputMethodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;

        val binding = mBind;
        // the input type decides the length limit
        when (type) {
            // Counter and filter use the same number so the shown maximum matches the hard cap,
            // e.g. type 1 stops typing at 10 characters.
            1 -> {
                binding.inputLayout.counterMaxLength = 10
                binding.editText.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(10)
                )

            }

            2 -> {
                binding.inputLayout.counterMaxLength = 50
                binding.editText.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(50)
                )


            }

            else -> {
                // Other types get no counter and no length filter, so input length is not capped
                // here.
                binding.inputLayout.isCounterEnabled = false
            }
        }

        // The filter set above also applies to setText, so a 12-character starting text with type
        // 1 is cut to 10.
        originText?.let { binding.editText.setText(it) }

        binding.okButton.setOnClickListener { onConfirmClick(binding, this, it) }

        binding.cancelButton.setOnClickListener { onCancelClick(this, it) }

        // Cursor goes to the end of the text, e.g. 10 after a 10-character pre-fill, or 0 when the
        // field is empty.
        lifecycleScope.launch {
            mBind?.let {
                it.editText.requestFocus()
                it.editText.setSelection(
                    if (it.editText.text.isNullOrEmpty()) 0 else it.editText.text.length
                )

            }
        }


    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun getLayoutResId(): Int =
         R.layout.dialog_edit_txt

    companion object {
        fun newInstance(
            type: Int,
            originTxt: String?,
        ): EditTxtDF {
            val args = Bundle()
            args.putInt("type", type)
            args.putString("originTxt", originTxt)
            val fragment = EditTxtDF()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
