/*
 * Records applet loading events per app id and logs, under the "AppletPerformance" tag, how long
 * each loading phase took. Each finishing event is matched by name against the earlier start event
 * in the same app's list, and the difference in event timestamps is logged before the new event is
 * stored. A "start" event resets an app's list, so phase timings only span events since the most
 * recent start. Both public methods lock on the same tracker instance, so their list updates do
 * not interleave.
 */
package com.syvonix.lib.applet.event

import com.syvonix.lib.applet.main.event.AppletEvent
import com.syvonix.lib.applet.modules.ext.forEachCopySafely
import com.syvonix.lib.applet.modules.log.FLog
import java.text.SimpleDateFormat
import java.util.Locale

class AppletEventTracker {
    /**
     * Keyed by app id; each list keeps arrival order, and cost lookups search it by event name.
     */
    private val appletEventMap by lazy {
        HashMap<String, MutableList<AppletEvent>>()
    }

    private val format by lazy {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault())
    }

    /**
     * For a known finishing event, logs the elapsed time first and then appends, so the event
     * never matches itself. Example: "launch_applet_start" at 1200 and "launch_applet_done" at
     * 1500 logs "launch cost time : 300".
     */
    @Synchronized
    fun addEvent(appletEvent: AppletEvent) {
        val appId = appletEvent.appId
        var appletEvents = appletEventMap[appId]
        if (appletEvents == null) {
            appletEvents = ArrayList()
            appletEventMap[appId] = appletEvents
        }

        val currentTime = appletEvent.timestamp

        when (appletEvent.name) {
            "on_service_start" -> {
                logCostTime(appId, appletEvents, "load_service_start", currentTime, "service_start")
                appletEvents.add(appletEvent)
            }
            "download_framework_done" -> {
                logCostTime(appId, appletEvents, "download_framework_start", currentTime, "download_framework")
                appletEvents.add(appletEvent)
            }
            "get_applet_info_done" -> {
                logCostTime(appId, appletEvents, "get_applet_info_start", currentTime, "get_applet_info")
                appletEvents.add(appletEvent)
            }
            "get_framework_info_done" -> {
                logCostTime(appId, appletEvents, "get_framework_info_start", currentTime, "get_framework_info")
                appletEvents.add(appletEvent)
            }
            "unzip_framework_done" -> {
                logCostTime(appId, appletEvents, "unzip_framework_start", currentTime, "unzip_framework")
                appletEvents.add(appletEvent)
            }
            "launch_applet_start" -> {
                // Logs the time from the app's "start" event until launch begins, under the tag
                // "start".
                logCostTime(appId, appletEvents, "start", currentTime, "start")
                appletEvents.add(appletEvent)
            }
            "download_applet_done" -> {
                logCostTime(appId, appletEvents, "download_applet_start", currentTime, "download_applet")
                appletEvents.add(appletEvent)
            }
            "unzip_applet_done" -> {
                logCostTime(appId, appletEvents, "unzip_applet_start", currentTime, "unzip_applet")
                appletEvents.add(appletEvent)
            }
            "launch_applet_done" -> {
                logCostTime(appId, appletEvents, "launch_applet_start", currentTime, "launch")
                appletEvents.add(appletEvent)
            }
            "start" -> {
                // Clearing drops the previous run's events so later lookups cannot match stale
                // start times.
                appletEvents.clear()
                appletEvents.add(appletEvent)
                // Logs the wall clock at the moment of handling, not the event's own timestamp.
                FLog.d(TAG, "Start applet $appId ${format.format(System.currentTimeMillis())}")
            }
            "failure" -> {
                // With a null name, this logs the time since whatever event was recorded last,
                // then the total since "start".
                logCostTime(appId, appletEvents, null, currentTime, "failure")
                logCostTime(appId, appletEvents, "start", currentTime, "all")
                appletEvents.add(appletEvent)
            }
            "success" -> {
                // "success" is timed from "on_service_start", not from the last event.
                logCostTime(appId, appletEvents, "on_service_start", currentTime, "success")
                logCostTime(appId, appletEvents, "start", currentTime, "all")
                appletEvents.add(appletEvent)
            }
            else -> appletEvents.add(appletEvent)
        }
    }

    @Synchronized
    fun addSubPackageEvent(appletEvent: AppletEvent, packName: String) {
        val appId = appletEvent.appId
        var appletEvents = appletEventMap[appId]
        if (appletEvents == null) {
            appletEvents = ArrayList()
            appletEventMap[appId] = appletEvents
        }

        val eventName = appletEvent.name + "_" + packName
        val currentTime = appletEvent.timestamp

        when (appletEvent.name) {
            "download_sub_package_start", "unzip_sub_package_start" -> {
                appletEvents.add(AppletEvent(appId, eventName, currentTime))
            }
            "download_sub_package_done" -> {
                // The start is looked up under its suffixed name, matching how the start event was
                // stored.
                logCostTime(appId, appletEvents, "download_sub_package_start" + "_" + packName, currentTime, "download_package_$packName")
                appletEvents.add(AppletEvent(appId, eventName, currentTime))
            }
            "unzip_sub_package_done" -> {
                logCostTime(appId, appletEvents, "unzip_sub_package_start" + "_" + packName, currentTime, "unzip_package_$packName")
                appletEvents.add(AppletEvent(appId, eventName, currentTime))
            }
            else -> { /* do nothing */ }
        }
    }

    /**
     * A null or blank name means "time since the previous event"; with an empty list the fallback
     * of 0 makes the logged value the raw end timestamp. Otherwise a line is logged for every
     * stored event with that name, so duplicates produce several lines.
     */
    private fun logCostTime(appId: String, appletEvents: MutableList<AppletEvent>, eventName: String?, endTime: Long, tag: String) {
        if (eventName.isNullOrBlank()) {
            FLog.d(TAG, "$appId $tag cost time : ${endTime - (appletEvents.lastOrNull()?.timestamp ?: 0)}")
        } else {
            try {
                // Iterates a snapshot of the list, so the live list is not walked directly.
                appletEvents.toList().forEachCopySafely({ event ->
                    if (eventName == event.name) {
                        FLog.d(TAG, "$appId $tag cost time : ${endTime - event.timestamp}")
                    }
                }, { })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    companion object {
        private const val TAG = "AppletPerformance"
    }
}
