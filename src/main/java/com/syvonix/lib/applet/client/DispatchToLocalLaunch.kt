/*
 * Launches a local applet over IPC: it registers the caller's callback under the appId, starts the
 * launch with the request's multi-instance and multi-component flags, then records the applet as
 * last used in the applet store.
 */
package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletIpcLauncher
import com.syvonix.lib.applet.sdk.api.request.LocalFinAppletRequest

internal class DispatchToLocalLaunch(
    private val manager: FinAppManager,
    private val callback: FinCallback<*>,
    private val appId: String,
    private val context: Context,
    private val appInfo: FinAppInfo,
    private val appApiWhiteList: List<String>?,
    private val isSingleTask: Boolean,
    private val isSingleProcess: Boolean,
    private val request: LocalFinAppletRequest
) : () -> Unit {

    override fun invoke() {

        // Registered before the launch call, so the entry for this appId is already in place once
        // the launch starts.
        manager.appletCallbacks[appId] = callback

        AppletIpcLauncher.launch(
            context, appInfo, appApiWhiteList,
            isSingleTask = isSingleTask,
            isSingleProcess = isSingleProcess,
            enableMultiSameApplet = request.enableMultiSameApplet,
            callback = callback,
            enableMultiComponent = request.enableMultiComponent
        )

        manager.appletStore.saveWithLastUsed(appInfo.toFinApplet())

    }
}
