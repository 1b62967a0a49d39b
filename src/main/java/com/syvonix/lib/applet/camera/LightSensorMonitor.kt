/*
 * Takes a single reading from the device's default light sensor and reports whether it counts as
 * dark against a fixed threshold. startListening stores the callback weakly and registers the
 * listener. The listener delivers the first event it receives, clears the callback and unregisters
 * itself.
 */
package com.syvonix.lib.applet.camera

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import java.lang.ref.WeakReference

class LightSensorMonitor(context: Context, val threshold: Int) {

    interface LightCallback {
        fun onLightChanged(isDark: Boolean, lightLevel: Float)
    }

    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * This is null when the device has no light sensor.
     */
    private val lightSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)

    /**
     * The reference is weak so the monitor does not keep the callback alive; if the callback has
     * been collected, the reading is dropped.
     */
    private var callbackRef: WeakReference<LightCallback>? = null

    // Delivers a single reading, then stops listening
    private val sensorListener = object : SensorEventListener {

        override fun onSensorChanged(event: SensorEvent?) {
            if (null == event) {
                return
            }
            val lightLevel = event.values[0]
            callbackRef?.let {
                // Readings at or below the threshold count as dark: with a threshold of 10, a
                // level of 10 gives true and 10.5 gives false.
                it.get()?.onLightChanged(lightLevel <= threshold, lightLevel)
                it.clear()
            }
            sensorManager.unregisterListener(this)
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }

    }

    fun startListening(callback: LightCallback) {
        callbackRef = WeakReference(callback)
        // The last argument is the sampling period in microseconds.
        sensorManager.registerListener(sensorListener, lightSensor, 10000)
    }
}
