/*
 * Forwards a page-info string, which may be null, to the remote AppletStartCallback, printing any
 * exception the remote call throws.
 */
package com.syvonix.lib.applet.main.host

import android.webkit.ValueCallback

import com.syvonix.lib.applet.ipc.AppletStartCallback

internal class PageInfoCallback(private val callback: AppletStartCallback) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        try {
            callback.onSuccess(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
