/*
 * Answers the getLocalIPAddress event with the device's Wi-Fi IPv4 address and subnet mask in
 * dotted form. The address comes from WifiManager's connection info. The mask comes from DHCP info
 * before Android S, and otherwise from the active network's link addresses through
 * prefixToNetmask. Both values start at fallback defaults, and the callback always gets a success
 * result.
 */
package com.syvonix.lib.applet.api.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class LocalIpApi(context: Context) : BaseApi(context) {

    private fun prefixToNetmask(prefix: Int): String {
        // Negating 1 shifted left by (32 - prefix) leaves prefix high one-bits, so for prefix 24,
        // -(1 shl 8) is 0xFFFFFF00. The loop stores the low byte first, so arr is read back
        // reversed to give 255.255.255.0.
        var maskInt = -0x1.toInt().shl(32 - prefix)
        val arr = IntArray(4)
        for (i in 0 until 4) {
            arr[i] = (maskInt and 0xFF)
            maskInt = maskInt shr 8
        }
        return "${arr[3]}.${arr[2]}.${arr[1]}.${arr[0]}"
    }

    override fun apis(): Array<String> {
        return arrayOf(
            API_GET_LOCAL_IP_ADDRESS
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            API_GET_LOCAL_IP_ADDRESS -> {
                handleGetLocalIp(event, callback)
            }
        }
    }

    private fun handleGetLocalIp(event: String, callback: ICallback) {
        var localip = "0.0.0.0"
        var netmask = "255.255.255.255"
        val startTime = System.currentTimeMillis()
        try {
            // WifiInfo.ipAddress holds the first octet in its lowest byte, so the format below
            // reads the bytes from low to high; for example, 0x0101A8C0 gives 192.168.1.1.
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // 获取WifiInfo实例
            val wifiInfo = wifiManager.connectionInfo
            // 获取32位整型IP地址
            val ipAddress = wifiInfo.ipAddress
            // 返回整型地址转换成“*.*.*.*”地址
            localip = String.format(
                "%d.%d.%d.%d",
                ipAddress and 0xff, ipAddress shr 8 and 0xff,
                ipAddress shr 16 and 0xff, ipAddress shr 24 and 0xff
            )

            // Below Android S the mask is read from DhcpInfo, whose int uses the same
            // low-byte-first order as the address.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                val dhcpNetmask = wifiManager.dhcpInfo.netmask
                netmask = String.format(
                    "%d.%d.%d.%d",
                    dhcpNetmask and 0xff,
                    dhcpNetmask shr 8 and 0xff,
                    dhcpNetmask shr 16 and 0xff,
                    dhcpNetmask shr 24 and 0xff
                )
            } else {
                val connectivityManager =
                    context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val linkProperties = connectivityManager.getLinkProperties(connectivityManager.activeNetwork)
                linkProperties?.linkAddresses?.forEach {
                    if (it.address.hostAddress == localip) {
                        netmask = prefixToNetmask(it.prefixLength)
                    }
                }
            }
        } catch (e: Exception) {
            FLog.e(TAG, "get local ip address failure", e)
            localip = "0.0.0.0"
        }
        val endTime = System.currentTimeMillis()
        val result = apiOk(event)
        result.put("localip", localip)
        result.put("netmask", netmask)
        callback.onSuccess(result)
    }

    companion object {
        private const val API_GET_LOCAL_IP_ADDRESS = "getLocalIPAddress"
        private const val TAG = "NetworkModule"
    }
}
