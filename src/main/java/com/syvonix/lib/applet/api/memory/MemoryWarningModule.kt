/*
 * Lets the script side switch memory-pressure notices on and off. The onMemoryWarning event
 * registers or unregisters a single trim callback on the host activity. Each trim level the system
 * reports is bucketed to 5, 10 or 15 and sent to the service bridge as onMemoryWarningCallback.
 * The registered flag stops the same callback from being registered twice, and onDestroy
 * unregisters it so the activity does not keep it after the module ends.
 */
package com.syvonix.lib.applet.api.memory

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class MemoryWarningModule(private val host: Host) : BaseApi(host.activity) {

    private val memoryWarningCallbacks by lazy { MemoryTrimCallbacks() }
    private var registered = false

    override fun apis(): Array<String> {
        return arrayOf(
            "onMemoryWarning"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {

        FLog.d(TAG, "event: $event   param: $param ")

        when (event) {
            "onMemoryWarning" -> {
                // A missing or non-true enable value is read as false, so it unregisters.
                if (param.optBoolean("enable")) {
                    registerCallbacks()
                } else {
                    unregisterCallbacks()
                }
                // Success is reported in both branches, even when registration state did not
                // change.
                callback.onSuccess(null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterCallbacks()
    }

    private fun registerCallbacks() {
        if (!registered) {
            host.activity.registerComponentCallbacks(memoryWarningCallbacks)
            registered = true
        }
    }

    private fun unregisterCallbacks() {
        if (registered) {
            host.activity.unregisterComponentCallbacks(memoryWarningCallbacks)
            registered = false
        }
    }

    inner class MemoryTrimCallbacks : MemoryComponentCallbacks() {
        override fun onTrimMemory(level: Int) {
            FLog.d(TAG, "onTrimMemory: $level")
            // 将系统输出的值转变成 `5/10/15` 三个等级
            val memoryLevel = if (level <= 5) {
                5
            } else if (level <= 10) {
                10
            } else {
                15
            }
            // For example, level 10 stays 10, level 15 or 80 becomes 15, and any level at or below
            // 5 becomes 5.
            val paramJson = JSONObject().apply { put("level", memoryLevel) }
            host.sendToServiceJSBridge("onMemoryWarningCallback", paramJson.toString(), 0)
        }
    }

    companion object {
        const val TAG = "MemoryWarningModule"
    }
}
