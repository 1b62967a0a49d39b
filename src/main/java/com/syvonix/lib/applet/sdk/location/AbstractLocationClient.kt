package com.syvonix.lib.applet.sdk.location

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A location client with the request's options: one fix or updates, whether a cached fix will do,
 * high accuracy, and the coordinate system the answers are converted to.
 */
abstract class AbstractLocationClient(
    protected val singleUpdate: Boolean,
    protected val cacheLocation: Boolean,
    protected val highAccuracy: Boolean,
    protected val coordType: CoordType?,
    protected val callback: LocationCallback
) : ILocationClient {

    override var allowBackground = false

    override var isStarted = false
        protected set

    private var paused = false

    /** Tells the callback the request has started. */
    protected fun onStartLocation() {
        isStarted = true
        callback.onStartLocation()
    }

    /** Subclasses stop their updates and call this. */
    override fun stopLocation() {
        isStarted = false
    }

    override fun pause() {
        if (isStarted) {
            stopLocation()
            paused = true
        }
    }

    override fun resume(): Boolean {
        if (!paused) return false
        paused = false
        startLocation()
        return true
    }

    override fun destroy() {
        paused = false
        stopLocation()
    }

    /**
     * The point in another coordinate system. GCJ02 is WGS84 shifted by a published offset inside
     * China (outside it the two are the same); the way back takes the offset at the shifted point.
     */
    protected fun convertCoordinate(coordinate: Coordinate, from: CoordType, to: CoordType): Coordinate {
        if (from == to || outOfChina(coordinate)) return coordinate
        val offset = gcjOffset(coordinate)
        return if (from == CoordType.WGS84) {
            Coordinate(coordinate.latitude + offset.latitude, coordinate.longitude + offset.longitude)
        } else {
            Coordinate(coordinate.latitude - offset.latitude, coordinate.longitude - offset.longitude)
        }
    }

    private fun outOfChina(c: Coordinate): Boolean =
        c.longitude < 72.004 || c.longitude > 137.8347 || c.latitude < 0.8293 || c.latitude > 55.8271

    private fun gcjOffset(c: Coordinate): Coordinate {
        val x = c.longitude - 105.0
        val y = c.latitude - 35.0
        var dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        dLat += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        dLat += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        dLat += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        var dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        dLng += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        dLng += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        dLng += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        val radLat = c.latitude / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        return Coordinate(
            dLat * 180.0 / ((A * (1 - EE)) / (magic * sqrtMagic) * PI),
            dLng * 180.0 / (A / sqrtMagic * cos(radLat) * PI)
        )
    }

    private companion object {
        /** The Krasovsky 1940 ellipsoid the offset is defined on: semi-major axis and eccentricity squared. */
        const val A = 6378245.0
        const val EE = 0.00669342162296594323
    }
}
