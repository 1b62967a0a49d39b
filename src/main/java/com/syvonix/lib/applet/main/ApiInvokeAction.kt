/*
 * Holds a named API call until invoked with a server, then forwards the name, params string and
 * callback to invokeApi.
 */
package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.ipc.FinAppAidlServer
import com.syvonix.lib.applet.ipc.IpcCallback

internal class ApiInvokeAction(
        private val name: String,
        private val params: String,
        private val callback: IpcCallback) : (FinAppAidlServer) -> Unit {
    override fun invoke(server: FinAppAidlServer) {
        server.invokeApi(name, params, callback)
    }
}
