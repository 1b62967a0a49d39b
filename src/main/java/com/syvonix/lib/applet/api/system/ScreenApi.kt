/*
 * Handles screen requests from applets: reading and setting the window's brightness, keeping the
 * screen on, and listening for user screenshots. Brightness set here changes only this activity's
 * window attributes. When the window has no override, a read falls back to the system brightness
 * setting, scaled by a device maximum found by reflection, by a framework resource, or by a
 * default of 255. Screenshot listening first passes an applet scope check and a runtime read-media
 * permission. It then registers a listener on the ScreenShotListenManager from getInstance, which
 * posts onUserCaptureScreen to the JS bridge, and onDestroy stops that manager.
 */
package com.syvonix.lib.applet.api.system

import android.Manifest
import android.content.res.Resources
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.WindowManager

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.common.ScreenShotListenManager
import com.syvonix.lib.applet.modules.ext.isEmpty
import com.syvonix.lib.applet.modules.ext.withReadMediaPermission
import com.syvonix.lib.applet.modules.log.FLog

import org.json.JSONObject

class ScreenApi(private val host: Host) : BaseApi(host.activity) {

    /**
     * Lazy, so the activity property declared below is already set when the manager is first
     * created.
     */
    private val screenShotListenManager by lazy {
        ScreenShotListenManager.getInstance(activity.applicationContext)
    }

    private val activity = host.activity

    override fun apis(): Array<String> {
        return arrayOf(
            "setScreenBrightness",
            "getScreenBrightness",
            "setKeepScreenOn",
            "enableUserCaptureScreenListener"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "setScreenBrightness" -> setScreenBrightness(param, callback)
            "getScreenBrightness" -> getScreenBrightness(callback)
            "setKeepScreenOn" -> setKeepScreenOn(param, callback)
            "enableUserCaptureScreenListener" -> enableUserCaptureScreenListener(event, param, callback)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopShotListening()
    }

    private fun getScreenBrightness(callback: ICallback) {
        val layoutParams = activity.window.attributes
        if (layoutParams == null) {
            callback.onFail()
            return
        }

        var brightness = layoutParams.screenBrightness
        // -1 means the window does not override brightness, so the system setting is read instead.
        if (brightness == -1f) {
            try {
                val sysMax = getSystemMaxBrightness()
                // The divisor is never below 255. A system maximum of 4095 with a setting of 2048
                // gives about 0.5, while a maximum of 100 still divides by 255.
                val max = sysMax.coerceAtLeast(255)
                val sys = Settings.System.getFloat(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                brightness = sys / max
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onFail()
                return
            }
        }
        callback.onSuccess(JSONObject().put("value", brightness))
    }

    private fun setScreenBrightness(param: JSONObject, callback: ICallback) {
        if (param.isEmpty()) {
            callback.onFail()
            return
        }
        val window = activity.window
        if (window == null) {
            callback.onFail()
            return
        }

        // A missing value defaults to -1, which leaves the window following the system brightness.
        var value = param.optDouble("value", -1.0)
        // 取值范围0 ~ 1，-1 原样保留
        if (value < 0 && value != -1.0) {
            // For example, -0.5 is raised to 0 here, and 1.7 is lowered to 1 by the next branch.
            value = 0.0
        } else if (value > 1) {
            value = 1.0
        }
        // The changed attributes must be assigned back to the window to take effect.
        window.attributes = window.attributes?.apply {
            screenBrightness = value.toFloat()
        }
        callback.onSuccess(null)
    }

    private fun getSystemMaxBrightness(): Int {
        try {
            val powerManagerClass = PowerManager::class.java
            // Reads the hidden static BRIGHTNESS_ON field by reflection; a null receiver is
            // allowed because the field is static.
            val maximumBackLight = powerManagerClass.getDeclaredField("BRIGHTNESS_ON")[null]
            return maximumBackLight as Int
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        // Reached when reflection fails. Next it tries the framework's
        // config_screenBrightnessSettingMaximum integer resource.
        try {
            val res = Resources.getSystem()
            val resId = res.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android")
            if (resId != 0) {
                return res.getInteger(resId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 255
    }

    private fun setKeepScreenOn(param: JSONObject, callback: ICallback) {
        if (param.isEmpty()) {
            callback.onFail()
            return
        }
        val window = activity.window
        if (window == null) {
            callback.onFail()
            return
        }
        // A missing keepScreenOn key clears the flag.
        if (param.optBoolean("keepScreenOn", false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        callback.onSuccess(null)
    }

    private fun stopShotListening(callback: ICallback? = null) {
        screenShotListenManager.stop()
        // The callback is null for internal calls, such as from onDestroy or registerShotListener,
        // so no result is reported.
        callback?.onSuccess(null)
    }

    private fun enableUserCaptureScreenListener(event: String, param: JSONObject, callback: ICallback) {
        if (param.optBoolean("enable")) {
            FLog.i("ScreenModule", "start to listen screen shot")
            startShotListening(event, callback)
        } else {
            FLog.i("ScreenModule", "stop to listen screen shot")
            stopShotListening(callback)
        }
    }

    private fun registerShotListener() {
        // Stops the manager before adding the listener and starting it again.
        stopShotListening()

        screenShotListenManager.addListener(object: ScreenShotListenManager.OnShotListener {
            override fun onShot(imagePath: String?) {
                FLog.i("ScreenModule", "onShot")
                host.sendToServiceJSBridge("onUserCaptureScreen", "{}", 0)
            }
        })
        screenShotListenManager.start()
    }

    private fun startShotListening(event: String, callback: ICallback) {
        // Android 13 and later use READ_MEDIA_IMAGES; earlier versions need READ_EXTERNAL_STORAGE.
        val scopeStr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        val scopeManager = AppletScopeManager(activity, host.appId)
        // Every outcome reports back through authResultCallback. It reports true only when both
        // the applet scope and the runtime permission are granted, and only then is the listener
        // registered and success returned.
        scopeManager.preRequestAuth(arrayOf(scopeStr)) { granted ->
            if (granted) {
                activity.withReadMediaPermission(2, {
                    FLog.i("ScreenModule", "listen screen shot, granted permission")
                    scopeManager.authResultCallback(scopeStr, true)
                    registerShotListener()
                    callback.onSuccess(null)
                }, { denied ->
                    FLog.i("ScreenModule", "listen screen shot, denied permission")
                    scopeManager.authResultCallback(scopeStr, false)
                    unauthorized(callback, event, denied)
                }, {
                    FLog.i("ScreenModule", "listen screen shot, disable request permission")
                    scopeManager.authResultCallback(scopeStr, false)
                    disableAuthorized(callback, event)
                })
            } else {
                scopeManager.authResultCallback(scopeStr, false)
                disableAuthorized(callback, event)
            }
        }
    }
}
