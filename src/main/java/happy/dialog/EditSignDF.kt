/*
 * Dialog for editing a signature text. newInstance stores the starting text under "originTxt",
 * initArgs reads it back, and initView pre-fills the field, keeps the soft keyboard open and wires
 * the title text as the confirm control. Confirming with a non-empty field hands the text to
 * callback with type 2 and dismisses; an empty field only shows a toast asking for at least one
 * character.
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
import com.zalveren.crystal.databinding.AbstractEditSignBinding
import happy.ui.base.BaseDialogDataBindFragment
import happy.util.ToastUtil
import kotlinx.coroutines.launch
import listener.OnInputConfirmListener

class EditSignDF : BaseDialogDataBindFragment<AbstractEditSignBinding>() {

    var callback: OnInputConfirmListener? = null
    private var originText: String? = null//原始字符串
    private lateinit var inputMethodManager: InputMethodManager

    override fun initArgs(arguments: Bundle) {
        super.initArgs(arguments)
        originText = arguments.getString("originTxt")
        isBackTrans = false
    }


    private fun onConfirmClick(binding: AbstractEditSignBinding, df: EditSignDF, view: View) {
        if (binding.editText.text.isNullOrEmpty()) {
            ToastUtil.showToast("至少输入一个字符")
        } else {
            df.callback?.onInputConfirm(2, binding.editText.text.toString())
            df.dismiss()
        }


    }


    override fun initView(view: View?) {
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard whenever the dialog window gains
        // focus.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        inputMethodManager =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;

        val binding = mBind

        originText?.let { binding.editText.setText(it) }

        binding.titleText.setOnClickListener { onConfirmClick(binding, this, it) }

        // Focuses the field and puts the cursor after any pre-filled text, e.g. a 7-character sign
        // leaves it at 7, and empty text at 0.
        lifecycleScope.launch {
            mBind?.let {
                it.editText.requestFocus()
                it.editText.setSelection(
                    if (it.editText.text.isNullOrEmpty()) 0 else it.editText.text!!.length
                )

            }
        }


    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun getLayoutResId(): Int =
         R.layout.dialog_edit_my_sign

    companion object {
        fun newInstance(
            originTxt: String?,
        ): EditSignDF {
            val args = Bundle()
            args.putString("originTxt", originTxt)
            val fragment = EditSignDF()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
