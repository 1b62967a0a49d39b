package com.syvonix.lib.applet.page

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed

/** Shows the page's loading toast while its packages are still being fetched. */
internal class ShowToastRunnable(private val callback: PackageLoadCallback) : Runnable {
    override fun run() {
        val activity = callback.pageCore.activity
        if (activity.isFinishingOrDestroyed()) {
            return
        }
        callback.pageCore.toastView.show(true, activity.getString(R.string.fin_applet_loading))
    }
}
