/*
 * Exposes one applet API, "startRemoteDebugMiniProgram", which opens an applet from a qrCode
 * parameter through a lazily created navigate handler. If the host is not yet resumed, the code is
 * kept in pendingQrCode, and onResume posts a runnable on the main handler that navigates 500 ms
 * later. onDestroy discards any code still waiting. The callback succeeds as soon as the code is
 * accepted or queued.
 */
package com.syvonix.lib.applet.api.debug

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.applet.AppletNavigateModuleHandler
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.lifecycle.Lifecycle
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.utils.MainHandler
import org.json.JSONObject

class RemoteDebugApi(private val host: Host) : BaseApi(host.activity) {
    private val appletNavigateModuleHandler by lazy { AppletNavigateModuleHandler(host) }
    private var pendingQrCode: String? = null

    override fun apis(): Array<String> {
        return arrayOf("startRemoteDebugMiniProgram")
    }

    /**
     * Events other than the one returned by apis() fall through and the callback is never called.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "startRemoteDebugMiniProgram" -> {
                startRemoteDebug(event, param, callback)
            }
        }
    }

    override fun onDestroy() {
        pendingQrCode = null
    }

    override fun onResume() {
        val qrCode = pendingQrCode
        if (qrCode != null) {
            // Cleared before posting, so a later resume does not navigate twice. If several calls
            // arrive while not resumed, only the latest code is kept.
            pendingQrCode = null
            MainHandler.getHandler().postDelayed(RemoteDebugRunnable(qrCode, this), 500)
        }
    }

    private fun startRemoteDebug(event: String, param: JSONObject, callback: ICallback) {
        val qrCode = param.optString("qrCode")
        // A missing or empty qrCode fails the call with apiFail(event) and nothing is queued.
        if (qrCode.isEmpty()) {
            callback.onFail(apiFail(event))
        } else {
            if (host.lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                appletNavigateModuleHandler.navigateToAppletFromQrCode(qrCode, null)
            } else {
                // Started again once the host is resumed
                pendingQrCode = qrCode
            }
            // Success is reported on both the immediate and the deferred path, so the caller
            // cannot tell whether navigation has happened yet.
            callback.onSuccess(null)
        }
    }

    private class RemoteDebugRunnable(
        private val qrCode: String,
        private val api: RemoteDebugApi
    ) : Runnable {

        override fun run() {
            api.appletNavigateModuleHandler.navigateToAppletFromQrCode(qrCode, null)
        }

    }
}
