package com.syvonix.lib.applet.debugger.server

/** Told when the device's network connection changes. */
object NetworkMonitor {

    interface Listener {
        fun onConnectivityChanged()
    }
}
