/*
 * Supplies the host with its plugin APIs: each getPlugins call builds new location, audio record
 * and record manager plugins bound to the given host, in that order.
 */
package com.syvonix.mop.plugins.manager.impl

import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.mop.plugins.apis.location.LocationPlugin
import com.syvonix.mop.plugins.apis.media.AudioRecordPlugin
import com.syvonix.mop.plugins.apis.media.RecordManagerPlugin
import com.syvonix.mop.plugins.sdk.api.IPluginManager

import java.util.ArrayList

class PluginManagerImpl : IPluginManager {
    override fun getPlugins(host: Host): List<IApi> {
        FLog.d(TAG, "getPlugins")
        // A fresh list and fresh instances are built on every call.
        return ArrayList<IApi>().apply {
            add(LocationPlugin(host))
            add(AudioRecordPlugin(host))
            add(RecordManagerPlugin(host))
        }
    }

    companion object {
        private const val TAG = "PluginManagerImpl"
    }
}
