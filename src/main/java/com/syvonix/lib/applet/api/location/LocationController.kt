/*
 * Owns at most one location client at a time and ties its lifetime to host usage tracking and, for
 * background runs, a foreground service. Each start call destroys the previous client, builds a
 * new one through LocationClientLoader, and wraps the caller's callback so the host is told when
 * location use begins. Pause, resume, stop and release all act on that single stored client and
 * are no-ops or failures when none exists.
 */
package com.syvonix.lib.applet.api.location

import android.app.Activity
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.FinAppLocationForegroundService
import com.syvonix.lib.applet.sdk.location.ILocationClient
import com.syvonix.lib.applet.sdk.location.LocationCallback
import com.syvonix.lib.applet.sdk.location.model.Location

internal class LocationController {
    /**
     * Null whenever no location session is active, since destroyClient always clears it.
     */
    private var locationClient: ILocationClient? = null
    /**
     * One fixed token per controller, so every notifyUsingLocation and cancelUsing call refers to
     * the same registration with the host.
     */
    private val usageToken = this.hashCode()
    /**
     * Set true only by startBackgroundLocation and cleared by destroyClient.
     */
    var isLocationStarted: Boolean = false
        private set

    /**
     * Tears down the current client: destroys it, cancels the host usage under usageToken, and
     * stops the foreground service only if that client was allowed to run in the background.
     */
    private fun destroyClient(activity: Activity) {
        this.isLocationStarted = false
        this.locationClient?.run {
            destroy()
            (activity as? FinAppHomeActivity)?.getAppHost()?.cancelUsing(usageToken)
            if (this.allowBackground) {
                FinAppLocationForegroundService.stop(activity)
            }
        }
        this.locationClient = null
    }

    /**
     * Background variant. The client is created with allowBackground true, and the foreground
     * service is started once location actually begins, not at call time.
     */
    fun startBackgroundLocation(
            locationClientFrom: String,
            activity: Activity,
            coordType: CoordType,
            callback: LocationCallback
    ) {
        // Destroying first guarantees the old client's service and usage registration are released
        // before a new client replaces it.
        destroyClient(activity)
        isLocationStarted = true
        // "mapSdk" selects the client built by createClientFromUtils. Any other string falls back
        // to createLocationClient, with identical options either way.
        this.locationClient = if (locationClientFrom == "mapSdk") {
            LocationClientLoader.createClientFromUtils(
                    activity = activity,
                    useGms = false,
                    allowBackground = true,
                    autoStopWhenHadLocation = true,
                    coordType = coordType,
                    callback = object : LocationCallback {

                        override fun onStartLocation() {
                            (activity as? FinAppHomeActivity)?.getAppHost()?.notifyUsingLocation(usageToken)
                            callback.onStartLocation()
                            FinAppLocationForegroundService.start(activity)
                        }

                        override fun onFailure(errMsg: String?) {
                            callback.onFailure(errMsg)
                        }

                        override fun onLocationResult(location: Location) {
                            callback.onLocationResult(location)
                        }
                    }
            )
        } else {
            LocationClientLoader.createLocationClient(
                    activity = activity,
                    useGms = false,
                    allowBackground = true,
                    autoStopWhenHadLocation = true,
                    coordType = coordType,
                    callback = object : LocationCallback {

                        override fun onStartLocation() {
                            (activity as? FinAppHomeActivity)?.getAppHost()?.notifyUsingLocation(usageToken)
                            callback.onStartLocation()
                            FinAppLocationForegroundService.start(activity)
                        }

                        override fun onFailure(errMsg: String?) {
                            callback.onFailure(errMsg)
                        }

                        override fun onLocationResult(location: Location) {
                            callback.onLocationResult(location)
                        }
                    }
            )
        }
        // Starting happens only after the field is assigned, so callbacks fired during startup
        // already see the new client stored.
        this.locationClient?.startLocation()
    }

    /**
     * Foreground variant. It uses the same construction as the background path but sets
     * allowBackground false and never starts the foreground service.
     */
    fun startLocation(
            locationClientFrom: String,
            activity: Activity,
            coordType: CoordType,
            callback: LocationCallback
    ) {
        destroyClient(activity)
        this.locationClient = if (locationClientFrom == "mapSdk") {
            LocationClientLoader.createClientFromUtils(
                    activity = activity,
                    useGms = false,
                    allowBackground = false,
                    autoStopWhenHadLocation = true,
                    coordType = coordType,
                    callback = object : LocationCallback {

                        override fun onStartLocation() {
                            (activity as? FinAppHomeActivity)?.getAppHost()?.notifyUsingLocation(usageToken)
                            callback.onStartLocation()
                        }

                        override fun onFailure(errMsg: String?) {
                            callback.onFailure(errMsg)
                        }

                        override fun onLocationResult(location: Location) {
                            callback.onLocationResult(location)
                        }
                    }
            )
        } else {
            LocationClientLoader.createLocationClient(
                    activity = activity,
                    useGms = false,
                    allowBackground = false,
                    autoStopWhenHadLocation = true,
                    coordType = coordType,
                    callback = object : LocationCallback {

                        override fun onStartLocation() {
                            (activity as? FinAppHomeActivity)?.getAppHost()?.notifyUsingLocation(usageToken)
                            callback.onStartLocation()
                        }

                        override fun onFailure(errMsg: String?) {
                            callback.onFailure(errMsg)
                        }

                        override fun onLocationResult(location: Location) {
                            callback.onLocationResult(location)
                        }
                    }
            )
        }
        this.locationClient?.startLocation()
    }

    /**
     * Pausing also withdraws the host usage registration, and resumeLocation may re-register it.
     */
    fun pauseLocation(activity: Activity) {
        locationClient?.run {
            pause()
            (activity as? FinAppHomeActivity)?.getAppHost()?.cancelUsing(usageToken)
        }
    }

    fun resumeLocation(activity: Activity) {
        locationClient?.run {
            // The host is notified only when the client reports that resume took effect.
            if (resume()) {
                (activity as? FinAppHomeActivity)?.getAppHost()?.notifyUsingLocation(usageToken)
            }
            // A started background client re-notifies the host and restarts the foreground
            // service, even if the notification above already ran.
            if (allowBackground && isStarted) {
                (activity as? FinAppHomeActivity)?.getAppHost()?.notifyUsingLocation(usageToken)
                FinAppLocationForegroundService.start(activity)
            }
        }
    }

    /**
     * With no client, the callback fails with a message. Otherwise the client is torn down and
     * success is reported with a null payload.
     */
    fun stopLocation(activity: Activity, callback: ICallback?) {
        if (locationClient == null) {
            callback?.fail("location update not enabled")
        } else {
            destroyClient(activity)
            callback?.onSuccess(null)
        }
    }

    /**
     * Unlike stopLocation, this reports nothing and is harmless when no client exists.
     */
    fun releaseLocation(activity: Activity) {
        destroyClient(activity)
    }

}
