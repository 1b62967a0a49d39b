package com.syvonix.lib.applet.sdk.location

import com.syvonix.lib.applet.sdk.location.model.Location

/** Told when a location request starts, each location it finds, and why it failed. */
interface LocationCallback {
    fun onStartLocation()

    fun onLocationResult(location: Location)

    fun onFailure(msg: String? = null)
}
