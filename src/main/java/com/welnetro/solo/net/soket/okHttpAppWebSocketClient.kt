/*
 * Keeps one WebSocket connection to a server for the app, using OkHttp, and reconnects it after
 * drops. connect() stores a base URL, and realConnecting() opens a socket whose query carries the
 * current session's user fields. OkHttp then reports back through the WebSocketListener callbacks.
 * onOpen hands the socket to a message worker, which sends outgoing messages and takes parsed
 * incoming ones. Unexpected closes and failures are moved onto the main-thread handler, where a
 * repeating ReconnectTask retries until isConnect is true again. The login packet (code 1) is
 * stored so it can be sent again later, and listeners are told about login success, login timeout
 * and connect timeout.
 */
package com.welnetro.solo.net.soket

import android.net.Uri
import android.os.Handler
import android.os.Looper
import happy.ui.SocketLoginNotifier
import com.google.firebase.messaging.FirebaseMessaging
import com.welnetro.ext.getGson
import com.welnetro.solo.bean.UserOutInfo
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.net.soket.msg.SocketMsg
import com.welnetro.solo.net.soket.websocket.AbstractWebSocket
import com.welnetro.utils.ToastUtils
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import runnable.HeartRunnable
import runnable.LoginBackRunnable
import timber.log.Timber
import java.util.concurrent.TimeUnit

open class okHttpAppWebSocketClient : WebSocketListener() {

    /**
     * Close code this class passes when it closes a socket itself; onClosed uses it to tell its
     * own closes from server or network closes.
     */
    private val TAG = "webSocket"
    //自己关闭连接
    private val MYSELF_CLOSE = 4000

    //是否已连接过
    private var firstConnected = false

    /**
     * Default client with 30-second connect, read and write timeouts; configWebClient can replace
     * it, but only sockets opened after that call use the new one.
     */
    private var okHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    //连接地址
    private var connectUrl = ""
    private var paramConnectUrl = ""

    private var socketConfig = SocketConfig()

    //断线重连次数.大于10没有登陆数据再回调
    private var reConnectNum = 0

    //是否连接了
    @Volatile
    private var isConnect = false

    //是否登录成功了
    private var isLogin = false


    //监听回调列表
    private val listener: MutableList<SocketLoginNotifier.Listener> by lazy { mutableListOf() }

    //工作线程（消息）
    private val msgWorker = AppSocketMsgWorker()

    /**
     * Bound to the main looper, so reconnect attempts and the close and failure handling all run
     * one at a time on the main thread.
     */
    private var mHandler = Handler(Looper.getMainLooper())

    //登录msg
    private var loginMsg: SocketMsg? = null

    //用于监控登陆
    private var loginBackRunnable: LoginBackRunnable? = null

    private val heartRunnable by lazy {
        HeartRunnable(
            mHandler, socketConfig.heartTime
        )
    }

    private var isCallLoginSuccess = false

    //重连Task
    private var reConnect: ReconnectTask? = null

    //真正的Socket
    private var realWebSocket: WebSocket? = null

    /**
     * Single shared instance, created under a lock on first access.
     */
    companion object {
        @JvmStatic
        val socketClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { okHttpAppWebSocketClient() }
    }


    /**
     * Clears listeners before closing, so nothing gets notified during teardown; the close passes
     * MYSELF_CLOSE, so no reconnect follows.
     */
    fun onRelease() {
        //释放资源回调
        Timber.tag(TAG).d("release")
        listener.clear()
        if (isConnect) {
            realWebSocket?.close(MYSELF_CLOSE, "")
        }
        resetSocketClient()

    }

    /**
     * The okHttpClient in the config replaces the default only when it is non-null; otherwise the
     * current client stays.
     */
    fun configWebClient(config: SocketConfig) {
        socketConfig = config

        socketConfig.okHttpClient?.let {

            okHttpClient = it
        }

    }

    fun addListener(onListener: SocketLoginNotifier.Listener) {
        listener.add(onListener)
    }

    fun removeListener(onListener: SocketLoginNotifier.Listener) {
        listener.remove(onListener)
    }

    /**
     * Code 1 is treated as the login packet; only the first one is stored while loginMsg is null,
     * and storing it re-arms the login-success callback.
     */
    fun sendMsg(msg: SocketMsg) {
        if (msg.code == 1 && loginMsg == null) {
            loginMsg = msg
            Timber.tag(TAG).d("sendMsg: 记录发送登录包")
            isCallLoginSuccess = false
        }
        if (isConnect) {
            // When connected, a login request always sends the stored loginMsg, which may be an
            // earlier packet rather than msg itself.
            if (msg.code == 1) {
                sendLoginMsg()
            } else {
                msgWorker.addSendMsg(msg)
            }
        } else {
            // While disconnected, messages are dropped; codes 1 and 2 are dropped silently and
            // every other code shows a toast.
            if (!noConnectTip.contains(msg.code)) {
                ToastUtils.showText("未连接上服务，请稍后再试")
            }

        }

    }

    /**
     * Clearing isConnect first lets realConnecting go ahead. The old socket's later onClosed no
     * longer matches realWebSocket, so it is ignored.
     */
    fun connect(url: String) {
        Timber.tag(TAG).d("connect $url")
        isConnect = false
        realWebSocket?.let {
            it.cancel()
            it.close(MYSELF_CLOSE, "")
        }

        connectUrl = url
        realConnecting()
        SoloConfig.instance.changeSendingTimeout()

    }

    fun isConnected() = isConnect

    fun isLoginSuccess() = isLogin

    /**
     * Clears the stored session before dropping the socket; resetSocketClient also cancels any
     * pending reconnect, so no new connection is opened with the emptied session.
     */
    fun loginOut() {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("all")
        SessionState.outInfo = UserOutInfo()
        SessionState.anchorDetail = null
        isConnect = false
        msgWorker.stopWork()
        realWebSocket?.let {
            it.cancel()
            it.close(MYSELF_CLOSE, "")
        }
        resetSocketClient()
        realWebSocket = null

    }

    //***************************************内部************************************************


    fun loginSuccessBack() {
        //登录成功回调
        isLogin = true
        // Removes the pending login watcher from its handler, so it cannot fire after login has
        // already succeeded.
        loginBackRunnable?.let {
            it.handler.removeCallbacks(it)
            loginBackRunnable = null

        }
        callBackLoginSuccess()
    }

    /**
     * In silent mode a timeout sends the stored login again; otherwise it gives up, clears
     * loginMsg and notifies listeners, unless success was already reported.
     */
    fun loginTimeOutBack() {
        //登录超时回调

        if (isLogin) return

        if (socketConfig.isSilence) {
            sendLoginMsg()
        } else {
            if (!isCallLoginSuccess) {
                loginMsg = null
                ToastUtils.showText("登录超时")

                listener.forEach { it.onLoginTimeout() }
            }
        }
    }

    /**
     * Listeners get onLoginSuccess at most once per login packet stored in sendMsg.
     */
    private fun callBackLoginSuccess() {
        if (isCallLoginSuccess) return
        isCallLoginSuccess = true
        listener.forEach { it.onLoginSuccess() }
    }

    private fun callBackConnectTimeOut() {
        ToastUtils.showText("连接超时")
        listener.forEach { it.onConnectTimeout() }
    }

    //首次连接为0，之后为1
    private fun getConnectType(): Int {
        // The value is 0 until the first onOpen, then 1 for every later connection, including
        // reconnects.
        return if (firstConnected) 1 else 0
    }

    /*主动和被动的重连*/
    private fun realConnecting() {
        // Skipped while connected, so a ReconnectTask that fires after a connection has opened
        // does not replace it.
        if (isConnect) {
            return
        }
        Timber.tag(TAG).d("realConnecting")
        realWebSocket?.close(MYSELF_CLOSE, "")

        // Every session value is URL-encoded, and the query is rebuilt on each attempt, so changes
        // to the session since the last attempt are included.
        val paramUrl =
            connectUrl + "?userid=" + Uri.encode("${SessionState.outInfo.id}") + "&code=" + Uri.encode("${SessionState.outInfo.areaCode}") + "&gender=" + Uri.encode("${SessionState.outInfo.getSocketSex()}") + "&token=" + Uri.encode("${SessionState.outInfo.token}") + "&type=" + getConnectType() + "&nick=" + Uri.encode("${SessionState.outInfo.name}") + "&age=" + Uri.encode("${SessionState.outInfo.age}") + "&headimg=" + Uri.encode("${SessionState.outInfo.head}")
        val request = Request.Builder().url(paramUrl).build()
        Timber.tag(TAG).d("realConnecting:url $connectUrl ")
        //重新连接Socket操作！！！！！！！！！！！！！！
        realWebSocket = okHttpClient.newWebSocket(request, this@okHttpAppWebSocketClient)

    }

    /**
     * removeCallbacksAndMessages(null) drops everything queued on mHandler, such as a pending
     * ReconnectTask, before the state is cleared.
     */
    private fun resetSocketClient() {
        msgWorker.stopWork()
        msgWorker.webSocket = null
        mHandler.removeCallbacksAndMessages(null)
        realWebSocket = null
        reConnect = null
        isConnect = false
        isLogin = false


    }

    /**
     * Any earlier watcher is removed first, so only one LoginBackRunnable exists per send.
     */
    private fun sendLoginMsg() {
        loginMsg?.also {
            Timber.tag(TAG).d("sendLoginMsg: 真正发送登陆包")
            if (loginBackRunnable != null) {
                loginBackRunnable!!.handler.removeCallbacks(loginBackRunnable!!)
                loginBackRunnable = null
            }
            msgWorker.addSendMsg(it)

            loginBackRunnable = LoginBackRunnable(mHandler)
        }
    }

    private var noConnectTip = mutableListOf(1, 2)

    /**
     * Runs again every reConnentTime until isConnect is true. Then it clears reConnect, so a later
     * drop starts a new task.
     */
    inner class ReconnectTask : Runnable {
        override fun run() {

            if (!isConnect) {
                if (!socketConfig.isSilence) {
                    // In non-silent mode the count goes past 10 on the 11th run. From then on, if
                    // no login packet is stored, each run shows the timeout toast and notifies
                    // listeners.
                    reConnectNum++
                    if (reConnectNum > 10 && loginMsg == null) {
                        ToastUtils.showText("服务器连接超时")
                        callBackConnectTimeOut()
                    }
                }
                realConnecting()
                mHandler.postDelayed(this, socketConfig.reConnentTime)
            } else {
                reConnect = null
            }
        }
    }

    /**
     * A task is scheduled only when none is pending, so a failure and a close arriving for the
     * same drop still start just one retry loop.
     */
    private fun tryReconnect() {
        Timber.tag(TAG).d("tryReconnect")
        isConnect = false
        isLogin = false
        msgWorker.webSocket = null

        if (reConnect == null) {
            reConnect = ReconnectTask()
            reConnectNum = 0
            //延时重连
            mHandler.postDelayed(reConnect!!, socketConfig.reConnentTime)

        }

    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)

        Timber.tag(TAG).d("onClosed: $code $reason")
        // Events from sockets that have already been replaced are ignored. The posted block checks
        // again because realWebSocket may change before it runs on the main thread.
        if (webSocket == realWebSocket) {
            if (code != MYSELF_CLOSE) {
                //被动关闭的时候
                mHandler.post { if (webSocket == realWebSocket) tryReconnect() }

            } else {
                resetSocketClient()
            }
        }

    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        if (webSocket == realWebSocket) {
            Timber.tag(TAG).d("onFailure: $response $t")
            mHandler.post { if (webSocket == realWebSocket) tryReconnect() }
        }

    }

    /**
     * Only frames from the current socket while connected are parsed; a frame that fails JSON
     * parsing is logged and dropped.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        Timber.tag(TAG).e("onMessage: ${bytes.string(Charsets.UTF_8)}")
        if (isConnect && webSocket == realWebSocket) {
            try {
                msgWorker.addReceiveMsg(
                    getGson().fromJson(
                        bytes.string(Charsets.UTF_8), SocketMsg::class.java
                    )
                )

            } catch (e: Exception) {

                Timber.tag(TAG).e("onMessage:异常了 $e")
            }
        }

    }

    /**
     * Same handling as the binary frame, applied to text frames.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        Timber.tag(TAG).e("onMessage: $text")
        if (isConnect && webSocket == realWebSocket) {
            try {

                msgWorker.addReceiveMsg(getGson().fromJson(text, SocketMsg::class.java))
            } catch (e: Exception) {

                Timber.tag(TAG).e("onMessage:异常了 $e")
            }
        }

    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        Timber.tag(TAG).d("onOpen")
        if (!firstConnected) {
            firstConnected = true
        }
        // The worker writes through an AbstractWebSocket, so the OkHttp socket is wrapped for it.
        msgWorker.webSocket = object : AbstractWebSocket() {
            override fun connect(url: String, timeout: Long) {}
            override fun disconnect() {}
            override fun reconnect() {}
            override fun send(msg: String) { webSocket.send(msg) }
        }
        // Set after the worker has the socket, so sendMsg only queues messages once they can be
        // written.
        isConnect = true
        msgWorker.startWork()


    }


}
