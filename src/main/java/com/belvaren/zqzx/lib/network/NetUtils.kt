/*
 * Maps the type that NetworkUtils reports for a context onto the four-value NetType, and answers
 * the connected, mobile and Wi-Fi questions from it. The calls without a context pass the
 * application from ActivityUtils through getNetworkState. Nothing is cached here, so every call
 * asks again. Each question has several names, and they all go to one implementation.
 */
package com.belvaren.zqzx.lib.network

import android.content.Context
import api.config.NetworkUtils
import app.util2.ActivityUtils

/**
 * The type of the active network, and whether there is one. The calls without a context ask about
 * the application's.
 */
object NetUtils {

    enum class NetType { NONE, WIFI, MOBILE, OTHER }

    @JvmStatic
    fun getNetworkType(context: Context): NetType = when (NetworkUtils.getNetworkType(context)) {
        NetworkUtils.NETWORK_WIFI -> NetType.WIFI
        NetworkUtils.NETWORK_MOBILE -> NetType.MOBILE
        NetworkUtils.NETWORK_OTHER -> NetType.OTHER
        else -> NetType.NONE
    }

    @JvmStatic
    fun getNetType(context: Context): NetType = getNetworkType(context)

    @JvmStatic
    fun getNetworkState(): NetType = getNetworkType(ActivityUtils.getApp())

    @JvmStatic
    fun isConnected(): Boolean = getNetworkState() != NetType.NONE

    @JvmStatic
    fun isNetConnected(): Boolean = isConnected()

    @JvmStatic
    fun isNetworkConnected(): Boolean = isConnected()

    @JvmStatic
    fun isNetworkAvailable(): Boolean = isConnected()

    @JvmStatic
    fun isMobileConnected(): Boolean = getNetworkState() == NetType.MOBILE

    @JvmStatic
    fun isMobileNetwork(): Boolean = isMobileConnected()

    @JvmStatic
    fun isWifiConnected(): Boolean = getNetworkState() == NetType.WIFI

    @JvmStatic
    fun isWifi(): Boolean = isWifiConnected()
}
