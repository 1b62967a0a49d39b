/*
 * Obtains the device position through Android's LocationManager, either as one answer or as a
 * stream of updates, and delivers it to the LocationCallback in the SDK's model. startLocation
 * registers one shared listener with the network provider and, unless a single low-accuracy fix is
 * wanted, with GPS as well. The listener keeps the best fix seen so far in lastLocation. In
 * single-update mode the listener stops once a fix meets the accuracy rule, and otherwise a
 * 25-second timeout returns lastLocation or falls back to the providers' last known positions. The
 * single-update result paths call stopLocation before the callback.
 */
package com.syvonix.mop.plugins.modules.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler

import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.location.AbstractLocationClient
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.Coordinate
import com.syvonix.lib.applet.sdk.location.LocationCallback
import com.syvonix.mop.plugins.R

import java.util.Locale

class LocationClient(
    private val context: Context,
    singleUpdate: Boolean,
    cacheLocation: Boolean,
    highAccuracy: Boolean,
    type: CoordType?,
    callback: LocationCallback
) : AbstractLocationClient(singleUpdate, cacheLocation, highAccuracy, type, callback) {

    companion object {
        private const val TAG = "LocationClient"
    }

    /**
     * Best fix of the current request, judged by LocationUtils.isBetterLocation. It is reset to
     * null at every startLocation so an earlier request cannot leak into a new one.
     */
    private var lastLocation: Location? = null

    private val locationManagerLazy = lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }

    private val locationManager: LocationManager?
        get() {
            return locationManagerLazy.value
        }

    /**
     * Created on the constructing thread's looper, which runs the timeout task.
     */
    private val handler = Handler()

    /**
     * Posted only for single updates. It fires only if no fix met the stop rule within 25 s, and
     * it prefers the best live fix over cached last-known positions.
     */
    private val timeoutTask = Runnable {
        stopLocation()

        if (lastLocation != null) {
            FLog.d(TAG, "定位超时，取最优结果返回")
            callback.onLocationResult(lastLocation!!.toSdkLocation())
        } else {
            FLog.d(TAG, "定位超时，从LastKnownLocation取结果")
            callbackLastKnownLocation(locationManager!!)
        }
    }

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location?) {
            FLog.d(
                TAG, "locationResult: " +
                        "provider:${location?.provider}, " +
                        "latitude:${location?.latitude}, " +
                        "longitude:${location?.longitude}, " +
                        "accuracy:${location?.accuracy}, " +
                        "altitude:${location?.altitude}, " +
                        "speed:${location?.speed}" +
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ", verticalAccuracyMeters:${location?.verticalAccuracyMeters}" else ""
            )
            if (location != null) {
                // When lastLocation is null the first fix always wins, so the !! uses below are
                // safe after this step.
                if (LocationUtils.isBetterLocation(location, lastLocation)) {
                    lastLocation = location
                }
                // A GPS fix that lost to a network fix still has altitude, speed and vertical
                // accuracy that network fixes often lack. These values are copied into the kept
                // network fix, which mutates that Location object in place.
                if (location.provider == LocationManager.GPS_PROVIDER && lastLocation!!.provider != LocationManager.GPS_PROVIDER) {
                    lastLocation!!.apply {
                        if (location.hasAltitude()) {
                            altitude = location.altitude
                        }
                        if (location.hasSpeed()) {
                            speed = location.speed
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (location.hasVerticalAccuracy()) {
                                verticalAccuracyMeters = location.verticalAccuracyMeters
                            }
                        }
                    }
                }
                // Continuous mode reports the running best fix on every callback and never stops
                // by itself.
                if (!singleUpdate) {
                    callback.onLocationResult(lastLocation!!.toSdkLocation())
                } else {
                    if (highAccuracy) {
                        if (locationManager!!.allProviders.contains(LocationManager.GPS_PROVIDER)) {
                            // In high-accuracy mode with GPS present, only a GPS fix with accuracy
                            // under 30 m ends the request. For example, a network fix or a GPS fix
                            // at 45 m is only recorded, and the timeout decides the result.
                            if (location.provider == LocationManager.GPS_PROVIDER && location.hasAccuracy() && location.accuracy < 30) {
                                FLog.d(TAG, "onLocationChanged，高精度模式定位，GPS定位成功，终止定位")
                                stopLocation()
                                callback.onLocationResult(lastLocation!!.toSdkLocation())
                            }
                        } else {
                            FLog.d(TAG, "onLocationChanged，高精度模式定位，设备不支持GPS定位，网络定位成功，终止定位")
                            stopLocation()
                            // This branch and the one below return the triggering fix itself
                            // rather than lastLocation.
                            callback.onLocationResult(location.toSdkLocation())
                        }
                    } else {
                        FLog.d(TAG, "onLocationChanged，非高精度模式定位，定位成功，终止定位")
                        stopLocation()
                        callback.onLocationResult(location.toSdkLocation())
                    }
                }
            }
        }

        override fun onProviderDisabled(provider: String?) {
        }

        override fun onProviderEnabled(provider: String?) {
        }

        @Deprecated("")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }
    }

    @SuppressLint("MissingPermission")
    override fun startLocation() {
        // Fails at once without registering anything when the location service cannot be obtained.
        if (locationManager == null) {
            FLog.e(TAG, "location service is null!")
            callback.onFailure("location service is null!")
            return
        }
        lastLocation = null
        var requested = false
        if (locationManager!!.allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            // The requested flag makes onStartLocation fire at most once even when both providers
            // are registered.
            onStartLocation()
            locationManager!!.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                1000,
                0f,
                locationListener
            )
            requested = true
        }
        // Worked case: singleUpdate=true and highAccuracy=false on a device without a network
        // provider skips GPS here, leaves requested false, and ends in onFailure.
        if (!highAccuracy && singleUpdate) {
            // 非高精度定位，只请求一次的情况下不需要获取 GPS 信息，直接基于 network 的定位结果即可
        } else if (locationManager!!.allProviders.contains(LocationManager.GPS_PROVIDER)) {
            if (!requested) {
                requested = true
                onStartLocation()
            }
            // Both intervals use a 0 m minimum distance, so updates are time-driven only.
            val minTime = if (singleUpdate) {
                // 单次更新时 GPS 轮询间隔加长
                2000L
            } else {
                1000L
            }
            locationManager!!.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                minTime,
                0f,
                locationListener
            )
        }
        // Continuous mode has no timeout and runs until stopLocation is called.
        if (requested) {
            if (singleUpdate) {
                handler.postDelayed(timeoutTask, 25000)
            }
        } else {
            callback.onFailure("all location providers not supported!")
        }
    }

    @SuppressLint("MissingPermission")
    override fun stopLocation() {
        super.stopLocation()
        // Removes the shared listener from both providers, then cancels the pending timeout so it
        // cannot deliver a second result.
        locationManager?.removeUpdates(locationListener)
        handler.removeCallbacks(timeoutTask)
    }

    private fun isLocationServiceEnabled(locationManager: LocationManager): Boolean {
        val isNetworkEnabled =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        return isNetworkEnabled || isGpsEnabled
    }

    /**
     * Fallback used only by the timeout. It reads each provider's cached fix separately, so an
     * exception from one provider does not prevent reading the other.
     */
    @SuppressLint("MissingPermission")
    private fun callbackLastKnownLocation(locationManager: LocationManager) {
        var networkLocation: Location? = null
        try {
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            FLog.d(TAG, "callbackLastKnownLocation networkLocation:$networkLocation")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var gpsLocation: Location? = null
        try {
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            FLog.d(TAG, "callbackLastKnownLocation gpsLocation:$gpsLocation")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (networkLocation == null && gpsLocation == null) {
            FLog.d(TAG, "callbackLastKnownLocation failure!")
            // With no cached fix, the user-facing hint is sent only when both providers are
            // disabled. Otherwise the failure carries no message.
            if (!isLocationServiceEnabled(locationManager)) {
                val errorMsg = context.getString(R.string.fin_mop_plugins_open_location_service_tip)
                FLog.d(TAG, errorMsg)
                callback.onFailure(errorMsg)
            } else {
                callback.onFailure()
            }
        } else {
            val bestLocation = if (networkLocation == null) {
                gpsLocation!!
            } else if (gpsLocation == null) {
                networkLocation
            } else {
                // When both fixes exist, isBetterLocation decides between them, with the network
                // fix as the candidate. For example, a network fix three minutes newer wins even
                // if it is less accurate.
                if (LocationUtils.isBetterLocation(networkLocation, gpsLocation)) {
                    networkLocation
                } else {
                    gpsLocation
                }
            }
            FLog.d(TAG, "callbackLastKnownLocation bastLocation:$bestLocation")
            callback.onLocationResult(bestLocation.toSdkLocation())
        }
    }

    /**
     * Missing accuracy, altitude, speed or vertical accuracy become 0. Vertical accuracy is always
     * 0 below Android O.
     */
    private fun Location.toSdkLocation(): com.syvonix.lib.applet.sdk.location.model.Location {
        val horizontalAccuracy = if (hasAccuracy()) accuracy else 0f
        val altitude = if (hasAltitude()) this.altitude else 0.0
        val speed = if (hasSpeed()) this.speed else 0f
        val verticalAccuracy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (hasVerticalAccuracy()) verticalAccuracyMeters.toDouble() else 0.0
        } else {
            0.0
        }
        var coord = Coordinate(latitude, longitude)
        if (coordType != null) {
            // Android reports WGS84, so conversion happens only when a target type was requested.
            coord = convertCoordinate(coord, CoordType.WGS84, coordType!!)
        }
        // The lower-cased enum name labels the result, for example "wgs84" when no type was given.
        // The horizontal accuracy also fills the final constructor argument.
        val coordTypeName = coordType?.name?.lowercase(Locale.getDefault()) ?: "wgs84"
        return com.syvonix.lib.applet.sdk.location.model.Location(
            coordTypeName,
            coord.latitude,
            coord.longitude,
            horizontalAccuracy.toDouble(),
            altitude,
            speed,
            verticalAccuracy,
            horizontalAccuracy.toDouble()
        )
    }
}
