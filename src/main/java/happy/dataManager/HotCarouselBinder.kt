/*
 * Connects a carousel view to its adapter and to EventBus. While the view plays, the adapter holds
 * it, and when it stops the adapter drops it. Each VarargsEvent hands its first data item to the
 * view. release() must be called to unsubscribe and free the view.
 */
package happy.dataManager

import happy.event.VarargsEvent
import happy.view.HotCarouselAdapter
import happy.view.HotCarouselView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotCarouselBinder(val carouselView: HotCarouselView?, val mAdapter: HotCarouselAdapter<*>) {
    init {
        // Registering in init means events arrive from construction until release(). Until then
        // the bus keeps a reference to this binder.
        EventBus.getDefault().register(this)
        if (null != carouselView) {
            // With a null view, no listener is attached, and events received later are ignored.
            carouselView.mListener = object : HotCarouselView.OnCarouselStateListener {
                override fun onStateChanged(playing: Boolean) {
                    if (playing) {
                        mAdapter.addCarousel(carouselView)
                    } else {
                        mAdapter.removeCarousel()
                    }
                }
            }
        }
    }

    fun release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        carouselView?.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(hotCarousel: VarargsEvent) {
        // A null or empty data list is skipped, and only the first element is passed on.
        val list = hotCarousel.data ?: return
        if (list.isEmpty()) {
            return
        }
        carouselView?.startOrAdd(list[0])
    }
}
