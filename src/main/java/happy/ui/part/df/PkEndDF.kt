/*
 * Shows a PK end panel with a single label; tapping it asks for confirmation. Confirming calls
 * voiceModel.requestSeatsClear and closes the panel.
 */
package happy.ui.part.df

import android.view.View
import com.welnetro.ext.toPx
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.LabelBinding
import happy.dialog.ConfirmDialog
import happy.ui.voice.df.BaseVoiceDF
import happy.ui.voice.df.CommonTipDialog

class PkEndDF : BaseVoiceDF<LabelBinding>( ) {


    /**
     * The anonymous CommonTipDialog calls super.onOkClick first, then clears the seats and
     * dismisses this panel. Title and content come from string resources.
     */
    private fun showEndConfirm() {
        object : CommonTipDialog(context, true) {
            override fun onOkClick(dialog: ConfirmDialog) {
                super.onOkClick(dialog)
                voiceModel.requestSeatsClear()
                dismissAllowingStateLoss()
            }

            override fun getContent(): String = context.getString(R.string.end_pk)
            override fun getTitle(): String = getString(R.string.sure_ok)
        }.show()
    }

    override fun initView(view: View?) {
        // Disables the back transparency flag and sets the panel height to 206 converted to
        // pixels.
        isBackTrans = false
        DFHeight = 206.toPx()
        mBind.label.setOnClickListener {
            showEndConfirm()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.df_pk_end
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
