/*
 * Fetches background data for applets over HTTP and delivers each result to the running applet as
 * an "onBackgroundFetchData" event. A pre-fetch runs for one host's applet and adds its launch
 * path, query, scene and version to the URL. A periodic task scans the most recently used stored
 * record of each applet and fetches once the given number of hours has passed since the stored
 * "periodic" record. Both routes build the URL in executeFetchData and enqueue a GET on one lazily
 * built OkHttp client; a successful response is saved in the applet's user store before the
 * callback receives it.
 */
package com.syvonix.lib.applet.backgroundfetch

import android.app.Application
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.cache.BackgroundFetchStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.BackgroundFetchData
import com.syvonix.lib.applet.db.entity.FinApplet
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletIpcLauncher
import com.syvonix.lib.applet.ipc.AppletProcessManager
import com.syvonix.lib.applet.ipc.AppletStartCallback
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.addHttpLoggingInterceptor
import com.syvonix.lib.applet.modules.ext.sslSocketCompat
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.ScheduledTaskRunner
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class BackgroundFetchInitializer {

    companion object {
        private const val TAG = "BackgroundFetchInitializer"
    }

    // 100-second timeouts on the OkHttp builder
    private val okHttpClient: OkHttpClient by lazy {
        // Built on first use, so isDebugMode is read once and its answer holds for every later
        // request through this shared client.
        OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(100, TimeUnit.SECONDS)
            .addHttpLoggingInterceptor(isDebugMode())
            .sslSocketCompat()
            .build()
    }

    /**
     * Delivers a pre-fetch result to the same host that requested it, through that host's service
     * bridge.
     */
    class PreFetchCallback(
        private val activity: FragmentActivity,
        private val info: FinAppInfo,
        private val host: Host
    ) : FinSimpleCallback<BackgroundFetchData>() {

        override fun onSuccess(result: BackgroundFetchData) {
            super.onSuccess(result)
            // The response arrives asynchronously, so the activity may already be closing; in that
            // case the result is dropped, although FetchRequestCallback has already stored it.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }

            // Launch context comes from the info captured when the request was made; a null value
            // makes org.json's put remove that key, so missing fields are left out of the event.
            val startParams = info.startParams
            host.sendToServiceJSBridge(
                "onBackgroundFetchData",
                JSONObject()
                    .put("fetchType", result.fetchType)
                    .put("fetchedData", result.fetchedData)
                    .put("timeStamp", result.timeStamp)
                    .put("path", startParams?.pageURL)
                    .put("query", startParams?.launchParams)
                    .put("scene", startParams?.scene)
                    .toString(),
                0
            )
        }

    }

    /**
     * Holds only the applet id and looks up the applet's process and running info when the result
     * arrives, because a periodic result may come back long after the request.
     */
    class PeriodicFetchCallback(
        private val appId: String
    ) : FinSimpleCallback<BackgroundFetchData>() {

        /**
         * Discards every IPC outcome, so a failed event delivery has no effect here.
         */
        class EmptyIpcCallback : AppletStartCallback.IpcCallback() {

            override fun onError(code: Int, message: String?) {}

            override fun onSuccess(message: String?) {}

            override fun onCancel() {}

        }

        override fun onSuccess(result: BackgroundFetchData) {
            super.onSuccess(result)
            // With no registered process for the applet, nothing is sent, but the stored result
            // remains.
            val processInfo = AppletProcessManager.getProcessInfo(appId) ?: return

            val appletApiManager = FinAppClient.appletApiManager
            // May be null when the applet isn't running, leaving path, query and scene out of the
            // event.
            val appletInfoFromRunning = appletApiManager.getAppletInfoFromRunning(appId)
            AppletIpcLauncher.sendEvent(
                processInfo,
                "onBackgroundFetchData",
                JSONObject()
                    .put("fetchType", result.fetchType)
                    .put("fetchedData", result.fetchedData)
                    .put("timeStamp", result.timeStamp)
                    .put("path", appletInfoFromRunning?.startParams?.pageURL)
                    .put("query", appletInfoFromRunning?.startParams?.launchParams)
                    .put("scene", appletInfoFromRunning?.startParams?.scene)
                    .toString(),
                0,
                EmptyIpcCallback()
            )
        }

    }

    /**
     * Bridges OkHttp to the caller's callback and saves successful results under the fetch type in
     * the applet's user store.
     */
    private class FetchRequestCallback(
        private val callback: FinCallback<BackgroundFetchData>?,
        private val type: String,
        private val store: BackgroundFetchStore
    ) : Callback {

        /**
         * Every network failure is reported with code 9000, and with an empty message when the
         * exception has none.
         */
        override fun onFailure(call: Call, e: IOException) {
            FLog.e(TAG, "requestFetchData onFailure: ", e)

            callback?.onError(
                9000, e.message ?: ""
            )
        }

        /**
         * The body is read whole as a string and may be null.
         */
        override fun onResponse(call: Call, response: Response) {
            val data = response.body()?.string()
            FLog.d(TAG, "requestFetchData onResponse: $data")
            // On a non-success status nothing is saved and the callback receives neither onSuccess
            // nor onError.
            if (response.isSuccessful) {
                val backgroundFetchData = BackgroundFetchData(type, data)
                store.save(backgroundFetchData)
                callback?.onSuccess(backgroundFetchData)
            }
        }

    }

    /**
     * Inside the applet process the applet's own config decides; elsewhere the host client's
     * config does, and false is the default when it is absent.
     */
    private fun isDebugMode(): Boolean {
        if (FinAppEnv.isAppletProcess()) {
            return FinAppEnv.finAppConfig.isDebugMode
        }
        return FinAppClient.finAppConfig?.isDebugMode ?: false
    }

    /**
     * Shared by the pre-fetch and periodic routes; type "pre" adds launch context to the URL, and
     * any other type sends only appid, token and timestamp.
     */
    private fun executeFetchData(
        url: String?,
        type: String,
        apiServer: String?,
        appId: String,
        userId: String?,
        application: Application,
        info: FinAppInfo?,
        callback: FinCallback<BackgroundFetchData>?
    ) {
        FLog.d(TAG, "executeFetchData: $url ; $type ; $appId ; $apiServer")

        try {
            // URLUtil.isNetworkUrl is false for null and for non-http(s) URLs, so these are
            // skipped without calling the callback; the check also guarantees url is non-null
            // below.
            if (URLUtil.isNetworkUrl(url)) {
                val storeManager = StoreManager.getInstance(application)
                    .userStore(apiServer.orEmpty(), appId, userId)
                // The token is read from the same user store that later receives the result; it is
                // added only when non-empty.
                val token = storeManager.get("token")?.token
                val httpUrl = HttpUrl.parse(url!!)

                // Query parameters are added through the HttpUrl builder
                val httpUrlBuilder = httpUrl?.newBuilder()
                httpUrlBuilder?.addQueryParameter("appid", appId)
                if (!token.isNullOrEmpty()) {
                    httpUrlBuilder?.addQueryParameter("token", token)
                }
                // For example, appId a1 with no stored token on a URL without a query gives
                // "?appid=a1&timestamp=" followed by the current milliseconds.
                httpUrlBuilder?.addQueryParameter(
                    "timestamp", System.currentTimeMillis().toString()
                )

                // Each launch field is added only when non-empty, and only for "pre", because the
                // periodic route passes a null info.
                if ("pre" == type) {
                    val startParams = info?.startParams
                    val pageUrl = startParams?.pageURL
                    val launchParams = startParams?.launchParams
                    val scene = startParams?.scene
                    val appletVersion = info?.appVersion

                    if (!pageUrl.isNullOrEmpty()) {
                        httpUrlBuilder?.addQueryParameter("path", pageUrl)
                    }
                    if (!launchParams.isNullOrEmpty()) {
                        httpUrlBuilder?.addQueryParameter("query", launchParams)
                    }
                    if (!scene.isNullOrEmpty()) {
                        httpUrlBuilder?.addQueryParameter("scene", scene)
                    }
                    if (!appletVersion.isNullOrEmpty()) {
                        httpUrlBuilder?.addQueryParameter("customMiniprogramVersion", appletVersion)
                    }
                }

                requestFetchData(httpUrlBuilder?.build().toString(), type, storeManager, callback)
            }
        } catch (e: Exception) {
            FLog.e(TAG, "executeGetPreFetchData: ", e)
        }
    }

    /**
     * Collects the applet's pre-fetch URL, store server, id and user from the host, and binds the
     * result to that host's activity.
     */
    fun executePreFetch(host: Host) {
        val activity = host.activity
        val info = host.getFinAppInfo()
        val url = info.preFetchUrl
        val apiServer = info.finStoreConfig.apiServer
        val appId = info.appId
        val userId = host.getFinAppConfig().userId

        FLog.d(
            TAG,
            "executeGetPreFetchData: apiUrl: $apiServer ; appId: $appId ; userId: $userId"
        )
        executeFetchData(
            url,
            "pre",
            apiServer,
            appId,
            userId,
            activity.application,
            info,
            PreFetchCallback(activity, info, host)
        )
    }

    /**
     * Interval is in hours and zero disables periodic fetching; the same interval is applied to
     * every applet.
     */
    fun startPeriodicFetch(interval: Int, application: Application) {
        if (interval == 0) {
            return
        }
        // The task is handed to ScheduledTaskRunner with 0 and ten minutes in milliseconds as its
        // timing arguments; each run rereads the stored applets.
        ScheduledTaskRunner.schedule(
            { delayMillis: Long, _: ScheduledExecutorService ->
                val usedApplets = getUsedApplets(application)
                FLog.d(
                    TAG,
                    "executeGetPeriodicFetchDataTask: $delayMillis ; usedApplets = ${usedApplets.size}"
                )
                usedApplets.forEach {
                    val url = it.backgroundFetchUrl
                    if (URLUtil.isNetworkUrl(url)) {
                        val apiUrl = it.apiUrl
                        val appId = it.id
                        // The user id comes from the host client's config, so every applet is
                        // fetched for the same user.
                        val userId = FinAppClient.finAppConfig?.userId

                        // This check also seeds the first "periodic" record, so its side effect
                        // happens even when it returns false.
                        if (canGetPeriodicFetchData(it, application, interval)) {
                            FLog.d(
                                TAG,
                                "executeGetPeriodicFetchDataTask: " +
                                        "apiUrl: $apiUrl ; appId: $appId ; userId: $userId"
                            )
                            executeFetchData(
                                url,
                                "periodic",
                                apiUrl,
                                appId,
                                userId,
                                application,
                                null,
                                PeriodicFetchCallback(appId)
                            )
                        }
                    }
                }
            },
            0,
            10 * 60 * 1000L
        )
    }

    private fun canGetPeriodicFetchData(
        finApplet: FinApplet,
        application: Application,
        interval: Int
    ): Boolean {
        val apiUrl = finApplet.apiUrl
        val appId = finApplet.id
        val userId = FinAppClient.finAppConfig?.userId
        val backgroundFetchStore =
            StoreManager.getInstance(application).userStore(apiUrl.orEmpty(), appId, userId)

        val periodicData = backgroundFetchStore.get("periodic")
        FLog.d(TAG, "canGetPeriodicFetchData periodicData = ${gSon.toJson(periodicData)}")
        // When no record exists, a placeholder is saved and false is returned, so the pass that
        // first finds no record never fetches that applet; later passes measure from the stored
        // timeStamp.
        return if (periodicData == null) {
            backgroundFetchStore.save(
                BackgroundFetchData(
                    "periodic"
                )
            )
            false
        } else {
            // interval is in hours
            System.currentTimeMillis() - periodicData.timeStamp >= 3600000L * interval
        }
    }

    /**
     * Sends a plain GET with no headers; enqueue runs the callback on an OkHttp background thread,
     * not the main thread.
     */
    private fun requestFetchData(
        url: String,
        type: String,
        store: BackgroundFetchStore,
        callback: FinCallback<BackgroundFetchData>?
    ) {
        val request = Request.Builder()
            .url(url)
            .build()
        okHttpClient.newCall(request).enqueue(FetchRequestCallback(callback, type, store))
    }

    // Keeps one record per applet id, the most recently used one
    private fun getUsedApplets(application: Application): List<FinApplet> {
        // A null result from getAll gives an empty list, so the periodic pass does nothing.
        return StoreManager.getInstance(application).appletStore.getAll()?.let { allApplets ->
            allApplets
                .groupBy {
                    it.id
                }
                .mapValues { entry ->
                    entry.value.let { applets ->
                        when {
                            applets.size == 1 -> {
                                applets[0]
                            }
                            else -> {
                                // For example, two records with id a and timeLastUsed 5 and 9
                                // collapse to the record with 9.
                                applets.maxBy { applet -> applet.timeLastUsed }
                            }
                        }
                    }
                }
                .mapNotNull { it.value }
        } ?: emptyList()
    }

}
