/*
 * Shows the privacy settings screen with the bound phone and ID code in masked form, and routes
 * taps to the bind-phone, real-name, permission and account-cancellation pages. It listens on
 * EventBus from onCreate to onDestroy. A StatusEvent of type 785 reloads the masked values and
 * refreshes the labels.
 */
package happy.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.zalveren.crystal.R
import happy.entity.UserInformation
import happy.event.StatusEvent
import happy.ui.base.BaseActivity
import happy.util.Logger
import happy.util.StringUtil
import happy.util.ToastUtil
import happy.util.UrlBuilder2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PrivateSettingActivity : BaseActivity() {
    /**
     * Both fields hold masked values, and the click handlers treat an empty value as not bound.
     */
    private var maskedPhone = ""
    private var maskedIdCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pivate_setting)
        EventBus.getDefault().register(this)
        (findViewById<View>(R.id.title_center_text) as TextView).setText(R.string.setting_private)
        findViewById<View>(R.id.title_back).setOnClickListener(this)
        findViewById<View>(R.id.rl_cancellation).setOnClickListener(this)
        findViewById<View>(R.id.rl_permission).setOnClickListener(this)
        // With no phone bound this starts the bind-phone flow; otherwise it calls
        // WebViewBannerActivity.start.
        findViewById<View>(R.id.rl_bind_phone).setOnClickListener {
            if (TextUtils.isEmpty(maskedPhone)) {
                WebViewBannerActivity.startBindPhone(this)
            } else {
                WebViewBannerActivity.start(this)
            }
        }
        // Real-name needs a bound phone first. With no phone it shows a toast and starts phone
        // binding, with a phone but no ID code it starts the agreement page, and with both it
        // calls start.
        findViewById<View>(R.id.rl_real_name).setOnClickListener {
            if (TextUtils.isEmpty(maskedPhone)) {
                ToastUtil.showToast(R.string.authentication_bind_phone)
                WebViewBannerActivity.startBindPhone(this)
            } else if (TextUtils.isEmpty(maskedIdCode)) {
                WebViewBannerActivity.startAgreement(this, false)
            } else {
                WebViewBannerActivity.start(this)
            }
        }
        updateInfo()
    }

    private fun updateInfo() {
        maskedPhone = UserInformation.getInstance().getBindPhone()
        maskedPhone = StringUtil.maskRange(maskedPhone, 3, 4, '*')
        maskedIdCode = UserInformation.getInstance().getBindIDCode()
        maskedIdCode = StringUtil.maskRange(maskedIdCode, 6, 8, '*')
        Logger.info(TAG, "updateInfo: $maskedPhone $maskedIdCode")
        // Labels are only overwritten when a value is present, so an empty value keeps whatever
        // the label already shows.
        if (!TextUtils.isEmpty(maskedPhone)) {
            (findViewById<View>(R.id.tv_bind_phone) as TextView).text = maskedPhone
        }
        if (!TextUtils.isEmpty(maskedIdCode)) {
            (findViewById<View>(R.id.tv_real_idcode) as TextView).text = maskedIdCode
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Only the permission, cancellation and back views route here, and v is asserted non-null.
        when (v!!.id) {
            R.id.rl_permission -> {
                startActivity(Intent(this, PermissionActivity::class.java))
            }
            R.id.rl_cancellation -> {
                val intent = Intent(this, WebViewActivity::class.java)
                // The cancellation page URL and title are passed as the weburl and webtitle
                // extras.
                intent.putExtra("weburl", UrlBuilder2.accountWriteOffUrl())
                intent.putExtra("webtitle", getString(R.string.cancelation_account))
                startActivity(intent)
            }
            R.id.title_back -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEventMessae(event: StatusEvent) {
        Log.i(TAG, "onEventMessae: ")
        // Other StatusEvent types are ignored.
        if (event.type == 785) {
            updateInfo()
        }
    }
}
