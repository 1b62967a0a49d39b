/*
 * Forwards raw gyroscope readings to the applet's JS bridge as onGyroscopeChange events with x, y
 * and z fields. startGyroscope registers the listener at a chosen rate and stopGyroscope removes
 * it. enableGyroscope separately sets a flag that must also be true before readings are sent.
 * Activity pause and resume remove and restore the registration while keeping the listening state.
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

class GyroscopeApi(private val host: Host) : BaseApi(host.activity), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    private var listening = false
    /**
     * Checked on every reading. Changing it does not register or unregister the listener.
     */
    private var gyroscopeEnabled = false
    private var sensorDelay: Int = SensorManager.SENSOR_DELAY_NORMAL

    private fun enableGyroscope(event: String, param: JSONObject, callback: ICallback) {
        gyroscopeEnabled = param.optBoolean("enable")
        callback.onSuccess(apiOk(event))
    }

    private fun startListening(event: String, param: JSONObject, callback: ICallback) {
        // A second start without a stop in between is rejected instead of registering twice.
        if (listening) {
            callback.onFail(apiFail(event, "has enable, should stop pre operation"))
            return
        }

        if (sensorManager == null) {
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        }

        if (sensor == null) {
            sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        }

        // "game" and "ui" select faster rates. Anything else, including a missing key, uses the
        // normal rate.
        val interval = param.optString("interval")
        sensorDelay = when (interval) {
            "game" -> SensorManager.SENSOR_DELAY_GAME
            "ui" -> SensorManager.SENSOR_DELAY_UI
            else -> SensorManager.SENSOR_DELAY_NORMAL
        }

        // If the manager is null, the safe call yields null, which also counts as failure here.
        if (sensorManager?.registerListener(this, sensor, sensorDelay) != true) {
            callback.onFail(apiFail(event, "gyroscope sensor not available"))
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
        return arrayOf("startGyroscope", "stopGyroscope", "enableGyroscope")
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Event names not listed here get no callback at all.
        when (event) {
            "enableGyroscope" -> enableGyroscope(event, param, callback)
            "startGyroscope" -> startListening(event, param, callback)
            "stopGyroscope" -> stopListening(event, param, callback)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onPause() {
        sensorManager?.unregisterListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Restores the registration dropped in onPause, using the delay from the last start.
        if (listening) {
            sensorManager?.registerListener(this, sensor, sensorDelay)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (!gyroscopeEnabled) {
            return
        }

        val data = JSONObject().apply {
            // For this sensor type, the three values are rotation rates in radians per second
            // around the device's x, y and z axes.
            put("x", event.values[0])
            put("y", event.values[1])
            put("z", event.values[2])
        }.toString()

        host.sendToServiceJSBridge("onGyroscopeChange", data, 0)
    }
}
