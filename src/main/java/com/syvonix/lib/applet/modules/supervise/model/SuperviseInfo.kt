package com.syvonix.lib.applet.modules.supervise.model

/**
 * The device and app facts that getSuperviseInfo hands the applet, in the order
 * SuperviseInfoBuilder gathers them; what it does not gather stays empty.
 */
data class SuperviseInfo(
    val osVer: String,
    val brand: String,
    val model: String,
    val imei: String,
    val imsi: String,
    val mac: String,
    val androidId: String,
    val oaid: String,
    val ip: String,
    val wifi: String,
    val longitude: String,
    val latitude: String,
    val version: String,
    val versionCode: String,
    val appId: String
)
