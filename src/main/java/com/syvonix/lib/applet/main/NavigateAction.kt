package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.ApiEvent
import com.syvonix.lib.applet.main.ApiEventHandler
import com.syvonix.lib.applet.modules.ext.ExtParams
import com.syvonix.lib.applet.modules.ext.nonNull

internal class NavigateAction(
    private val container: FinAppletContainer,
    private val event: String,
    private val params: String?,
    private val sync: Boolean,
    private val callback: ICallback
) : () -> Unit {

    override fun invoke() {
        val apiInterceptor = container.apiInterceptor
        // The url param is resolved through the interceptor; the third flag is true only for
        // appLaunch.
        container.enqueue(ApiEvent(event.nonNull,
            apiInterceptor?.resolveUrl(ExtParams.getString(params, "url", "")).nonNull,
            event == "appLaunch",
            false,
            NavigationEventListener()),
            onCompleted = NavigationResultAction())
    }

    inner class NavigationEventListener : ApiEventHandler {
        override fun handleEvent(event: ApiEvent): ApiEventHandler.HandleResult {
            container.apiInterceptor?.run {
                // When the interceptor handles the event, navigateBack lets the queue move on at
                // once, and every other event waits for a signal.
                if (handle(event.name, params, sync, callback, container.currentPageId)) {
                    return if (this@NavigateAction.event == "navigateBack") {
                        ApiEventHandler.HandleResult.HANDLE_NEXT_EVENT
                    } else {
                        ApiEventHandler.HandleResult.WAIT_FOR_SIGNAL
                    }
                }
            }
            // When the event is unhandled or there is no interceptor, appLaunch still waits for a
            // signal and everything else proceeds.
            return if (this@NavigateAction.event == "appLaunch") {
                ApiEventHandler.HandleResult.WAIT_FOR_SIGNAL
            } else {
                ApiEventHandler.HandleResult.HANDLE_NEXT_EVENT
            }
        }
    }

    internal inner class NavigationResultAction : (Boolean) -> Unit {
        /**
         * The result is ignored; handle runs again with the same arguments once the event
         * completes.
         */
        override fun invoke(result: Boolean) {
            container.apiInterceptor?.run {
                // navigate result callback
                handle(event, params, sync, callback, container.currentPageId)
            }
        }
    }
}
