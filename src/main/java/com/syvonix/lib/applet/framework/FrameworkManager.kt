/*
 * Resolves which runtime framework package a store or applet needs, and makes sure that package is
 * downloaded, checked and unpacked on local storage before reporting success. Control starts at
 * fetchFrameworkInfo, which gets a FrameworkInfo from a local-interface handler, a plain REST call
 * or an encrypted REST call. It then passes to downloadFramework, which first asks
 * checkFrameworkNeedUpdate whether the files on disk already match. If they don't, a deduplicated
 * request downloads either a ftpkg package or a zip archive. Writers of the same target are
 * serialized by an interned-path monitor and by a sibling .lock file lock, and the archive is
 * verified by sha256 or md5 before unpacking. All results return through FinSimpleCallback
 * instances, and failures of release applets can also be recorded through eventRecorder.
 */
package com.syvonix.lib.applet.framework

import android.app.Application
import android.webkit.URLUtil
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.localinterface.support.LocalInterfaceHandlerLoader
import com.syvonix.lib.applet.db.entity.FinApplet
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Call as RetrofitCall
import retrofit2.Callback as RetrofitCallback
import retrofit2.Response as RetrofitResponse
import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.addHttpLoggingInterceptor
import com.syvonix.lib.applet.modules.ext.addCommonHeaders
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.getLocalResString
import com.syvonix.lib.applet.modules.ext.isNotNullOrEmpty
import com.syvonix.lib.applet.modules.ext.sslSocketCompat
import com.syvonix.lib.applet.modules.ext.doAsync
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.model.AppletRunningType
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.network.api.ApiServiceFactory
import com.syvonix.lib.applet.request.dedup.FinRequest
import com.syvonix.lib.applet.request.dedup.FinRequestManager
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.EncryptInfo
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.sdk.model.FetchFrameworkInfo
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.utils.IOUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.md5
import com.syvonix.lib.applet.utils.sha256
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.channels.FileLock
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Holds no mutable state of its own apart from the lazily built HTTP client, so concurrent calls
 * share only that client and the files under the store's framework directory.
 */
internal class FrameworkManager(private val application: Application, private val finAppConfig: FinAppConfig, private val reporter: AppEventListener? = null) {

    private companion object {
        private const val TAG = "FrameworkManager"
    }

    /**
     * Built on first use, which happens only on the zip or ftpkg download path; the 100-second
     * timeouts allow for large packages, and isDebugMode is passed on to the logging interceptor.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .addHttpLoggingInterceptor(finAppConfig.isDebugMode)
                .sslSocketCompat()
                .build()
    }

    /**
     * Fire-and-forget: when FrameworkUtils already has cached info for this store, nothing
     * happens; otherwise a fetch starts with no callback, so its outcome is only visible through
     * reporter events and the files it leaves on disk.
     */
    fun ensureFramework(finStoreConfig: FinStoreConfig) {
        val storeName = finStoreConfig.storeName
        FrameworkUtils.loadFrameworkInfo(application, storeName) ?: requestFramework(finStoreConfig)
    }

    /**
     * Store-level fetch with no applet context: protocol 0, not local-interface, empty applet id,
     * and null applet fields. Because appType is null, reportFrameworkEvent never records failures
     * from this path.
     */
    fun requestFramework(finStoreConfig: FinStoreConfig, callback: FinSimpleCallback<FrameworkInfo>? = null) {
        fetchFrameworkInfo(0, finStoreConfig, false, "", null, null, null, null, null, null, false, null, callback)
    }

    /**
     * Adapts the callback-based fetch to two lambdas, filling every applet-specific field from
     * finApplet; onFailure receives the message first and the status code second, with a null
     * message turned into an empty string.
     */
    fun fetchFrameworkForApplet(protocolVersion: Int, finApplet: FinApplet, finStoreConfig: FinStoreConfig, hasGroupInfo: Boolean, extraData: Map<String, Any>? = null,
                                onSuccess: (FrameworkInfo) -> Unit, onFailure: (String, Int) -> Unit) {
        fetchFrameworkInfo(protocolVersion, finStoreConfig, finApplet.isLocalInterfaceApplet, finApplet.id.emptyIfNull(), finApplet.version, finApplet.sequence, finApplet.appletType,
                finApplet.inGrayRelease, finApplet.groupId, finApplet.frameworkVersion, hasGroupInfo, extraData,
                object : FinSimpleCallback<FrameworkInfo>() {
                    override fun onSuccess(result: FrameworkInfo) {
                        onSuccess.invoke(result)
                    }

                    override fun onError(statusCode: Int, error: String?) {
                        onFailure.invoke(error.emptyIfNull(), statusCode)
                    }
                })
    }

    /**
     * Dispatches on the source of the framework info. Local-interface applets ask the configured
     * handler; otherwise storeConfig.encryptServerData chooses the plain or the encrypted
     * endpoint. Every path ends in the shared success or onFail lambdas, or calls callback
     * directly.
     */
    private fun fetchFrameworkInfo(protocolVersions: Int, storeConfig: FinStoreConfig, localInterfaceApplet: Boolean, appletId: String, version: String?, sequence: Int?, appType: String?, inGrayRelease: Boolean?,
                                   groupId: String?, frameworkVersion: String?, hasGroupInfo: Boolean, extraData: Map<String, Any>?, callback: FinSimpleCallback<FrameworkInfo>?) {
        val apiServer = storeConfig.apiServer
        // Accepts info only when version is non-blank and at least one of downUrl or ftpkgUrl is
        // present. For example, version present with downUrl blank and ftpkgUrl null gives error
        // 12015, and no download is attempted.
        val success: (FrameworkInfo?) -> Unit = success@{ frameworkInfo ->
            if (frameworkInfo != null && !frameworkInfo.version.isBlank()) {
                if (frameworkInfo.downUrl.isBlank() && frameworkInfo.ftpkgUrl.isNullOrBlank()) {
                    callback?.onError(12015, application.getLocalResString(R.string.fin_applet_framework_link_invalid))
                    return@success
                }
                downloadFramework(protocolVersions, storeConfig, localInterfaceApplet, frameworkInfo, appletId, version, sequence, appType, inGrayRelease, groupId, hasGroupInfo, extraData, callback)
            } else {
                callback?.onError(12016, application.getLocalResString(R.string.fin_applet_framework_version_invalid))
            }
        }
        // Starts from code 12004 and the generic message, and replaces both with ApiError's
        // translation when a server error body was parsed. The URL it reports is rebuilt from
        // apiServer, with v2 for the encrypted call and v1 for the plain one, rather than taken
        // from the actual request.
        val onFail = { exception: Throwable, apiError: ApiError?, withEncrypt: Boolean ->
            FLog.e(TAG, "getFramework error", exception)
            if (callback != null) {
                var errorLocalCode = 12004
                var errorMsg = application.getLocalResString(R.string.fin_applet_framework_info_failed)
                apiError?.let {
                    val mapError = it.translateSpecificError(12004, errorMsg, application)
                    errorLocalCode = mapError.getErrorLocalCode(application)
                    errorMsg = mapError.getErrorMsg(application)
                }
                callback.onError(errorLocalCode, errorMsg)
            }
            val requestUrl = apiServer + (if (withEncrypt) {
                "/api/v2/mop/"
            } else "/api/v1/mop/") + "runtime/latest-basic-pack"
            reportFrameworkEvent(storeConfig, appletId, version, sequence, appType, inGrayRelease, frameworkVersion, groupId,
                    requestUrl, exception.message.emptyIfNull(), protocolVersions)
        }
        // Emitted before the source is chosen, so every branch, including the handler-missing one,
        // has a start event; the matching done event is sent only on a successful response.
        reporter?.onEvent("get_framework_info_start", hasGroupInfo, null)
        if (localInterfaceApplet) {
            // The handler class comes from finAppConfig. When it cannot be loaded, the fetch fails
            // at once with 13021 and nothing is reported to eventRecorder.
            val localInterfaceAppletHandler = LocalInterfaceHandlerLoader.loadHandler(finAppConfig.localInterfaceAppletHandlerClass)
            if (localInterfaceAppletHandler == null) {
                callback?.onError(13021,
                        application.getLocalResString(R.string.fin_applet_error_code_local_interface_applet_handler_is_null))
                return
            }
            // appType is parsed only when non-blank, so a null or blank type leaves the request's
            // default type in place; extraData is passed through even when null.
            val request = IFinAppletRequest.fromLocalInterface(apiServer, appletId).apply {
                if (!appType.isNullOrBlank()) {
                    setAppType(FinAppletType.parse(appType))
                }
                setExtraData(extraData)
            }
            localInterfaceAppletHandler.getFrameworkInfo(application, request,
                    object : FinSimpleCallback<FetchFrameworkInfo>() {
                        override fun onSuccess(result: FetchFrameworkInfo) {
                            reporter?.onEvent("get_framework_info_done", hasGroupInfo, null)
                            // Only version, download URL, md5 and the ftpkg fields are copied from
                            // the handler's result, so other FrameworkInfo fields keep their
                            // constructor defaults before the common validation runs.
                            val frameworkInfo = FrameworkInfo(version = result.version,
                                    downUrl = result.downUrl, downMd5 = result.downMd5,
                                    ftpkgUrl = result.ftpkgUrl, ftpkgSha256 = result.ftpkgSha256)
                            success(frameworkInfo)
                        }

                        // Handler errors go straight to the caller with the handler's own code and
                        // message, skipping onFail, so they are neither translated nor reported.
                        override fun onError(statusCode: Int, error: String?) {
                            FLog.d(TAG, "getFramework fail code:${statusCode} error:${error}")
                            callback?.onError(statusCode, error)
                        }
                    })
            return
        }
        if (!storeConfig.encryptServerData) {
            val apiService = ApiServiceFactory.getApiService()
            // The whole store config is serialized to JSON and sent as the first request argument,
            // so every field of FinStoreConfig becomes part of the request.
            val gson = gSon.toJson(storeConfig)
            apiService.requestFrameworkInfo(gson, "", groupId.emptyIfNull(), sdkVersion = "2.54.1")
                    .enqueue(object : RetrofitCallback<ApiResponse<FrameworkInfo>> {
                        override fun onResponse(call: RetrofitCall<ApiResponse<FrameworkInfo>>, response: RetrofitResponse<ApiResponse<FrameworkInfo>>) {
                            // A successful HTTP status whose body holds null data still reaches
                            // success, which turns the missing info into error 12016.
                            if (response.isSuccessful) {
                                val body = response.body() as ApiResponse<FrameworkInfo>
                                reporter?.onEvent("get_framework_info_done", hasGroupInfo, null)
                                success(body.data)
                            } else {
                                FLog.d("RestUtil", "response is not successful:$response")
                                val error = ApiError.convert(response)
                                // Prefers the parsed errorMsg and falls back to the raw body text
                                // when it is blank, so the Throwable passed to onFail always
                                // carries some server text for reporting.
                                val errorMsg = if (error.errorMsg.isBlank()) error.bodyError else error.errorMsg
                                onFail(Throwable(errorMsg), error, false)
                            }
                        }

                        override fun onFailure(call: RetrofitCall<ApiResponse<FrameworkInfo>>, t: Throwable) {
                            FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
                            onFail(t, null, false)
                        }
                    })
        } else {
            // A fresh UUID is sent with each encrypted request; the decrypted payload must echo
            // it, which ties the response to this call.
            val uuid = UUID.randomUUID().toString()
            val apiService = ApiServiceFactory.getApiService()
            val gson = gSon.toJson(storeConfig)
            apiService.requestEncryptedFrameworkInfo(gson, "", groupId.emptyIfNull(), sdkVersion = "2.54.1", uuid = uuid)
                    .enqueue(object : RetrofitCallback<ApiResponse<EncryptInfo<FrameworkInfo>>> {
                        override fun onResponse(call: RetrofitCall<ApiResponse<EncryptInfo<FrameworkInfo>>>, response: RetrofitResponse<ApiResponse<EncryptInfo<FrameworkInfo>>>) {
                            if (response.isSuccessful) {
                                val body = response.body() as ApiResponse<EncryptInfo<FrameworkInfo>>
                                reporter?.onEvent("get_framework_info_done", hasGroupInfo, null)
                                // Decryption uses storeConfig.sdkSecret; a null data field, a
                                // failed decryption or a UUID mismatch all end in error 12007.
                                val decryptInfo = body.data?.decryptInfo(storeConfig.sdkSecret, FrameworkInfo::class.java)
                                if (decryptInfo != null && decryptInfo.uuid == uuid) {
                                    success(decryptInfo.data)
                                } else {
                                    // This failure goes straight to callback without onFail, so
                                    // decryption failures are not reported to eventRecorder.
                                    callback?.onError(12007, application.getLocalResString(R.string.fin_applet_error_code_framework_info_decrypt_failed))
                                }
                            } else {
                                FLog.d("RestUtil", "response is not successful:$response")
                                val error = ApiError.convert(response)
                                val errorMsg = if (error.errorMsg.isBlank()) error.bodyError else error.errorMsg
                                onFail(Throwable(errorMsg), error, true)
                            }
                        }

                        override fun onFailure(call: RetrofitCall<ApiResponse<EncryptInfo<FrameworkInfo>>>, t: Throwable) {
                            FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
                            onFail(t, null, true)
                        }
                    })
        }
    }

    /**
     * Runs off the calling thread via doAsync. onComplete(true) means the package must be
     * downloaded, false means the framework is ready.
     */
    fun checkFrameworkNeedUpdate(finStoreConfig: FinStoreConfig, frameworkInfo: FrameworkInfo, ftPkg: Boolean, hasGroupInfo: Boolean, onComplete: (Boolean) -> Unit) {
        // All the file I/O and hashing below runs off the caller's thread; onComplete is therefore
        // called on the doAsync worker thread, and so is the rest of downloadFramework that
        // follows it.
        doAsync {
            val storeName = finStoreConfig.storeName
            val ver = frameworkInfo.version
            val downMd5: CharSequence = frameworkInfo.downMd5
            FLog.d(TAG, "checkFrameworkNeedUpdate:$ver")
            // Shared final step once a stored package matches. A ready framework means no update.
            // An ftpkg package that isn't ready must be downloaded again, because only the
            // downloaded file could be unpacked. A matching zip archive is unpacked in place, and
            // its result decides the outcome.
            val checkMd5 = { file: File? ->
                if (StorageUtil.isFrameworkReady(application, storeName, ver)) {
                    onComplete(false)
                } else if (ftPkg) {
                    //ftPkg 不执行这个走到这里重新下载。
                    FLog.d(TAG, "checkFrameworkNeedUpdate stream framework not exists")
                    onComplete(true)
                } else {
                    FLog.d(TAG, "checkFrameworkNeedUpdate zip framework not exists, unzip...")
                    // file is non-null here because the zip branch calls checkMd5 only with a
                    // matching archive, while the ftpkg branch, which passes null, has already
                    // returned.
                    unzipFramework(finStoreConfig, frameworkInfo, file!!, hasGroupInfo, object : FinSimpleCallback<Void?>() {
                        override fun onSuccess(result: Void?) {
                            onComplete(false)
                        }

                        override fun onError(statusCode: Int, error: String?) {
                            onComplete(true)
                        }
                    })
                }
            }
            if (ftPkg) {
                // When ftpkgUrl is blank the expected sha256 is taken as empty, so a match can
                // then come only from downMd5 or from a stored empty sha256.
                val ftpkgSha256 = if (frameworkInfo.ftpkgUrl.isNullOrBlank()) "" else frameworkInfo.ftpkgSha256.emptyIfNull()
                val file = StorageUtil.getFrameworkInfoFile(application, storeName)
                if (file != null && file.exists()) {
                    try {
                        val json = file.readText()
                        val config = gSon.fromJson(json, FrameworkInfo::class.java)
                        // Either hash matching is enough. For example, a stored ftpkgSha256 equal
                        // to the new one sends control to checkMd5 even if the md5 values differ;
                        // if neither matches, control falls through to a download.
                        if (config != null && (ftpkgSha256 == config.ftpkgSha256 || downMd5 == config.downMd5)) {
                            checkMd5(null)
                            return@doAsync
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                onComplete(true)
                return@doAsync
            }
            // Zip mode looks for an archive of the same version in the store's framework
            // directory; an empty or unreadable directory means a download is needed.
            val frameworkFiles = StorageUtil.getFrameworkDir(application, storeName).listFiles()
            if (frameworkFiles != null && frameworkFiles.isNotEmpty()) {
                frameworkFiles.forEach { file ->
                    val newFileName = file.name
                    // Only the first file that FrameworkUtils accepts for this version decides the
                    // result, because both branches return from doAsync afterwards.
                    if (FrameworkUtils.isFrameworkArchive(newFileName, ver)) {
                        // An empty downMd5 means the server gave no checksum, so any archive with
                        // a matching name is trusted and goes on to unpacking.
                        if (downMd5.isEmpty()) {
                            FLog.d(TAG, "downMd5 is empty, no need to check md5")
                            checkMd5(file)
                        } else {
                            val fileMd5 = file.md5()
                            if (fileMd5 == downMd5) {
                                FLog.d(TAG, "A framework with the same version already exists!")
                                checkMd5(file)
                            } else {
                                FLog.e(TAG, "A framework with the same version md5 check failed")
                                onComplete(true)
                            }
                        }
                        return@doAsync
                    }
                }
                onComplete(true)
            } else {
                onComplete(true)
            }
        }
    }

    private fun downloadFramework(protocolVersions: Int, storeConfig: FinStoreConfig, localInterfaceApplet: Boolean,
                                  frameworkInfo: FrameworkInfo, appletId: String, version: String?,
                                  sequence: Int?, appType: String?, inGrayRelease: Boolean?, groupId: String?,
                                  hasGroupInfo: Boolean, extraData: Map<String, Any>?, callback: FinSimpleCallback<FrameworkInfo>?) {
        val storeName = storeConfig.storeName
        val ftpkgUrl = frameworkInfo.ftpkgUrl
        val isFtpkg = !ftpkgUrl.isNullOrBlank()

        // Runs as a continuation on the worker thread. When nothing needs updating, the caller
        // gets the same frameworkInfo back with no network traffic.
        checkFrameworkNeedUpdate(storeConfig, frameworkInfo, isFtpkg, hasGroupInfo) { needUpdate ->
            if (!needUpdate) {
                callback?.onSuccess(frameworkInfo)
                return@checkFrameworkNeedUpdate
            }
            // 优先使用ftpkg地址
            var downUrl = frameworkInfo.downUrl
            // When both URLs are present, the ftpkg URL wins, matching the isFtpkg choice made
            // above.
            if (!ftpkgUrl.isNullOrBlank()) {
                downUrl = ftpkgUrl
            }
            // A relative path from the server is turned into a full URL by putting
            // storeConfig.apiServer in front of it.
            if (!URLUtil.isNetworkUrl(downUrl)) {
                downUrl = "${storeConfig.apiServer}$downUrl"
            }

            if (downUrl.isBlank()) {
                callback?.onError(12015, application.getLocalResString(R.string.fin_applet_framework_link_invalid))
                return@checkFrameworkNeedUpdate
            }
            // Called before the request is queued, so the download target is prepared even if this
            // request later joins another one already running.
            FrameworkUtils.prepareFrameworkDownload(application, storeName, frameworkInfo.version)
            reporter?.onEvent("download_framework_start", hasGroupInfo, null)
            val request = Request.Builder()
                    .addCommonHeaders(storeConfig.sdkKey, storeConfig.fingerprint, storeConfig.cryptType)
                    .header("organId", groupId.emptyIfNull())
                    .url(downUrl)
                    .build()
            // Requests for the same package share one download
            val requestKey = storeName + (if (isFtpkg) frameworkInfo.ftpkgSha256.emptyIfNull() else frameworkInfo.downMd5)
            // finRequest's callback is where the outcome finally reaches the caller: success
            // always returns the original frameworkInfo, and a null error message is replaced with
            // the download-failed string.
            val finRequest = FinRequest(requestKey, request, object : FinSimpleCallback<Void?>() {
                override fun onSuccess(result: Void?) {
                    FLog.d(TAG, "downloadFramework onSuccess")
                    callback?.onSuccess(frameworkInfo)
                }

                override fun onError(statusCode: Int, error: String?) {
                    FLog.e(TAG, "downloadFramework onError code:$statusCode error:$error")
                    callback?.onError(statusCode, error ?: application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed))
                }
            })
            // The lambda performs the real work; whichever path runs must report back through
            // onRequestWithoutDuplicateSuccess or Failure with the same finRequest, so that
            // FinRequestManager can complete it.
            FinRequestManager.requestWithoutDuplicate(finRequest) {
                // Local-interface applets download through the handler, so the OkHttp request
                // built above with downUrl is not sent on this path.
                if (localInterfaceApplet) {
                    downloadLocalInterfaceFramework(storeConfig, frameworkInfo, appType, appletId, extraData, hasGroupInfo, object : FinSimpleCallback<Void?>() {
                        override fun onSuccess(result: Void?) {
                            FinRequestManager.onRequestWithoutDuplicateSuccess(finRequest, result)
                        }

                        override fun onError(statusCode: Int, error: String?) {
                            FinRequestManager.onRequestWithoutDuplicateFailure(statusCode, error.emptyIfNull(), finRequest)
                        }
                    })
                } else {
                    downloadAndUnzipFramework(protocolVersions, storeConfig, frameworkInfo, downUrl, appletId, version, sequence, appType,
                            inGrayRelease, groupId, isFtpkg, hasGroupInfo, finRequest, object : FinSimpleCallback<Void?>() {
                        override fun onSuccess(result: Void?) {
                            FinRequestManager.onRequestWithoutDuplicateSuccess(finRequest, result)
                        }

                        override fun onError(statusCode: Int, error: String?) {
                            FinRequestManager.onRequestWithoutDuplicateFailure(statusCode, error.emptyIfNull(), finRequest)
                        }
                    })
                }
            }
        }
    }

    private fun downloadAndUnzipFramework(protocolVersions: Int, storeConfig: FinStoreConfig, frameworkInfo: FrameworkInfo, downUrl: String,
                                          appletId: String, version: String?, sequence: Int?, appType: String?, inGrayRelease: Boolean?,
                                          groupId: String?, isFtpkg: Boolean, hasGroupInfo: Boolean, finRequest: FinRequest<*>,
                                          callback: FinSimpleCallback<Void?>) {
        try {
            val frameworkVersion = frameworkInfo.version
            // The request comes from finRequest, so its headers and URL are the ones built in
            // downloadFramework; the downUrl parameter is used only for failure reports.
            client.newCall(finRequest.request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val statusCode = response.code()
                    FLog.d(TAG, "downloadAndUnzipFramework statusCode:$statusCode")
                    // Only an exact 200 counts as success; any other status, including other 2xx
                    // codes, is converted into an ApiError with fallback code 12023.
                    if (statusCode == 200) {
                        val storeName = storeConfig.storeName
                        // The lock key differs by mode: ftpkg uses the stream framework path for
                        // the version, and zip uses the archive path built with sequence and
                        // false.
                        val lockPath: String = if (isFtpkg) {
                            StorageUtil.getStreamFrameworkPath(application, storeName, frameworkVersion)
                        } else {
                            StorageUtil.getFrameworkArchivePath(application, storeName, frameworkInfo.version, frameworkInfo.sequence, false)
                        }
                        // Only one thread writes to the same target path at a time
                        synchronized(lockPath.intern()) {
                            if (isFtpkg) {
                                downloadAndUnzipFtpkgFramework(storeConfig, frameworkInfo, response, frameworkVersion, hasGroupInfo, callback)
                            } else {
                                downloadAndUnzipStreamFramework(storeConfig, frameworkInfo, response, hasGroupInfo, callback)
                            }
                        }
                        return
                    }
                    val error = ApiError.convert(response).translateSpecificError(12023,
                            application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed),
                            application)
                    val errorMsg = error.getErrorMsg(application)
                    FLog.e(TAG, "downloadAndUnzipFramework ${error.getErrorMsg(application)}")
                    callback.onError(error.getErrorLocalCode(application), errorMsg)
                    reportFrameworkEvent(storeConfig, appletId, version, sequence, appType, inGrayRelease, frameworkVersion, groupId,
                            downUrl, errorMsg, protocolVersions)
                }

                // Network failures always surface as 12023 with the generic message, while the
                // exception text goes only to the log and to reportFrameworkEvent.
                override fun onFailure(call: Call, e: IOException) {
                    val errorMsg = e.message.emptyIfNull()
                    FLog.d(TAG, "downloadAndUnzipFramework error", e)
                    callback.onError(12023,
                            application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed))
                    reportFrameworkEvent(storeConfig, appletId, version, sequence, appType, inGrayRelease, frameworkVersion, groupId,
                            downUrl, errorMsg, protocolVersions)
                }
            })
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.e(TAG, "downloadAndUnzipFramework error", e)
            callback.onError(12023,
                    application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed))
        }
    }

    private fun downloadAndUnzipFtpkgFramework(storeConfig: FinStoreConfig, frameworkInfo: FrameworkInfo,
                                               response: Response, frameworkVersion: String, hasGroupInfo: Boolean,
                                               callback: FinSimpleCallback<Void?>) {
        val responseBody = response.body() ?: run {
            FLog.e(TAG, "downloadAndUnzipStreamFramework fail: response body is null")
            callback.onError(12023, application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed))
            return
        }
        val storeName = storeConfig.storeName
        // The ftpkg package is written to the archive file chosen with the flag set to true, and
        // its lock lives beside it as the same path plus .lock.
        val file = StorageUtil.getFrameworkArchiveFile(application, storeName, frameworkInfo.version, frameworkInfo.sequence, true)
        var rf: RandomAccessFile? = null
        var lock: FileLock? = null
        try {
            val lockFile = RandomAccessFile(File(file.absolutePath + ".lock"), "rw")
            rf = lockFile
            // If the lock cannot be taken, the lock file is closed and the download continues
            // unlocked, relying only on the in-process monitor held by the caller.
            lock = try {
                lockFile.channel.lock()
            } catch (t: Throwable) {
                t.printStackTrace()
                FLog.e(TAG, "downloadAndUnzipFtpkgFramework fileLock error", t)
                IOUtils.closeIO(lockFile)
                null
            }
            // Checked after the lock is held, so a process that waited on the lock while another
            // finished the same package returns success without rewriting the file.
            val frameworkReady = StorageUtil.isFrameworkReady(application, storeConfig.storeName, frameworkInfo.version)
            if (file.exists() && frameworkReady) {
                responseBody.close()
                callback.onSuccess(null)
                return
            }
            responseBody.byteStream().use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    val buffer = ByteArray(8 * 1024)
                    var len: Int
                    // Copies in 8 KiB chunks until read returns -1; use closes both streams even
                    // if a write throws.
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        outputStream.write(buffer, 0, len)
                    }
                    outputStream.flush()
                }
            }
            // An empty or missing file after copying means nothing usable arrived, so it is
            // deleted and 12023 is reported before any hashing.
            if (!file.exists() || file.length() <= 0L) {
                FLog.e(TAG, "downloadAndUnzip Ftpkg Framework fail! File is empty or does not exist")
                file.delete()
                callback.onError(12023, application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed))
                return
            }
            // 校验 sha256
            if (frameworkInfo.ftpkgSha256.isNotNullOrEmpty()) {
                val sha256Value = file.sha256()
                if (sha256Value != frameworkInfo.ftpkgSha256) {
                    FLog.e(TAG, "downloadAndUnzip ftpkg Framework fail! sha256 invalid. Expected: ${frameworkInfo.ftpkgSha256}, Got: $sha256Value")
                    file.delete()
                    callback.onError(12020, application.getLocalResString(R.string.fin_applet_framework_md5_failed))
                    return
                }
            }
            // Unpacking runs while the file lock is still held, because finally releases it only
            // after this call returns.
            unzipFtpkgFramework(storeConfig, frameworkInfo, file, hasGroupInfo, callback)
        } catch (exception: Throwable) {
            FLog.e(TAG, "downloadAndUncompress Ftpkg Framework error", exception)
            file.delete()
            callback.onError(12023, application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed))
        } finally {
            // The lock is released before the file behind it is closed; when locking failed, lock
            // is null and only rf is closed.
            lock?.close()
            IOUtils.closeIO(rf)
        }
    }

    private fun downloadAndUnzipStreamFramework(storeConfig: FinStoreConfig, frameworkInfo: FrameworkInfo, response: Response, hasGroupInfo: Boolean, callback: FinSimpleCallback<Void?>) {
        var archiveFile: File? = null
        // Single exit for both success and failure: archiveFile is null after an exception, which
        // makes this closure report 12023 instead of verifying.
        val onDownloaded: () -> Unit = onDownloaded@{
            val downloadedFile = archiveFile
            if (downloadedFile != null && downloadedFile.length() > 0L) {
                // Example: downMd5 given and the archive md5 differs, so the file is deleted and
                // 12020 is returned; with an empty downMd5 any non-empty archive goes straight to
                // unpacking.
                if (frameworkInfo.downMd5.isNotEmpty()) {
                    val archiveFileMd5 = downloadedFile.md5()
                    if (archiveFileMd5 != frameworkInfo.downMd5) {
                        FLog.e(TAG, "downloadAndUnzipFramework fail! archiveFileMd5:$archiveFileMd5 downMd5:${frameworkInfo.downMd5}")
                        downloadedFile.delete()
                        callback.onError(12020, application.getLocalResString(R.string.fin_applet_framework_md5_failed))
                        return@onDownloaded
                    }
                }
                // packageSize here is the real archive length, whereas the unzip done events
                // report 0L.
                reporter?.onEvent("download_framework_done", hasGroupInfo, mapOf("packageSize" to downloadedFile.length()))
                unzipFramework(storeConfig, frameworkInfo, downloadedFile, hasGroupInfo, callback)
                return@onDownloaded
            }
            FLog.e(TAG, "downloadAndUnzipFramework fail! length:${archiveFile?.length()}")
            archiveFile?.delete()
            callback.onError(12023, application.getLocalResString(R.string.fin_applet_error_code_download_framework_file_failed))
        }
        var rf: RandomAccessFile? = null
        var lock: FileLock? = null
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            val file = StorageUtil.getFrameworkArchiveFile(application, storeConfig.storeName, frameworkInfo.version, frameworkInfo.sequence, false)
            archiveFile = file
            // Same pattern as the ftpkg path: a sibling .lock file guards the archive across
            // processes, and failing to lock is logged but does not stop the download.
            val lockFile = RandomAccessFile(File(file.absolutePath + ".lock"), "rw")
            rf = lockFile
            lock = try {
                lockFile.channel.lock()
            } catch (t: Throwable) {
                t.printStackTrace()
                FLog.e(TAG, "downloadAndUnzipFramework fileLock error", t)
                IOUtils.closeIO(lockFile)
                null
            }
            // Unlike the ftpkg path, there is no readiness check here, so a waiting writer
            // downloads and overwrites the archive again after taking the lock.
            val input = response.body()!!.byteStream()
            inputStream = input
            val output = FileOutputStream(file)
            outputStream = output
            val buffer = ByteArray(4096)
            var len: Int
            // Copies in 4 KiB chunks until read returns a negative value.
            while (input.read(buffer).also { len = it } >= 0) {
                output.write(buffer, 0, len)
            }
            output.flush()
            // Verification and unpacking happen inside this try and under the file lock, before
            // finally closes the streams and releases the lock.
            onDownloaded()
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.e(TAG, "downloadAndUnzipFramework error", e)
            // Clearing archiveFile makes onDownloaded take its failure branch, so the caller gets
            // 12023 rather than a check against a partial file.
            archiveFile?.delete()
            archiveFile = null
            onDownloaded()
        } finally {
            lock?.close()
            IOUtils.closeIO(inputStream, outputStream, rf)
        }
    }

    private fun unzipFtpkgFramework(storeConfig: FinStoreConfig, frameworkInfo: FrameworkInfo, file: File, hasGroupInfo: Boolean, callback: FinSimpleCallback<Void?>) {
        reporter?.onEvent("unzip_framework_start", hasGroupInfo, null)
        val ftpkgFrameworkFile = StorageUtil.getFtpkgFrameworkFile(application, storeConfig.storeName, frameworkInfo.version)
        val manager = FtpkgFiles.getManager()
        // FtpkgFiles's decompress result is treated as success only when it is 0; any other value
        // becomes 13006 and writes neither the marker nor the saved info.
        if (manager.makeDecompress(file.absolutePath, ftpkgFrameworkFile.absolutePath) == 0) {
            reporter?.onEvent("unzip_framework_done", hasGroupInfo, mapOf("packageSize" to 0L))
            // The marker and saved info are written only after a successful decompress, so
            // readiness checks never see a half-unpacked package.
            FrameworkUtils.createFrameworkMarker(application, storeConfig.storeName, frameworkInfo.version, null)
            FrameworkUtils.saveFrameworkInfo(application, storeConfig.storeName, frameworkInfo)
            callback.onSuccess(null)
            return
        }
        callback.onError(13006, application.getLocalResString(R.string.fin_applet_framework_unzip_failed))
    }

    private fun unzipFramework(storeConfig: FinStoreConfig, frameworkInfo: FrameworkInfo, zipFile: File, hasGroupInfo: Boolean, callback: FinSimpleCallback<Void?>) {
        reporter?.onEvent("unzip_framework_start", hasGroupInfo, null)
        // All unpacking logic lives in FrameworkUtils.unzipFramework; this wrapper only adds
        // reporter events and maps its boolean result to the callback.
        if (FrameworkUtils.unzipFramework(application, storeConfig, zipFile, frameworkInfo)) {
            reporter?.onEvent("unzip_framework_done", hasGroupInfo, mapOf("packageSize" to 0L))
            callback.onSuccess(null)
        } else {
            callback.onError(13006, application.getLocalResString(R.string.fin_applet_framework_unzip_failed))
        }
    }

    private fun downloadLocalInterfaceFramework(storeConfig: FinStoreConfig, frameworkInfo: FrameworkInfo,
                                                appType: String?, appletId: String, extraData: Map<String, Any>?, hasGroupInfo: Boolean, callback: FinSimpleCallback<Void?>) {
        // The handler is loaded again from finAppConfig instead of being passed down, so a missing
        // handler still fails with 13021 here.
        val localInterfaceAppletHandler = LocalInterfaceHandlerLoader.loadHandler(finAppConfig.localInterfaceAppletHandlerClass)
        if (localInterfaceAppletHandler == null) {
            val message = application.getLocalResString(R.string.fin_applet_error_code_local_interface_applet_handler_is_null)
            callback.onError(13021, message)
            return
        }
        val request = IFinAppletRequest.fromLocalInterface(storeConfig.apiServer, appletId).apply {
            if (!appType.isNullOrBlank()) {
                setAppType(FinAppletType.parse(appType))
            }
            setExtraData(extraData)
        }
        val downMd5 = frameworkInfo.downMd5
        val archiveFile = StorageUtil.getFrameworkArchiveFile(application, storeConfig.storeName, frameworkInfo.version, frameworkInfo.sequence, false)
        // The handler is given the version, zip URL and md5, with empty ftpkg fields, and must
        // write the package into archiveFile itself.
        localInterfaceAppletHandler.downloadFramework(application, request,
                FetchFrameworkInfo(frameworkInfo.version,
                        frameworkInfo.downUrl, downMd5, "", ""),
                archiveFile, object : FinSimpleCallback<String>() {
            // The handler's success value is a password. An archive of zero length fails with
            // 10010 before the md5 is checked.
            override fun onSuccess(password: String) {
                if (archiveFile.length() <= 0L) {
                    FLog.e(TAG, "downloadAndUnzipLocalInterfaceFramework fail! length:${archiveFile.length()}")
                    archiveFile.delete()
                    callback.onError(10010, application.getLocalResString(R.string.fat_file_not_exist))
                    return
                }
                if (downMd5.isNotEmpty()) {
                    val archiveFileMd5 = archiveFile.md5()
                    if (archiveFileMd5 != downMd5) {
                        FLog.e(TAG,
                                "downloadAndUnzipLocalInterfaceFramework fail! archiveFileMd5:$archiveFileMd5 downMd5:$downMd5")
                        archiveFile.delete()
                        callback.onError(12020,
                                application.getLocalResString(R.string.fin_applet_framework_md5_failed))
                        return
                    }
                }
                // Stored on the shared frameworkInfo before unpacking, so the same object later
                // returned to the caller also carries the password.
                frameworkInfo.password = password
                unzipFramework(storeConfig, frameworkInfo, archiveFile, hasGroupInfo, callback)
            }

            override fun onError(statusCode: Int, error: String?) {
                FLog.d(TAG, "downloadAndUnzipLocalInterfaceFramework fail code:${statusCode} error:${error}")
                // The archive is deleted on any handler error, so a partial file can't pass a
                // later name-and-md5 check.
                archiveFile.delete()
                callback.onError(statusCode, error)
            }
        })
    }

    private fun reportFrameworkEvent(storeConfig: FinStoreConfig, appletId: String?, version: String?, sequence: Int?,
                                     appType: String?, inGrayRelease: Boolean?, frameworkVersion: String?, groupId: String?,
                                     url: String?, errorMsg: String?, protocolVersions: Int) {
        // Records a failure only for appType exactly "release", and only when the store is online
        // or a global eventReportHandler is set. requestFramework passes a null appType, so its
        // failures are never recorded.
        if(appType == "release") {
            if (storeConfig.isOffline.not() || FinAppClient.finAppConfig?.eventReportHandler != null) {
                eventRecorder.recordFrameworkLoadFailed(appletId, version, sequence, inGrayRelease, frameworkVersion, groupId,
                    storeConfig.apiServer, url, errorMsg, System.currentTimeMillis(), protocolVersions,
                    AppletRunningType.APPLET_RUNNING_DEFAULT_OR_DIRECT)
            }
        }
    }
}
