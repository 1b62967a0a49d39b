/*
 * Exposes location-update calls to applets and pushes each location fix or error to the service JS
 * bridge as onLocationChange or onLocationChangeError events. Before starting, it checks the
 * applet's location scope and then the Android fine and coarse location permissions. A
 * LocationController created on the first invoke does the tracking and is paused and resumed with
 * the host lifecycle. For background updates, module instances exchange broadcasts through the
 * receiver registered in onCreate, and a start is refused if another instance answers within the
 * wait. After each start, a scope listener stops updates once the matching scope is no longer
 * allowed.
 */
package com.syvonix.lib.applet.api.location

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean
import com.syvonix.lib.applet.modules.common.broadcastPermission
import com.syvonix.lib.applet.modules.ext.registerReceiverCompat
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.LocationCallback
import com.syvonix.lib.applet.sdk.location.model.Location
import com.syvonix.lib.applet.utils.MainHandler

import org.json.JSONObject

import java.util.Locale

class LocationModule(private val host: Host) : AppletApi(host.activity) {

    private val activity = host.activity
    /**
     * Created in invoke, so the lifecycle callbacks and onDestroy do nothing until the first call
     * arrives.
     */
    private var locationManager: LocationController? = null
    /**
     * Written only by apis(), and the start methods force it non-null, so apis() must have found a
     * location client before any start call.
     */
    private var sdkType: String? = null
    private var scopeManager: AppletScopeManager? = null

    init {
        host.lifecycleRegistry.addObserver(object : LifecycleObserverAdapter() {
            override fun onStart() {
                locationManager?.resumeLocation(activity)
            }

            override fun onStop() {
                locationManager?.pauseLocation(activity)
            }
        })
    }

    override fun apis(): Array<String> {
        // mapSdk is preferred over extSdk; if neither client is found, the value from an earlier
        // call is kept, which is null on the first call, so nothing is exposed.
        when {
            LocationClientLoader.canUseLocationClient(activity) -> sdkType = "mapSdk"
            LocationClientLoader.isLocationClientPresent() -> sdkType = "extSdk"
        }

        return if (sdkType != null) {
            arrayOf("startLocationUpdate", "startLocationUpdateBackground", "stopLocationUpdate")
        } else {
            arrayOf()
        }
    }

    override fun invoke(appId: String, event: String, param: JSONObject, callback: ICallback) {
        FLog.d("LocationModule", "invoke(event=$event, params=$param)")
        // One controller is kept for the module's life, and every later event goes to it.
        if (locationManager == null) {
            locationManager = LocationController()
        }

        when (event) {
            "startLocationUpdate" -> {
                requestLocationScope(event, appId, false, callback) {
                    // Success is reported before tracking starts, so later failures reach the
                    // applet only through notifyLocationError, not this callback.
                    callback.onSuccess(null)
                    startForegroundLocation(parseCoordType(param))
                    // A new listener is registered after every successful start, and it reacts
                    // only to the foreground location scope.
                    scopeManager?.registerScopeChange(object : AppletScopeManager.AppletScopeListener {
                        override fun onScopeChanged(scopeBean: AppletScopeBean) {
                            if (scopeBean.scope == "scope.userLocation" &&
                                    scopeBean.status != AppletScopeBean.Status.ALLOW) {//禁止接口调用,主动释放定位资源
                                stopLocationUpdates(null)
                            }
                        }
                    })
                }
            }
            "startLocationUpdateBackground" -> {
                requestLocationScope(event, appId, true, callback) {
                    // The check answers only after a 200 ms delay on the main handler, so the
                    // start happens at least that long after the permissions are granted.
                    checkBackgroundTimes {
                        if (it) {
                            callback.onSuccess(null)
                            startBackgroundLocation(parseCoordType(param))
                            scopeManager?.registerScopeChange(object : AppletScopeManager.AppletScopeListener {
                                override fun onScopeChanged(scopeBean: AppletScopeBean) {
                                    if (scopeBean.scope == "scope.userLocationBackground" &&
                                            scopeBean.status != AppletScopeBean.Status.ALLOW) {//禁止接口调用,主动释放定位资源
                                        stopLocationUpdates(null)
                                    }
                                }
                            })
                        } else {
                            fail(callback, "reach max concurrent background count")
                        }
                    }
                }
            }
            "stopLocationUpdate" -> stopLocationUpdates(callback)
        }
    }

    override fun onCreate() {
        // Both actions go to one receiver, so this instance can answer other instances' queries
        // and also collect the replies to its own.
        val filter = IntentFilter().apply {
            addAction(CHECK_LOCATION_BACKGROUND)
            addAction(IS_LOCATION_BACKGROUND)
        }
        // The same permission is used when sending in checkBackgroundTimes and in the receiver, so
        // only holders of it take part in the exchange.
        activity.registerReceiverCompat(receiver, filter, activity.broadcastPermission(), null)
    }

    override fun onDestroy() {
        activity.unregisterReceiver(receiver)
        scopeManager?.unregisterScopeChange()
        locationManager?.releaseLocation(activity)
    }

    private fun parseCoordType(param: JSONObject): CoordType {
        // Any value other than "wgs84", including a missing key, becomes gcj02; for example "bd09"
        // gives "gcj02" and then CoordType.GCJ02.
        val type = param.optString("type", "gcj02").let {
            if (it == "wgs84") it else "gcj02"
        }
        return CoordType.valueOf(type.uppercase(Locale.getDefault()))
    }

    private fun requestLocationScope(eventName: String,
                                     appId: String,
                                     back: Boolean,
                                     callback: ICallback,
                                     action: () -> Unit) {
        if (scopeManager == null) {
            // Built with host.appId rather than the appId argument, and reused by every later
            // request.
            scopeManager = AppletScopeManager(context, host.appId)
        }
        val request = ScopeRequest()
        // The flag picks the background or foreground scope, and the !! requires getBean to know
        // both names.
        val scopeBean = (if (back) {
            AppletScopeBean.getBean("scope.userLocationBackground")
        } else {
            AppletScopeBean.getBean("scope.userLocation")
        })!!

        // The request holds only this scope, so first() in the callbacks below always refers to
        // it.
        request.addScope(scopeBean)
        // Every branch reports back through authResultCallback, and it reports true only when both
        // the scope and the runtime permissions are granted.
        scopeManager?.requestScope(host, request) {
            if (it) {
                val detailDesc = scopeBean.getDetailDesc(host)
                // The scope's detail text is passed to the permission request together with both
                // location permissions.
                askForPermissions(activity, detailDesc,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    .onGranted {
                        scopeManager?.authResultCallback(
                            request.requestScopeList.first().scope, true
                        )
                        action()
                    }
                    .onDenied {
                        FLog.d("LocationModule", "定位失败，未授予定位权限!")
                        scopeManager?.authResultCallback(
                            request.requestScopeList.first().scope, false
                        )
                        unauthorized(callback, eventName, it)
                    }
                    .onDisallowByApplet {
                        FLog.d("LocationModule", "定位失败，SDK设置了禁止主动发起运行时权限申请!")
                        scopeManager?.authResultCallback(
                            request.requestScopeList.first().scope, false
                        )
                        disableAuthorized(callback, eventName)
                    }
                    .go()
            } else {
                scopeManager?.authResultCallback(
                    request.requestScopeList.first().scope, false
                )
                fail(callback, "unauthorized, The user has not granted " + (if (back) "background " else "") + "location permissions")
            }
        }
    }

    /**
     * It is raised on each check, so each query carries its own times value and replies meant for
     * an earlier query do not match a later one.
     */
    private var backgroundCounter = 0
    /**
     * Holds the times values echoed back to this instance; checkBackgroundTimes removes an entry
     * when its wait ends.
     */
    private val backgroundTimesList = mutableListOf<Int>()
    /**
     * Derived from hashCode() and sent as "sender", so each instance can tell its own queries and
     * replies from those of other instances.
     */
    private val sender by lazy { hashCode().toString() }
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val otherSender = intent.getStringExtra("sender")
            when (intent.action) {
                CHECK_LOCATION_BACKGROUND -> {
                    // Answers only other instances' queries, and only while its own controller
                    // reports updates started, echoing the asker's sender and times.
                    if (otherSender != sender && locationManager?.isLocationStarted == true) {
                        val times = intent.getIntExtra("times", 0)
                        val newIntent = Intent(IS_LOCATION_BACKGROUND)
                        newIntent.putExtra("sender", otherSender)
                        newIntent.putExtra("times", times)
                        context.sendBroadcast(newIntent, activity.broadcastPermission())
                    }
                }
                IS_LOCATION_BACKGROUND -> {
                    // A reply counts only if it names this instance as sender.
                    if (otherSender == sender) {
                        val times = intent.getIntExtra("times", 0)
                        backgroundTimesList += times
                    }
                }
            }
        }
    }

    // Asks other instances whether they already run location updates; a reply within 200 ms means the limit is reached.
    private fun checkBackgroundTimes(callback: (Boolean) -> Unit) {
        // Example: on the second call the counter becomes 2 and the query carries times=2; a reply
        // carrying times=2 that arrives within 200 ms puts 2 in the list, and the callback then
        // gets false.
        backgroundCounter++
        val times = backgroundCounter
        val intent = Intent(CHECK_LOCATION_BACKGROUND)
        intent.apply {
            putExtra("sender", sender)
            putExtra("times", times)
        }
        activity.sendBroadcast(intent, activity.broadcastPermission())
        MainHandler.getHandler().postDelayed({
            val reachMax = backgroundTimesList.contains(times)
            backgroundTimesList.remove(times)
            // True means no reply arrived, so the caller may start background updates.
            callback.invoke(!reachMax)
        }, 200)
    }

    private fun startForegroundLocation(coordType: CoordType) {
        // The !! throws if apis() never set sdkType, and each result or failure is turned into a
        // JS bridge event.
        locationManager?.startLocation(sdkType!!, activity, coordType, object : LocationCallback {
            override fun onFailure(msg: String?) {
                FLog.d("LocationModule", "startLocationUpdate failure: $msg")
                notifyLocationError(msg)
            }

            override fun onLocationResult(location: Location) {
                notifyLocationChange(location)
            }

            // Left empty because success was already sent to the caller before tracking began.
            override fun onStartLocation() {
            }
        })
    }

    private fun startBackgroundLocation(coordType: CoordType) {
        locationManager?.startBackgroundLocation(sdkType!!, activity, coordType, object : LocationCallback {
            override fun onFailure(msg: String?) {
                FLog.d("LocationModule", "startLocationUpdateBackground failure: $msg")
                notifyLocationError(msg)
            }

            override fun onLocationResult(location: Location) {
                notifyLocationChange(location)
            }

            override fun onStartLocation() {
            }
        })
    }

    /**
     * Removes the scope listener before stopping; the scope listeners pass null, so no callback is
     * answered on that path.
     */
    private fun stopLocationUpdates(callback: ICallback?) {
        scopeManager?.unregisterScopeChange()
        locationManager?.stopLocation(activity, callback)
    }

    private fun notifyLocationChange(location: Location) {
        // horizontalAccuracy repeats accuracy, and type carries the fix's coordinate type.
        JSONObject().apply {
            put("type", location.coordType)
            put("latitude", location.latitude)
            put("longitude", location.longitude)
            put("speed", location.speed)
            put("accuracy", location.accuracy)
            put("altitude", location.altitude)
            put("verticalAccuracy", location.verticalAccuracy)
            put("horizontalAccuracy", location.accuracy)
        }.also { json ->
            host.sendToServiceJSBridge("onLocationChange", json.toString(), 0)
        }
    }

    private fun notifyLocationError(errMsg: String?) {
        // With org.json, putting a null value removes the key, so a null message sends an empty
        // object.
        JSONObject().apply {
            put("errMsg", errMsg)
        }.also { json ->
            host.sendToServiceJSBridge("onLocationChangeError", json.toString(), 0)
        }
    }

    companion object {

        /**
         * Both action strings are shared by every instance that registers this receiver, which is
         * what lets separate instances find each other.
         */
        private const val CHECK_LOCATION_BACKGROUND = "LocationModule.CHECK_LOCATION_BACKGROUND"

        private const val IS_LOCATION_BACKGROUND = "LocationModule.IS_LOCATION_BACKGROUND"

    }

}
