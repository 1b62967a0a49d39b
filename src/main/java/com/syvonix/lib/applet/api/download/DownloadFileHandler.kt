package com.syvonix.lib.applet.api.download

import android.text.TextUtils
import android.webkit.URLUtil
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.illegalDomain
import com.syvonix.lib.applet.api.unknownHost
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.appletdir.AppletUsrDirProvider
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import okhttp3.ConnectionPool
import okhttp3.Call as HttpCall
import okhttp3.Callback as HttpCallback
import okhttp3.Headers as HttpHeaders
import okhttp3.Request as HttpRequest
import okhttp3.Response as HttpResponse
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.getExtensionForMimeType
import com.syvonix.lib.applet.modules.ext.getFileExtension
import com.syvonix.lib.applet.modules.ext.ignoreCertAuth
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.api.DelegateResult
import com.syvonix.lib.applet.sdk.api.IAppletNetWorkRequestHandler
import com.syvonix.lib.applet.sdk.api.NetWorkAPI
import com.syvonix.lib.applet.utils.AppInfoUtils
import com.syvonix.lib.applet.utils.ClientConfigUtils
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.HeaderUtils
import com.syvonix.lib.applet.utils.HttpClientUtil
import com.syvonix.lib.applet.utils.IoUtils
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.utils.ProgressCallback
import com.syvonix.lib.applet.utils.ProgressUtil
import com.facebook.stetho.okhttp3.StethoInterceptor
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLPeerUnverifiedException

class DownloadFileHandler(private val host: Host) {

    /**
     * Live calls keyed by taskId, or by a timestamp when taskId is empty. Entries are removed when
     * a call fails, finishes or is cancelled. It is concurrent because OkHttp runs enqueue
     * callbacks on its own threads while cancel calls come from the caller.
     */
    private val requests = ConcurrentHashMap<String, HttpCall>()

    /**
     * Built on first use from the host's activity and app config, so a download that never needs a
     * directory never creates one.
     */
    private val tempDirProvider: AppletTempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(host.activity, host.appConfig)
    }
    private val usrDirProvider: AppletUsrDirProvider by lazy {
        AppletUsrDirProvider.createByAppConfig(host.activity, host.appConfig)
    }

    /**
     * Entry point for the downloadFile API. Every early exit reports through callback, and an
     * enqueued call reports later from DownloadCallback. The destination directory is chosen
     * before the delegate check, so delegated downloads use the same directory rules.
     */
    fun downloadFile(event: String, param: JSONObject, callback: ICallback) {
        val finAppConfig = host.finAppConfig
        val finAppInfo = host.finAppInfo
        val filePath = param.optString("filePath")
        if (!filePath.isNullOrEmpty() && !filePath.startsWith("finfile://usr/")) {
            fail(callback, "permission denied, open $filePath")
            return
        }

        val taskId = param.optString("taskId")

        var downloadDir = tempDirProvider.dirForWrite.absolutePath
        if (!filePath.isNullOrEmpty()) {
            downloadDir = usrDirProvider.dirForWrite.absolutePath
        }
        if (TextUtils.isEmpty(downloadDir)) {
            callback.onFail()
            return
        }

        // A delegate handler takes over the whole download, so the URL, domain and header handling
        // below never run for it.
        val handler = findDelegateHandler(event, finAppConfig)
        if (handler != null) {
            downloadByHandler(handler, finAppInfo, param, callback, taskId, filePath, downloadDir)
            return
        }

        val url = param.optString("url")
        if (!url.isNullOrBlank()) {
            // Timeout in milliseconds. A missing key gives 0 and a negative value is also
            // replaced, so both become 60000 ms.
            var timeout = param.optLong("timeout")
            if (timeout <= 0) {
                timeout = DEFAULT_TIMEOUT
            }

            if (!URLUtil.isValidUrl(url)) {
                callback.onFail(apiFail(event, "Not a web url($url)"))
                return
            }

            // Without a domain checker the download is refused with a bare onFail instead of
            // skipping the check.
            val domainChecker = host.finContext.domainChecker
            if (domainChecker == null) {
                callback.onFail()
                return
            }

            val domainCheckResult =  domainChecker.checkDownloadDomain(url)

            if (!domainCheckResult.isValid()) {
                illegalDomain(callback, event, domainCheckResult)
                return
            }

            val headerJson = param.optJSONObject("header")
            // Header precedence: the default User-Agent is dropped when the caller's headers
            // contain one. App config headers are then added, and caller headers go in last so
            // they win on equal keys. Referer is only added when absent and non-empty.
            val headers = mutableMapOf<String, String>(Pair("User-Agent", RequestModuleHandler.getUserAgent(host.activity)))
            val headerMap = HttpClientUtil.jsonToMap(headerJson)
            if (HeaderUtils.containsHeader(headerMap, "User-Agent")) {
                headers.remove("User-Agent")
            }
            headers.putAll(finAppConfig.header ?: emptyMap())
            headers.putAll(headerMap)
            val referer = AppInfoUtils.getReferer(finAppInfo)
            if (!HeaderUtils.containsHeader(headers, "Referer") && referer.isNotEmpty()) {
                headers["Referer"] = referer
            }

            // Profiling is on unless the caller passes false. Its listener is attached to the
            // client further down.
            val enableProfile = param.optBoolean("enableProfile", true)
            val metricsListener = if (enableProfile) NetworkMetricsListener() else null
            val request = HttpRequest.Builder()
                .headers(HttpHeaders.of(headers))
                .url(url)
                .build()
            val builder = host.finContext.okHttpUtil.client.newBuilder()
            //progress
            val progressBuilder = ProgressUtil.addProgressListener(builder, object : ProgressCallback {

                // Each download gets its own listener object, so this throttle timestamp is not
                // shared between downloads.
                private var lastUpdate = 0L

                override fun onProgress(
                    bytesWritten: Long,
                    totalBytes: Long,
                    done: Boolean
                ) {
                    // Throttles bridge traffic to at most one event per 200 ms, but the final done
                    // event is always sent. For example, callbacks at 0, 50 and 210 ms (not done)
                    // send events at 0 and 210 ms only.
                    if (System.currentTimeMillis() - lastUpdate >= PROGRESS_UPDATE_INTERVAL || done) {
                        lastUpdate = System.currentTimeMillis()
                        // Nothing is reported once the task is cancelled or finished. When taskId
                        // is empty the call is stored under a timestamp key, so this check fails
                        // and no progress is sent.
                        if (requests.containsKey(taskId)) {
                            // Integer percentage: 512 of 2048 bytes gives 25. A zero total divides
                            // by 1 to avoid an ArithmeticException. A negative total (unknown
                            // length) makes the result negative, and that is clamped to 0 below.
                            val progress = bytesWritten * 100 / if (totalBytes != 0L) totalBytes else 1L
                            val result = mutableMapOf<String, Any>("taskId" to taskId)
                            result["progress"] = if (progress < 0) 0L else progress
                            result["totalBytesWritten"] = bytesWritten
                            result["totalBytesExpectedToWrite"] = if (totalBytes < 0) 0L else totalBytes
                            host.sendToServiceJSBridge("onTaskProgressUpdate", gSon.toJson(result), 0, null)
                        }
                    }
                }
            })

            // The same timeout applies separately to connect, read and write, so a slow but steady
            // transfer does not time out as long as each read makes progress.
            val timeoutBuilder = progressBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(StethoInterceptor())

            // Config from the app is applied after the timeouts and interceptor are set on the
            // builder.
            val clientBuilder = ClientConfigUtils.applyConfig(timeoutBuilder, finAppConfig, NetWorkAPI.DownloadFile)

            if (finAppConfig.isIgnoreWebviewCertAuth) {
                clientBuilder.ignoreCertAuth()
            }

            // The force-unwrap holds because metricsListener is non-null exactly when
            // enableProfile is true. The dedicated pool (1 idle connection, 5-minute keep-alive)
            // keeps this call off the pool shared with the base client.
            if (enableProfile) {
                clientBuilder.eventListener(metricsListener!!)
                clientBuilder.connectionPool(ConnectionPool(1, 5, TimeUnit.MINUTES))
            }
            val okHttpClient = clientBuilder.build()
            val call = okHttpClient.newCall(request)
            // A duplicate taskId replaces the earlier entry, so cancelTask then reaches only the
            // newest call with that id.
            val key =
                if (taskId.isNullOrEmpty()) System.currentTimeMillis().toString() else taskId
            requests[key] = call
            call.enqueue(
                DownloadCallback(
                    callback,
                    event,
                    key,
                    taskId,
                    filePath,
                    downloadDir,
                    enableProfile,
                    metricsListener
                )
            )
            return
        }
        // Reached only when url is blank.
        callback.onFail()
    }

    /**
     * Sends the status, headers and cookies to the service bridge on the main thread. It runs
     * before the body is read or copied, so scripts see headers before the final result.
     */
    private fun notifyHeadersReceived(
        statusCode: Int,
        info: CookieHeaderInfo,
        taskId: String
    ) {
        val header = info.header
        val cookies = info.cookies
        MainHandler.get().post(object: Runnable {
            override fun run() {
                val result = JSONObject()
                    .put("statusCode", statusCode)
                    .put("taskId", taskId)
                    .put("header", header)
                    .put("cookies", cookies)
                host.sendToServiceJSBridge("onTaskHeadersReceived", result.toString(), 0, null)
            }
        })
    }

    /**
     * Lets the delegate fetch the file and copies its temp file into downloadDir under the same
     * naming rules as a direct download. Delegate progress is forwarded without throttling.
     */
    private fun downloadByHandler(
        handler: IAppletNetWorkRequestHandler,
        info: FinAppInfo,
        param: JSONObject,
        callback: ICallback,
        taskId: String,
        filePath: String,
        downloadDir: String
    ) {
        handler.getDownloadFileResult(info, param,
            object : IAppletNetWorkRequestHandler.ResultDispatchCallback {
                override fun dispatchResult(
                    delegateResult: DelegateResult,
                    statusCode: Int,
                    tempFilePath: String?,
                    headers: Map<String, List<String>>?,
                    errMsg: String?
                ) {
                    if (delegateResult != DelegateResult.SUCCESS) {
                        fail(callback, errMsg ?: "")
                    } else {
                        if (!tempFilePath.isNullOrEmpty()) {
                            try {
                                val file = File(tempFilePath)
                                if (file.exists() && file.isFile) {
                                    // Headers are converted once and reused for both the headers
                                    // event and the final result.
                                    val info = HeaderConverter.toJsonHeaders(headers ?: emptyMap())
                                    notifyHeadersReceived(statusCode, info, taskId)
                                    val destFileName = buildFilePath(file.getFileExtension(), filePath)
                                    val destFile = resolveDestFile(downloadDir, destFileName)
                                    // Overwrites any existing file at the destination. It throws
                                    // if resolveDestFile rejects the path, and the catch below
                                    // turns that into a failure.
                                    file.copyTo(destFile, true)
                                    // For a usr path the caller's own finfile path is returned,
                                    // otherwise a finfile URI built from the temp file's name.
                                    val destFileUri = destFile?.resolveFileUri(filePath)
                                    dispatchDownloadResult(destFileUri, statusCode, filePath, null, info, callback)
                                } else {
                                    fail(callback, "downloadFile is not exists")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                fail(callback, e.message ?: "")
                            }
                        } else {
                            fail(callback, "downloadFile path is not empty")
                        }
                    }
                }
            },
            object : IAppletNetWorkRequestHandler.ProgressDispatchCallback {
                // Progress maps come from the delegate and are serialized as given, posted to the
                // main thread.
                override fun dispatchProgress(progressInfo: Map<String, Any>) {
                    MainHandler.get().post(object: Runnable {
                        override fun run() {
                            host.sendToServiceJSBridge("onTaskProgressUpdate", gSon.toJson(progressInfo), 0, null)
                        }
                    })
                }
            }
        )
    }

    /**
     * Always posts to the main thread, so callback.onSuccess and onFail run there whatever thread
     * finished the download.
     */
    private fun dispatchDownloadResult(
        tempFilePath: String?,
        statusCode: Int,
        filePath: String,
        profile: Map<String, Any>?,
        info: CookieHeaderInfo,
        callback: ICallback
    ) {
        MainHandler.get().post(SuccessTask(tempFilePath, statusCode, info, filePath, profile, callback))
    }

    private fun buildFilePath(fileName: String, filePath: String): String {
        val tempFileName = "tmp_${MD5Utils.md5(UUID.randomUUID().toString())}${fileName}"
        return if (filePath.isNotEmpty()) {
            filePath.substringAfter("finfile://usr/")
        } else {
            tempFileName
        }
    }

    /**
     * Rejects names that resolve outside downloadDir. For example, downloadDir /d with name "../x"
     * canonicalizes to /x, which does not start with "/d/", so an IOException is thrown. Comparing
     * against the base path plus a separator also rejects a sibling such as /d2.
     */
    private fun resolveDestFile(downloadDir: String, fileName: String): File {
        val baseDir = File(downloadDir).canonicalFile
        val destFile = File(downloadDir, fileName)
        if (!destFile.canonicalPath.startsWith(baseDir.path + File.separator)) {
            throw IOException("permission denied, open $fileName")
        }
        return destFile
    }

    /**
     * Returns null when the file does not exist, which SuccessTask treats as failure.
     */
    private fun File.resolveFileUri(filePath: String): String? {
        if (exists()) {
            val fileUri = "finfile://${this.name}"
            return if (filePath.isNotEmpty()) {
                filePath
            } else {
                fileUri
            }
        }
        return null
    }

    /**
     * Delegation applies only to the "downloadFile" event, and only when the loaded handler says
     * it delegates DownloadFile.
     */
    private fun findDelegateHandler(event: String, config: FinAppConfig): IAppletNetWorkRequestHandler? {
        val handler = NetWorkRequestHandlerLoader.loadHandler(config.netWorkRequestHandlerClass)
        return if (event == "downloadFile" && handler != null && handler.isAPIDelegated(
                IAppletNetWorkRequestHandler.DelegateNetWorkAPI.DownloadFile)) handler
        else null
    }

    /**
     * A cancelled enqueued call reaches onFailure with isCanceled true, which FailureTask reports
     * as "abort".
     */
    fun cancelTask(taskId: String) {
        requests[taskId]?.cancel()
        requests.remove(taskId)
    }

    /**
     * Cancels every tracked call and then clears the map, so later progress callbacks from those
     * calls send nothing.
     */
    fun cancelAll() {
        for (request in requests.values) {
            request.cancel()
        }
        requests.clear()
    }

    /**
     * Handles the OkHttp result of one direct download. It writes the body, names the file and
     * hands the result to the main thread. Every path through it removes key from requests.
     */
    inner class DownloadCallback(
        private val callback: ICallback,
        private val event: String,
        private val key: String,
        private val taskId: String,
        private val filePath: String,
        private val downloadDir: String,
        private val enableProfile: Boolean,
        private val metricsListener: NetworkMetricsListener?
    ) : HttpCallback {
        /**
         * Classifying the error and calling the callback happen on the main thread. The key is
         * removed right away.
         */
        override fun onFailure(call: HttpCall, e: IOException) {
            MainHandler.get().post(FailureTask(e, call))
            requests.remove(key)
        }

        override fun onResponse(call: HttpCall, response: HttpResponse) {
            val statusCode = response.code()
            val info = HeaderConverter.toJsonHeaders(HeaderConverter.run { response.headers().toMapHeaders() })
            // Headers are reported for any status code, before the body is read, and an error
            // status is still written to disk like any other body.
            notifyHeadersReceived(statusCode, info, taskId)
            var bis: InputStream? = null
            var bos: FileOutputStream? = null
            var destFile: File? = null
            var fileName: String? = null
            try {
                fileName = ClientConfigUtils.getFileName(response)
                destFile = resolveDestFile(downloadDir, buildFilePath(fileName, filePath))
                // Needed for usr paths with subdirectories such as "a/b.txt".
                destFile?.parentFile?.mkdirs()

                bis = response.body()!!.byteStream()
                bos = FileOutputStream(destFile)
                val buffer = ByteArray(4096)
                var count: Int
                // read returns -1 at end of stream, which ends the loop. A zero-byte read just
                // writes nothing.
                while (bis!!.read(buffer).also { count = it } >= 0) {
                    bos.write(buffer, 0, count)
                }
                bos.flush()
            } catch (e: IOException) {
                destFile = null
            } finally {
                IoUtils.closeQuietly(bis, bos)
            }

            try {
                // Give temporary ".bin" downloads the extension detected from the file content
                if (destFile != null && filePath.isEmpty() && fileName?.endsWith("bin") == true) {
                    val mimeType = FileUtils.getFileType(destFile.absolutePath)
                    val suffix = getExtensionForMimeType(mimeType)
                    if (!suffix.isNullOrEmpty()) {
                        // String replace changes every ".bin" in the name, e.g. "tmp_ab.bin"
                        // becomes "tmp_ab.pdf" for a PDF type. If renameTo fails, the original
                        // file is kept and reported.
                        val newName = destFile.name.replace(".bin", ".$suffix")
                        val newFile = File(downloadDir, newName)
                        if (destFile.renameTo(newFile)) {
                            destFile = newFile
                        }
                    }
                }
            } catch (e: Exception) {
                FLog.e(TAG, "download onResponse : ${e.localizedMessage}")
            }

            // Metrics are read only after the body has been fully consumed, so they cover the
            // whole transfer.
            val profile = if (enableProfile) metricsListener?.getMetrics(host.activity) else null
            dispatchDownloadResult(destFile?.resolveFileUri(filePath), statusCode, filePath, profile, info, callback)
            requests.remove(key)
        }

        /**
         * Turns a transport error into a callback on the main thread. Check order matters: an
         * unknown host wins even over cancellation, and a cancelled call is reported as "abort"
         * before its exception type is looked at.
         */
        inner class FailureTask(private val exception: IOException, private val call: HttpCall) : Runnable {

            override fun run() {
                if (exception is UnknownHostException) {
                    unknownHost(callback, "downloadFile:fail download fail:")
                } else if (call.isCanceled) {
                    fail(callback, "abort")
                } else if (exception is SocketTimeoutException) {
                    fail(callback, "time out")
                } else if (exception is SSLPeerUnverifiedException) {
                    callback.onFail(apiFail(event, exception))
                } else {
                    // Falls back to an empty message when the exception has none.
                    exception.message?.let {
                        fail(callback, it)
                    } ?: fail(callback, "")
                }

                FLog.e(TAG, "download onFailure : ${exception.localizedMessage}")
            }
        }

    }

    /**
     * Builds the success payload on the main thread. A null or blank path means the file was not
     * written or does not exist, and it becomes a bare onFail.
     */
    private class SuccessTask(
        private val tempFilePath: String?,
        private val statusCode: Int,
        private val info: CookieHeaderInfo,
        private val filePath: String,
        private val profile: Map<String, Any>?,
        private val callback: ICallback
    ) : Runnable {

        override fun run() {
            if (tempFilePath.isNullOrBlank()) {
                callback.onFail()
                return
            }
            val data = JSONObject()
            try {
                data.put("statusCode", statusCode)
                data.put("header", info.header)
                data.put("cookies", info.cookies)
                // Temporary downloads report tempFilePath (the finfile URI). Usr downloads report
                // the caller's filePath under the "filePath" key instead.
                if (filePath.isNullOrEmpty()) {
                    data.put("tempFilePath", tempFilePath)
                } else {
                    data.put("filePath", filePath)
                }
                profile?.let {
                    data.put("profile", JSONObject(it))
                }
            } catch (e: JSONException) {
                FLog.e(TAG, "downloadFile assemble result exception!")
                callback.onFail()
                return
            }

            callback.onSuccess(data)
        }

    }

    companion object {
        private const val TAG = "DownloadModuleHandler"
        /**
         * Download timeout in milliseconds, used when the caller gives none or a non-positive
         * value.
         */
        private const val DEFAULT_TIMEOUT = 60000L
        /**
         * Minimum gap in milliseconds between progress events, compared against
         * System.currentTimeMillis differences.
         */
        private const val PROGRESS_UPDATE_INTERVAL = 200

    }

}
