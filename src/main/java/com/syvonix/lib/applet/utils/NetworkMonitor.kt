package com.syvonix.lib.applet.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syvonix.lib.applet.modules.common.NetworkUtils

/**
 * Receives the connectivity broadcasts its owner registers it for and tells its listener whether
 * the device is connected and by what.
 */
class NetworkMonitor(private val context: Context) : BroadcastReceiver() {

    private var listener: NetworkChangeListener? = null

    fun setNetworkChangeListener(listener: NetworkChangeListener?) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener?.onNetworkChanged(
            NetworkUtils.isNetworkConnected(this.context),
            NetworkUtils.getNetworkType(this.context) ?: "none"
        )
    }
}
