/*
 * Queues an external navigation by sending the host a FinAppletApiEvent that carries
 * ExternalNavigationEventHandler, with ExternalNavigationResultHandler passed alongside.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.dispatch.FinAppletApiEvent
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.ExtParams

class ExternalNavigationInvoker(val host: Host,
                                val action: String,
                                val url: String,
                                val callback: ICallback) : Function0<Unit> {

    override fun invoke() {
        // The target is the "url" entry read from url through ExtParams and resolved by the
        // current page; with no page it becomes an empty string.
        host.sendApiEvent(
            FinAppletApiEvent(
                action.emptyIfNull(),
                host.appPage?.resolvePath(ExtParams.getString(url, "url", ""))
                    .emptyIfNull(),
                false,
                false,
                ExternalNavigationEventHandler(this)
            ), ExternalNavigationResultHandler(this)
        )
    }

}
