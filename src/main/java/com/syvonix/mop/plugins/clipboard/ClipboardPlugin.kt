/*
 * Serves two applet calls, writing a string to the system clipboard and reading the clipboard's
 * first item back. invoke looks up the ClipboardManager on every call, reports failure when the
 * service is unavailable, and dispatches on the event name to a copy or read helper. Each helper
 * answers through the supplied ICallback exactly once. A copy may also show a brief confirmation
 * toast through the host.
 */
package com.syvonix.mop.plugins.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog

import org.json.JSONException
import org.json.JSONObject

class ClipboardPlugin(private val host: Host) : AppletApi(host.activity) {

    override fun apis(): Array<String> {
        return arrayOf("setClipboardData", "getClipboardData")
    }

    /**
     * Only the event names returned by apis() are matched here.
     */
    override fun invoke(appId: String, event: String, param: JSONObject, callback: ICallback) {
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

        if (clipboardManager == null) {
            callback.onFail()
            return
        }
        when (event) {
            "setClipboardData" -> {
                // optString yields an empty string when "data" is absent, so a missing value
                // clears the clipboard to empty text rather than failing.
                val data = param.optString("data")
                copyToClipboard(
                    clipboardManager,
                    data,
                    param.optBoolean("showToastSDK", false),
                    callback
                )
            }
            "getClipboardData" -> {
                readFromClipboard(clipboardManager, callback)
            }
        }
    }

    private fun copyToClipboard(
        clipboardManager: ClipboardManager,
        data: String,
        showToast: Boolean,
        callback: ICallback
    ) {
        val clip = ClipData.newPlainText(null, data)
        clipboardManager.setPrimaryClip(clip)
        // Success is reported before the optional toast, so the toast's outcome never affects the
        // callback.
        callback.onSuccess(null)
        if (showToast) {
            showCopiedToast()
        }

    }

    private fun showCopiedToast() {
        // Shown for 1500 ms with the "success" style; nothing is shown when the host has no toast
        // view.
        host.toastView?.showToast(
            context.getString(R.string.fin_applet_clipboard_toast_copied),
            "success",
            null,
            1500.toLong(),
            false
        )
    }

    private fun readFromClipboard(clipboardManager: ClipboardManager, callback: ICallback) {
        val primaryClip = clipboardManager.primaryClip
        // Only the first clip item is read, and coerceToText turns non-text items such as URIs
        // into text. An empty or missing clip returns an empty string rather than a failure.
        val data = if (primaryClip != null && primaryClip.itemCount > 0) {
            primaryClip.getItemAt(0).coerceToText(context)
        } else {
            ""
        }
        val result = JSONObject()
        try {
            result.put("data", data)
            callback.onSuccess(result)
        } catch (e: JSONException) {
            FLog.e("ClipboardPlugin", "getClipboardData assemble result exception!")
            callback.onFail()
        }

    }
}
