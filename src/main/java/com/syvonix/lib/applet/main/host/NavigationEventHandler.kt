/*
 * Dispatches a queued navigation event on the current app page and picks the queue's next step.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.main.dispatch.EventHandler
import com.syvonix.lib.applet.main.dispatch.FinAppletApiEvent

class NavigationEventHandler(private val invoker: NavigationInvoker) : EventHandler {

    /**
     * @return WAIT_FOR_SIGNAL 表示停止事件分发，等待信号触发；HANDLE_NEXT_EVENT 表示继续交给下一个事件处理
     */
    override fun handleEvent(event: FinAppletApiEvent): EventHandler.EventResult {
        invoker.host.appPage?.apply {
           if (dispatchApiEvent(event.name, invoker.url, invoker.clearStack, invoker.callback)) {
                // Once dispatched, navigateBack lets the next event run; any other action waits
                // for a signal.
                return if (invoker.action == "navigateBack") EventHandler.EventResult.HANDLE_NEXT_EVENT else EventHandler.EventResult.WAIT_FOR_SIGNAL
            }
        }

        // Not dispatched, either with no page or a declined dispatch: only appLaunch still holds
        // the queue.
        return if (invoker.action == "appLaunch") EventHandler.EventResult.WAIT_FOR_SIGNAL else EventHandler.EventResult.HANDLE_NEXT_EVENT
    }

}
