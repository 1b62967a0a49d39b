package com.syvonix.lib.applet.api

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.AppletStartCallback
import org.json.JSONObject

/**
 * Hands a JS API callback to the main process: its JSON answer, failure or cancel reaches the
 * callback.
 */
fun callbackDelegate(callback: ICallback): AppletStartCallback.IpcCallback =
    object : AppletStartCallback.IpcCallback() {
        override fun onSuccess(result: String?) {
            callback.onSuccess(if (result.isNullOrEmpty()) JSONObject() else JSONObject(result))
        }

        override fun onFailure(code: Int, message: String?) {
            callback.onFail(JSONObject().put("errCode", code).putOpt("errMsg", message?.takeIf { it.isNotEmpty() }))
        }

        override fun onCancel() {
            callback.onCancel()
        }
    }
