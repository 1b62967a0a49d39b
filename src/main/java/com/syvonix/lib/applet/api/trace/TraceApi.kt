/*
 * Keeps an on/off trace switch per instance and appends trace event text to a file while it is on.
 * setTraceEnable turns tracing on, after user approval when FinAppProcessClient has a trace
 * handler and directly otherwise. It also turns tracing off, and fails on a redundant request
 * either way. writeTraceEvents drops events while tracing is off; otherwise it writes them inside
 * a task given to submitWeakTask. traceEnabled and traceFile are shared between the two paths.
 */
package com.syvonix.lib.applet.api.trace

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.submitWeakTask
import com.syvonix.lib.applet.sdk.api.AppletTraceHandler
import com.syvonix.lib.applet.utils.StorageUtil
import org.json.JSONObject
import java.io.File

internal class TraceApi(private val host: Host) : BaseApi(host.activity) {

    /**
     * Written by setTraceEnable and the authorization callback; read without locking by
     * writeTraceEvents.
     */
    private var traceEnabled: Boolean = false
    /**
     * Created lazily on the first write of a session. It is cleared on disable, so the next
     * session writes to a newly named file.
     */
    private var traceFile: File? = null

    override fun apis(): Array<String> = arrayOf("setTraceEnable")

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "setTraceEnable" -> handleSetTraceEnable(param, callback)
        }
    }

    private fun handleSetTraceEnable(param: JSONObject, callback: ICallback) {
        // A missing "enable" reads as false and takes the disable path.
        if (param.optBoolean("enable")) {
            if (traceEnabled) {
                fail(callback, "Already enabled, failed to enable again.")
                return
            }

            val traceHandler = FinAppProcessClient.appletTraceHandler
            // With no trace handler registered, tracing is enabled without asking the user.
            if (traceHandler == null) {
                traceEnabled = true
                callback.onSuccess(null)
                return
            }

            traceHandler.requestUserAuthorization(
                host.activity,
                host.appId,
                object : AppletTraceHandler.Callback {
                    override fun allowAuthorization(allow: Boolean) {
                        if (allow) {
                            traceEnabled = true
                            callback.onSuccess(null)
                        } else {
                            // Denial keeps tracing off, so a later enable request may ask the user
                            // again.
                            traceEnabled = false
                            fail(callback, "The user declined to enable the backtracking feature.")
                        }
                    }
                }
            )
        } else {
            if (!traceEnabled) {
                fail(callback, "Not yet enabled, failed to close.")
                return
            }

            traceEnabled = false
            // Clearing the reference makes the next enabled write create a new file instead of
            // appending to this one.
            traceFile = null
            callback.onSuccess(null)
        }
    }

    fun writeTraceEvents(events: String) {
        // The check runs before the task is submitted, so events that arrive while tracing is off
        // are dropped rather than queued.
        if (!traceEnabled) return

        submitWeakTask {
            // Locking on the appId object makes writes that share it run one at a time, so the
            // file is created once and appends do not interleave.
            synchronized(host.appId) {
                var traceFile = this@TraceApi.traceFile
                if (traceFile == null) {
                    // The current time in milliseconds is passed as text, together with store
                    // name, appId and userId, to build the file path.
                    val path = StorageUtil.getTraceFilePath(
                        context,
                        host.getFinStoreConfig().storeName,
                        host.appId,
                        host.finAppConfig.userId,
                        System.currentTimeMillis().toString()
                    )
                    traceFile = File(path)
                    this@TraceApi.traceFile = traceFile
                }
                try {
                    traceFile.appendText(events)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 写入失败时换一个新文件重试一次
                    val path = StorageUtil.getTraceFilePath(
                        context,
                        host.getFinStoreConfig().storeName,
                        host.appId,
                        host.finAppConfig.userId,
                        System.currentTimeMillis().toString()
                    )
                    // The replacement file is stored in the field so later writes use it; if this
                    // retry also fails, the events are only logged and lost.
                    traceFile = File(path)
                    this@TraceApi.traceFile = traceFile
                    try {
                        traceFile.appendText(events)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }
}
