package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.dispatch.FinAppletApiEvent
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.ExtParams

class NavigationInvoker(val host: Host,
                        val action: String,
                        val url: String,
                        val clearStack: Boolean,
                        val callback: ICallback) : Function0<Unit> {

    override fun invoke() {
        // The path is taken from the "url" field of url and resolved by the page, and is empty
        // when there is no page. The third flag is true only for appLaunch.
        host.sendApiEvent(
            FinAppletApiEvent(
                action.emptyIfNull(),
                host.appPage?.resolvePath(ExtParams.getString(url, "url", ""))
                    .emptyIfNull(),
                action == "appLaunch",
                false,
                eventHandler = NavigationEventHandler(this)
            ), NavigationResultHandler(this)
        )
    }

}
