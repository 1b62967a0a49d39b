/*
 * Queues a navigation API event on the container and dispatches it to the API interceptor, passing
 * the sync flag, when the queue reaches it. It follows the same flow as CallbackAction, with two
 * differences for appLaunch. The third event argument is true only for appLaunch. An appLaunch
 * event also keeps the queue waiting even when nothing was dispatched. On completion,
 * NavigationResultAction dispatches the same event once more.
 */
package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.dispatch.FinAppletApiEvent
import com.syvonix.lib.applet.main.dispatch.EventHandler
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
        container.enqueue(FinAppletApiEvent(event.nonNull,
            apiInterceptor?.resolvePath(ExtParams.getString(params, "url", "")).nonNull,
            event == "appLaunch",
            false,
            NavigationEventListener()),
            onCompleted = NavigationResultAction())
    }

    inner class NavigationEventListener : EventHandler {
        override fun handleEvent(event: FinAppletApiEvent): EventHandler.EventResult {
            container.apiInterceptor?.run {
                if (dispatchApiEvent(event.name, params.nonNull, sync, callback)) {
                    // After a successful dispatch, navigateBack lets the queue continue at once,
                    // while other events return WAIT_FOR_SIGNAL.
                    return if (this@NavigateAction.event == "navigateBack") {
                        EventHandler.EventResult.HANDLE_NEXT_EVENT
                    } else {
                        EventHandler.EventResult.WAIT_FOR_SIGNAL
                    }
                }
            }
            // This is reached when the interceptor is null or declines the event. With a null
            // interceptor, appLaunch still gives WAIT_FOR_SIGNAL, while navigateTo gives
            // HANDLE_NEXT_EVENT.
            return if (this@NavigateAction.event == "appLaunch") {
                EventHandler.EventResult.WAIT_FOR_SIGNAL
            } else {
                EventHandler.EventResult.HANDLE_NEXT_EVENT
            }
        }
    }

    internal inner class NavigationResultAction : (Boolean) -> Unit {
        override fun invoke(result: Boolean) {
            // Runs when the queue reports completion; the result flag is ignored, and nothing
            // happens without an interceptor.
            container.apiInterceptor?.run {
                // navigate result callback
                dispatchApiEvent(event, params.nonNull, sync, callback)
            }
        }
    }
}
