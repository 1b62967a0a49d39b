/*
 * Handles a queued external navigation event by having the current app page dispatch it without
 * clearing the stack.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.main.dispatch.EventHandler
import com.syvonix.lib.applet.main.dispatch.FinAppletApiEvent

class ExternalNavigationEventHandler(private val invoker: ExternalNavigationInvoker) : EventHandler {

    /**
     * @return WAIT_FOR_SIGNAL 表示停止事件分发，等待信号触发；HANDLE_NEXT_EVENT 表示继续交给下一个事件处理
     */
    override fun handleEvent(event: FinAppletApiEvent): EventHandler.EventResult {
        invoker.host.appPage?.apply {
            if (dispatchApiEvent(event.name, invoker.url, false, invoker.callback)) {
                // A dispatched navigateBack lets the next queued event run at once; any other
                // dispatched action pauses the queue until signalled.
                return if (invoker.action == "navigateBack") EventHandler.EventResult.HANDLE_NEXT_EVENT else EventHandler.EventResult.WAIT_FOR_SIGNAL
            }
        }

        return EventHandler.EventResult.HANDLE_NEXT_EVENT
    }

}
