/*
 * Keeps one process-wide set of connectivity listeners and registers the system callback at most
 * once. Each network gained or lost calls every listener's onConnectivityChanged on the callback's
 * thread.
 */
package com.syvonix.lib.applet.debugger

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.syvonix.lib.applet.debugger.server.NetworkMonitor

/** Tells its listeners when a network comes or goes (the system's default network callback). */
object ConnectivityRegistry {

    private val listeners = LinkedHashSet<NetworkMonitor.Listener>()
    private var registered = false

    @Synchronized
    fun addListener(context: Context, listener: NetworkMonitor.Listener) {
        listeners.add(listener)
        if (registered) return
        // Without the service the listener still joins the set but nothing is registered, so a
        // later call tries again.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = notifyChanged()
            override fun onLost(network: Network) = notifyChanged()
        })
        registered = true
    }

    private fun notifyChanged() {
        // Copies the set under the lock, then calls listeners outside it, so a listener can call
        // addListener without the set changing mid-loop.
        synchronized(this) { listeners.toList() }.forEach { it.onConnectivityChanged() }
    }
}
