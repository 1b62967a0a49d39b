/*
 * Captured start request: run against a HostIpcApi, it asks that receiver to start applet appId at
 * path, reporting through callback.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.ipc.AppletStartCallback
import com.syvonix.lib.applet.ipc.HostIpcApi

class HostApiCallDispatcher(val appId: String,
                            val path: String,
                            val callback: AppletStartCallback) :
    Function1<HostIpcApi, Unit> {

    override fun invoke(receiver: HostIpcApi) {
        receiver.startApplet(appId, path, callback)
    }

}
