/*
 * Continues a local launch once the framework has loaded: with no applet path it launches at once,
 * otherwise it unzips first, and a failed load goes to the failure adapter.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.appinfo.FrameworkLoader

internal class DispatchToLocalFrameworkCallback(
    private val appletPath: String?,
    private val launchApplet: DispatchToLocalLaunch,
    private val unzipApplet: UnzipApplet,
    private val onFailure: DispatchToLocalFailure
) : FrameworkLoader.Callback {

    override fun onResult(isSuccess: Boolean) {
        if (isSuccess) {
            if (appletPath == null) {
                launchApplet()
            } else {
                unzipApplet()
            }
        } else {
            // 13013 is sent paired with the framework-unzip-failed string.
            onFailure(
                13013,
                R.string.fin_applet_offline_framework_unzip_failed
            )
        }
    }

}
