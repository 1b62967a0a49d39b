/*
 * Loads the applet's service layer at most once. When subpackages are enabled, it loads from the
 * package. Otherwise it requires service.html in the app's source directory, extracting it first
 * when the ftpkg flag is set for this app.
 */
package com.syvonix.lib.applet.main.stage

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AppResourceUtils
import java.io.File

class ServiceLoadStage(host: Host) : BaseStage(host) {

    companion object {
        private const val TAG = "ServiceLoadState"
    }

    override fun onCreate() {
        super.onCreate()
        loadService()
    }

    private fun loadService() {
        if (service.isServiceReady()) {
            FLog.d(TAG, "loadService() isServiceReady")
            return
        }
        // In subpackage mode no file check is made, and an already-loaded service is left as is.
        if (finContext.packageManager.subpackagesEnabled) {
            if (!service.isLoaded()) {
                hostComponents.recordLifecycle("load_service_start", report = false)
                service.loadFromPackage()
            }
            return
        }

        val serviceFile = File(appConfig.getMiniAppSourcePath(activity), "service.html")
        // Extraction is tried only when the flag is set. The second check below catches both a
        // failed extraction and an unset flag.
        if (!serviceFile.exists()) {
            if (FtpkgFiles.isFlagSet(finAppInfo.appId)) {
                AppResourceUtils.extractFile(host, "service.html")
            }
        }
        if (!serviceFile.exists()) {
            FLog.d(TAG, "loadService() service.html not found")
            // Reports error 13000 through the retry handler, with an empty second field and the
            // localized "not found" message.
            eventQueue.handleErrorRetry(
                    Error(13000,
                            "",
                            activity.getString(R.string.fin_applet_service_file_not_found).orDefault()), false)
            return
        }
        // The start is recorded unreported just before the engine starts.
        hostComponents.recordLifecycle("load_service_start", report = false)
        service.startEngine()
    }


}
