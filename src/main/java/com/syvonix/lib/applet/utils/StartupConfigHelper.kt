package com.syvonix.lib.applet.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.host.Host

/**
 * What the app config asks of the applet's window once its service starts: the orientation of its
 * window ("portrait", "landscape" or "auto"); a host that fixed the orientation of the runtime's
 * screens (uiConfig) and a component (it has no window of its own) keep theirs.
 */
object StartupConfigHelper {

    @JvmStatic
    fun init(host: Host, activity: Activity, finAppInfo: FinAppInfo, finAppConfig: FinAppConfig, appConfig: AppConfig) {
        if (host.isComponent || (finAppConfig.uiConfig?.commonUISupportOrientation ?: -3) > -2) return
        val orientation = appConfig.optJSONObject("window")?.optString("pageOrientation").orEmpty()
        activity.requestedOrientation = when (orientation) {
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            "auto" -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
