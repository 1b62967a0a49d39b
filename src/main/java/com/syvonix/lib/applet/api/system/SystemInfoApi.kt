/*
 * Routes system-information requests, by event name, to a lazily built SystemInfoHandler and
 * answers them in one of two ways: through an ICallback for the asynchronous events or as a
 * returned JSON string for the synchronous ones. Each synchronous result is the handler's
 * JSONObject with an "errMsg" of "<event>:ok" added and then serialised. A null object from the
 * handler, or a thrown error, becomes a null string. Asynchronous results report failure through
 * onFail or cancelAsFail.
 */
package com.syvonix.lib.applet.api.system

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

/**
 * Desc: 系统API
 *
 */
class SystemInfoApi(host: Host) : SyncApi(host.activity) {

    /**
     * The handler is built with the host on first use, so events that never touch it do not create
     * it.
     */
    private val systemInfoHandler: SystemInfoHandler by lazy {
        SystemInfoHandler(host)
    }

    /**
     * These are the event names this API serves; the two invoke overloads split them between
     * callback and string replies.
     */
    override fun apis(): Array<String> {
        return arrayOf(
            "getSystemInfo",
            "getSystemInfoSync",
            "getSystemSetting",
            "getDeviceInfo",
            "getAppBaseInfo",
            "getRendererUserAgent",
            "getWindowInfo",
            "openAppAuthorizeSetting",
            "openSystemBluetoothSetting",
            "getAppAuthorizeSetting"
        )
    }

    /**
     * Callback-style dispatch, matching only the four events below.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "getRendererUserAgent" -> respondRendererUserAgent(callback)
            "getSystemInfo" -> respondSystemInfo(callback)
            "openAppAuthorizeSetting" -> openAppAuthorizeSetting(callback)
            "openSystemBluetoothSetting" -> openSystemBluetoothSetting(callback)
        }
    }

    /**
     * Opens the system page for this app's own details. Any exception while building or starting
     * the intent is reported through onFail, and the early return keeps onSuccess from also
     * firing.
     */
    private fun openAppAuthorizeSetting(callback: ICallback) {
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // jump to the setting-page of the app
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            // Produces a "package:" URI carrying this app's package name, which is the data the
            // details-settings action reads.
            intent.data = Uri.fromParts("package", context.packageName, null)
            callback.startActivity(intent)
        } catch (e: Exception) {
            callback.onFail()
            return
        }

        callback.onSuccess(null)
    }

    /**
     * There is no try here, so an exception from startActivity reaches the caller rather than
     * onFail.
     */
    private fun openSystemBluetoothSetting(callback: ICallback) {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        callback.startActivity(intent)
        callback.onSuccess(null)
    }

    /**
     * String-returning dispatch; any other event name yields null.
     */
    override fun invoke(event: String, param: JSONObject): String? {
        return when (event) {
            "getSystemInfoSync" -> getSystemInfoSyncJson()
            "getAppBaseInfo" -> getAppBaseInfoJson()
            "getSystemSetting" -> getSystemSettingJson()
            "getDeviceInfo" -> getDeviceInfoJson()
            "getWindowInfo" -> getWindowInfoJson()
            "getAppAuthorizeSetting" -> getAppAuthorizeSettingJson()
            else -> null
        }
    }

    private fun respondRendererUserAgent(callback: ICallback) {
        val result = systemInfoHandler.getHostSystemInfo()
        // A null result is reported with onFail here, while respondSystemInfo below uses
        // cancelAsFail.
        if (result == null) {
            callback.onFail()
        } else {
            callback.onSuccess(result)
        }
    }

    private fun respondSystemInfo(callback: ICallback) {
        val result = systemInfoHandler.getSystemInfo()
        if (result == null) {
            callback.cancelAsFail()
        } else {
            callback.onSuccess(result)
        }
    }

    private fun getAppBaseInfoJson(): String? = try {
        // JSONObject.put returns the same object, so the chain adds errMsg and serialises it; the
        // safe calls turn a null handler result into null.
        systemInfoHandler.getAppBaseInfo()?.put("errMsg", "getAppBaseInfo:ok")?.toString()
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    private fun getDeviceInfoJson(): String? = try {
        systemInfoHandler.getDeviceInfo()?.put("errMsg", "getDeviceInfo:ok")?.toString()
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    private fun getSystemInfoSyncJson(): String? {
        val start = System.nanoTime()
        // The start time is taken before the handler call so the log covers the whole conversion.
        try {
            return systemInfoHandler.getSystemInfo()?.put("errMsg", "getSystemInfoSync:ok")?.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block logs the elapsed time whether the method returns a string, returns
            // null or catches an exception.
            FLog.d("SystemInfoModule", "getSystemInfoSync cost time:${elapsedMillis(start)}ms")
        }
        return null
    }

    private fun getSystemSettingJson(): String? = try {
        systemInfoHandler.getSystemSetting()?.put("errMsg", "getSystemSetting:ok")?.toString()
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    private fun getWindowInfoJson(): String? = try {
        systemInfoHandler.getWindowInfo()?.put("errMsg", "getWindowInfo:ok")?.toString()
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    private fun getAppAuthorizeSettingJson(): String? = try {
        systemInfoHandler.getAuthorization()?.put("errMsg", "getAppAuthorizeSetting:ok")?.toString()
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }

    companion object {
        private fun elapsedMillis(start: Long): Long {
            // Converts nanoseconds to milliseconds with integer division, so 2,500,000 ns gives 2
            // ms.
            return (System.nanoTime() - start) / 1000000
        }
    }

}
