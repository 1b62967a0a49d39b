/*
 * Classifies the active network into four integer codes (none 0, wifi 1, mobile 2, other 3) and
 * derives boolean checks from them. Every public check calls getNetworkType afresh, which asks
 * ConnectivityManager for the active network's capabilities. Results therefore reflect the moment
 * of the call, and nothing is cached.
 */
package api.config

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkUtils {
    private const val NETWORK_NONE = 0
    const val NETWORK_WIFI = 1
    const val NETWORK_MOBILE = 2
    const val NETWORK_OTHER = 3

    /**
     * 网络是否连接
     *
     * @param application
     * @return
     */
    @JvmStatic
    fun isConnected(application: Application): Boolean {
        return isNetworkAvailable(application)
    }

    /**
     * 网络是否可用
     *
     * @param context
     * @return
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // Any code but none counts. A network whose transports include none of wifi, cellular or
        // ethernet makes this false.
        return when (getNetworkType(context)) {
            NETWORK_WIFI, NETWORK_MOBILE, NETWORK_OTHER -> true
            else -> false
        }
    }

    /**
     * WIFI网络是否连接
     *
     * @param context
     * @return
     */
    @JvmStatic
    fun isWifiNetwork(context: Context): Boolean {
        return getNetworkType(context) == NETWORK_WIFI
    }

    /**
     * CMWAP或CMNET网络是否连接
     *
     * @param context
     * @return
     */
    @JvmStatic
    fun isMobileNetwork(context: Context): Boolean {
        return getNetworkType(context) == NETWORK_MOBILE
    }

    @JvmStatic
    fun isOtherNetwork(context: Context): Boolean {
        return getNetworkType(context) == NETWORK_OTHER
    }

    fun getNetworkType(context: Context): Int {
        // Stays none when the context yields no ConnectivityManager.
        var netType = NETWORK_NONE
        val sysService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        return if (sysService is ConnectivityManager) {
            getNetworkTypeFromCapabilities(sysService)
        } else {
            netType
        }
    }

    /**
     * Maps the legacy activeNetworkInfo type: wifi and mobile map to their own codes and ethernet
     * to other. Dummy, any other type and a null info give none.
     */
    private fun getNetworkTypeFromInfo(manager: ConnectivityManager): Int {
        val networkInfo = manager.activeNetworkInfo
        val type = networkInfo?.type ?: return NETWORK_NONE
        when (type) {
            ConnectivityManager.TYPE_WIFI -> return NETWORK_WIFI
            ConnectivityManager.TYPE_MOBILE -> return NETWORK_MOBILE
            ConnectivityManager.TYPE_ETHERNET -> return NETWORK_OTHER
            ConnectivityManager.TYPE_DUMMY -> return NETWORK_NONE
            else -> return NETWORK_NONE
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun getNetworkTypeFromCapabilities(manager: ConnectivityManager): Int {
        // No active network, or no capabilities for it, gives none.
        val activeNetworkInfo = manager.activeNetwork ?: return NETWORK_NONE
        val networkCapabilities = manager.getNetworkCapabilities(activeNetworkInfo)
        return if (networkCapabilities != null) {
            // Checks run in this order, so a network carrying both wifi and cellular transports
            // reports wifi (1), and ethernet alone gives other (3).
            when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    NETWORK_WIFI
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    NETWORK_MOBILE
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    NETWORK_OTHER
                }
                else -> {
                    NETWORK_NONE
                }
            }
        } else {
            NETWORK_NONE
        }
    }
}
