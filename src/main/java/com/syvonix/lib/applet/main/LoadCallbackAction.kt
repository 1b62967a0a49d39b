/*
 * When invoked with a loader host, loads that host's load target into this container by its id,
 * passing the stored type through.
 */
package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.main.load.FinAppletLoaderHost

internal class LoadCallbackAction(
        private val loader: AppletLoader,
        private val container: FinAppletContainer,
        private val type: Int
): (FinAppletLoaderHost) -> Unit {
    override fun invoke(host: FinAppletLoaderHost) {
        loader.load(host.loadTarget(), container.containerId, type)
    }
}
