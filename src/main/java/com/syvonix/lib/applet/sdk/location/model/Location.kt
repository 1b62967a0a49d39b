package com.syvonix.lib.applet.sdk.location.model

/** A location as the applet APIs answer it: coordinates in coordType ("wgs84" or "gcj02"). */
data class Location(
    val coordType: String,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double,
    val altitude: Double,
    val speed: Float,
    val verticalAccuracy: Double,
    val horizontalAccuracy: Double
)
