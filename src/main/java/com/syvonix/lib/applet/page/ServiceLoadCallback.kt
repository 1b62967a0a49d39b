/*
 * When the loader reports back, it logs the message, marks the page core's packages as loaded and
 * only then tells the page core that the service has loaded.
 */
package com.syvonix.lib.applet.page

import android.webkit.ValueCallback
import com.syvonix.lib.applet.modules.log.FLog

internal class ServiceLoadCallback(private val runnable: PackageLoadRunnable) : ValueCallback<String> {
    override fun onReceiveValue(msg: String?) {
        FLog.d("PageCore", String.format("notifyServiceLoadPackageJs, $msg"))

        runnable.callback.pageCore.setPackagesLoaded(true)
        runnable.callback.pageCore.onServiceLoaded()
    }
}
