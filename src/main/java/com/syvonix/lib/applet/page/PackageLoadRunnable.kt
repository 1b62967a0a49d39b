/*
 * Runs on the UI thread after the packages arrive. It does nothing if the activity is finishing or
 * destroyed, and otherwise hides any progress toast before loading.
 */
package com.syvonix.lib.applet.page

import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed
import com.syvonix.lib.applet.rest.model.Package

internal class PackageLoadRunnable(val callback: PackageLoadCallback, val result: List<Package>) : Runnable {
    override fun run() {
        if (callback.pageCore.activity.isFinishingOrDestroyed()) {
            return
        }
        if (callback.toastShown) {
            callback.toastShown = false
            callback.pageCore.toastView.hide()
        }

        // Loading starts before the two notifications below. The loader reports back later through
        // ServiceLoadCallback, which is what marks the packages as loaded.
        callback.pageCore.loader.loadPackages(result, ServiceLoadCallback(this))
        callback.pageCore.onPackagesLoaded()
        callback.pageCore.onPackagesReady()
    }
}
