/*
 * Two-choice dialog that reuses CommonListDF's listener type: the OK text reports position 1 and
 * the delete text reports position 0.
 */
package happy.dialog

import android.view.View
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.EditDialogBaseBinding
import happy.ui.base.BaseDialogDataBindFragment

class EditPhotoDF : BaseDialogDataBindFragment<EditDialogBaseBinding>() {


    var listener: CommonListDF.OnItemSelectedListener? = null

    private fun onOptionOneClick(df: EditPhotoDF, v: View) {
        df.listener?.onItemSelected(1)
    }

    /**
     * Neither handler dismisses the dialog; what happens after a choice is left to the listener.
     */
    private fun onOptionTwoClick(df: EditPhotoDF, v: View) {
        df.listener?.onItemSelected(0)
    }


    override fun initView(view: View) {
        isBackTrans = false
        mBind!!.okText.setOnClickListener { onOptionOneClick(this, it) }
        mBind!!.deleteText.setOnClickListener { onOptionTwoClick(this, it) }
    }

    override fun getLayoutResId(): Int =
         R.layout.dialog_edit_photo

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
