/*
 * Groups live-room controllers behind the LiveController interface. clear and destroy are
 * forwarded to each stored controller in the order it was added, while resetUI hands the manager
 * itself to VideoControllerHelper.
 */
package happy.ui.live.controller

import android.view.ViewGroup

import happy.ui.live.LiveController
import happy.ui.live.VideoControllerHelper

class LiveControllerManager() : LiveController {

    /**
     * Keyed by class, so adding the same controller type again replaces the earlier entry.
     */
    private val controllers = linkedMapOf<Class<*>,LiveController>()

    fun addPrivateTalkController(activity: androidx.fragment.app.FragmentActivity, rootView: ViewGroup) {
        controllers[PrivateTalkController::class.java] = PrivateTalkController(activity, rootView)
    }

    override fun clear() {
        controllers.forEach { (clazz, controller) ->
            controller.clear()
        }
    }

    override fun destroy() {
        controllers.forEach { (clazz, controller) ->
            controller.destroy()
        }
    }

    override fun resetUI() {
        VideoControllerHelper.attachController(this)
    }

}
