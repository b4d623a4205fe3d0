/*
 * Defines a socket transport whose subclasses implement connect, disconnect, reconnect and send,
 * while this base holds the one listener that receives their events. release disconnects first and
 * only then drops the listener.
 */
package com.welnetro.solo.net.soket.websocket

abstract class AbstractWebSocket {
    /**
     * Subclasses can read the listener, but only setSocketListener, clearListener and release can
     * replace it.
     */
    protected var listener: SocketListener? = null
        private set

    // close code used for an intentional close that needs no reconnect
    protected val selfCloseCode = 4000

    abstract fun connect(url: String,timeout:Long)

    abstract fun disconnect()

    abstract fun reconnect()

    abstract fun send(msg: String)

    fun release() {
        disconnect()
        clearListener()
    }

    fun clearListener() {
        listener = null
    }

    fun setSocketListener(mListener: SocketListener) {
        listener = mListener
    }
}
