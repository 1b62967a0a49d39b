/*
 * Serves the applet "getLocation" call in stages: first the applet-level "scope.userLocation"
 * authorization, then the Android fine and coarse location runtime permissions, then a network
 * check, and only then a location request. Each grant or refusal is reported to the scope manager
 * through authResultCallback and to the applet through a matching callback helper. One
 * LocationClientManager is created lazily on the first fetch, reused by later calls, and torn down
 * in onDestroy. Results come back through LocationCallbackAdapter, which turns a Location into the
 * JSON reply.
 */
package com.syvonix.mop.plugins.apis.location

import android.Manifest
import android.annotation.SuppressLint
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.LocationCallback
import com.syvonix.lib.applet.sdk.location.model.Location
import com.syvonix.mop.plugins.modules.location.LocationClientManager
import com.syvonix.lib.applet.modules.common.NetworkUtils
import org.json.JSONObject

class LocationPlugin(private val host: Host) : AppletApi(host.activity) {

    companion object {
        private const val TAG = "LocationPlugin"
    }

    /**
     * Stays null until a call first passes every permission and network check, which is why
     * onDestroy uses a safe call on it.
     */
    private var locationModule: LocationClientManager? = null

    @SuppressLint("CheckResult")
    override fun apis() = arrayOf(
        "getLocation"
    )

    /**
     * The event value is never checked here; any event runs the same location flow and is only
     * passed on to the result helpers.
     */
    override fun invoke(appId: String, event: String, param: JSONObject, callback: ICallback) {

        FLog.d(TAG, "invoke(event=$event, params=$param)")

        val permissionScopeHandler = AppletScopeManager(context, appId)
        val scopeRequest = ScopeRequest()
        // Requires a bean to be registered under this key; a null lookup throws here before any
        // prompt is shown.
        val scopeBean = AppletScopeBean.getBean("scope.userLocation")!!

        scopeRequest.addScope(scopeBean)

        // If the applet scope is refused, the system permission prompt is skipped entirely and the
        // caller gets authDeny.
        permissionScopeHandler.requestScope(host, scopeRequest) { isGranted ->
            if (isGranted) {
                val des = scopeBean.getDetailDesc(host)
                host.activity.askForPermissions(
                    des,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                    .onGranted {
                        // The scope is recorded as granted only once the OS permission also
                        // succeeds, so both stay in step.
                        permissionScopeHandler.authResultCallback("scope.userLocation", true)
                        requestLocation(event, param, callback)
                    }
                    .onDenied {
                        FLog.d(TAG, "定位失败，未授予定位权限!")
                        permissionScopeHandler.authResultCallback("scope.userLocation", false)
                        callback.unauthorized(event, it)
                    }
                    .onDisallowByApplet {
                        FLog.d(TAG, "定位失败，SDK设置了禁止主动发起运行时权限申请!")
                        permissionScopeHandler.authResultCallback("scope.userLocation", false)
                        callback.disableAuthorized(event)
                    }
                    .go()
            } else {
                permissionScopeHandler.authResultCallback("scope.userLocation", false)
                callback.authDeny(event)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        locationModule?.destroyAll()
    }

    private fun requestLocation(event: String, param: JSONObject, callback: ICallback) {

        // When offline, the call fails with "ERROR_NETWORK" and no location client is started.
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onFail(apiFail(event, "ERROR_NETWORK"))
            return
        }

        fetchLocation(event, param, callback)
    }

    private fun fetchLocation(event: String, param: JSONObject, callback: ICallback) {
        // Only the exact string "gcj02" picks GCJ02; a missing key, "GCJ02" in capitals or any
        // other value falls back to WGS84.
        val coordStr = param.optString("type", "wgs84")
        val coordType = when (coordStr) {
            "gcj02" -> CoordType.GCJ02
            else -> CoordType.WGS84
        }
        // A missing key reads as false, giving a normal-accuracy request.
        val highAccuracy = param.optBoolean("isHighAccuracy")
        if (locationModule == null) {
            locationModule = LocationClientManager(host)
        }
        // Each call gets a new adapter bound to its own callback and event, even though the client
        // manager is shared.
        locationModule!!.startClient(highAccuracy, coordType, LocationCallbackAdapter(callback, event))
    }

    class LocationCallbackAdapter(private val callback: ICallback, private val event: String) : LocationCallback {
        override fun onStartLocation() {

        }

        override fun onLocationResult(location: Location) {
            val jsonObject = JSONObject()
            jsonObject.put("type", location.coordType)
            jsonObject.put("latitude", location.latitude)
            jsonObject.put("longitude", location.longitude)
            jsonObject.put("speed", location.speed)
            jsonObject.put("accuracy", location.accuracy)
            jsonObject.put("altitude", location.altitude)
            jsonObject.put("verticalAccuracy", location.verticalAccuracy)
            // Filled from the same accuracy field as "accuracy", so the two keys always carry the
            // same number.
            jsonObject.put("horizontalAccuracy", location.accuracy)
            callback.onSuccess(jsonObject)
        }

        override fun onFailure(failureReason: String?) {
            FLog.d(TAG, "getLocation failure: $failureReason")
            // With no usable reason the failure is sent without an event-tagged message; otherwise
            // the reason becomes the message.
            if (failureReason.isNullOrEmpty()) {
                callback.onFail()
            } else {
                callback.onFail(apiFail(event, failureReason))
            }
        }
    }

}
