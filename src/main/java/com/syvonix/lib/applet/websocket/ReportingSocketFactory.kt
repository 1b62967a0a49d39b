/*
 * Wraps OkHttp WebSocket creation so each socket's traffic is reported to Stetho's network
 * inspector. newWebSocket takes one request id from the reporter and gives it both to a listener
 * wrapper, which receives OkHttp's callbacks, and to a socket wrapper returned to the caller, so
 * all inspector events for one connection share that id. Incoming events go to the caller's
 * listener first and are reported afterwards, while outgoing frames are reported before the real
 * socket sends them. Nothing is reported while the reporter is disabled.
 */
package com.syvonix.lib.applet.websocket

import com.facebook.stetho.inspector.network.NetworkEventReporter
import com.facebook.stetho.inspector.network.NetworkEventReporterImpl
import com.facebook.stetho.inspector.network.SimpleBinaryInspectorWebSocketFrame
import com.facebook.stetho.inspector.network.SimpleTextInspectorWebSocketFrame
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

internal class ReportingSocketFactory(private val httpClient: OkHttpClient) :
    WebSocket.Factory {

    private val reporter: NetworkEventReporter = NetworkEventReporterImpl.get()

    override fun newWebSocket(request: Request, listener: WebSocketListener): WebSocket {
        // The id is taken even when reporting is disabled, so a socket keeps one id for its whole
        // life.
        val requestId = reporter.nextRequestId()
        val l = ReportingListener(listener, requestId)
        val socket = httpClient.newWebSocket(request, l)
        return ReportingSocket(socket, requestId)
    }


    inner class ReportingListener(
        private val listener: WebSocketListener,
        private val requestId: String
    ) : WebSocketListener() {

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            // The caller's listener gets a ReportingSocket over OkHttp's socket, so replies sent
            // from inside this callback are reported under the same id.
            listener.onMessage(ReportingSocket(webSocket, requestId), bytes)
            if (reporter.isEnabled()) {
                reporter.webSocketFrameReceived(SimpleBinaryInspectorWebSocketFrame(requestId, bytes.toByteArray()))
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            listener.onMessage(ReportingSocket(webSocket, requestId), text)
            if (reporter.isEnabled()) {
                reporter.webSocketFrameReceived(SimpleTextInspectorWebSocketFrame(requestId, text))
            }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            listener.onOpen(ReportingSocket(webSocket, requestId), response)
            if (reporter.isEnabled()) {
                reporter.webSocketCreated(requestId, webSocket.request().url().toString())
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            listener.onClosing(webSocket, code, reason)
            // 1000 is the normal closure status code
            if (code == 1000) {
                try {
                    webSocket.close(code, reason)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            listener.onClosed(webSocket, code, reason)
            if (reporter.isEnabled()) {
                // The socket is reported as closed here, not in onClosing, so the inspector marks
                // it ended only once the connection is shut.
                reporter.webSocketClosed(requestId)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            listener.onFailure(webSocket, t, response)
            if (reporter.isEnabled()) {
                // The throwable's message is passed as is and may be null.
                reporter.webSocketFrameError(requestId, t.message)
            }
        }

    }

    inner class ReportingSocket(
        private val wrappedSocket: WebSocket, private val requestId: String
    ) : WebSocket {

        private val reporter: NetworkEventReporter = NetworkEventReporterImpl.get()

        override fun send(bytes: ByteString): Boolean {
            // The frame is reported before sending, so it still shows even if send returns false
            // because the socket is closed or its queue is full.
            if (reporter.isEnabled()) {
                reporter.webSocketFrameSent(SimpleBinaryInspectorWebSocketFrame(requestId, bytes.toByteArray()))
            }
            return wrappedSocket.send(bytes)
        }

        override fun send(text: String): Boolean {
            if (reporter.isEnabled()) {
                reporter.webSocketFrameSent(SimpleTextInspectorWebSocketFrame(requestId, text))
            }
            return wrappedSocket.send(text)
        }

        /**
         * These members pass straight through without reporting. Closure is reported only by the
         * listener's onClosed.
         */
        override fun close(code: Int, reason: String?): Boolean = wrappedSocket.close(code, reason)

        override fun request(): Request {
            return wrappedSocket.request()
        }

        override fun queueSize(): Long = wrappedSocket.queueSize()

        override fun cancel() = wrappedSocket.cancel()

    }

}
