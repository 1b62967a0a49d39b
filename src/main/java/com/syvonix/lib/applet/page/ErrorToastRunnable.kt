/*
 * Runs on the UI thread after a package load fails. It stops if the activity is finishing or
 * destroyed, hides the progress toast if the shared flag says one is showing, and reports the
 * error code and message through the page core.
 */
package com.syvonix.lib.applet.page

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed

internal class ErrorToastRunnable(
    private val callback: PackageLoadCallback,
    private val code: Int,
    private val message: String?
) : Runnable {
    override fun run() {
        if (callback.pageCore.activity.isFinishingOrDestroyed()) {
            return
        }
        // Clearing the flag keeps it matched to the toast's visibility, because onProgress only
        // asks for a new toast while the flag is false.
        if (callback.toastShown) {
            callback.toastShown = false
            callback.pageCore.toastView.hide()
        }
        val notFoundMsg = callback.pageCore.activity.getString(R.string.fin_applet_page_not_found)
        callback.pageCore.reportError(code,
                if (message != notFoundMsg) message.emptyIfNull() else notFoundMsg)
    }
}
