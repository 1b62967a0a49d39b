/*
 * Sends a record of the host app and device to a remote collection endpoint, skipping while the
 * last report is under a week old. reportIfDue waits a random 2 to 10 seconds on MainHandler, then
 * waits for that looper to go idle before submitting the upload through submitWeakTask. upload
 * serializes the record, signs it with a nonce, a timestamp and CryptoService digests, stores the
 * new report time and enqueues the POST on the shared OkHttp client.
 */
package com.syvonix.lib.applet.modules.report

import android.app.Application
import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.util.Base64
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import com.syvonix.lib.applet.modules.common.DeviceInfoProvider
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.submitWeakTask
import com.syvonix.lib.applet.modules.ext.windowHeight
import com.syvonix.lib.applet.modules.ext.windowWidth
import com.syvonix.lib.applet.modules.report.model.CommonAppInfo
import com.syvonix.lib.applet.modules.report.model.CommonReportRecord
import com.syvonix.lib.applet.modules.report.model.DeviceInfo
import com.syvonix.lib.applet.net.FinHttpManager
import com.syvonix.lib.applet.utils.AppPackageUtils
import com.syvonix.lib.applet.utils.CryptoService
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.utils.PreferenceDelegate
import java.util.Locale
import java.util.UUID

/**
 *
 * @Description: 公共日志上报
 *
 */
internal class CommonReporter(private val application: Application) {

    private val deviceManager: DeviceInfoProvider by lazy {
        DeviceInfoProvider(application)
    }

    /**
     * Stored through PreferenceDelegate under lastCommonReportTime. The default 0 means no report
     * yet, which reportIfDue treats as due.
     */
    private var lastReportTime: Long by PreferenceDelegate(application, "lastCommonReportTime", 0L)

    private fun buildRecord(): CommonReportRecord {
        val app = CommonAppInfo(
            AppPackageUtils.getAppPackageName(application).emptyIfNull(),
            AppPackageUtils.getAppName(application).emptyIfNull(),
            AppPackageUtils.getAppVersionName(application).emptyIfNull(),
            "2.54.1"
        )
        // Resolution is height first, e.g. 2340*1080 for a window 1080 wide and 2340 high.
        val deviceInfo = DeviceInfo(
            deviceId = deviceManager.getDeviceId(),
            platform = "Android",
            systemVersion = Build.VERSION.RELEASE,
            deviceVender = Build.BRAND,
            deviceModel = Build.MODEL,
            resolution = "${application.windowHeight()}*${application.windowWidth()}"
        )
        return CommonReportRecord(app, deviceInfo, System.currentTimeMillis())
    }

    fun reportIfDue() {
        // 604800000 ms is one week, so a report at time T suppresses calls until T + 604800000.
        if (lastReportTime > 0 && (System.currentTimeMillis() - lastReportTime) < 7 * 24 * 60 * 60 * 1000) {
            return
        }

        // The range is inclusive, so e.g. 7 becomes a 7000 ms delay.
        val random = (2..10).random()
        MainHandler.getHandler().postDelayed(object : Runnable {
            override fun run() {
                Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
                    override fun queueIdle(): Boolean {
                        this@CommonReporter.submitWeakTask {
                            upload(buildRecord())
                        }
                        // Returning false unregisters the idle handler after its first run, so
                        // each scheduling submits one upload.
                        return false
                    }
                })
            }
        }, random * 1000L)
    }

    /**
     * Returns null without the prefix. Otherwise it strips the prefix and Base64-decodes the rest
     * as UTF-8; malformed Base64 makes Base64.decode throw IllegalArgumentException.
     */
    private fun decodeMarkedString(markedString: String): String? {
        val prefix = "[Obfu]->"
        if (!markedString.startsWith(prefix)) {
            return null
        }
        val base64 = markedString.replace(prefix, "")
        val data = Base64.decode(base64, Base64.DEFAULT)
        val s = String(data, Charsets.UTF_8)
        return s
    }

    private fun upload(record: CommonReportRecord) {
        // No upload happens if the host string lacks the prefix.
        val host = decodeMarkedString("[Obfu]->aHR0cHM6Ly9hcG0uZmluY2xpcC5jb20=") ?: return
        val json = gSon.toJson(record)

        val uuid = UUID.randomUUID().toString()
        val timestamp = System.currentTimeMillis()
        val sm = CryptoService.getCoreManager()
        val encode = sm.messageDigestBySM(json).uppercase(Locale.getDefault())
        // The sign hashes the nonce, the timestamp and the uppercase JSON digest together, binding
        // it to both the body and the query parameters.
        val signFrom = "nonce=$uuid&timestamp=$timestamp&apiKey=$encode"
        val digestSign = sm.messageDigestBySM(signFrom).uppercase(Locale.getDefault())

        val url =
            "$host/api/v1/teamwork/data/common/collect?nonce=$uuid&timestamp=$timestamp&sign=$digestSign"

        val request = Request.Builder().url(url)
            .post(RequestBody.create(mediaTypeJson, gSon.toJson(record)))
            .build()
        // Written before the response arrives and whatever its outcome, so a failed upload still
        // counts toward the week.
        lastReportTime = System.currentTimeMillis()
        FinHttpManager.instance.getOkhttpClient().newCall(request).enqueue(ReportCallback())
    }

    private val mediaTypeJson: MediaType? by lazy {
        MediaType.parse("application/json; charset=utf-8")
    }
}
