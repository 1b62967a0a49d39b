/*
 * Each invocation builds a new NetworkMonitor bound to the wrapped activity; none is cached.
 */
package com.syvonix.lib.applet.main.host

import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.utils.NetworkMonitor

class ActivityHelperInitializer(private val activity: FragmentActivity) : Function0<NetworkMonitor> {

    override fun invoke(): NetworkMonitor = NetworkMonitor(activity)

}
