package com.syvonix.mop.plugins.sdk.api

import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.main.host.Host

/** Gives the plugins' API handlers for an applet's host. */
interface IPluginManager {
    fun getPlugins(host: Host): List<IApi>
}
