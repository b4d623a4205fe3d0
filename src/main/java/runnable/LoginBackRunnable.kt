package runnable

import android.os.Handler
import com.welnetro.solo.net.soket.AppWebSocketClient

/**
 * Login timeout of the 1v1 socket: posted on the handler when a login packet is sent, it tells the
 * client the login went unanswered unless it was removed first.
 */
class LoginBackRunnable(val handler: Handler, timeout: Long = 10_000L) : Runnable {
    init {
        handler.postDelayed(this, timeout)
    }

    override fun run() {
        AppWebSocketClient.socketClient.loginTimeOutBack()
    }
}
