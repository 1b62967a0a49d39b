package com.syvonix.lib.applet.modules.report.model

import com.syvonix.lib.applet.modules.common.gSon

/**
 * The report settings as PrivateReportConfig keeps them in preferences: interval in milliseconds,
 * size threshold in bytes, and the time the settings were stored (cacheTime, -1 for the defaults).
 */
internal data class ReportConfigCache(
    val reportable: Boolean,
    val reportCountThreshold: Int,
    val reportInterval: Long,
    val reportMsgSizeThreshold: Int,
    val reportMsgTypes: List<String>,
    val cacheTime: Long
) {
    fun toJson(): String = gSon.toJson(this)

    companion object {
        /** Null for blank or unreadable text. */
        fun fromJson(json: String?): ReportConfigCache? {
            if (json.isNullOrBlank()) return null
            return try {
                gSon.fromJson(json, ReportConfigCache::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
