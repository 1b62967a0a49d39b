/*
 * Reposts each package-manager outcome onto the activity's UI thread: success goes to
 * PackageLoadRunnable, an error to ErrorToastRunnable and progress to ShowToastRunnable.
 */
package com.syvonix.lib.applet.page

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.rest.model.Package

internal class PackageLoadCallback(val pageCore: PageCore) : FinCallback<List<Package>> {
    /**
     * Shared with the runnables. It is set here when a toast is requested and cleared when a
     * runnable hides the toast, so repeated progress reports queue only one toast.
     */
    var toastShown = false

    override fun onSuccess(result: List<Package>) {
        pageCore.activity.runOnUiThread(PackageLoadRunnable(this, result))
    }

    override fun onError(code: Int, message: String?) {
        pageCore.activity.runOnUiThread(ErrorToastRunnable(this, code, message))
    }

    override fun onProgress(code: Int, message: String?) {
        if (!toastShown) {
            toastShown = true
            pageCore.activity.runOnUiThread(ShowToastRunnable(this))
        }
    }
}
