package com.syvonix.lib.applet.websocket

import com.syvonix.lib.applet.e.f.j.k_2
import com.syvonix.lib.applet.e.f.j.l
import com.syvonix.lib.applet.e.f.j.u_2
import com.syvonix.lib.applet.e.f.j.v_2
import com.syvonix.lib.applet.f.c.a0_2
import com.syvonix.lib.applet.f.c.c0
import com.syvonix.lib.applet.f.c.g0_2
import com.syvonix.lib.applet.f.c.h0_2
import com.syvonix.lib.applet.f.c.x_2
import com.syvonix.lib.applet.f.d.f_2

/**
 * Wraps each socket and its listener so messages in both directions reach reporter while it is
 * enabled.
 */
internal class ReportingSocketFactory(private val httpClient: x_2) :
    g0_2.a_2 {

    private val reporter: k_2 = l.b()

    override fun a(request: a0_2, listener: h0_2): g0_2 {
        // The listener and socket wrappers share one requestId, so both directions are reported
        // under the same id.
        val requestId = reporter.a()
        val l = ReportingListener(listener, requestId)
        val socket = httpClient.a(request, l)
        return ReportingSocket(socket, requestId)
    }


    inner class ReportingListener(
        private val listener: h0_2,
        private val requestId: String
    ) : h0_2() {

        override fun a(webSocket: g0_2, bytes: f_2) {
            // The wrapped listener runs first. Reporting follows and is skipped while reporter is
            // disabled.
            listener.a(webSocket, bytes)
            if (reporter.isEnabled()) {
                reporter.b(u_2(requestId, bytes.g()))
            }
        }

        override fun a(webSocket: g0_2, text: String) {
            listener.a(webSocket, text)
            if (reporter.isEnabled()) {
                reporter.b(v_2(requestId, text))
            }
        }

        override fun a(webSocket: g0_2, response: c0) {
            listener.a(webSocket, response)
            if (reporter.isEnabled()) {
                reporter.a(requestId, webSocket.a().g().toString())
            }
        }

        override fun b(webSocket: g0_2, code: Int, reason: String) {
            listener.b(webSocket, code, reason)
            // 1000 is the normal closure status code
            if (code == 1000) {
                // Only status 1000 is answered with a close from this side. A failed close is
                // printed rather than thrown out of the callback.
                try {
                    webSocket.a(code, reason)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun a(webSocket: g0_2, code: Int, reason: String) {
            listener.a(webSocket, code, reason)
            if (reporter.isEnabled()) {
                reporter.a(requestId)
            }
        }

        override fun a(webSocket: g0_2, t: Throwable, response: c0?) {
            listener.a(webSocket, t, response)
            if (reporter.isEnabled()) {
                reporter.d(requestId, t.message)
            }
        }

    }

    inner class ReportingSocket(
        private val wrappedSocket: g0_2, private val requestId: String
    ) : g0_2 {

        /**
         * Shadows the outer reporter inside this socket.
         */
        private val reporter: k_2 = l.b()

        override fun a(bytes: f_2): Boolean {
            if (reporter.isEnabled()) {
                // Reported before sending, so the message is recorded even when the send returns
                // false.
                reporter.a(u_2(requestId, bytes.g()))
            }
            return wrappedSocket.a(bytes)
        }

        override fun a(text: String): Boolean {
            if (reporter.isEnabled()) {
                reporter.a(v_2(requestId, text))
            }
            return wrappedSocket.a(text)
        }

        /**
         * Close is forwarded without being reported.
         */
        override fun a(code: Int, reason: String?): Boolean = wrappedSocket.a(code, reason)

        override fun a(): a0_2 {
            return wrappedSocket.a()
        }

    }

}
