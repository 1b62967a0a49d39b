/*
 * Holds one process-wide plugin manager, created on first access.
 */
package com.syvonix.mop.plugins.client

import com.syvonix.mop.plugins.manager.impl.PluginManagerImpl
import com.syvonix.mop.plugins.sdk.api.IPluginManager

object FinPluginClient {
    val pluginManager: IPluginManager by lazy {
        PluginManagerImpl()
    }
}
