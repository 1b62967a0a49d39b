package com.syvonix.lib.applet.utils

/** Told when the device's connection changes: whether it is connected and its type (wifi, 4g, none, ...). */
interface NetworkChangeListener {
    fun onNetworkChanged(isConnected: Boolean, networkType: String)
}
