/*
 * Gives one configured store its licence manager and two ways to preload applets: unpacking an
 * offline framework library through FrameworkLoader, and downloading release packages for a list
 * of applet ids. Each download fetches the applet's release info, optionally fetches its framework
 * for the version, and then downloads the package. Every branch shown, success or failure, adds
 * one result through done. The callback fires once, when the results match the ids in count, in
 * the order the downloads end.
 */
package com.syvonix.lib.applet.modules.store

import android.app.Application
import android.content.Context
import com.syvonix.lib.applet.appinfo.AppletDownloader
import com.syvonix.lib.applet.appinfo.AppletInfoFetcher
import com.syvonix.lib.applet.appinfo.FrameworkLoader
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.framework.FrameworkManager
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.model.AppletDownLoadInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import java.io.File
import java.util.Collections
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.modules.common.LicenseConfigManager

/** One applet store the app is set up with (a FinStoreConfig of FinAppConfig) and its licence check. */
class FinStore(
    val application: Application,
    val finAppConfig: FinAppConfig,
    val storeConfig: FinStoreConfig
) {

    /**
     * Built on first use, not when the store is created.
     */
    val licenseConfigManager: LicenseConfigManager by lazy { LicenseConfigManager(application, storeConfig) }

    fun getFinStoreConfig(): FinStoreConfig = storeConfig

    /** An offline start's framework library (a zip on the device) is unpacked as the local framework; then onResult. */
    fun loadOfflineApplets(context: Context, apiServer: String, libraryPath: String, onResult: (Boolean, Int, Int) -> Unit) =
        FrameworkLoader.load(context, libraryPath, onResult)

    /**
     * Downloads the release of each applet ahead of its start (with downloadFramework, the
     * framework it runs on too) and answers, once all have ended, how each went.
     */
    fun downloadApplets(context: Context, appIds: List<*>, downloadFramework: Boolean, callback: FinCallback<List<AppletDownLoadInfo>>) {
        // Duplicate ids are not merged: each gets its own fetch, download and result, and counts
        // toward the total.
        val ids = appIds.map { it.toString() }
        val results = Collections.synchronizedList(ArrayList<AppletDownLoadInfo>())
        // No id would ever reach done, so an empty list is answered at once with an empty result.
        if (ids.isEmpty()) return callback.onSuccess(emptyList())
        val fetcher = AppletInfoFetcher(application, finAppConfig, storeConfig)
        val downloader = AppletDownloader(application, finAppConfig, storeConfig)
        fun done(info: AppletDownLoadInfo) {
            // Adding and checking the size in one synchronized block lets exactly one caller see
            // the final count and take the snapshot. With 3 ids, the third add makes the size 3
            // and only that call answers.
            val all = synchronized(results) { results.add(info); if (results.size == ids.size) results.toList() else null }
            if (all != null) callback.onSuccess(all)
        }
        // The version is the applet's own, or the fetched framework's when downloadFramework is
        // set.
        fun download(applet: FinApplet, frameworkVersion: String?) {
            downloader.downloadApplet(0, applet, frameworkVersion, object : FinSimpleCallback<File>() {
                override fun onSuccess(result: File) = done(AppletDownLoadInfo(applet.id, true))
                override fun onError(code: Int, message: String?) = done(AppletDownLoadInfo(applet.id, false, message))
            })
        }
        ids.forEach { appId ->
            fetcher.fetchAppletVersion(
                0, false, true, false, appId, FinAppletType.RELEASE.value, null, null, null, null, null,
                { applet ->
                    if (!downloadFramework) download(applet, applet.frameworkVersion) else {
                        // A failed framework fetch counts as a failed download for that id,
                        // carrying the framework's message.
                        FrameworkManager(application, finAppConfig, null).fetchFrameworkForApplet(0, applet, storeConfig, false, null,
                            { framework -> download(applet, framework.version) },
                            { message, _ -> done(AppletDownLoadInfo(appId, false, message)) })
                    }
                },
                { error -> done(AppletDownLoadInfo(appId, false, error.getErrorMsg(context))) }
            )
        }
    }
}
