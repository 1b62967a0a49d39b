/*
 * Combines accelerometer and magnetometer readings into a compass heading in degrees for a
 * CompassListener. registerSensors subscribes this object to both sensors. Each event stores the
 * latest gravity or geomagnetic vector, builds a rotation matrix from the two, and reports the
 * azimuth as 0 to 360 degrees. Nothing is stored or reported until setEnabled(true). pause and
 * resume toggle registration, and release also drops the listener.
 */
package com.syvonix.lib.applet.api.system

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * 指南针传感器封装
 */
class CompassSensor(private val activity: Activity) : SensorEventListener {

    private var listener: CompassListener? = null
    private var sensorManager: SensorManager? = activity.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private var paused = false
    private var enabled = false
    private var gravity = FloatArray(3)
    private var geomagnetic = FloatArray(3)
    /**
     * Stays empty until the first onAccuracyChanged, so early headings carry an empty accuracy
     * string.
     */
    private var accuracy: String = ""

    fun pause() {
        sensorManager?.unregisterListener(this)
        paused = true
    }

    fun resume() {
        // Acts only after pause. Before the first registerSensors, paused is false, so resume
        // registers nothing.
        if (paused) {
            registerSensors()
        }
    }

    fun registerSensors() {
        // Unregistering first keeps repeated calls from registering this listener twice.
        sensorManager?.unregisterListener(this)
        sensorManager?.registerListener(this, sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager?.registerListener(this, sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL)
        paused = false
    }

    fun release() {
        pause()
        listener = null
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Accuracy reports from either sensor overwrite the same field, so the reported value
        // reflects whichever sensor changed last.
        this.accuracy = when (accuracy) {
            -1 -> "no-contact"
            0 -> "unreliable"
            1 -> "low"
            2 -> "medium"
            3 -> "high"
            else -> "unknow"
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The vectors are updated only while enabled. After re-enabling, the first heading pairs a
        // fresh reading with a stale one from the other sensor.
        if (enabled) {

            when {
                event.sensor.type == Sensor.TYPE_ACCELEROMETER -> gravity = event.values.clone()
                event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD -> geomagnetic = event.values.clone()
            }

            val r = FloatArray(9)
            val orientation = FloatArray(3)
            // When getRotationMatrix reports failure, such as while a vector is still all zeros,
            // the event is dropped without notifying.
            if (!SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) return
            SensorManager.getOrientation(r, orientation)
            // Azimuth arrives in radians from -π to π. Negative values are shifted by 2π, so -π/2
            // becomes 3π/2, which is reported as 270 degrees.
            val bearing = normalizeAngle(orientation[0].toDouble())
            val degrees = Math.toDegrees(bearing)
            listener?.onHeadingChanged(degrees, accuracy)
        }
    }

    private fun normalizeAngle(radians: Double): Double {
        if (radians >= 0) return radians
        return radians + 2 * Math.PI
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isAvailable(): Boolean {
        // Returns false when the system service was unavailable, as well as when either sensor is
        // missing.
        return sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
                && sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null
    }

    fun setListener(listener: CompassListener) {
        this.listener = listener
    }


    interface CompassListener {
        /**
         * @param angle    朝北角度
         * @param accuracy 精度 high/medium/low/no-contact
         */
        fun onHeadingChanged(angle: Double, accuracy: String)
    }
}
