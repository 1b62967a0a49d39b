/*
 * Publishes display rotation changes to the game runtime as onDeviceOrientationChange events and
 * lets scripts request an orientation. Two sources feed one path: a configuration listener
 * attached through OrientationHookFragment between onCreate and onDestroy, and an
 * OrientationEventListener enabled between onResume and onPause. Both compare against the shared
 * rotation field, so a change caught by one is not published again by the other. Nothing is
 * attached unless the app is a game.
 */
package com.syvonix.lib.applet.api.game

import android.content.res.Configuration
import android.view.OrientationEventListener
import android.view.Surface
import com.syvonix.lib.applet.a.OrientationHookFragment
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.api.JsApiHandler
import com.syvonix.lib.applet.interfaces.api.JsonObjectApiHandler
import com.syvonix.lib.applet.main.FinAppHomeActivity
import org.json.JSONObject

/**
 * 设备方向模块，同时使用方向事件与配置变更回调来监听设备方向变更
 */
class DeviceOrientationModule(activity: FinAppHomeActivity) : BaseGameModule(activity) {

    private val hooker by lazy { OrientationHookFragment.getOrCreate(activity) }

    private val hookerCallback by lazy {
        object : OrientationHookFragment.ConfigurationListener {
            /**
             * Configurations in the same portrait or landscape class are ignored, so a flip from
             * 90 to 270 degrees is left to the sensor listener.
             */
            private var orientation: Int = activity.resources.configuration.orientation
            override fun onConfigurationChanged(newConfig: Configuration) {
                if (newConfig.orientation == orientation) return
                activity.windowManager.defaultDisplay.rotation.takeIf { it != rotation }?.let {
                    notifyOrientationChange(it)
                    rotation = it
                }
                orientation = newConfig.orientation
            }
        }
    }

    private fun notifyOrientationChange(rotation: Int) {
        // Only ROTATION_0, 90 and 270 have event names; ROTATION_180 publishes nothing, yet
        // callers still store it as the current rotation.
        val value = when (rotation) {
            Surface.ROTATION_0 -> "portrait"
            Surface.ROTATION_90 -> "landscape"
            Surface.ROTATION_270 -> "landscapeReverse"
            else -> return
        }
        val param = JSONObject().put("value", value).toString()
        gameManager.publish("onDeviceOrientationChange", param)
    }

    private val orientationEventListener by lazy {
        object : OrientationEventListener(activity) {
            override fun onOrientationChanged(orientation: Int) {
                // Unknown readings are dropped; otherwise the sensor angle only prompts a check of
                // the display rotation, which is what gets reported.
                if (orientation == ORIENTATION_UNKNOWN) return
                activity.windowManager.defaultDisplay.rotation.takeIf { it != rotation }?.let {
                    notifyOrientationChange(it)
                    rotation = it
                }
            }
        }
    }

    // 当前屏幕旋转方向，用于判断方向是否发生变化
    private var rotation: Int = activity.windowManager.defaultDisplay.rotation

    override fun onCreate() {
        super.onCreate()
        if (isGame) hooker.addCallback(hookerCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isGame) hooker.removeCallback(hookerCallback)
    }

    override fun onPause() {
        super.onPause()
        if (isGame) orientationEventListener.disable()
    }

    override fun onResume() {
        super.onResume()
        if (isGame) orientationEventListener.enable()
    }

    override fun getApis(): Map<String, JsApiHandler> = supportedActions

    private val supportedActions: Map<String, JsApiHandler> by lazy {
        mapOf(
                "setDeviceOrientation" to object : JsonObjectApiHandler() {
                    override fun onInvokeAsync(event: String, data: JSONObject, callback: ICallback) {
                        try {
                            // A missing value arrives as an empty string; success is sent only
                            // when the runtime calls the completion lambda, and a synchronous
                            // exception becomes a failure response.
                            gameManager.setOrientation(data.optString("value"), { callback.onSuccess(apiOk(event)) })
                        } catch (t: Throwable) {
                            t.printStackTrace()
                            callback.onFail(apiFail(event, t))
                        }
                    }
                }
        )
    }
}
