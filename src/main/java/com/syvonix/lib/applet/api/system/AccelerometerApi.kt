/*
 * Exposes accelerometer readings to applet scripts through start, stop and enable bridge events. A
 * lazily created AccelerometerSensor is started with an interval name. Each reading it delivers is
 * negated on every axis and pushed to the service JS bridge as onAccelerometerChange. Host pause
 * and resume are forwarded to the sensor only if it already exists, so lifecycle callbacks never
 * create it. Readings flow only after enableAccelerometer sets enabled to true, because the sensor
 * drops events otherwise.
 */
package com.syvonix.lib.applet.api.system

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class AccelerometerApi(private val host: Host) : BaseApi(host.activity) {

    /**
     * Kept as a Lazy, not a delegated property, so the lifecycle hooks can ask isInitialized.
     */
    private val accelerometerHandler = lazy { AccelerometerSensor(host.activity) }

    private fun getAccelerometerHandler() = accelerometerHandler.value

    private fun registerAccelerometerListener() {
        getAccelerometerHandler().setListener(object : AccelerometerSensor.AccelerometerListener {
            override fun onAcceleration(x: Float, y: Float, z: Float) {
                val json = JSONObject()
                // Every axis flips sign: a sensor value already scaled to 0.98 is sent as -0.98.
                json.put("x", x * -1)
                json.put("y", y * -1)
                json.put("z", z * -1)
                host.sendToServiceJSBridge("onAccelerometerChange", json.toString(), 0, null)
            }
        })
    }

    override fun apis(): Array<String> {
        return arrayOf("startAccelerometer", "stopAccelerometer", "enableAccelerometer")
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("InnerApi", "event: $event")
        when (event) {
            "startAccelerometer" -> {
                startAccelerometer(param, callback)
            }
            "stopAccelerometer" -> {
                // release also clears the listener, so a later start must set it again, which
                // startAccelerometer does.
                getAccelerometerHandler().release()
                callback.onSuccess(null)
            }
            "enableAccelerometer" -> {
                getAccelerometerHandler().setEnabled(param.optBoolean("enable"))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (accelerometerHandler.isInitialized()) {
            getAccelerometerHandler().release()
        }
    }

    override fun onPause() {
        super.onPause()
        if (accelerometerHandler.isInitialized()) {
            getAccelerometerHandler().pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (accelerometerHandler.isInitialized()) {
            getAccelerometerHandler().resume()
        }
    }

    private fun startAccelerometer(param: JSONObject, callback: ICallback) {
        if (getAccelerometerHandler().isAvailable()) {
            // Interval names other than game or ui fall back to the normal delay inside the
            // sensor.
            getAccelerometerHandler().start(param.optString("interval") ?: "normal")
            // The listener is set after registration; events arriving before it exists are dropped
            // by the sensor's null-safe call.
            registerAccelerometerListener()
            callback.onSuccess(null)
        } else {
            callback.onFail()
        }
    }

}
