package com.syvonix.lib.applet.sdk.location

/** A point on the earth, in degrees. */
data class Coordinate(
    val latitude: Double,
    val longitude: Double
)
