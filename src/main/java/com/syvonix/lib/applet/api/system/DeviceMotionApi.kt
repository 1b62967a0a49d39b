/*
 * Turns the device's rotation vector sensor into alpha, beta and gamma angles in degrees and sends
 * them to the applet's JS bridge as onDeviceMotionChange events. Two separate switches control
 * delivery: startDeviceMotionListening registers the sensor listener, while enableDeviceMotion
 * only sets a flag that onSensorChanged checks, so events are sent only after both. onPause and
 * onResume unregister and re-register the listener without touching the listening flag, so a
 * started session continues after the activity returns from the background.
 */
package com.syvonix.lib.applet.api.system

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host

import org.json.JSONObject

class DeviceMotionApi(private val host: Host) : BaseApi(host.activity), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    private var listening = false
    /**
     * Set only by enableDeviceMotion. While it is false, readings still arrive if the listener is
     * registered, but they are dropped.
     */
    private var deviceMotionEnabled = false
    /**
     * Kept so that onResume re-registers at the rate chosen by the last successful start.
     */
    private var sensorDelay: Int = SensorManager.SENSOR_DELAY_NORMAL

    /**
     * Buffers reused on every sensor event: a 3x3 rotation matrix, and the azimuth, pitch and roll
     * in radians.
     */
    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)

    private fun enableDeviceMotion(event: String, param: JSONObject, callback: ICallback) {
        deviceMotionEnabled = param.optBoolean("enable")
        callback.onSuccess(apiOk(event))
    }

    private fun startListening(event: String, param: JSONObject, callback: ICallback) {
        if (listening) {
            callback.onFail(apiFail(event, "has enable, should stop pre operation"))
            return
        }

        if (sensorManager == null) {
            // The manager and sensor are looked up once and cached across start and stop cycles.
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        }

        if (sensor == null) {
            sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        }

        // optString returns an empty string for a missing key, which maps to the normal rate like
        // any other unknown value.
        val interval = param.optString("interval")
        sensorDelay = when (interval) {
            "game" -> SensorManager.SENSOR_DELAY_GAME
            "ui" -> SensorManager.SENSOR_DELAY_UI
            else -> SensorManager.SENSOR_DELAY_NORMAL
        }

        // Fails when no rotation vector sensor exists or registration is refused; listening stays
        // false, so the call can be retried.
        val registered = sensor != null && sensorManager?.registerListener(this, sensor, sensorDelay) == true
        if (!registered) {
            callback.onFail(apiFail(event, "fail to start, rotation vector sensor unavailable"))
            return
        }
        listening = true
        callback.onSuccess(apiOk(event))
    }

    private fun stopListening(event: String, param: JSONObject, callback: ICallback) {
        if (!listening) {
            callback.onFail(apiFail(event,"fail to disable, not enable?"))
            return
        }

        sensorManager?.unregisterListener(this)
        listening = false
        callback.onSuccess(apiOk(event))
    }

    override fun apis(): Array<String> {
        return arrayOf("enableDeviceMotion", "startDeviceMotionListening", "stopDeviceMotionListening")
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "enableDeviceMotion" -> enableDeviceMotion(event, param, callback)
            "startDeviceMotionListening" -> startListening(event, param, callback)
            "stopDeviceMotionListening" -> stopListening(event, param, callback)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onPause() {
        // Leaves listening unchanged so that onResume can register again.
        sensorManager?.unregisterListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (listening) {
            sensorManager?.registerListener(this, sensor, sensorDelay)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (!deviceMotionEnabled) {
            return
        }

        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)

        // getOrientation gives radians. A negative alpha is shifted into the 0 to 360 range, so an
        // azimuth of -90 degrees becomes 270.
        var alpha = Math.toDegrees(orientationAngles[0].toDouble())
        var beta = Math.toDegrees(orientationAngles[1].toDouble())
        var gamma = Math.toDegrees(orientationAngles[2].toDouble())

        if (alpha < 0) {
            alpha += 360
        }
        // Keeps beta and gamma within -180, up to but not including 180.
        if (beta >= 180) {
            beta -= 360;
        } else if (beta < -180) {
            beta += 360;
        }
        if (gamma >= 180) {
            gamma -= 360;
        } else if (gamma < -180) {
            gamma += 360;
        }

        // The roll sign is reversed before sending, so a roll of 30 degrees is reported as -30.
        gamma *= -1;

        val data = JSONObject().apply {
            put("alpha", alpha)
            put("beta", beta)
            put("gamma", gamma)
        }.toString()

        host.sendToServiceJSBridge("onDeviceMotionChange", data, 0)
    }
}
