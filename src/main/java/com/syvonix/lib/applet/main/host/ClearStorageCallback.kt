/*
 * Adapts a FinSimpleCallback result to an AppletStartCallback for the remote process. Success
 * always reports null rather than the result, and exceptions thrown while calling back are printed
 * instead of propagated.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.ipc.AppletStartCallback
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback

internal class ClearStorageCallback(private val callback: AppletStartCallback) : FinSimpleCallback<Any>() {
    override fun onSuccess(result: Any) {
        try {
            callback.onSuccess(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        try {
            callback.onError(errorCode, errorMsg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
