/*
 * Runs one-shot location clients for a host and tells an AppHost host when location is in use.
 * startClient wraps the caller's callback so that starting notifies the host, and each result or
 * failure drops its client and cancels usage once none remain. destroyAll stops the remaining
 * clients and cancels usage.
 */
package com.syvonix.mop.plugins.modules.location

import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.LocationCallback

class LocationClientManager(private val host: Host) {

    private val clientList: MutableList<LocationClient> by lazy {
        ArrayList<LocationClient>()
    }

    /**
     * Both notify and cancel pass this same id, so the host can match them to this manager.
     */
    private val usageId: Int = hashCode()

    private fun notifyHostUsing() {
        if (host is AppHost) {
            host.notifyUsingLocation(usageId)
        }
    }

    private fun cancelUsing() {
        if (host is AppHost) {
            host.cancelUsing(usageId)
        }
    }

    fun startClient(
        highAccuracy: Boolean,
        coordType: CoordType,
        callback: LocationCallback
    ) {
        // lateinit lets the wrapper refer to the client before it is built. Callbacks from
        // startLocation come after the assignment at the end.
        lateinit var locationClient: LocationClient
        val callbackWrapper = object : LocationCallback {
            override fun onStartLocation() {
                callback.onStartLocation()
                // Every start re-sends the same id, so concurrent clients share one usage.
                notifyHostUsing()
            }

            override fun onFailure(errMsg: String?) {
                // Any result or failure ends a one-shot client, so it leaves the list and the host
                // usage is cancelled once no client is left.
                clientList.remove(locationClient)
                callback.onFailure(errMsg)
                if (clientList.isEmpty()) cancelUsing()
            }

            override fun onLocationResult(location: com.syvonix.lib.applet.sdk.location.model.Location) {
                clientList.remove(locationClient)
                callback.onLocationResult(location)
                if (clientList.isEmpty()) cancelUsing()
            }
        }
        locationClient =
            LocationClient(host.activity, true, false, highAccuracy, coordType, callbackWrapper)
        clientList.add(locationClient)
        locationClient.startLocation()
    }

    fun destroyAll() {
        for (client in clientList) {
            client.destroy()
        }
        clientList.clear()
        // Usage is cancelled even if the list was already empty.
        cancelUsing()
    }

}
