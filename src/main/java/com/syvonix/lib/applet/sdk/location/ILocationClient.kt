package com.syvonix.lib.applet.sdk.location

/** A source of the device's location. */
interface ILocationClient {
    fun startLocation()

    fun stopLocation()
}
