/*
 * Keeps the reporting settings as a JSON preference string keyed by the API server, and fetches
 * them again from the server when they are missing or more than a day old. checkReportConfigCache
 * is the entry point. It either answers from the stored cache or calls fetchReportConfig, whose
 * success, error and failure paths all go through updateReportConfigCache and then answer with
 * loadReportConfigCache. Server values arrive in seconds and kilobytes and are stored in
 * milliseconds and bytes. Fields the server leaves null keep their previous values.
 */
package com.syvonix.lib.applet.modules.report

import android.app.Application

import com.syvonix.lib.applet.client.FinStoreConfig
import retrofit2.Call as ApiCall
import retrofit2.Callback as ApiCallback
import retrofit2.Response as HttpResponse
import com.syvonix.lib.applet.network.api.ApiServiceFactory
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.common.DeviceInfoProvider
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.model.ReportConfigCache
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.ReportConfig
import com.syvonix.lib.applet.utils.PreferenceDelegate

internal class PrivateReportConfig(
    private val application: Application,
    private val finStore: FinStore,
) {
    /**
     * Resolved only on first use, when fetchReportConfig serializes it into the request.
     */
    private val finStoreConfigLazy = lazy { finStore.getFinStoreConfig() }
    private val finStoreConfig: FinStoreConfig by finStoreConfigLazy
    private val deviceManagerLazy = lazy { DeviceInfoProvider(application) }
    private val deviceManager: DeviceInfoProvider by deviceManagerLazy
    /**
     * Unlike the lazy fields, this reads the store config at construction, so each API server gets
     * its own cached JSON; an empty string means nothing is stored yet.
     */
    private val reportConfigCacheProperty =
        PreferenceDelegate(application, finStore.getFinStoreConfig().apiServer + "_reportConfigCache", "")
    private var reportConfigCacheString: String by reportConfigCacheProperty

    interface ReportConfigCallback {
        fun onResult(reportConfigCache: ReportConfigCache)
    }

    companion object {
        private const val TAG = "PrivateReportConfig"
    }

    /**
     * Fallback used when the request fails, in seconds and kilobytes; after
     * updateReportConfigCache it matches createDefaultReportConfigCache (43200 s becomes 43200000
     * ms, 10 KB becomes 10240 bytes) apart from a fresh cacheTime.
     */
    private fun createDefaultReportConfig(): ReportConfig {
        return ReportConfig(
            reportable = true,
            reportCountThreshold = 100,
            reportInterval = 43200,
            reportMsgSizeThreshold = 10,
            reportMsgTypes = listOf("applet_start"),
        )
    }

    /**
     * A cacheTime of -1 makes checkReportConfigCache treat this default as expired, so it never
     * suppresses a fetch.
     */
    private fun createDefaultReportConfigCache(): ReportConfigCache {
        return ReportConfigCache(
            reportable = true,
            reportCountThreshold = 100,
            reportInterval = 43200000,
            reportMsgSizeThreshold = 10240,
            reportMsgTypes = listOf("applet_start"),
            cacheTime = -1
        )
    }

    /**
     * When the stored string does not parse, the default cache is saved as well as returned, so
     * later reads see the same values.
     */
    private fun loadReportConfigCache(): ReportConfigCache {
        var reportConfigCache = ReportConfigCache.fromJson(reportConfigCacheString)
        FLog.d(TAG, "getReportConfigCache reportConfigCache : $reportConfigCache");
        if (reportConfigCache == null) {
            reportConfigCache = createDefaultReportConfigCache()
            reportConfigCacheString =
                reportConfigCache.toJson()
        }
        FLog.d(TAG, "getReportConfigCache reportConfigCacheString : $reportConfigCacheString");
        return reportConfigCache
    }

    /**
     * Each of the three outcomes calls callback.onResult once, with the cache reread after an
     * update attempt.
     */
    private fun fetchReportConfig(callback: ReportConfigCallback) {
        ApiServiceFactory.getApiService().getReportConfig(
            gSon.toJson(finStoreConfig), deviceManager.getDeviceId()
        ).enqueue(object : ApiCallback<ApiResponse<ReportConfig>> {
            override fun onResponse(
                call: ApiCall<ApiResponse<ReportConfig>>,
                response: HttpResponse<ApiResponse<ReportConfig>>
            ) {
                if (response.isSuccessful) {
                    val data = response.body() as ApiResponse<ReportConfig>
                    FLog.d(TAG, "getReportConfig success")
                    // A null data field leaves the stored cache unchanged, so the callback
                    // receives the previous values.
                    updateReportConfigCache(data.data)
                    callback.onResult(loadReportConfigCache())
                } else {
                    FLog.d("RestUtil", "response is not successful:$response")
                    val error = ApiError.convert(response)
                    val errorMsg = error.errorMsg
                    // Prefers the parsed error message and falls back to the raw body text when it
                    // is blank.
                    val rawMsg = if (errorMsg.isBlank()) error.bodyError else errorMsg
                    FLog.e(TAG, "getReportConfig error : ${Throwable(rawMsg).localizedMessage}")
                    // Storing the defaults with the current cacheTime means a failed fetch is not
                    // retried until 24 hours pass.
                    updateReportConfigCache(createDefaultReportConfig())
                    callback.onResult(loadReportConfigCache())
                }
            }

            override fun onFailure(call: ApiCall<ApiResponse<ReportConfig>>, t: Throwable) {
                FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
                FLog.e(TAG, "getReportConfig error : ${t.localizedMessage}")
                updateReportConfigCache(createDefaultReportConfig())
                callback.onResult(loadReportConfigCache())
            }
        })
    }

    /**
     * Answers at once from a fresh cache; otherwise the answer arrives later through the network
     * callback.
     */
    fun checkReportConfigCache(callback: ReportConfigCallback) {
        val reportConfigCache = ReportConfigCache.fromJson(reportConfigCacheString)
        FLog.d(TAG, "checkReportConfigCache reportConfigCache : $reportConfigCache");
        if (reportConfigCache == null) {
            fetchReportConfig(callback)
        } else {
            val cacheTime = reportConfigCache.cacheTime
            // 24 * 60 * 60 * 1000 = 86,400,000 ms; a default cache with cacheTime -1 always
            // exceeds it.
            if (System.currentTimeMillis() - cacheTime > 24 * 60 * 60 * 1000) {
                fetchReportConfig(callback)
            } else {
                callback.onResult(reportConfigCache)
            }
        }
    }

    fun updateReportConfigCache(reportConfig: ReportConfig?) {
        FLog.d(TAG, "updateReportConfigCache reportConfig : $reportConfig");
        if (reportConfig == null) return
        // Read first so that any field the server leaves null keeps its old value; on an empty
        // store this also saves the defaults.
        val oldReportConfigCache = loadReportConfigCache()
        // For example, a server reportInterval of 3600 is stored as 3,600,000 ms and a
        // reportMsgSizeThreshold of 20 as 20,480 bytes; cacheTime is reset to now even when every
        // field falls back.
        val reportConfigCache = ReportConfigCache(
            reportable = reportConfig.reportable ?: oldReportConfigCache.reportable,
            reportCountThreshold = reportConfig.reportCountThreshold
                ?: oldReportConfigCache.reportCountThreshold,
            reportInterval = reportConfig.reportInterval?.times(1000)
                ?: oldReportConfigCache.reportInterval,
            reportMsgSizeThreshold = reportConfig.reportMsgSizeThreshold?.times(1024)
                ?: oldReportConfigCache.reportMsgSizeThreshold,
            reportMsgTypes = reportConfig.reportMsgTypes?.toList()
                ?: oldReportConfigCache.reportMsgTypes,
            cacheTime = System.currentTimeMillis()
        )
        val newTextCache = reportConfigCache.toJson()
        FLog.d(TAG, "updateReportConfigCache reportConfigCacheString : $newTextCache");
        reportConfigCacheString = newTextCache
    }
}
