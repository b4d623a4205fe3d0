/*
 * Base for the voice room screens. It keeps each screen on the EventBus from initView until
 * onDestroy and closes it when an IntValueEvent of type 1634 or 983110 arrives on the main thread.
 */
package happy.ui.voice.activity

import androidx.databinding.ViewDataBinding
import com.welnetro.solo.ui.activity.BaseTitleLanActivity
import happy.event.IntValueEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseLantaRenActivity<DB: ViewDataBinding>:BaseTitleLanActivity<DB>() {
    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IntValueEvent?) {
        // Null events are dropped before the type check.
        event ?: return
        // either event type closes every voice room screen
        when(event.type ){
            1634->{
                finish()
            }
            983110->{
                finish()
            }
        }
    }
}
