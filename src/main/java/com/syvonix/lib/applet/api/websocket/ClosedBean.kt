/*
 * Holds a WebSocket close code and reason for one socket.
 */
package com.syvonix.lib.applet.api.websocket

data class ClosedBean(
        val code: Int,
        val reason: String)
