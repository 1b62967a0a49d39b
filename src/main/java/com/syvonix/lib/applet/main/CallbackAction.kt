/*
 * Queues an API event on the container and dispatches it to the API interceptor when the queue
 * reaches it. invoke builds a FinAppletApiEvent from the event name and the interceptor-resolved
 * path of the "url" field in params. The event uses CallbackEventListener as its handler and runs
 * CallbackResultAction when the queue completes it. If the interceptor is null, the handler lets
 * the queue move on and nothing is dispatched.
 */
package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.dispatch.FinAppletApiEvent
import com.syvonix.lib.applet.main.dispatch.EventHandler
import com.syvonix.lib.applet.modules.ext.ExtParams
import com.syvonix.lib.applet.modules.ext.nonNull

internal class CallbackAction(
        private val container: FinAppletContainer,
        private val event: String,
        private val params: String?,
        private val callback: ICallback
) : () -> Unit {

    override fun invoke() {
        val apiInterceptor = container.apiInterceptor
        container.enqueue(FinAppletApiEvent(event.nonNull,
                apiInterceptor?.resolvePath(ExtParams.getString(params, "url", "")).nonNull,
                false,
                false,
                CallbackEventListener()),
                onCompleted = CallbackResultAction())
    }

    /**
     * 处理出队事件
     */
    inner class CallbackEventListener : EventHandler {
        override fun handleEvent(event: FinAppletApiEvent): EventHandler.EventResult {
            container.apiInterceptor?.run {
                if (dispatchApiEvent(event.name, params.nonNull, false, callback)) {
                    // After a successful dispatch, navigateBack lets the queue go on to the next
                    // event, while any other event returns WAIT_FOR_SIGNAL.
                    return if (this@CallbackAction.event == "navigateBack") {
                        EventHandler.EventResult.HANDLE_NEXT_EVENT
                    } else {
                        EventHandler.EventResult.WAIT_FOR_SIGNAL
                    }
                }
            }
            return EventHandler.EventResult.HANDLE_NEXT_EVENT
        }
    }

    /**
     * 触发回调
     */
    internal inner class CallbackResultAction : (Boolean) -> Unit {
        override fun invoke(result: Boolean) {
            // On completion the same event is dispatched a second time with the same params and
            // callback; the result flag is not used.
            container.apiInterceptor?.run {
                // event callback
                dispatchApiEvent(this@CallbackAction.event, params.nonNull, false, callback)
            }
        }
    }
}
