/*
 * Exposes compass headings to applet scripts through start, stop and enable bridge events. A
 * lazily created CompassSensor starts only when both the accelerometer and magnetometer exist.
 * Each heading in degrees is sent with its accuracy label to the service JS bridge as
 * onCompassChange. Host pause and resume are forwarded only once the sensor has been created.
 * enableCompass controls whether the sensor passes readings on.
 */
package com.syvonix.lib.applet.api.system

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class CompassApi(private val host: Host) : BaseApi(host.activity) {

    private val compassHandler = lazy { CompassSensor(host.activity) }

    private fun getCompassHandler() = compassHandler.value

    private fun registerCompassListener() {
        getCompassHandler().setListener(object : CompassSensor.CompassListener {
            override fun onHeadingChanged(angle: Double, accuracy: String) {
                val json = JSONObject()
                json.put("direction", angle)
                json.put("accuracy", accuracy)
                host.sendToServiceJSBridge("onCompassChange", json.toString(), 0)
            }
        })
    }

    override fun apis(): Array<String> {
        return arrayOf("startCompass", "stopCompass", "enableCompass")
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("InnerApi", "event: $event")
        when (event) {
            "startCompass" -> {
                startCompass(callback)
            }
            "stopCompass" -> {
                // release unregisters both sensors and clears the listener; startCompass sets the
                // listener again.
                getCompassHandler().release()
                callback.onSuccess(null)
            }
            "enableCompass" -> {
                getCompassHandler().setEnabled(param.optBoolean("enable"))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (compassHandler.isInitialized()) {
            getCompassHandler().release()
        }
    }

    override fun onPause() {
        super.onPause()
        if (compassHandler.isInitialized()) {
            getCompassHandler().pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (compassHandler.isInitialized()) {
            getCompassHandler().resume()
        }
    }

    private fun startCompass(callback: ICallback) {
        if (getCompassHandler().isAvailable()) {
            // Sensors register before the listener is set, so any early events are dropped by the
            // sensor's null-safe call.
            getCompassHandler().registerSensors()
            registerCompassListener()
            callback.onSuccess(null)
        } else {
            callback.onFail()
        }
    }

}
