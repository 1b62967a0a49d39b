/*
 * Drives the device vibrator for the vibrateShort and vibrateLong calls. Each call first checks
 * the VIBRATE permission and reports unauthorized if it is not granted. On API 26 and above it
 * then uses a one-shot VibrationEffect, and below that it uses the duration-only vibrate call.
 * Success is reported afterwards.
 */
package com.syvonix.lib.applet.api.system

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.isPermissionGranted
import org.json.JSONObject

class VibrateApi(val activity: Activity) : BaseApi(activity) {

    /**
     * Resolved once, on first use. It stays null if the service is unavailable or the lookup
     * throws; in that case the vibration is skipped but success is still reported.
     */
    private val vibrator: Vibrator? by lazy {
        try {
            activity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    override fun apis(): Array<String> {
        return arrayOf("vibrateShort", "vibrateLong")
    }

    /**
     * Other events receive no callback.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "vibrateShort" -> vibrateShort(param, callback)
            "vibrateLong" -> vibrateLong(param, callback)
        }
    }

    /**
     * The explicit permission check at the start of the method guards the vibrate calls whose lint
     * warning is suppressed here.
     */
    @SuppressLint("MissingPermission")
    private fun vibrateShort(param: JSONObject, callback: ICallback) {
        if (!context.isPermissionGranted("android.permission.VIBRATE")) {
            callback.unauthorized("vibrateShort", arrayOf("android.permission.VIBRATE"))
            return
        }
        if (Build.VERSION.SDK_INT >= 26) {
            val type = param.optString("type")
            FLog.d("InnerApi", "vibrateShort $type")
            // Maps type to an amplitude on the 1–255 scale. Any other value, including a missing
            // type, uses -1, the platform's default amplitude.
            val amplitude = when (type) {
                "heavy" -> 255
                "medium" -> 170
                "light" -> 85
                else -> -1
            }
            // A 150 ms pulse. Below API 26 the type is ignored and the same duration is used.
            val vibrationEffect = VibrationEffect.createOneShot(150, amplitude)
            vibrator?.vibrate(vibrationEffect)
        } else {
            vibrator?.vibrate(150)
        }
        callback.onSuccess(null)
    }

    @SuppressLint("MissingPermission")
    private fun vibrateLong(param: JSONObject, callback: ICallback) {
        if (!context.isPermissionGranted("android.permission.VIBRATE")) {
            callback.unauthorized("vibrateLong", arrayOf("android.permission.VIBRATE"))
            return
        }

        if (Build.VERSION.SDK_INT >= 26) {
            // A 400 ms pulse at the default amplitude; vibrateLong does not read param.
            val vibrationEffect = VibrationEffect.createOneShot(400, -1)
            vibrator?.vibrate(vibrationEffect)
        } else {
            vibrator?.vibrate(400)
        }
        callback.onSuccess(null)
    }
}
