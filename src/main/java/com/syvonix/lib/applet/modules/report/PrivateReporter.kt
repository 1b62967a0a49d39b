/*
 * Collects recorded events for one API server and uploads them as signed batches, using a cached,
 * server-supplied report config to decide whether and when to send. As an
 * EventRecorder.RecordListener it answers whether an event type should be reported (reportAsync)
 * and whether one event is large enough to be sent alone right away (recordAsync). After each
 * recorded event, onEvent runs checkReport, which loads up to 300 stored events and sends them
 * once their count or the elapsed time allows. Every send first checks the config, waits a random
 * 0–10 s delay, runs on a single worker thread and retries 30 s after a failure. A successful
 * reply updates the config cache.
 */
package com.syvonix.lib.applet.modules.report

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.db.entity.ReportEvent
import retrofit2.Call as ApiCall
import retrofit2.Callback as ApiCallback
import retrofit2.Response as HttpResponse
import com.syvonix.lib.applet.network.api.ApiServiceFactory
import com.syvonix.lib.applet.modules.common.DeviceInfoProvider
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.windowHeight
import com.syvonix.lib.applet.modules.ext.windowWidth
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.model.AppInfo
import com.syvonix.lib.applet.modules.report.model.DeviceInfo
import com.syvonix.lib.applet.modules.report.model.Event
import com.syvonix.lib.applet.modules.report.model.PrivateReportRecord
import com.syvonix.lib.applet.modules.report.model.ReportConfigCache
import com.syvonix.lib.applet.modules.report.model.toEvent
import com.syvonix.lib.applet.modules.store.FinStore
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.ApiResponse
import com.syvonix.lib.applet.rest.model.PrivateReportExp
import com.syvonix.lib.applet.rest.model.PrivateReportReq
import com.syvonix.lib.applet.rest.model.ReportConfig
import com.syvonix.lib.applet.utils.AppPackageUtils
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.utils.PreferenceDelegate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.random.Random

/**
 * registerRecorder must be called before any callbacks arrive. The listener methods ignore events
 * whose apiUrl differs from this store's apiServer, so one instance serves only its own server.
 */
internal class PrivateReporter(
    private val application: Application,
    private val finAppConfig: FinAppConfig,
    private val finStore: FinStore
) : EventRecorder.RecordListener {

    /**
     * Stored in preferences under a key prefixed with the API server, so each server keeps its own
     * timestamp across process restarts.
     */
    private var lastReportTime by PreferenceDelegate(
        application, "${finStore.getFinStoreConfig().apiServer}_lastReportTime", 0L
    )

    private val finStoreConfig by lazy {
        finStore.getFinStoreConfig()
    }

    private val deviceManager by lazy {
        DeviceInfoProvider(application)
    }

    /**
     * One worker thread, so request and retry bodies run one after another and off the main
     * thread; it is created lazily on the first send.
     */
    private val threadPool: ExecutorService by lazy {
        Executors.newScheduledThreadPool(1)
    }

    private val reportConfigManager by lazy {
        PrivateReportConfig(application, finStore)
    }

    /**
     * Passed as the encoding argument to every privateReport call; it is an empty string when APM
     * compression is disabled.
     */
    private val apmCompressionEncoding =
        if (finAppConfig.isEnableApmDataCompression) "gzip" else ""

    /**
     * Seeds the timestamp on first construction, so small batches wait a full reportInterval
     * instead of being sent at once. For example, with reportInterval 60000, a fresh install with
     * few events waits 60 s.
     */
    init {
        if (lastReportTime == 0L) {
            lastReportTime = System.currentTimeMillis()
        }
    }

    fun registerRecorder() {
        eventRecorder.addCallback(this)
    }

    override fun accepts(event: ReportEvent): Boolean {
        return event.apiUrl == finStoreConfig.apiServer
    }

    /**
     * Yields true only when the cached config's reportMsgTypes contains this event's type. Events
     * for another server get false at once, without a config lookup.
     */
    override fun reportAsync(event: ReportEvent, result: (Boolean) -> Unit) {
        if (event.apiUrl != finStoreConfig.apiServer) {
            result.invoke(false)
            return
        }
        reportConfigManager.checkReportConfigCache(object : PrivateReportConfig.ReportConfigCallback {
            override fun onResult(reportConfigCache: ReportConfigCache) {
                val eventType = event.eventType
                val reportMessageTypes = reportConfigCache.reportMsgTypes
                FLog.d(TAG, "onCheckEventType $eventType, $reportMessageTypes")
                result.invoke(reportConfigCache.reportMsgTypes.contains(eventType))
            }
        })
    }

    /**
     * The signed request is built before the config lookup. Only the serialized event, not the
     * whole request, is measured against reportMsgSizeThreshold.
     */
    override fun recordAsync(event: ReportEvent, result: (Boolean) -> Unit) {
        if (event.apiUrl != finStoreConfig.apiServer) {
            result.invoke(false)
            return
        }
        val eventModel = event.toEvent()
        val appInfo = buildAppInfo()
        val deviceInfo = buildDeviceInfo()
        val privateRecord = PrivateReportRecord(
            appInfo,
            deviceInfo,
            listOf(eventModel),
            System.currentTimeMillis(),
            finAppConfig.apmExtendInfo ?: emptyMap()
        )
        val privateReportExp = PrivateReportExp(deviceManager.getDeviceId())
        val req = PrivateReportReq(privateRecord, privateReportExp)
        req.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
        reportConfigManager.checkReportConfigCache(object : PrivateReportConfig.ReportConfigCallback {
            override fun onResult(reportConfigCache: ReportConfigCache) {
                val json = gSon.toJson(eventModel)
                // Size in bytes of the event JSON in the platform default charset; a null size
                // becomes zero through withDefaultZero.
                val reqSize = json?.toByteArray()?.size.withDefaultZero()
                FLog.d(TAG, "onCheckSingleReport reqSize : $reqSize, event : $event, reportConfigCache : $reportConfigCache")
                // Only a size strictly above the threshold is sent alone. For example, with a
                // threshold of 1024, a 2000-byte event goes through singleReport and yields true,
                // while a 1024-byte event yields false.
                if (reqSize > reportConfigCache.reportMsgSizeThreshold) {
                    singleReport(req)
                    result.invoke(true)
                } else {
                    result.invoke(false)
                }
            }
        })
    }

    override fun onEvent(event: ReportEvent) {
        if (event.apiUrl != finStoreConfig.apiServer) {
            return
        }
        checkReport()
    }

    fun checkReport() {
        FLog.d(TAG, "checkReport events lastReportTime : $lastReportTime   currentThread = ${Thread.currentThread().name}")
        // Caps each batch at 300 events for this server.
        val events = eventRecorder.queryEvents(finStoreConfig.apiServer, 300)
        FLog.d(TAG, "checkReport events : size=${events?.size}, $events")
        if (events.isNullOrEmpty() || events.size < 1) {
            return
        }
        reportConfigManager.checkReportConfigCache(object : PrivateReportConfig.ReportConfigCallback {
            override fun onResult(reportConfigCache: ReportConfigCache) {
                FLog.d(TAG, "checkReport reportConfigCache : $reportConfigCache")
                // Below the count threshold, report only once the configured interval has passed
                if (events.size < reportConfigCache.reportCountThreshold) {
                    FLog.d(TAG, "checkReport lastReportTime : $lastReportTime")
                    // A timestamp of 0 skips the interval check entirely; init normally rules that
                    // out.
                    if (lastReportTime > 0) {
                        val interval = System.currentTimeMillis() - lastReportTime
                        FLog.d(TAG, "checkReport interval : $interval")
                        // For example, with reportInterval 60000, a report made 45000 ms ago
                        // returns here, while one made 61000 ms ago falls through and sends.
                        if (interval < reportConfigCache.reportInterval) {
                            FLog.d(TAG, "checkReport interval : $interval, ${reportConfigCache.reportInterval}")
                            return
                        }
                    }
                }
                // Reached when the batch size is at least reportCountThreshold or when the
                // interval has elapsed.
                buildRecordAndReport(events, events.map { it.toEvent() })
            }
        })
    }

    private fun buildAppInfo(): AppInfo {
        return AppInfo(
            AppPackageUtils.getPackageName(application).emptyIfNull(),
            AppPackageUtils.getVersionName(application).emptyIfNull(),
            AppPackageUtils.getVersionCode(application).emptyIfNull(),
            finStoreConfig.sdkKey,
            "2.54.1",
            finStoreConfig.fingerprint
        )
    }

    @SuppressLint("HardwareIds")
    private fun buildDeviceInfo(): DeviceInfo {
        return DeviceInfo(
            deviceManager.getDeviceId(),
            "Android",
            Build.VERSION.RELEASE,
            Build.BRAND,
            Build.MODEL,
            "${application.windowHeight()}*${application.windowWidth()}"
        )
    }

    /**
     * Builds app and device info fresh for each batch and stamps the record with the current time.
     */
    private fun buildRecordAndReport(events: List<ReportEvent>, eventList: List<Event<Any>>) {
        reportRecord(
            events,
            PrivateReportRecord(
                buildAppInfo(),
                buildDeviceInfo(),
                eventList,
                System.currentTimeMillis(),
                finAppConfig.apmExtendInfo ?: emptyMap()
            )
        )
    }

    @SuppressLint("CheckResult")
    private fun reportRecord(events: List<ReportEvent>, record: PrivateReportRecord) {
        FLog.d(TAG, "report : $record")
        // The device ID goes both into DeviceInfo and into the PrivateReportExp part of the
        // request.
        val req = PrivateReportReq(record, PrivateReportExp(deviceManager.getDeviceId()))
        req.generateSign(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
        sendReport(events, req)
    }

    @SuppressLint("StaticFieldLeak")
    private fun sendReport(events: List<ReportEvent>, req: PrivateReportReq) {
        // Both steps run before the config check and before any response. The next checkReport
        // therefore measures its interval from this attempt, and the batch goes to uploadEvents
        // whatever the send's outcome.
        lastReportTime = System.currentTimeMillis()
        eventRecorder.uploadEvents(finStoreConfig.apiServer, events)
        // The nested functions capture this counter, so it counts every retry of this one request.
        var retryCount = 0
        val retryTime = 30000L
        fun logReportTime() {
            FLog.d(TAG, "report lastReportTime : $lastReportTime")
        }
        fun reportDelay() {
            fun retryAction() {
                // Up to three retries allow at most four attempts. resetData refreshes the request
                // with the same secret and crypt type that signed it before it is sent again.
                if (retryCount < 3) {
                    FLog.d(TAG, "report onRetry")
                    req.resetData(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
                    reportDelay()
                    retryCount ++
                } else {
                    logReportTime()
                }
            }
            fun requestAction() {
                FLog.d(TAG, "server : ${finStoreConfig.apiServer}\r\nreq : $req")
                // The first argument is the whole store config serialized to JSON.
                ApiServiceFactory.getApiService()
                    .privateReport(gSon.toJson(finStoreConfig), req, apmCompressionEncoding)
                    .enqueue(object : ApiCallback<ApiResponse<ReportConfig>> {
                        override fun onFailure(call: ApiCall<ApiResponse<ReportConfig>>, t: Throwable) {
                            FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
                            FLog.e(TAG, "report error : ${t.localizedMessage}")
                            // The 30 s wait is posted on the main handler, and the work then moves
                            // to the pool, so retries never run their logic on the main thread.
                            MainHandler.getHandler().postDelayed({
                                threadPool.execute {
                                    retryAction()
                                }
                            }, retryTime)
                        }

                        override fun onResponse(
                            call: ApiCall<ApiResponse<ReportConfig>>,
                            response: HttpResponse<ApiResponse<ReportConfig>>
                        ) {
                            if (response.isSuccessful()) {
                                val body = response.body() as ApiResponse<ReportConfig?>
                                FLog.d(TAG, "report success")
                                // The reply's data replaces the cached config, so the server can
                                // change types, thresholds, interval and reportable with every
                                // upload.
                                reportConfigManager.updateReportConfigCache(body.data)
                                logReportTime()
                            } else {
                                FLog.d("RestUtil", "response is not successful:$response")
                                val apiError = ApiError.convert(response)
                                val errorMsg = apiError.errorMsg
                                // Prefers errorMsg and falls back to bodyError when errorMsg is
                                // blank; the result is used only for logging.
                                val message = if (errorMsg.isBlank()) {
                                    apiError.bodyError
                                } else {
                                    errorMsg
                                }
                                FLog.e(TAG, "report error : ${Throwable(message).localizedMessage}")
                                MainHandler.getHandler().postDelayed({
                                    threadPool.execute {
                                        retryAction()
                                    }
                                }, retryTime)
                            }
                        }
                    })
            }
            // Random jitter of 0 to 10000 ms inclusive before every attempt, retries included. A
            // retry therefore starts 30 to 40 s after a failure, for example 30000 + 7200 = 37200
            // ms.
            val delay = 0L..10000L
            val randomDelay = delay.random(Random)
            FLog.d(TAG, "report delay : $randomDelay")
            MainHandler.getHandler().postDelayed({
                threadPool.execute {
                    requestAction()
                }
            }, randomDelay)
        }
        reportConfigManager.checkReportConfigCache(object : PrivateReportConfig.ReportConfigCallback {
            override fun onResult(cache: ReportConfigCache) {
                // When the config is not reportable, nothing is sent and no retry is scheduled.
                if (cache.reportable) {
                    reportDelay()
                }
            }
        })
    }

    /**
     * Sends one pre-signed request through the same jitter, retry and config-update flow as
     * sendReport. Unlike sendReport, it leaves lastReportTime and the recorder's stored events
     * untouched.
     */
    @SuppressLint("StaticFieldLeak")
    private fun singleReport(req: PrivateReportReq) {
        var retryCount = 0
        val retryTime = 30000L
        fun singleDelay() {
            fun retryAction() {
                // Three retries at most; after the last failure the request is dropped without
                // further logging.
                if (retryCount < 3) {
                    FLog.d(TAG, "singleReport onRetry")
                    req.resetData(finStoreConfig.sdkSecret, finStoreConfig.cryptType)
                    singleDelay()
                    retryCount++
                }
            }
            fun requestAction() {
                ApiServiceFactory.getApiService()
                    .privateReport(gSon.toJson(finStoreConfig), req, apmCompressionEncoding)
                    .enqueue(object : ApiCallback<ApiResponse<ReportConfig>> {
                        override fun onFailure(
                            call: ApiCall<ApiResponse<ReportConfig>>,
                            t: Throwable
                        ) {
                            FLog.d("RestUtil", "request onFailure:${t.localizedMessage}")
                            FLog.e(TAG, "singleReport error : ${t.localizedMessage}")
                            MainHandler.getHandler().postDelayed({
                                threadPool.execute {
                                    retryAction()
                                }
                            }, retryTime)
                        }

                        override fun onResponse(
                            call: ApiCall<ApiResponse<ReportConfig>>,
                            response: HttpResponse<ApiResponse<ReportConfig>>
                        ) {
                            if (response.isSuccessful()) {
                                val body = response.body() as ApiResponse<ReportConfig?>
                                FLog.d(TAG, "singleReport success $req")
                                reportConfigManager.updateReportConfigCache(body.data)
                            } else {
                                FLog.d("RestUtil", "response is not successful:$response")
                                val apiError = ApiError.convert(response)
                                val errorMsg = apiError.errorMsg
                                val message = if (errorMsg.isBlank()) {
                                    apiError.bodyError
                                } else {
                                    errorMsg
                                }
                                FLog.e(TAG, "singleReport error : ${Throwable(message).localizedMessage}")
                                MainHandler.getHandler().postDelayed({
                                    threadPool.execute {
                                        retryAction()
                                    }
                                }, retryTime)
                            }
                        }
                    })
            }
            val delay = 0L..10000L
            val randomDelay = delay.random(Random)
            FLog.d(TAG, "singleReport delay : $randomDelay")
            MainHandler.getHandler().postDelayed({
                threadPool.execute {
                    requestAction()
                }
            }, randomDelay)
        }
        // The reportable flag is checked again here, so a config that disallows reporting
        // suppresses single sends as well.
        reportConfigManager.checkReportConfigCache(object : PrivateReportConfig.ReportConfigCallback {
            override fun onResult(cache: ReportConfigCache) {
                if (cache.reportable) {
                    singleDelay()
                }
            }
        })
    }

    companion object {
        private const val TAG = "PrivateReporter"
    }
}
