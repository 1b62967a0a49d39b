/*
 * Carries out network requests from the service JS bridge through OkHttp and sends back results,
 * chunks and response headers. request() either hands the whole call to an
 * IAppletNetWorkRequestHandler delegate or checks the domain, merges headers, builds an OkHttp
 * request and picks a client for that call. Each client is derived from one lazily built base
 * client, and each live Call is kept in a shared map so abort() and abortAll() can cancel it.
 * Results from both paths go through sendResponse(), which builds the JSON result and posts the
 * callbacks to the main looper. Chunk and header events go to the bridge as onTaskChunkReceived
 * and onTaskHeadersReceived.
 */
package com.syvonix.lib.applet.api.download

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.illegalDomain
import com.syvonix.lib.applet.api.unknownHost
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ignoreCertAuth
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.webview.WebViewUserAgent
import com.syvonix.lib.applet.sdk.api.DelegateResult
import com.syvonix.lib.applet.sdk.api.IAppletNetWorkRequestHandler
import com.syvonix.lib.applet.sdk.api.NetWorkAPI
import com.syvonix.lib.applet.utils.AppInfoUtils
import com.syvonix.lib.applet.utils.ChunkListener
import com.syvonix.lib.applet.utils.ClientConfigUtils
import com.syvonix.lib.applet.utils.HttpClientUtil
import com.syvonix.lib.applet.utils.HeaderUtils
import com.syvonix.lib.applet.utils.addChunkedInterceptor
import com.facebook.stetho.okhttp3.StethoInterceptor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Must be built with a Host whose finAppConfig, finAppInfo, finContext and activity are ready,
 * because request() and the lazy client read them.
 */
class RequestModuleHandler(private val host: Host) {

    companion object {
        /**
         * Builds a browser-style agent string from the device's Android release, brand and model.
         */
        private fun buildUserAgent(): String {
            return "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.BRAND} ${Build.MODEL}) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) Mobile/15A372 " +
                    "Chrome/67.0.3396.99 Safari/537.36"

        }

        /**
         * Returns whatever WebViewUserAgent gives for this context and the string from
         * buildUserAgent().
         */
        fun getUserAgent(context: Context): String {
            return WebViewUserAgent.getUserAgent(context, buildUserAgent())
        }
    }

    /**
     * Built on first use from the host's shared client, with 60-second connect, read and write
     * timeouts and a Stetho interceptor. createClient() returns it as is or derives a client with
     * other timeouts from it.
     */
    private val okHttpClient: OkHttpClient by lazy {
        val finAppConfig = host.finAppConfig

        val okHttpClient = host.finContext.okHttpUtil.client
        val builder: OkHttpClient.Builder = okHttpClient
            .newBuilder()
            .connectTimeout(60000L, TimeUnit.MILLISECONDS)
            .readTimeout(60000L, TimeUnit.MILLISECONDS)
            .writeTimeout(60000L, TimeUnit.MILLISECONDS)
            .addInterceptor(StethoInterceptor())
        // The config is applied after the fixed timeouts, so settings from ClientConfigUtils can
        // override them; the cert-auth option is applied last.
        val configuredBuilder = ClientConfigUtils.applyConfig(builder, finAppConfig, NetWorkAPI.Request)
        if (finAppConfig.isIgnoreWebviewCertAuth) {
            configuredBuilder.ignoreCertAuth()
        }
        configuredBuilder.build()
    }

    /**
     * Bound to the main looper, so every success, failure and header-event runnable runs on the UI
     * thread in the order it was posted.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Maps a task key to its live Call; entries are removed on response, failure, abort or
     * abortAll.
     */
    private val requests = ConcurrentHashMap<String, Call>()

    /**
     * Any exception thrown while building the request, such as a bad URL, bad header or bad
     * base64, is caught at the end and reported as callback.onFail().
     */
    fun request(event: String, param: JSONObject, callback: ICallback, socketFactory: SocketFactory? = null) {
        try {
            val finAppConfig = host.finAppConfig
            val finAppInfo = host.finAppInfo

            // Only the first entry with key "data" counts; when present its bytes replace the
            // "data" string as the request body.
            val nativeBuffers = param.optJSONArray("__nativeBuffers__")
            val nativeBuffer = decodeNativeBuffers(nativeBuffers)

            // 优先处理是否有相应的 Api 代理
            val handler = getDelegateHandler(event, finAppConfig)
            // A delegate takes the whole request; the decoded buffer is passed to it as a UTF-8
            // string under arrayBufferData, and no domain check is done.
            if (handler != null) {
                nativeBuffer?.let {
                    // 替换数据
                    param.put("arrayBufferData", String(nativeBuffer))
                }
                dispatchToHandler(handler, finAppInfo, param, callback)
                return
            }

            val url = param.optString("url")
            val domainChecker = host.finContext.domainChecker
            // With no domain checker the request fails outright, and no call is made.
            if (domainChecker == null) {
                callback.onFail()
                return
            }
            val result = domainChecker.checkRequestDomain(url)
            if (!result.isAllowed()) {
                callback.illegalDomain(event, result)
                return
            }

            val header = param.optJSONObject("header")
            val bodyData = param.optString("data")
            val responseType = param.optString("responseType")

            // Header precedence: the default User-Agent, then the config headers, then the
            // caller's headers, so for the same key the caller wins over the config.
            val headers = mutableMapOf(
                "User-Agent" to getUserAgent(host.activity)
            )

            val customHeaders = HttpClientUtil.jsonToMap(header)
            // The default agent is dropped when the caller supplies one, so the caller's value is
            // the only one sent.
            if (HeaderUtils.containsHeader(customHeaders, "User-Agent")) {
                headers.remove("User-Agent")
            }

            finAppConfig.getHeader()?.let {
                headers.putAll(it)
            }

            headers.putAll(customHeaders)

            val referer = AppInfoUtils.getReferer(finAppInfo)
            // The referer from the app info is added only if no Referer is set already and it is
            // not empty.
            if (!HeaderUtils.containsHeader(headers, "Referer") && referer.isNotEmpty()) {
                headers["Referer"] = referer
            }

            // Headers.of throws on a bad name or value, and the outer catch turns that into
            // onFail().
            val httpHeader: Headers = Headers.of(headers)
            val httpRequestBuilder = Request.Builder().headers(httpHeader)
            var method = param.optString("method")

            val taskId = param.optString("taskId")
            val timeout = param.optLong("timeout")
            val enableChunked = param.optBoolean("enableChunked")

            // Profiling is on unless the caller passes false; the listener then gathers timing
            // metrics returned as "profile".
            val enableProfile: Boolean = param.optBoolean("enableProfile", true)
            val networkMetricsListener: NetworkMetricsListener? = if (enableProfile) {
                NetworkMetricsListener()
            } else {
                null
            }

            // An empty method is treated as GET; the method string is passed to OkHttp as given,
            // so "GET" only matches in upper case.
            if (TextUtils.isEmpty(method)) {
                method = "GET"
            }

            if ("GET" == method) {
                httpRequestBuilder
                    .url(url)
                    .get()
            } else {
                // Without a "header" object the media type stays null and the body is sent without
                // a content type; with one, the caller's Content-Type is used, or
                // application/json.
                val mediaType = header?.let { Headers.of(customHeaders)["Content-Type"] ?: "application/json" }
                var parsedMediaType: MediaType? = null
                var charset: Charset? = null
                if (!TextUtils.isEmpty(mediaType)) {
                    parsedMediaType = MediaType.parse(mediaType)
                    charset = parsedMediaType?.charset()
                }
                // A text body is encoded with the charset named in the media type, or UTF-8; a
                // native buffer is sent as raw bytes with no media type.
                val requestBody = if (nativeBuffer == null) {
                    if (charset == null) {
                        charset = Charsets.UTF_8
                    }
                    RequestBody.create(parsedMediaType, bodyData.toByteArray(charset))
                } else {
                    RequestBody.create(null, nativeBuffer)
                }
                val httpRequest = httpRequestBuilder.url(url)
                // HEAD is matched in any case and sends no body, even though one was built.
                if (method.equals("head", true)) {
                    httpRequest.head()
                } else {
                    httpRequest.method(method, requestBody)
                }
            }

            val request = httpRequestBuilder.build()
            var client = createClient(timeout)
            // The builder is made only when one of the options below needs it, so a plain request
            // reuses the client from createClient().
            var newBuilder: OkHttpClient.Builder? = null

            if (socketFactory != null) {
                if (newBuilder == null) {
                    newBuilder = client.newBuilder()
                }
                newBuilder.socketFactory(socketFactory)
            }

            val cookie = httpHeader["Cookie"]
            if (!cookie.isNullOrEmpty()) {
                if (newBuilder == null) {
                    newBuilder = client.newBuilder()
                }
                // Only added when a Cookie value exists, which the interceptor's non-null
                // assertion relies on.
                newBuilder.addInterceptor(CookieInterceptor(httpHeader))
            }

            if (enableChunked) {
                if (newBuilder == null) {
                    newBuilder = client.newBuilder()
                }
                // Each chunk is forwarded to the bridge under this taskId.
                newBuilder.addChunkedInterceptor(listener = object : ChunkListener {
                    override fun onChunk(data: ByteArray?, contentLength: Long, lastChunk: Boolean) {
                        sendChunk(taskId, data, lastChunk)
                    }
                })
            }

            if (enableProfile) {
                if (newBuilder == null) {
                    newBuilder = client.newBuilder()
                }
                newBuilder.eventListener(networkMetricsListener!!)
                // A new pool per profiled call holds at most 1 idle connection for 5 minutes, so
                // the call does not reuse connections pooled by the shared client.
                newBuilder.connectionPool(ConnectionPool(1, 5, TimeUnit.MINUTES))
            }

            newBuilder?.let {
                client = it.build()
            }

            val httpCall: Call = client.newCall(request)
            // Without a taskId the current time in milliseconds is the key, so abort() cannot find
            // this call by task.
            val key = if (taskId.isNotEmpty()) taskId else System.currentTimeMillis().toString()
            requests[key] = httpCall

            val requestCallback = RequestCallback(
                callback,
                event,
                key,
                responseType,
                enableProfile,
                networkMetricsListener,
                taskId,
                enableChunked
            )
            // With a socket factory the call runs at once on the calling thread, and its result is
            // passed to the same callback that enqueue() would use.
            if (socketFactory != null) {
                try {
                    val response = httpCall.execute()
                    requestCallback.onResponse(httpCall, response)
                } catch (e: IOException) {
                    requestCallback.onFailure(httpCall, e)
                }
            } else {
                httpCall.enqueue(requestCallback)
            }
        } catch (t: Exception) {
            // Only exceptions thrown before the call is started land here; network errors go
            // through RequestCallback.
            t.printStackTrace()
            callback.onFail()
        }
    }

    /**
     * Returns null for a null or empty array, a first entry that is not an object, a key other
     * than "data" or blank base64.
     */
    private fun decodeNativeBuffers(nativeBuffers: JSONArray?): ByteArray? {
        var nativeBuffer: ByteArray? = null
        if (nativeBuffers != null && nativeBuffers.length() > 0) {
            val nativeBufferInfo = nativeBuffers.optJSONObject(0)
            if (nativeBufferInfo != null) {
                val dataKey = nativeBufferInfo.optString("key")
                val base64Data = nativeBufferInfo.optString("base64")
                if (dataKey == "data" && !base64Data.isBlank()) {
                    nativeBuffer = Base64.decode(base64Data, Base64.NO_WRAP)
                }
            }
        }
        return nativeBuffer
    }

    /**
     * The handler class is loaded anew on each call, and a handler is used only for the "request"
     * event when it says it delegates the Request API.
     */
    fun getDelegateHandler(event: String, finAppConfig: FinAppConfig): IAppletNetWorkRequestHandler? {
        val handler = NetWorkRequestHandlerLoader.loadHandler(finAppConfig.getNetWorkRequestHandlerClass())
        if (event == "request" && handler != null && handler.isAPIDelegated(IAppletNetWorkRequestHandler.DelegateNetWorkAPI.Request)) {
            return handler
        }
        return null
    }

    /**
     * Reads responseType, taskId and enableChunked itself, because the delegate path skips the
     * parsing done in request().
     */
    private fun dispatchToHandler(handler: IAppletNetWorkRequestHandler, finAppInfo: FinAppInfo, param: JSONObject, callback: ICallback) {
        val responseType = param.optString("responseType")
        val taskId = param.optString("taskId")
        val enableChunked = param.optBoolean("enableChunked")
        handler.getRequestResult(finAppInfo, param, object : IAppletNetWorkRequestHandler.ResultDispatchCallback {
            override fun dispatchResult(
                delegateResult: DelegateResult,
                statusCode: Int,
                responseBodyString: String?,
                headers: Map<String, List<String>>?,
                errmsg: String?
            ) {
                if (delegateResult != DelegateResult.SUCCESS) {
                    callback.fail(errmsg ?: "")
                } else {
                    // The delegate's text is turned into bytes with the platform default charset,
                    // and no profile is sent.
                    val data = responseBodyString?.toByteArray()
                    sendResponse(statusCode, data, headers ?: emptyMap(), responseType, null, taskId, enableChunked, callback)
                }
            }
        }, object : IAppletNetWorkRequestHandler.ChunkedDispatchCallback {
            override fun dispatchChunked(data: ByteArray?, lastChunk: Boolean) {
                sendChunk(taskId, data, lastChunk)
            }
        })
    }

    /**
     * Bytes are sent as their contentToString() form, so bytes 1 and 2 become "[1, 2]". The last
     * chunk carries only isLastChunk, and its data is dropped.
     */
    private fun sendChunk(taskId: String, data: ByteArray?, lastChunk: Boolean) {
        val eventData = JSONObject().put("taskId", taskId)
        if (data != null && !lastChunk) {
            eventData.put("data", data.contentToString())
        }
        if (lastChunk) {
            eventData.put("isLastChunk", true)
        }
        host.sendToServiceJSBridge("onTaskChunkReceived", eventData.toString(), 0, null)
    }

    /**
     * Builds the result JSON; the header event and the success callback are posted to the main
     * looper in that order.
     */
    private fun sendResponse(statusCode: Int, data: ByteArray?, headers: Map<String, List<String>>,
                             responseType: String, profile: Map<String, Any>?, taskId: String?,
                             enableChunked: Boolean, callback: ICallback) {
        try {
            val result = JSONObject()
            result.put("statusCode", statusCode)
            val responseData = when {
                data != null -> {
                    // For example 7,340,032 bytes is 7.0 MB, which fails without chunking; exactly
                    // 6,291,456 bytes is 6.0 MB and passes, since the test is strictly greater.
                    val inMB = data.size / (1024 * 1024.0)
                    if (inMB > 6 && !enableChunked) {
                        FLog.d("RequestModuleHandler", "request data size : $inMB mb")
                        callback.fail(
                            "The data is too large, " +
                                    "please enable chunked download. set enableChunked = true and receive data on 'onChunkReceived' callback"
                        )
                        return
                    }
                    // With chunking the data field is empty because the body is sent to the bridge
                    // as chunks.
                    if (enableChunked) {
                        ""
                    } else {
                        // An arraybuffer reply is sent in contentToString() form; any other type
                        // is decoded as UTF-8 text.
                        if (responseType == "arraybuffer") data.contentToString() else String(data)
                    }
                }
                else -> {
                    ""
                }
            }
            FLog.d("RequestModuleHandler", "request data length : ${responseData.length}")
            result.put("data", responseData)

            if (profile != null) {
                result.put("profile", JSONObject(profile))
            }

            val jsonHeaders = HeaderConverter.toJsonHeaders(headers)
            val header = jsonHeaders.header
            val cookies = jsonHeaders.cookies
            // Header and cookie values are captured first, so the event and the result carry the
            // same values.
            handler.post {
                val params = JSONObject()
                    .put("statusCode", statusCode)
                    .put("taskId", taskId)
                    .put("header", header)
                    .put("cookies", cookies)
                host.sendToServiceJSBridge("onTaskHeadersReceived", params.toString(), 0, null)
            }
            result.put("cookies", cookies)
            result.put("header", header)
            handler.post(RequestSuccessRunnable(callback, result))
        } catch (e: JSONException) {
            // Only a JSONException is caught here; other exceptions reach the caller, which is
            // onResponse's catch on the OkHttp path.
            handler.post(RequestFailRunnable(e, callback))
        }
    }

    /**
     * Timeouts of 0 or less, or exactly 60000, reuse the base client; a value such as 5000 gives a
     * derived client with 5-second timeouts.
     */
    private fun createClient(timeout: Long): OkHttpClient {
        if (timeout > 0 && timeout != 60000L) {
            val builder = okHttpClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            return builder.build()
        }
        return okHttpClient
    }

    /**
     * Canceling an enqueued call makes OkHttp call onFailure, where the call reports as canceled
     * and the callback gets "abort".
     */
    fun abort(taskId: String) {
        val httpCall = requests[taskId]
        httpCall?.cancel()
        requests.remove(taskId)
    }

    /**
     * Cancels every tracked call, then empties the map.
     */
    fun abortAll() {
        for (httpCall in requests.values) {
            httpCall.cancel()
        }
        requests.clear()
    }

    /**
     * Gets the OkHttp result for one call, reports it through the bridge callback and removes the
     * call's key from the map.
     */
    inner class RequestCallback(
        private val callback: ICallback,
        private val event: String,
        private val key: String,
        private val responseType: String,
        private val enableProfile: Boolean,
        private val networkMetricsListener: NetworkMetricsListener?,
        private val taskId: String,
        private val enableChunked: Boolean
    ) : Callback {

        /**
         * The failure is reported on the main looper, while the map entry is removed at once on
         * the OkHttp thread.
         */
        override fun onFailure(call: Call, e: IOException) {
            handler.post(FailureRunnable(e, call))
            requests.remove(key)
        }

        /**
         * Runs on an OkHttp thread for enqueued calls, or on the caller's thread with a socket
         * factory.
         */
        override fun onResponse(call: Call, response: Response) {
            FLog.d("RequestModuleHandler", "onResponse start")
            try {
                val statusCode = response.code()
                val body = response.body()
                val contentType = body?.contentType()

                // arraybuffer keeps the raw bytes; other types are decoded with OkHttp's charset
                // rules and re-encoded as UTF-8 for sendResponse.
                val data: ByteArray? = if (responseType == "arraybuffer") {
                    body?.bytes()
                } else {
                    body?.string()?.let {
                        it.toByteArray(Charsets.UTF_8)
                    }
                }

                val headers = HeaderConverter.run { response.headers().toMapHeaders() }
                // Metrics are only read when profiling was on, so a request without profiling
                // sends no "profile".
                val profile: Map<String, Any>? = if (enableProfile && networkMetricsListener != null) {
                    networkMetricsListener.getMetrics(host.activity)
                } else {
                    null
                }
                sendResponse(statusCode, data, headers, responseType, profile, taskId, enableChunked, callback)
            } catch (e: Exception) {
                FLog.e("RequestModuleHandler", "onResponse : ${e.localizedMessage}")
                handler.post(ExceptionRunnable(e))
            }
            // Runs whether the response worked or threw, so a finished call always leaves the map.
            requests.remove(key)
        }

        /**
         * Order matters: an unknown host is checked first, then cancellation, so an aborted call
         * gives "abort" and not its own IOException text.
         */
        inner class FailureRunnable(private val e: IOException, private val call: Call) : Runnable {
            override fun run() {
                if (e is UnknownHostException) {
                    callback.unknownHost("request:fail")
                } else {
                    if (call.isCanceled()) {
                        callback.fail("abort")
                    } else {
                        if (e is SocketTimeoutException) {
                            callback.fail("time out")
                        } else if (e is SSLPeerUnverifiedException) {
                            callback.onFail(apiFail(event, e))
                        } else {
                            callback.fail(e.localizedMessage ?: "")
                        }
                    }
                }
                FLog.e("RequestModuleHandler", "request onFailure : ${e.localizedMessage}")
            }
        }

        /**
         * Reports errors from reading or handling a response, not network failures.
         */
        inner class ExceptionRunnable(private val e: Exception) : Runnable {
            override fun run() {
                callback.fail(e.localizedMessage ?: "")
            }
        }
    }

    /**
     * Gives the finished result to the bridge callback on the main looper.
     */
    private class RequestSuccessRunnable(
        private val callback: ICallback,
        private val jsonResult: JSONObject
    ) : Runnable {
        override fun run() {
            callback.onSuccess(jsonResult)
            FLog.d("RequestModuleHandler", "request onResponse : $jsonResult")
        }
    }

    /**
     * Used when the result JSON could not be built; no error text goes to the callback.
     */
    private class RequestFailRunnable(
        private val e: JSONException,
        private val callback: ICallback
    ) :
        Runnable {
        override fun run() {
            FLog.e("RequestModuleHandler", "request onResponse : $e")
            callback.onFail()
        }
    }

    /**
     * Sets the request's Cookie header to the value given in the caller's headers, replacing any
     * Cookie header already on the request.
     */
    private class CookieInterceptor(private val headers: Headers) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            // Safe to assert, because the interceptor is only added when the Cookie value is not
            // empty.
            val updateCookie = headers["Cookie"]!!
            return chain.proceed(builder.header("Cookie", updateCookie).build())
        }
    }
}
