/*
 * Every query goes through capabilities(), which reads the active network's NetworkCapabilities,
 * and reports false or null when there is none. getNetworkType sorts by transport and, for
 * cellular, by the telephony data type in cellularType. isWeakNetwork combines that type with the
 * link bandwidth. requestCellularNetwork is separate: it asks the system for a cellular network
 * and hands the result to a callback.
 */
package com.syvonix.lib.applet.modules.common

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.telephony.TelephonyManager
import com.syvonix.lib.applet.client.FinAppClient
import org.json.JSONObject

/**
 * The network the device is on, in the names the applet APIs use: "wifi", "2g" to "5g",
 * "unknown" for another link, null with none.
 */
object NetworkUtils {

    /** Below this downstream bandwidth a connection counts as weak. */
    private const val WEAK_BANDWIDTH_KBPS = 150

    private fun manager(context: Context): ConnectivityManager? =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Null when there is no connectivity service or no active network.
     */
    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = manager(context) ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun isWifi(context: Context): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean = isWifi(context)

    @JvmStatic
    fun isCellularConnected(context: Context): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    /** Asks the system for a cellular network even while Wi-Fi is up; null when it gives none. */
    @JvmStatic
    fun requestCellularNetwork(context: Context, onResult: (Network?) -> Unit) {
        // With no connectivity service, the callback gets null at once.
        val manager = manager(context) ?: return onResult(null)
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        try {
            // The 3000 ms argument is a timeout; if no cellular network turns up within it,
            // onUnavailable reports null.
            manager.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    manager.unregisterNetworkCallback(this)
                    onResult(network)
                }

                override fun onUnavailable() {
                    onResult(null)
                }
            }, 3000)
        } catch (e: SecurityException) {
            // requestNetwork throws SecurityException without the network-change permission; that
            // is reported as null instead of thrown.
            onResult(null)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getNetworkType(context: Context? = FinAppClient.application): String? {
        // A null context or no active network gives null.
        val capabilities = context?.let { capabilities(it) } ?: return null
        return when {
            // Wi-Fi is tested first, so a network that reports both transports counts as "wifi".
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> cellularType(context)
            else -> "unknown"
        }
    }

    @SuppressLint("MissingPermission")
    private fun cellularType(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Reading dataNetworkType needs phone-state permission; without it the type is UNKNOWN,
        // which maps to "unknown".
        val type = try {
            telephony?.dataNetworkType ?: TelephonyManager.NETWORK_TYPE_UNKNOWN
        } catch (e: SecurityException) {
            TelephonyManager.NETWORK_TYPE_UNKNOWN
        }
        // For example HSPAP falls in the "3g" group and LTE gives "4g"; any type not listed,
        // including UNKNOWN, gives "unknown".
        return when (type) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN -> "2g"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP -> "3g"
            TelephonyManager.NETWORK_TYPE_LTE -> "4g"
            TelephonyManager.NETWORK_TYPE_NR -> "5g"
            else -> "unknown"
        }
    }

    /** A 2G link, or one whose downstream bandwidth is below WEAK_BANDWIDTH_KBPS. */
    @JvmStatic
    fun isWeakNetwork(context: Context): Boolean {
        val capabilities = capabilities(context) ?: return false
        // The range 1 until 150 leaves out 0, the value for an unknown bandwidth: 100 kbps is
        // weak, while 0 and 150 are not.
        return getNetworkType(context) == "2g" ||
            capabilities.linkDownstreamBandwidthKbps in 1 until WEAK_BANDWIDTH_KBPS
    }

    /** The payload of the applet's onWeakNetworkChange event. */
    @JvmStatic
    fun createWeakNetworkResult(isWeakNetwork: Boolean): JSONObject =
        JSONObject().put("weakNet", isWeakNetwork)
}
