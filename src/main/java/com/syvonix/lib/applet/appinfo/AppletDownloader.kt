/*
 * Downloads applet archives and sub-packages over HTTP into per-store archive folders, checks each
 * file's MD5 or SHA-256, and moves it into place; it also looks up usable cached applets and
 * deletes stale archive files. The public entry points pick a URL and build an OkHttp request with
 * the common headers and an organId header. They wrap it in a FinRequest and start the work
 * through FinRequestManager.requestWithoutDuplicate. The enqueue methods stream the response into
 * a ".downloading" file (saveResponseBody), verify it, rename it to the final name and report the
 * result back to FinRequestManager. Each failure hands the manager a lambda that re-enters the
 * same enqueue method with a new FinRequest. Applets marked as local-interface skip HTTP: a
 * handler class loaded from the config writes the file, and LocalSubpackageCallback checks it. One
 * lazily built OkHttpClient is shared by all downloads.
 */
package com.syvonix.lib.applet.appinfo

import android.app.Application
import android.text.TextUtils
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.cache.AppletStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.db.entity.FinApplet
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.localinterface.support.FetchInfoConverter
import com.syvonix.lib.applet.localinterface.support.LocalInterfaceHandlerLoader
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.ext.addCommonHeaders
import com.syvonix.lib.applet.modules.ext.addHttpLoggingInterceptor
import com.syvonix.lib.applet.modules.ext.deleteFiles
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.listAllFiles
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.sslSocketCompat
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.log.logDownloadRequest
import com.syvonix.lib.applet.modules.log.logDownloadResponse
import com.syvonix.lib.applet.modules.report.ReportEventHelper
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.request.dedup.FinRequest
import com.syvonix.lib.applet.request.dedup.FinRequestManager
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.sdk.model.FetchPackage
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.IOUtils
import org.json.JSONObject
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * Three dependencies: the Application for storage paths and localized strings, the app config for
 * the debug flag and the local-interface handler class, and the store config for request headers,
 * store name, API server and offline flag.
 */
class AppletDownloader(
    private val application: Application,
    private val finAppConfig: FinAppConfig,
    private val finStoreConfig: FinStoreConfig) {

    companion object {
        /**
         * Log tag used by every FLog call in this class.
         */
        private const val TAG = "FinAppDownloader"
    }

    /**
     * Only created when client is first read, so instances that never download build no client.
     * Connect, read and write timeouts are all 100 seconds, and isDebugMode is passed to
     * addHttpLoggingInterceptor.
     */
    private val clientLazy = lazy {
        OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(100, TimeUnit.SECONDS)
            .addHttpLoggingInterceptor(finAppConfig.isDebugMode)
            .sslSocketCompat()
            .build()
    }

    /**
     * Delegates to clientLazy, so every download after the first reuses the same OkHttpClient and
     * its connection pool.
     */
    private val client: OkHttpClient by clientLazy

    /**
     * Not cached: each access calls StoreManager.getInstance(application) again.
     */
    private val appletDatabase: StoreManager
        get() = StoreManager.getInstance(application)

    private val appletDao: AppletStore
        get() = appletDatabase.appletStore

    /**
     * Converts the info to a FinApplet and downloads a single package with allowRetry false; from
     * and frameworkVersion come from the info object.
     */
    fun downloadAppletFromInfo(finAppInfo: FinAppInfo, pack: Package, callback: FinCallback<File>) {
        val from = finAppInfo.from
        val frameworkVersion = finAppInfo.frameworkVersion
        val applet = finAppInfo.toFinApplet()
        downloadAppletPackage(
            from,
            false,
            frameworkVersion = frameworkVersion,
            finApplet = applet,
            pack = pack,
            callback = callback
        )
    }

    /**
     * Returns the stored applet only if it looks usable, otherwise null. Both ids must be
     * non-blank, the record must exist and frameworkVersion must be set. For an applet with
     * packages, no file is checked. For a single-archive applet, path must end in "<appId>.zip" or
     * "<appId>.ftpkg.z" and exist on disk. Example: appId "a1" with an existing ".../a1.zip" is
     * returned; ".../b.zip" gives null.
     */
    fun findValidApplet(appId: String?, appletType: String?): FinApplet? {
        if (appId.isNullOrBlank() || appletType.isNullOrBlank()) return null
        val applet = appletDao.fetch(appId, FinAppletType.parse(appletType), true) ?: return null
        if (applet.packages?.isNotEmpty() == true) {
            if (applet.frameworkVersion == null) return null
        } else {
            val path = applet.path
            if (path.isNullOrEmpty() || applet.frameworkVersion == null) return null
            if (!path.endsWith("$appId.zip") && !path.endsWith("$appId.ftpkg.z")) return null
            if (!File(path).exists()) return null
        }
        return applet
    }

    /**
     * Lists this applet's archive files that do not belong to its current version and md5. Returns
     * null when the applet, id, type or md5 is missing, or when the app's archive folder is not a
     * directory. Only sub-folders named after an applet type are searched. Each is walked with
     * listAllFiles and an AppArchiveFilter that knows which type folder it is in.
     */
    private fun getOldArchiveFiles(applet: FinApplet?): List<File>? {
        applet ?: return null
        val appId = applet.id
        if (appId.isNullOrBlank()) return null
        val appletType = applet.appletType
        if (appletType.isNullOrBlank()) return null
        val md5 = applet.fileMd5
        if (md5.isNullOrBlank()) return null
        val appFolder = StorageUtil.getAppArchiveDir(application, finStoreConfig.storeName, appId)
        if (!appFolder.exists() || !appFolder.isDirectory) return null
        val appletTypeFolders = appFolder.listFiles(AppletTypeFilter).orEmpty()
        if (appletTypeFolders.isEmpty()) return null

        val version = applet.version
        val packages = applet.packages
        return appletTypeFolders.map {
            // targetException holds the type folder's name, such as a type value, and becomes
            // AppArchiveFilter's name for comparison with appletType.
            val targetException = it.name
            it.listAllFiles(
                AppArchiveFilter(
                    targetException,
                    packages,
                    appletType,
                    version,
                    md5
                )
            )
        }.flatten().also {
            // The full list of chosen paths is logged before it is returned, so the deletion set
            // can be checked in debug logs.
            FLog.d(TAG, "getOldAppletArchiveFiles ${it.map { f -> f.absolutePath }}")
        }
    }

    /**
     * A null result from getOldArchiveFiles means no deletion at all, so an applet with missing
     * id, type or md5 leaves the folder untouched.
     */
    fun deleteOldArchives(applet: FinApplet?) {
        getOldArchiveFiles(applet)?.deleteFiles()
    }

    /**
     * ftpkgUrl wins over url whenever it is non-empty, and hasFtpkgAbility then selects the
     * ".ftpkg" file name and the SHA-256 check later on. A blank result fails at once with 12012,
     * without any network call. Example: url "x.zip" with an empty ftpkgUrl downloads x.zip and
     * checks it by MD5.
     */
    fun downloadApplet(from: Int, finApplet: FinApplet, frameworkVersion: String?, callback: FinCallback<File>) {
        var appUrl = finApplet.url.emptyIfNull()
        var hasFtpkgAbility = false
        if (!TextUtils.isEmpty(finApplet.ftpkgUrl)) {
            appUrl = finApplet.ftpkgUrl.emptyIfNull()
            hasFtpkgAbility = true
        }
        if (appUrl.isBlank()) {
            callback.onError(12012, application.getLocalResString(R.string.fin_applet_applet_url_null).orDefault())
            return
        }
        val organId = finApplet.groupId.emptyIfNull()
        // Common SDK headers come from the store config; organId is the applet's groupId, or an
        // empty string when that is null.
        val httpRequest = Request.Builder()
            .addCommonHeaders(finStoreConfig.sdkKey, finStoreConfig.fingerprint, finStoreConfig.cryptType)
            .header("organId", organId)
            .url(appUrl)
            .build()
        // The URL is the FinRequest's first argument. The enqueue itself runs inside the lambda,
        // so FinRequestManager decides when, or whether, it starts.
        val finRequest = FinRequest(appUrl, httpRequest, callback)
        FinRequestManager.requestWithoutDuplicate(finRequest) {
            enqueueAppletDownload(from, finApplet, appUrl, hasFtpkgAbility, finRequest, frameworkVersion)
        }
    }

    /**
     * Runs the HTTP call asynchronously; both callbacks below run on an OkHttp worker thread, not
     * the caller's. Missing id, md5 and sha256 become empty strings here.
     */
    private fun enqueueAppletDownload(from: Int, applet: FinApplet, appUrl: String, hasFtpkgAbility: Boolean, finRequest: FinRequest<File>, frameworkVersion: String?) {
        val appId = applet.id.emptyIfNull()
        val appMd5 = applet.fileMd5.emptyIfNull()
        val ftpkgSha256 = applet.ftpkgSha256.emptyIfNull()
        FLog.d(TAG, "downloadApplet frameworkVersion:${frameworkVersion};finRequest:$finRequest")
        logDownloadRequest(appId, appUrl)
        client.newCall(finRequest.request).enqueue(object : Callback {
            // Any IOException, such as a timeout or refused connection, is passed on as code
            // 12024. The failure event is reported after the retry hand-off.
            override fun onFailure(call: Call, e: IOException) {
                val msg = e.message.emptyIfNull()
                logDownloadResponse(false, appId, appUrl, null, msg)
                retryAppletDownload(from, 12024, application.getLocalResString(R.string.fin_applet_error_code_download_applet_file_failed), applet, appUrl, frameworkVersion, hasFtpkgAbility, finRequest)
                reportAppletEvent(applet.appletType, appId, applet.version, applet.sequence,
                    applet.inGrayRelease, frameworkVersion, applet.groupId,
                    appUrl, msg, from)
            }

            override fun onResponse(call: Call, response: Response) {
                val statusCode = response.code()
                FLog.d(TAG, "statusCode : $statusCode")
                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // goes to the ApiError branch.
                if (statusCode == 200) {
                    // The folder path depends on store, id, type, version and md5, so each
                    // version/md5 pair gets its own folder. mkdirs reports failure by returning
                    // false, and saveResponseBody creates the same folder again if it is still
                    // missing.
                    val appFolderName = StorageUtil.getArchiveDir(application, finStoreConfig.storeName, appId, applet.appletType.emptyIfNull(), applet.version.emptyIfNull(), appMd5)
                    val dir = File(appFolderName)
                    if(!dir.exists()) {
                        try {
                            dir.mkdirs()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    val archiveFileName = FileUtils.getArchiveFileName(appId, hasFtpkgAbility)

                    // A null result means the body could not be written or was empty; both cases
                    // retry with 12024.
                    val tmpFile = saveResponseBody(response, finRequest, appId, appUrl, archiveFileName, applet.appletType.emptyIfNull(), applet.version.emptyIfNull(), appMd5)
                    if (tmpFile == null || tmpFile.length() <= 0L) {
                        retryAppletDownload(from, 12024, application.getLocalResString(R.string.fin_applet_error_code_download_applet_file_failed), applet, appUrl, frameworkVersion, hasFtpkgAbility, finRequest)
                        return
                    }
                    // The ftpkg format is checked by SHA-256 and the zip format by MD5. An empty
                    // expected value skips the comparison entirely. Example: hasFtpkgAbility true
                    // with an empty ftpkgSha256 accepts any file.
                    val expectMd5 = if (hasFtpkgAbility) {
                        ftpkgSha256
                    } else {
                        appMd5
                    }
                    val actualMd5 = if (hasFtpkgAbility) FileUtils.sha256(tmpFile) else FileUtils.md5(tmpFile)
                    // On a mismatch the response is logged as failed and the download is retried
                    // with code 12018.
                    if (expectMd5.isNotEmptyText() && expectMd5 != actualMd5) {
                        logDownloadResponse(false, appId, appUrl, archiveFileName, application.getLocalResString(R.string.fin_applet_applet_md5_failed))
                        retryAppletDownload(from, 12018, application.getLocalResString(R.string.fin_applet_applet_md5_failed).orDefault(), applet, appUrl, frameworkVersion, hasFtpkgAbility, finRequest)
                    } else {
                        // An existing archive is deleted first because File.renameTo can fail when
                        // the target already exists. A failed rename retries with 12024.
                        val archiveFile = File(joinArchivePath(appFolderName, archiveFileName))
                        if (archiveFile.exists()) {
                            archiveFile.delete()
                        }

                        val result = tmpFile.renameTo(archiveFile)
                        if (!result) {
                            retryAppletDownload(from, 12024, application.getLocalResString(R.string.fin_applet_error_code_download_applet_file_failed), applet, appUrl, frameworkVersion, hasFtpkgAbility, finRequest)
                            return
                        }
                        logDownloadResponse(true, appId, appUrl, archiveFile.name, null)
                        // Success is reported with the final archive file, not the ".downloading"
                        // file.
                        FinRequestManager.onRequestWithoutDuplicateSuccess(finRequest, archiveFile)
                    }
                } else {
                    // For a non-200 status, the error body is converted to an ApiError, with 12024
                    // and the localized message as the translated default. Its local code and
                    // message go to the retry, and then an event is reported.
                    val apiError = ApiError.convert(response).translateSpecificError(12024, application.getLocalResString(R.string.fin_applet_error_code_download_applet_file_failed), application)
                    val appletMsg = apiError.getErrorMsg(application).emptyIfNull()
                    logDownloadResponse(false, appId, appUrl, null, appletMsg)
                    retryAppletDownload(from, apiError.getErrorLocalCode(application), appletMsg, applet, appUrl, frameworkVersion, hasFtpkgAbility, finRequest)
                    reportAppletEvent(applet.appletType, appId, applet.version, applet.sequence,
                        applet.inGrayRelease, frameworkVersion, applet.groupId,
                        appUrl, appletMsg, from)
                }
            }
        })
    }

    /**
     * Hands the failure to FinRequestManager. The lambda it may run receives a FinRequest and
     * re-enqueues the same URL, flag and applet, so a retry skips URL selection and
     * requestWithoutDuplicate in downloadApplet.
     */
    private fun retryAppletDownload(from: Int, code: Int, msg: String?, applet: FinApplet, appUrl: String, frameworkVersion: String?, hasFtpkgAbility: Boolean, finRequest: FinRequest<File>) {
        FinRequestManager.onRequestWithoutDuplicateFailure(code, msg.emptyIfNull(), finRequest) {
            enqueueAppletDownload(
                from,
                applet,
                appUrl,
                hasFtpkgAbility,
                it,
                frameworkVersion
            )
        }
    }

    /**
     * Removes at most one trailing slash before adding one: "/a/b/" and "/a/b" both give
     * "/a/b/x.zip".
     */
    fun joinArchivePath(archivePath: String, archiveFileName: String): String {
        return archivePath.removeSuffix("/") + "/" + archiveFileName
    }

    /**
     * Unpacks the applet's fields and passes them to downloadPackageFile along with allowRetry and
     * the package.
     */
    fun downloadAppletPackage(
        from: Int,
        allowRetry: Boolean,
        frameworkVersion: String?,
        finApplet: FinApplet,
        pack: Package,
        callback: FinCallback<File>
    ) {
        val appId = finApplet.id.emptyIfNull()
        val version = finApplet.version
        val sequence = finApplet.sequence
        val appletType = finApplet.appletType
        val md5 = finApplet.fileMd5
        downloadPackageFile(
            from,
            allowRetry,
            finApplet,
            appId,
            version,
            sequence,
            appletType,
            md5,
            finApplet.inGrayRelease,
            frameworkVersion,
            finApplet.groupId,
            pack,
            finApplet.extraData,
            callback
        )
    }

    /**
     * ftpkgUrl again wins over fileUrl when non-empty. A blank URL fails with 12013 and a blank
     * pack.name with 12014, both before any request. The file name is pack.name plus ".ftpkg.z" or
     * ".zip"; for example, name "sub1" with an ftpkgUrl gives "sub1.ftpkg.z".
     */
    private fun downloadPackageFile(from: Int, allowRetry: Boolean, finApplet: FinApplet, appId: String, version: String?, sequence: Int?, appletType: String?, appMd5: String?, inGray: Boolean?, frameworkVersion: String?, groupId: String?, pack: Package, extraData: Map<String, Any?>?, callback: FinCallback<File>) {
        var packageUrl = pack.fileUrl.emptyIfNull()
        var hasFtpkgAbility = false
        if (!TextUtils.isEmpty(pack.ftpkgUrl)) {
            packageUrl = pack.ftpkgUrl.toString()
            hasFtpkgAbility = true
        }
        if (packageUrl.isBlank()) {
            callback.onError(12013, application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_download_url_invalid).orDefault())
            return
        }
        val fileName = pack.name
        if (fileName.isNullOrBlank()) {
            callback.onError(12014, application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_filename_invalid).orDefault())
            return
        }
        val archiveFileName = if (hasFtpkgAbility)
            "${fileName}.ftpkg.z"
        else
            "${fileName}.zip"

        // Same headers as downloadApplet, but organId comes from the groupId argument.
        val httpRequest = Request.Builder()
            .addCommonHeaders(finStoreConfig.sdkKey, finStoreConfig.fingerprint, finStoreConfig.cryptType)
            .header("organId", groupId.emptyIfNull())
            .url(packageUrl)
            .build()
        val finRequest = FinRequest(packageUrl, httpRequest, callback)
        // Inside the dedup lambda, local-interface applets go to the handler path and all others
        // to the HTTP path; both finish through the same finRequest.
        FinRequestManager.requestWithoutDuplicate(finRequest) {
            if (finApplet.isLocalInterfaceApplet) {
                downloadLocalInterfaceSubpackage(finApplet, appId, appletType.emptyIfNull(), version.emptyIfNull(), appMd5, pack, packageUrl, archiveFileName, extraData, finRequest, callback)
            } else {
                downloadSubpackage(from, finApplet, appId, version, sequence,
                    appletType, appMd5, inGray, frameworkVersion, groupId, pack, packageUrl,
                    archiveFileName, hasFtpkgAbility, allowRetry, finRequest)
            }
        }
    }

    /**
     * Delegates the download to a handler loaded from
     * finAppConfig.localInterfaceAppletHandlerClass. If no handler loads, the failure (13021)
     * carries a lambda that calls this method again with the new request. Otherwise it builds the
     * request, fetch models and target file, and passes LocalSubpackageCallback to receive the
     * result.
     */
    private fun downloadLocalInterfaceSubpackage(applet: FinApplet, appId: String, appletType: String, version: String, appMd5: String?, pack: Package, packageUrl: String, archiveFileName: String, extraData: Map<String, Any?>?,
                                                 finRequest: FinRequest<File>, callback: FinCallback<File>) {
        val handler = LocalInterfaceHandlerLoader.loadHandler(finAppConfig.localInterfaceAppletHandlerClass)

        if (handler == null) {
            FinRequestManager.onRequestWithoutDuplicateFailure(13021, application.getLocalResString(R.string.fin_applet_error_code_local_interface_applet_handler_is_null), finRequest
            ) { request ->
                downloadLocalInterfaceSubpackage(applet, appId, appletType, version, appMd5, pack, packageUrl, archiveFileName, extraData, request, callback)
            }
            return
        }

        // The applet type is set only when non-blank; extra data is always set, even when null.
        val appletRequest = IFinAppletRequest
            .fromLocalInterface(finStoreConfig.apiServer, appId)
            .apply {
                if (appletType.isNotBlank()) {
                    setAppType(FinAppletType.parse(appletType))
                }
                setExtraData(extraData)
            }

        val fetchAppletInfo = FetchInfoConverter.toFetchAppletInfo(applet)
        // Copies the package fields into the handler's model; null page entries become empty
        // strings.
        val fetchPackage = FetchPackage(pack.fileMd5, pack.fileUrl, pack.filename, pack.ftpkgUrl, pack.ftpkgSha256, pack.independent, pack.name, pack.pages?.map { it.emptyIfNull() }, pack.root)


        // The folder is chosen by the applet-level md5 (appMd5), while packMd5 is the package's
        // own hash, used later by LocalSubpackageCallback.
        val archiveFolder = StorageUtil.getArchiveDir(application, finStoreConfig.storeName, appId, appletType, version, appMd5)
        val packMd5 = pack.fileMd5.emptyIfNull()
        val dir = File(archiveFolder)
        if (!dir.exists()) {
            try {
                dir.mkdirs()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The handler is expected to write the package to exactly this file, because
        // LocalSubpackageCallback checks this same path.
        val target = File(joinArchivePath(archiveFolder, archiveFileName))


        FLog.d(TAG, "downloadLocalInterfaceSubpackage, $appId, ${pack.filename}")

        handler.downloadApplet(application, appletRequest, fetchAppletInfo, fetchPackage, target, LocalSubpackageCallback(target, packMd5, appId, pack, finRequest, applet, appletType, version, appMd5, packageUrl, archiveFileName, extraData, callback))
    }

    /**
     * If the archive file already exists, success is reported at once, with no network call and no
     * new hash check. Otherwise the package is fetched over HTTP.
     */
    private fun downloadSubpackage(from: Int, applet: FinApplet, appId: String, version: String?, sequence: Int?, appletType: String?, appMd5: String?, inGray: Boolean?, frameworkVersion: String?, groupId: String?, pack: Package, packageUrl: String, archiveFileName: String, hasFtpkgAbility: Boolean, allowRetry: Boolean, finRequest: FinRequest<File>) {
        FLog.d(TAG, "downloadSubpackage finRequest : $finRequest")
        val archiveFolder = StorageUtil.getArchiveDir(application, finStoreConfig.storeName, appId, appletType.emptyIfNull(), version.emptyIfNull(), appMd5)
        val archiveFile = File("$archiveFolder$archiveFileName")
        if (archiveFile.exists()) {
            FLog.d(TAG, "downloadSubpackage $archiveFileName already exist")
            FinRequestManager.onRequestWithoutDuplicateSuccess(finRequest, archiveFile)
            return
        }

        logDownloadRequest(appId, packageUrl)
        client.newCall(finRequest.request).enqueue(object : Callback {
            // A transport failure retries with 12017 and then reports a failure event.
            override fun onFailure(call: Call, e: IOException) {
                val msg = e.message.emptyIfNull()
                logDownloadResponse(false, appId, packageUrl, null, msg)
                retrySubpackageDownload(from, 12017, application.getLocalResString(R.string.fin_applet_error_code_download_applet_subpackage_failed).orDefault(), applet, appId, version, sequence, appletType, appMd5, inGray, frameworkVersion, groupId, pack, packageUrl, archiveFileName, hasFtpkgAbility, allowRetry, finRequest)
                reportAppletEvent(appletType, appId, version, sequence, inGray, frameworkVersion, groupId, packageUrl, msg, from)
            }

            override fun onResponse(call: Call, response: Response) {
                val statusCode = response.code()
                FLog.d(TAG, "statusCode : $statusCode")
                if (statusCode == 200) {
                    // The expected hash is the package's own (ftpkgSha256 or fileMd5), not the
                    // applet's.
                    val expectMd5 = (if (hasFtpkgAbility) pack.ftpkgSha256 else pack.fileMd5).emptyIfNull()
                    val tmpFile = saveResponseBody(response, finRequest, appId, packageUrl, archiveFileName, appletType.emptyIfNull(), version.emptyIfNull(), appMd5)
                    finishSubpackageDownload(from, tmpFile, archiveFile, applet, appId, version, sequence, appletType, appMd5, expectMd5, hasFtpkgAbility, inGray, groupId, archiveFileName, pack, packageUrl, frameworkVersion, finRequest, allowRetry)
                } else {
                    // Non-200: the ApiError defaults to 12017 and the localized sub-package
                    // message, and its local code and message drive the retry.
                    val apiError = ApiError.convert(response).translateSpecificError(12017, application.getLocalResString(R.string.fin_applet_error_code_download_applet_subpackage_failed).orDefault(), application)
                    val appletMsg = apiError.getErrorMsg(application).emptyIfNull()
                    logDownloadResponse(false, appId, packageUrl, null, appletMsg)
                    retrySubpackageDownload(from, apiError.getErrorLocalCode(application), appletMsg, applet, appId, version, sequence, appletType, appMd5, inGray, frameworkVersion, groupId, pack, packageUrl, archiveFileName, hasFtpkgAbility, allowRetry, finRequest)
                    reportAppletEvent(appletType, appId, version, sequence, inGray, frameworkVersion, groupId, packageUrl, appletMsg, from)
                }
            }
        })
    }

    /**
     * The retry lambda re-enters downloadSubpackage, so the "already exists" check runs again on
     * every retry.
     */
    private fun retrySubpackageDownload(from: Int, code: Int, msg: String?, applet: FinApplet, appId: String, version: String?, sequence: Int?, appletType: String?, appMd5: String?, inGray: Boolean?, frameworkVersion: String?, groupId: String?, pack: Package, packageUrl: String, archiveFileName: String, hasFtpkgAbility: Boolean, allowRetry: Boolean, finRequest: FinRequest<File>) {
        FinRequestManager.onRequestWithoutDuplicateFailure(code, msg.emptyIfNull(), finRequest) {
            downloadSubpackage(
                from,
                applet,
                appId,
                version,
                sequence,
                appletType,
                appMd5,
                inGray,
                frameworkVersion,
                groupId,
                pack,
                packageUrl,
                archiveFileName,
                hasFtpkgAbility,
                allowRetry,
                it
            )
        }
    }

    /**
     * Streams the body into "<folder>/<name>.downloading" in 4096-byte chunks and reports progress
     * to the request's callback. Returns the temp file, or null when it is empty or anything
     * throws; in both null cases the temp file is deleted. Both streams are closed in finally
     * whatever the outcome. Callers verify the hash and rename the file.
     */
    private fun saveResponseBody(response: Response, finRequest: FinRequest<File>, appId: String, appUrl: String, archiveFileName: String, appletType: String, version: String, appMd5: String?): File? {
        val appFolderName = StorageUtil.getArchiveDir(application, finStoreConfig.storeName, appId, appletType, version, appMd5)
        val dir = File(appFolderName)
        if(!dir.exists()) {
            try {
                dir.mkdirs()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val tmp = File(joinArchivePath(appFolderName, archiveFileName) + ".downloading")
        var inputStream: InputStream? = null
        var out: FileOutputStream? = null
        try {
            // A response with no body throws here; the Throwable catch below turns that into a
            // null result.
            val responseBody = response.body()!!
            inputStream = responseBody.byteStream()
            // contentLength is -1 when the server sends no length, so totalLen in the progress
            // JSON can be -1.
            val totalLen = responseBody.contentLength().toInt()
            out = FileOutputStream(tmp)
            val buffer = ByteArray(4096)
            var writtenLen = 0
            var len = 0
            var lastTime: Long = 0
            // read returns -1 at end of stream, which ends the loop; each chunk is written before
            // the progress check.
            while (inputStream.read(buffer).also { len = it } >= 0) {
                out.write(buffer, 0, len)
                writtenLen += len
                // Report progress at most every 500 ms, starting from the second chunk
                finRequest.callback?.takeIf {
                    // The first chunk only records the time. Example: chunks at 0, 200 and 600 ms
                    // report only at 600, and the final chunk may not be reported at all.
                    if (lastTime == 0L) {
                        lastTime = System.currentTimeMillis()
                        return@takeIf false
                    }
                    val now = System.currentTimeMillis()
                    if (now - lastTime < 500) {
                        return@takeIf false
                    }
                    lastTime = now
                    true
                }?.onProgress(response.code(), JSONObject()
                        .put("totalLen", totalLen)
                        .put("writtenLen", writtenLen)
                        .toString())
            }
            out.flush()
            // A zero-length download counts as failure, so no empty archive is ever renamed into
            // place.
            if (tmp.length() <= 0) {
                tmp.delete()
                return null
            }
            return tmp
        } catch (e: Throwable) {
            e.printStackTrace()
            logDownloadResponse(false, appId, appUrl, archiveFileName, e.localizedMessage)
            tmp.delete()
            return null
        } finally {
            IOUtils.closeIO(inputStream, out)
        }
    }

    /**
     * Verifies and installs a downloaded sub-package. A null or empty temp file retries with
     * 12017. A hash mismatch deletes the temp file and retries with 12019. Then any existing
     * archive is replaced by renaming; a failed rename retries with 12017, and success reports the
     * final file.
     */
    private fun finishSubpackageDownload(from: Int, tmpFile: File?, archiveFile: File, applet: FinApplet, appId: String,
                                         version: String?, sequence: Int?, appletType: String?, appMd5: String?, expectMd5: String, hasFtpkgAbility: Boolean,
                                         inGray: Boolean?, groupId: String?, archiveFileName: String, pack: Package, packageUrl: String, frameworkVersion: String?,
                                         finRequest: FinRequest<File>, allowRetry: Boolean) {
        if (tmpFile == null || tmpFile.length() <= 0) {
            retrySubpackageDownload(from, 12017, application.getLocalResString(R.string.fin_applet_error_code_download_applet_subpackage_failed).orDefault(), applet, appId, version, sequence, appletType, appMd5, inGray, frameworkVersion, groupId, pack, packageUrl, archiveFileName, hasFtpkgAbility, allowRetry, finRequest)
            return
        }
        val actualMd5 = if (hasFtpkgAbility) FileUtils.sha256(tmpFile) else FileUtils.md5(tmpFile)
        if (expectMd5.isNotEmptyText() && expectMd5 != actualMd5) {
            tmpFile.delete()
            logDownloadResponse(false, appId, packageUrl, archiveFileName, application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_check_md5_failed).orDefault())
            retrySubpackageDownload(from, 12019, application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_check_md5_failed).orDefault(), applet, appId, version, sequence, appletType, appMd5, inGray, frameworkVersion, groupId, pack, packageUrl, archiveFileName, hasFtpkgAbility, allowRetry, finRequest)
            return
        }

        if (archiveFile.exists()) {
            archiveFile.delete()
        }

        val result = tmpFile.renameTo(archiveFile)
        if (!result) {
            retrySubpackageDownload(from, 12017, application.getLocalResString(R.string.fin_applet_error_code_download_applet_subpackage_failed).orDefault(), applet, appId, version, sequence, appletType, appMd5, inGray, frameworkVersion, groupId, pack, packageUrl, archiveFileName, hasFtpkgAbility, allowRetry, finRequest)
            return
        }
        logDownloadResponse(true, appId, packageUrl, archiveFileName, null)
        FinRequestManager.onRequestWithoutDuplicateSuccess(finRequest, archiveFile)
    }

    /**
     * Records a download-failure event only for the "release" type, and only when the store is
     * online or a global event report handler is set. Example: a "trial" applet never reports. The
     * time of the call is used as the timestamp.
     */
    private fun reportAppletEvent(appletType: String?, appId: String, version: String?, sequence: Int?,
                                      inGray: Boolean?, frameworkVersion: String?,
                                      groupIds: String?, url: String, msg: String?, from: Int) {
        if (appletType == "release"
            && (!finStoreConfig.isOffline || FinAppClient.finAppConfig?.eventReportHandler != null)) {
            eventRecorder.recordDownloadAppletFailed(appId, version, sequence, inGray,
                frameworkVersion, groupIds, finStoreConfig.apiServer,
                url, msg, System.currentTimeMillis(), from, ReportEventHelper.ReportBehavior.APPLET_RUNNING_DEFAULT_OR_DIRECT)
        }
    }

    /**
     * Decides which files under one applet-type folder (name) are stale. For packaged applets,
     * ".downloading" files are kept. In the folder matching appletType, files outside
     * "<version>/<md5>/" are stale. In other type folders, everything is stale except in the
     * release and trial folders. For single-archive applets, only files in the matching type
     * folder outside "<version>/<md5>/" are stale. Example: type release, version 1.0, md5 abc
     * keeps "release/1.0/abc/x.zip" and drops "release/0.9/def/x.zip".
     */
    private class AppArchiveFilter(
        private val name: String,
        private val packages: List<Package>?,
        private val appletType: String,
        private val version: String?,
        private val md5: String
    ) : FileFilter {
        override fun accept(file: File?): Boolean {
            if (file != null) {
                val abPath = file.absolutePath
                if (packages?.isNotEmpty() == true) {
                    if (abPath.endsWith(".downloading")) return false
                    if (name == appletType) {
                        return packages.find {
                            abPath.contains("${version}/$md5/")
                        } == null
                    }
                    return name != FinAppletType.RELEASE.value
                            && name != FinAppletType.TRIAL.value
                } else {
                    return name == appletType
                            && !abPath.contains("$version/$md5/")
                }
            }
            return false
        }
    }

    /**
     * Accepts only a directory entry whose name equals one of the FinAppletType values;
     * getOldArchiveFiles uses it to pick the type folders.
     */
    private object AppletTypeFilter : FilenameFilter {
        override fun accept(dir: File?, name: String): Boolean {
            FinAppletType.values().forEach {
                if (name == it.value) return true
            }
            return false
        }
    }

    /**
     * Receives the local-interface handler's result. A missing target file fails with 10010 and an
     * MD5 mismatch with 12019. The check is always MD5 and is skipped when packMd5 is empty. Each
     * failure, including the handler's own error, carries a lambda that restarts
     * downloadLocalInterfaceSubpackage with the new request.
     */
    private inner class LocalSubpackageCallback(private val file: File, private val packMd5: String, private val appId: String, private val pack: Package,
                                                private val request: FinRequest<File>, private val applet: FinApplet, private val appletType: String?, private val version: String?,
                                                private val md5: String?, private val url: String, private val archiveFileName: String, private val extraData: Map<String, Any?>?,
                                                private val callback: FinCallback<File>): FinCallback<String> {
        override fun onSuccess(result: String) {
            if (!file.exists()) {
                FinRequestManager.onRequestWithoutDuplicateFailure(10010, application.getLocalResString(R.string.fat_file_not_exist), request) {
                    downloadLocalInterfaceSubpackage(applet, appId, appletType.emptyIfNull(), version.emptyIfNull(), md5, pack, url, archiveFileName, extraData, it, callback)
                }
                return
            }
            // md5校验
            if (packMd5.isNotEmpty() && FileUtils.md5(file) != packMd5) {
                FinRequestManager.onRequestWithoutDuplicateFailure(12019, application.getLocalResString(R.string.fin_applet_error_code_applet_subpackage_check_md5_failed).orDefault(), request) {
                    downloadLocalInterfaceSubpackage(applet, appId, appletType.emptyIfNull(), version.emptyIfNull(), md5, pack, url, archiveFileName, extraData, it, callback)
                }
                return
            }
            FLog.d(TAG, "downloadLocalInterfaceSubpackage success, $appId, ${pack.filename}")
            // The handler's result string is stored as the package password before success is
            // reported, so the package object holds it when FinRequestManager receives the file.
            pack.password = result
            FinRequestManager.onRequestWithoutDuplicateSuccess(request, file)
        }

        override fun onError(code: Int, msg: String?) {
            FLog.e(TAG, "downloadLocalInterfaceSubpackage error, $appId, ${pack.filename},$msg")
            FinRequestManager.onRequestWithoutDuplicateFailure(code, msg.emptyIfNull(), request) {
                downloadLocalInterfaceSubpackage(applet, appId, appletType.emptyIfNull(), version.emptyIfNull(), md5, pack, url, archiveFileName, extraData, it, callback)
            }
        }

        /**
         * Progress goes straight to the caller's callback rather than through the FinRequest.
         */
        override fun onProgress(code: Int, result: String?) {
            callback.onProgress(code, result)
        }
    }
}
