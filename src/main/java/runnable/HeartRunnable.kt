package runnable

import android.os.Handler
import com.welnetro.solo.net.soket.AppWebSocketClient
import com.welnetro.solo.net.soket.msg.SocketMsg

/**
 * Heartbeat of the 1v1 socket: each run sends a code-2 packet and posts itself again after
 * heartTime ms.
 */
class HeartRunnable(val handler: Handler, private val heartTime: Long) : Runnable {
    override fun run() {
        AppWebSocketClient.socketClient.sendMsg(SocketMsg().apply { code = 2 })
        handler.postDelayed(this, heartTime)
    }
}
