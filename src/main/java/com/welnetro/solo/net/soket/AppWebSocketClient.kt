/*
 * Keeps one shared WebSocket session for the current user. connect resets state, builds a query
 * string from SessionState.outInfo and opens an OkHttpWebSocket. Its callbacks mark the client
 * connected, start AppSocketMsgWorker and report login success to registered listeners. Outgoing
 * messages reach the worker only while connected, and the first login message (code 1) is kept so
 * it can be sent again. A disconnect starts a repeating ReconnectRunnable on the main-thread
 * handler until a socket opens, while resetSocketClient cancels all handler work and drops the
 * socket.
 */
package com.welnetro.solo.net.soket

import android.net.Uri
import android.os.Handler
import android.os.Looper
import happy.ui.SocketLoginNotifier
import com.google.firebase.messaging.FirebaseMessaging
import com.welnetro.solo.bean.UserOutInfo
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.NetSource
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.net.soket.msg.SocketMsg
import com.welnetro.solo.net.soket.websocket.AbstractWebSocket
import com.welnetro.solo.net.soket.websocket.OkHttpWebSocket
import com.welnetro.solo.net.soket.websocket.SocketListener
import com.welnetro.utils.ToastUtils
import runnable.HeartRunnable
import runnable.LoginBackRunnable
import java.util.concurrent.TimeUnit
import timber.log.Timber

open class AppWebSocketClient {

    private val TAG = "webSocket"
    /**
     * Set on the first open and cleared only by loginOut; it picks the type=0/1 parameter of the
     * connect url.
     */
    private var firstConnected = false// 是否已连接过
    /**
     * Makes callBackLoginSuccess notify listeners once; sendMsg clears it when it stores a new
     * login message.
     */
    private var isCallLoginSuccess = false//是否已执行登录成功回调

    companion object {
        @JvmStatic
        val socketClient: AppWebSocketClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppWebSocketClient()
        }
    }

    private var curLoginUser: UserOutInfo? = null

    private var mWebSocket: AbstractWebSocket? = null

    private var connectUrl = ""//连接地址

    private var socketConfig = SocketConfig()//配置文件

    private val listener by lazy {
        mutableListOf<SocketLoginNotifier.Listener>()
    }
    private val msgWorker = AppSocketMsgWorker()//消息分发处理
    /**
     * Volatile so a write on one thread is seen by reads on another.
     */
    @Volatile
    private var isConnect = false //是否已经连接
    private var isLogin = false //是否已经登陆

    private var mHandler = Handler(Looper.getMainLooper())

    /**
     * Built on first access with the heartTime current at that moment; a later configWebClient
     * does not change it.
     */
    private val heartRunnable by lazy {
        HeartRunnable(mHandler, socketConfig.heartTime)
    }

    private var loginBackRunnable: LoginBackRunnable? = null

    /**
     * Codes 1 and 2 are still dropped while disconnected, just without the toast.
     */
    private var noConnectTip = mutableListOf(1, 2)// 未连接到服务器时发送这些类型的消息后不显示提示

    fun connect(url: String) {
        // Resetting first clears isConnect, so realConnecting's early return cannot skip the new
        // url.
        resetSocketClient()
        connectUrl = url
        realConnecting()
        SoloConfig.changeSendingTimeout()
    }


    private var reConnect: ReconnectRunnable? = null

    fun configWebClient(config: SocketConfig) {
        socketConfig = config
    }

    fun addListener(onListener: SocketLoginNotifier.Listener) {
        listener.add(onListener)
    }

    fun removeListener(onListener: SocketLoginNotifier.Listener) {
        listener.remove(onListener)
    }

    fun loginOut() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("all")
        SessionState.outInfo = UserOutInfo()
        SessionState.anchorDetail = null
        isConnect = false
        // Cleared so the next connect sends type=0 again.
        firstConnected = false
        msgWorker.stopWork()
        resetSocketClient()
    }

    private fun resetSocketClient() {
        isConnect = false
        mWebSocket?.release()
        mWebSocket = null
        msgWorker.stopWork()
        msgWorker.webSocket = null
        // Removes every pending callback on this handler, including a scheduled ReconnectRunnable.
        mHandler.removeCallbacksAndMessages(null)
        // Cleared so the next disconnect can schedule a fresh reconnect chain.
        reConnect = null
        isConnect = false
        isLogin = false
    }

    fun onRelease() {
        Timber.tag(TAG).d("release")
        listener.clear()
        resetSocketClient()
    }

    private var loginMsg: SocketMsg? = null

    fun sendMsg(msg: SocketMsg) {
        // Only the first code-1 message is stored; while connected, a later code-1 message
        // triggers sendLoginMsg, which sends the stored one instead.
        if (msg.code == 1 && loginMsg == null) {
            loginMsg = msg
            Timber.tag(TAG).d("sendMsg: 记录发送登录包")
            isCallLoginSuccess = false
        }
        if (isConnect) {
            if (msg.code == 1) {
                sendLoginMsg()
            } else {
                msgWorker.addSendMsg(msg)
            }
        } else {
            if (msg.code !in noConnectTip) {
                ToastUtils.showText("未连接上服务，请稍后再试")
            }
        }
    }

    private fun callBackLoginSuccess() {
        if (isCallLoginSuccess) {
            return
        }
        isCallLoginSuccess = true
        listener.forEach {
            it.onLoginSuccess()
        }
    }

    private fun callBackConnectTimeOut() {
        listener.forEach {
            it.onConnectTimeout()
        }
    }

    private fun getConnectType(): Int {
        // 0 until a socket has opened once, 1 for every connect after that until loginOut.
        return if (firstConnected) 1 else 0
    }

    private fun realConnecting() {
        if (isConnect) {
            return
        }
        Timber.tag(TAG).d("realConnecting")
        // The old socket is disconnected and then reused below; a new OkHttpWebSocket is created
        // only when none exists.
        mWebSocket?.disconnect()
        // Every text value is Uri-encoded; gender and age go in as they are.
        val paramUrl =
                "$connectUrl?userid=${Uri.encode(SessionState.outInfo.id)}&code=${Uri.encode(SessionState.outInfo.areaCode)}&gender=${SessionState.outInfo.getSocketSex()}" +
                        "&token=${Uri.encode(SessionState.outInfo.token)}&type=${getConnectType()}&nick=${Uri.encode(SessionState.outInfo.name)}&age=${SessionState.outInfo.age}&headimg=${Uri.encode(SessionState.outInfo.head)}"
        // token 不写入日志
        Timber.tag(TAG).d("realConnecting:paramUrl ${paramUrl.replace(Regex("&token=[^&]*"), "&token=***")} ")
        if (mWebSocket == null) {
            mWebSocket = OkHttpWebSocket()
            mWebSocket!!.setSocketListener(object : SocketListener {
                // Only clears the flag; scheduling a reconnect is left to onDisconnected.
                override fun onReconnect(webSocket: AbstractWebSocket) {
                    Timber.tag(TAG).e("onDisconnect:")
                    isConnect = false
                }

                override fun onMessage(webSocket: AbstractWebSocket, msg: SocketMsg) {
                    Timber.tag(TAG).e("onRecieveMsg: $msg")
                    msgWorker.addReceiveMsg(msg)
                }

                override fun onOpen(webSocket: AbstractWebSocket) {
                    Timber.tag(TAG).e("onConnected: ")
                    if (!firstConnected) {
                        firstConnected = true
                    }
                    isConnect = true //连接成功
                    msgWorker.webSocket = webSocket
                    msgWorker.startWork()
                    // The login travels in the url, so opening also sets isLogin and notifies
                    // listeners.
                    loginSuccess()
                }

                override fun onDisconnected(webSocket: AbstractWebSocket) {
                    Timber.tag(TAG).e("onReconnect: ")
                    // Posted so tryReconnect runs on the main looper, where ReconnectRunnable also
                    // runs.
                    mHandler.post { tryReconnect() }
                }

            })
        }
        // Connect timeout of 30 seconds, passed as 30000 ms.
        mWebSocket!!.connect(paramUrl, TimeUnit.SECONDS.toMillis(30))
    }

    private fun loginSuccess() {
        NetSource.refreshCount()
        // The login travels in the connect url, so an open socket is a logged-in one.
        loginSuccessBack()
    }

    fun isConnected(): Boolean {
        return isConnect
    }

    fun isLoginSuccess(): Boolean {
        return isLogin;
    }


    private fun sendLoginMsg() {
        if (loginMsg != null) {
            Timber.tag(TAG).d("sendLoginMsg: 真正发送登陆包")
            // Any pending login-timeout runnable is cancelled first, so at most one is tracked.
            loginBackRunnable?.let {
                it.handler.removeCallbacks(it)
                loginBackRunnable = null
            }
            msgWorker.addSendMsg(loginMsg!!)
            loginBackRunnable = LoginBackRunnable(mHandler)
        }
    }

    fun loginSuccessBack() {
        isLogin = true
        loginBackRunnable?.let {
            it.handler.removeCallbacks(it)
            loginBackRunnable = null
        }
        callBackLoginSuccess()
    }

    fun loginTimeOutBack() {
        // A late timeout after login succeeded does nothing.
        if (isLogin) {
            return
        }
        // Silent mode re-sends the login message; otherwise it is cleared and onLoginTimeout
        // fires, unless success was already reported.
        if (socketConfig.isSilence) {
            sendLoginMsg()
        } else {
            if (!isCallLoginSuccess) {
                loginMsg = null
                listener.forEach {
                    it.onLoginTimeout()
                }
            }
        }
    }

    private fun tryReconnect() {
        Timber.tag(TAG).d("tryReconnect")
        isConnect = false
        isLogin = false
        // While a chain exists, further disconnects only reset the flags and do not start another
        // one.
        if (reConnect == null) {
            reConnect = ReconnectRunnable()
            reConnectNum = 0
            mHandler.postDelayed(reConnect!!, socketConfig.reConnentTime)
        }
    }


    inner class ReconnectRunnable : Runnable {
        override fun run() {
            if (!isConnect) {
                if (!socketConfig.isSilence) {
                    reConnectNum++
                    if (reConnectNum > 10 && loginMsg == null) {//如果有登陆包了就不取消登陆请求，之后无限重发这个登陆包
                        callBackConnectTimeOut()
                    }
                }
                mWebSocket?.reconnect()
                // Reschedules itself, so attempts repeat until a socket opens or resetSocketClient
                // removes it.
                mHandler.postDelayed(this, socketConfig.reConnentTime)
            } else {
                // Clearing ends the chain and lets the next disconnect start a new one.
                reConnect = null
            }
        }
    }

    private var reConnectNum = 0

}
