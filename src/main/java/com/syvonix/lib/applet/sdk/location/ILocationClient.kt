package com.syvonix.lib.applet.sdk.location

/** A source of the device's location. */
interface ILocationClient {
    fun startLocation()

    fun stopLocation()

    /** Whether updates go on while the applet is in the background; set by whoever starts it. */
    var allowBackground: Boolean

    /** Between the start being reported and a stop. */
    val isStarted: Boolean

    /** Stops the updates for now; [resume] starts them again. */
    fun pause()

    /** Starts again the updates that [pause] stopped; false when none were paused. */
    fun resume(): Boolean

    /** Stops the updates for good. */
    fun destroy()
}
