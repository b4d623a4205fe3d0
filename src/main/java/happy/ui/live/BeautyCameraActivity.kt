/*
 * Hosts the camera preview screen: it puts a LivePushFragment into R.id.main, shows a
 * non-cancelable BeautyDialogFragment wired to that same fragment, and closes on the close button
 * or on an IntValueEvent of type 1138 while in a room. It listens on EventBus from initView until
 * onDestroy.
 */
package happy.ui.live

import android.view.View

import com.welnetro.solo.ui.activity.BaseLanActivity
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.BeautyCameraBinding

import happy.application.AppStatus
import happy.dialog.beauty.BeautyDialogFragment
import happy.event.IntValueEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BeautyCameraActivity : BaseLanActivity<BeautyCameraBinding>() {
    /**
     * Lazy, so the fragment placed in the container and the one handed to the dialog are the same
     * instance.
     */
    private val contentFragment by lazy { LivePushFragment() }

    override val statusPaddingView: View?
        get() = null

    override val layoutRes: Int
        get() = R.layout.activity_beauty_camera

    override fun initView() {
        EventBus.getDefault().register(this)
        supportFragmentManager.beginTransaction().replace(R.id.main,contentFragment).commit()

        val beautyDialog = BeautyDialogFragment()
        beautyDialog.setCancelable(false)
        beautyDialog.showWithCallback(supportFragmentManager,contentFragment)

        mBinding.beautyCameraClose.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded so onDestroy only unregisters when initView has registered this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: IntValueEvent) {
        // Type 1138 closes this screen only while AppStatus.isInRoom is set. Other types are ignored.
        if (AppStatus.isInRoom) {
            when (message.type) {
                1138 -> finish()
            }
        }
    }

}
