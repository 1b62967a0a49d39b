/*
 * Wraps the platform accelerometer as a SensorEventListener with start, pause, resume and release
 * controls. start maps an interval name to a SensorManager delay and registers this object. Each
 * event's first three values are divided by 10 and handed to the single listener, but only while
 * enabled is true. pause unregisters and sets paused, resume re-registers only when paused is set,
 * and release also drops the listener.
 */
package com.syvonix.lib.applet.api.system

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * 加速仪传感器封装
 */
class AccelerometerSensor(private val mActivity: Activity) : SensorEventListener {

    private var listener: AccelerometerListener? = null
    private var sensorManager: SensorManager? = mActivity.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private var sensorDelay = SensorManager.SENSOR_DELAY_NORMAL
    private var enabled = false
    /**
     * Set by pause and release, cleared by registerSensor; resume reads it to decide whether to
     * register again.
     */
    private var paused = false

    /**
     * 设置传感器间隔
     * @param type 传感器经过的速度,默认是normal
     *
     * game - 游戏开发
     *
     * ui - 普通的用户界面更改速率
     *
     * normal - 对于一般监视，建议您选择此项
     */
    private fun setSensorDelay(type: String) {
        // Any other string, such as "fastest", yields SENSOR_DELAY_NORMAL.
        sensorDelay = when (type) {
            "game" -> SensorManager.SENSOR_DELAY_GAME
            "ui" -> SensorManager.SENSOR_DELAY_UI
            "normal" -> SensorManager.SENSOR_DELAY_NORMAL
            else -> SensorManager.SENSOR_DELAY_NORMAL
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (enabled) {
            // Missing indices read as 0; a raw x of 9.8 reaches the listener as 0.98.
            val x = event.values.getOrElse(0) { 0f }
            val y = event.values.getOrElse(1) { 0f }
            val z = event.values.getOrElse(2) { 0f }
            listener?.onAcceleration(x / 10, y / 10, z / 10)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isAvailable(): Boolean {
        return sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
    }

    fun start(type: String) {
        setSensorDelay(type)
        registerSensor()
    }

    fun setListener(listener: AccelerometerListener) {
        this.listener = listener
    }

    fun resume() {
        if (paused) {
            registerSensor()
        }
    }

    fun pause() {
        sensorManager?.unregisterListener(this)
        paused = true
    }

    fun release() {
        pause()
        listener = null
    }

    private fun registerSensor() {
        // Unregistering first means a second start replaces the earlier registration and its delay
        // instead of adding one.
        sensorManager?.unregisterListener(this)
        sensorManager?.registerListener(this, sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorDelay)
        paused = false
    }

    interface AccelerometerListener {
        fun onAcceleration(x: Float, y: Float, z: Float)
    }

}
