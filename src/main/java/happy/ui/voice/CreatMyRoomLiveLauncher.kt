/*
 * Starts the room-entry intent from LiveRoomEnterer through the creating activity's startActivity.
 */
package happy.ui.voice

import android.content.Intent
import happy.ui.live.LiveRoomEnterer

class CreatMyRoomLiveLauncher(private val activity: CreatMyRoomActivity) :
    LiveRoomEnterer(activity) {
    override fun startRoomActivity(intent: Intent) {
        activity.startActivity(intent)
    }
}
