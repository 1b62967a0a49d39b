/*
 * Reacts to a framework result before a remote launch with offline preload. Every path ends in
 * manager.dispatchToRemote with false as first argument and the same request and callbacks. A
 * framework error dispatches at once, while a framework success first preloads the offline applet
 * from offlineAppletPath and dispatches whether that preload succeeds or fails. Progress reports
 * are ignored at both stages.
 */
package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest
import com.syvonix.lib.applet.sdk.component.ComponentCallback

internal class DispatchToRemoteWithPreload(
    private val manager: FinAppManager,
    private val finStore: FinStore,
    private val context: Context,
    private val appId: String,
    private val offlineAppletPath: String?,
    private val request: RemoteFinAppletRequest,
    private val callback: FinCallback<*>,
    private val componentCallback: ComponentCallback
) : FinCallback<FrameworkInfo> {
    override fun onProgress(code: Int, message: String?) {}

    override fun onError(code: Int, error: String?) {
        manager.dispatchToRemote(
            false,
            context,
            request,
            callback,
            componentCallback
        )
    }

    override fun onSuccess(result: FrameworkInfo) {
        // offlineAppletPath must be non-null here; the path string passed to the inner onSuccess
        // is not used.
        finStore.preloadOfflineApplet(
            context,
            appId,
            result,
            offlineAppletPath!!,
            object : FinCallback<String> {
                override fun onProgress(code: Int, message: String?) {}

                // A failed preload does not stop the launch; it takes the same remote dispatch as
                // success.
                override fun onError(code: Int, error: String?) {
                    manager.dispatchToRemote(
                        false,
                        context,
                        request,
                        callback,
                        componentCallback
                    )
                }

                override fun onSuccess(result: String?) {
                    manager.dispatchToRemote(
                        false,
                        context,
                        request,
                        callback,
                        componentCallback
                    )
                }
            })
    }

}
