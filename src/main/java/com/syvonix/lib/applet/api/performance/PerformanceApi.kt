/*
 * Bridges applet performance calls to the host's performance manager and web view manager. Four
 * events arrive through the callback form of invoke and report completion through an ICallback
 * that may be null. getPerformanceEntries is answered through the string-returning invoke instead.
 * Entries added from JSON go into the shared performanceManager, and reads filter that same list.
 */
package com.syvonix.lib.applet.api.performance

import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.toList
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.model.Performance
import org.json.JSONObject

class PerformanceApi(private val host: Host) : SyncApi(host.activity) {

    override fun apis() = arrayOf(
        "addPerformance",
        "getPerformanceEntries",
        "enablePerformanceObserver",
        "setPerformanceBufferSize",
        "preloadWebview"
    )

    /**
     * Unlisted events, getPerformanceEntries among them, do nothing here, and the callback is not
     * called.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback?) {
        when (event) {
            "addPerformance" -> addPerformances(param, callback)
            "enablePerformanceObserver" -> setObserverEnabled(param, callback)
            "setPerformanceBufferSize" -> setBufferSize(param, callback)
            "preloadWebview" -> preloadWebview(callback)
        }
    }

    override fun invoke(event: String, param: JSONObject): String? {
        return when (event) {
            "getPerformanceEntries" -> getPerformanceEntries(param)
            else -> null
        }
    }

    private fun addPerformances(param: JSONObject, callback: ICallback?) {
        // A missing or non-array performances field fails at once, with no message.
        val performances = param.optJSONArray("performances")
        if (performances == null) {
            callback?.onFail()
            return
        }
        try {
            // PerformanceListType supplies the generic List<Performance> type that Gson needs. A
            // parse error or a manager exception lands in the catch, and items added before it
            // stay added.
            val list: List<Performance> = gSon.fromJson(performances.toString(), PerformanceListType().type)
            list.forEach {
                host.getAppServices().performanceManager.addPerformance(it)
            }
            callback?.onSuccess(null)
        } catch (e: Exception) {
            FLog.e(TAG, null, e)
            if (callback != null) {
                fail(callback, e.localizedMessage ?: "")
            }
        }
    }

    private fun getPerformanceEntries(param: JSONObject): String {
        val name = param.optString("name")
        val entryType = param.optString("entryType")
        val list = host.getAppServices().performanceManager.getPerformanceList()
        val filterList = ArrayList<Performance>()
        // Inner entries are always skipped, while name and entryType filter only when non-empty.
        // For example, name "fcp" with no entryType keeps every non-inner entry named fcp, and
        // empty params keep all non-inner entries.
        list.forEach {
            if (it.isInnerEntry) {
                return@forEach
            }
            if (name.isNotEmpty() && it.name != name) {
                return@forEach
            }
            if (entryType.isNotEmpty() && it.entryType != entryType) {
                return@forEach
            }
            filterList.add(it)
        }
        // The JSON is built by hand around Gson's array output, and a serialization error yields
        // an empty data array.
        return try {
            "{\"data\":${gSon.toJson(filterList)}}"
        } catch (e: Exception) {
            e.printStackTrace()
            "{\"data\":[]}"
        }
    }

    private fun setObserverEnabled(param: JSONObject, callback: ICallback?) {
        val enable = param.optBoolean("enable")
        // A missing entryTypes array becomes an empty list, and enable is false when absent.
        val entryTypes = param.optJSONArray("entryTypes")?.toList<String>() ?: emptyList()
        host.getAppServices().performanceManager.enablePerformanceObserver(enable, entryTypes)
        callback?.onSuccess(null)
    }

    private fun preloadWebview(callback: ICallback?) {
        host.getAppServices().webViewManager.preloadWebView(
            host.finAppInfo,
            "manual"
        )
        callback?.onSuccess(null)
    }

    private fun setBufferSize(param: JSONObject, callback: ICallback?) {
        // size is 30 when the key is absent or not an int.
        val size = param.optInt("size", 30)
        host.getAppServices().performanceManager.setPerformanceBufferSize(size)
        callback?.onSuccess(null)
    }

    companion object {
        private const val TAG = "PerformanceModule"
    }

}
