/*
 * Drives the private-talk icon in a live room and listens for PlainEvent posts on the default
 * EventBus. Assigning currentLoveData stores a value shared by all instances and posts
 * PlainEvent(1), which each registered instance receives on the main thread. An instance registers
 * when constructed and stays registered until destroy is called.
 */
package happy.ui.live.controller

import android.view.ViewGroup
import android.widget.ImageView

import com.zalveren.crystal.R

import happy.entity.LoveData
import happy.event.PlainEvent
import happy.ui.live.LiveController
import happy.ui.live.VideoControllerHelper
import happy.util.orElse

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivateTalkController(private val activity: androidx.fragment.app.FragmentActivity, private val rootView: ViewGroup) : LiveController {

    private val privateTalkIcon: ImageView = rootView.findViewById(R.id.iv_private_talk)

    init {
        EventBus.getDefault().register(this)
    }

    override fun clear() {
        privateTalkIcon.setImageResource(com.welnetro.solo.R.drawable.calling_private_chat)
    }

    override fun destroy() {
        EventBus.getDefault().unregister(this)
        // Passing null drops every pending callback and message on the root view's handler; the
        // call is skipped while the view has no handler.
        rootView.handler?.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt:PlainEvent) {
        when (evt.type) {
            1 -> {
                currentLoveData
            }
        }
    }

    override fun resetUI() {
        VideoControllerHelper.attachController(this)
    }

    companion object {
        private var storedLoveData: LoveData? = null

        var currentLoveData: LoveData?
            get() = storedLoveData orElse { LoveData() }
            @JvmStatic
            set(value) {
                storedLoveData = value
                EventBus.getDefault().post(PlainEvent(1))
            }
    }
}
