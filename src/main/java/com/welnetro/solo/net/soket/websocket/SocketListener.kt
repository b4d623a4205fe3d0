/*
 * Receives transport events: opening, parsed messages, closes that call for a reconnect, and
 * intentional closes or failures.
 */
package com.welnetro.solo.net.soket.websocket

import com.welnetro.solo.net.soket.msg.SocketMsg

interface SocketListener {

    fun onReconnect(socket: AbstractWebSocket)

    fun onMessage(socket: AbstractWebSocket,msgBean: SocketMsg)

    fun onOpen(socket: AbstractWebSocket)

    fun onDisconnected(socket: AbstractWebSocket)
}
