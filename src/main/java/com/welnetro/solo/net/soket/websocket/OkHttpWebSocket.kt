/*
 * Implements the socket transport on OkHttp. connect opens a new socket after cancelling the
 * previous one, and its callbacks pass open, message, close and failure events to the listener.
 * Each callback ignores events from a socket that is no longer the current one, so a replaced
 * connection cannot report into the new one. Text and binary frames are both parsed as JSON into
 * SocketMsg. reconnect reuses the last URL, and disconnect closes with the self-close code so the
 * close is reported as a disconnect rather than a reconnect.
 */
package com.welnetro.solo.net.soket.websocket

import com.welnetro.ext.getGson
import com.welnetro.solo.net.soket.msg.SocketMsg
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import timber.log.Timber

class OkHttpWebSocket : AbstractWebSocket() {
    private var client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    private var lastUrl: String? = null
    private var socket: WebSocket? = null
    private var connected = false

    private fun rebuildClient(timeout: Long) {
        client = OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    private fun cancelSocket() {
        socket?.cancel()
        socket = null
    }

    override fun connect(url: String, timeout: Long) {
        Timber.tag("WebSocket_OkHttp").e("connect: $url")
        // connectTimeoutMillis is in milliseconds, so connect(url, 30000) keeps the default
        // client, while reconnect's 500 rebuilds it with a 500 ms connect timeout and unchanged 30
        // s read and write timeouts.
        if (client.connectTimeoutMillis != timeout.toInt()) {
            rebuildClient(timeout)
        }
        lastUrl = url
        val request = Request.Builder().url(url).build()
        // The old socket is cancelled before the new one replaces it, so its late callbacks fail
        // the identity checks below.
        cancelSocket()

        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                if (webSocket !== socket) return
                connected = false
                // Any close code other than 4000, including a normal server close, leads to
                // onReconnect; only the code that disconnect sends leads to onDisconnected.
                if (code != selfCloseCode) {
                    listener?.onReconnect(this@OkHttpWebSocket)
                }else{
                    listener?.onDisconnected(this@OkHttpWebSocket)
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                connected = false
                if (webSocket !== socket) return
                listener?.onDisconnected(this@OkHttpWebSocket)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                if (webSocket !== socket) return
                // Frames that fail to parse, and exceptions thrown by the listener, are logged and
                // dropped.
                kotlin.runCatching {
                    listener?.onMessage(this@OkHttpWebSocket, getGson().fromJson(text, SocketMsg::class.java))
                }.onFailure {
                    Timber.tag("WebSocket_OkHttp").e(it, "onMessage failed")
                }
            }

            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                if (webSocket !== socket) return
                connected = true
                listener?.onOpen(this@OkHttpWebSocket)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                super.onMessage(webSocket, bytes)
                if (webSocket !== socket) return
                kotlin.runCatching {
                    // Binary frames are decoded as UTF-8 and then go through the same JSON parsing
                    // as text frames.
                    val str = bytes.utf8()
                    listener?.onMessage(this@OkHttpWebSocket,getGson().fromJson(str, SocketMsg::class.java))
                }.onFailure {
                    Timber.tag("WebSocket_OkHttp").e(it, "onMessage failed")
                }
            }

        })
    }

    override fun disconnect() {
        // The flag is cleared at once; the closing handshake later reaches onClosed with code
        // 4000, which reports onDisconnected.
        connected = false
        socket?.close(selfCloseCode, "主动关闭不需要重连")
    }

    override fun reconnect() {
        // Does nothing if connect has never been called, because lastUrl is still null.
        lastUrl?.let {
            connect(it, 500L)
        }
    }

    override fun send(msg: String) {
        // Messages are dropped silently when no socket exists.
        socket?.send(msg)
    }
}
