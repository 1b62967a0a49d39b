package com.syvonix.lib.applet.main.loader2

import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import java.io.File

/**
 * The state in which an applet is brought onto the device: its info from the store, then its
 * package, which the downloader unzips into the applet's folder; the applet then launches from
 * there. localApplet is the copy the device already holds, if any.
 */
open class NormalDownloadState(
    host: Host,
    private val localApplet: FinApplet?,
    eventCallback: AppEventListener
) : AppletLauncher(host, eventCallback) {

    override fun onCreate2() {
        super.onCreate2()
        eventCallback.onEvent("get_applet_info_start", false, null)
        AppletUpdater.fetchAppletInfo(host, finAppInfoManager, localApplet ?: finAppInfo.toFinApplet(), { applet ->
            eventCallback.onEvent("get_applet_info_done", false, null)
            download(applet)
        }, { error ->
            showErrorDialog(error.errCode, error.getErrorTitle(activity), error.getErrorMsg(activity))
        })
    }

    private fun download(applet: FinApplet) {
        eventCallback.onEvent("download_applet_start", false, null)
        finAppletEnv.downloadApplet(finAppInfo.from, applet, applet.frameworkInfo?.version, object : FinSimpleCallback<File>() {
            override fun onSuccess(result: File) {
                eventCallback.onEvent("download_applet_done", false, mapOf("packageSize" to result.length()))
                applet.path = result.absolutePath
                applet.timeLastUsed = System.currentTimeMillis()
                updateAppletInfo(applet)
                launchApplet(finAppInfo)
            }

            override fun onError(code: Int, message: String?) {
                showErrorDialog(code, message.orEmpty(), message.orEmpty())
            }
        })
    }
}

/** The download of an applet the device holds no copy of. */
class DirectDownloadState(host: Host, eventCallback: AppEventListener) : NormalDownloadState(host, null, eventCallback)

/** The download of an applet whose store answers encrypted (encryptServerData). */
class CryptDownloadState(host: Host, eventCallback: AppEventListener) : NormalDownloadState(host, null, eventCallback)
