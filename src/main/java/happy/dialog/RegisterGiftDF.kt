/*
 * Shows the registration gift's coin amount in a data-bound dialog. onCreate sets the gravity,
 * size, margin and dim fields before any view exists. initView fills the text, dismisses on a tap
 * on valueText, and marks the gift as shown in ShujingConfigPrefs.
 */
package happy.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.welnetro.ext.toPx
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.TitlePairBinding
import happy.ui.base.BaseDialogDataBindFragment
import happy.util.AppConfigManager
import happy.util.prefs.ShujingConfigPrefs

class RegisterGiftDF : BaseDialogDataBindFragment<TitlePairBinding>() {
    override fun initView(view: View?) {
        mBind.valueText.setOnClickListener {
            dismissAllowingStateLoss()
        }

        val registerGift = AppConfigManager.getInstances().registerGift

        // Without a registerGift config, titleText keeps the text from the layout.
        if (registerGift != null) {
            mBind.titleText.text = getString(R.string.register_gift_content, registerGift.coin)
        }

        // The gift is flagged as shown each time the view is built, whether or not a config was
        // found.
        ShujingConfigPrefs.getInstance().setRegisterGiftShown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gravity = Gravity.TOP
        DFWith = 233.toPx()
        // 296.5 dp converted to pixels. These fields are set in onCreate, before initView runs.
        DFHeight = 296.5.toPx()
        verticalMargin = 0.1f
        isBackTrans = false
        dimAmount = 0.8f
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun getLayoutResId(): Int = R.layout.dialog_register_gift
}
